/*
 * Checks SignatureManager.get, which gives a package's signature digest for the named algorithm as
 * lowercase hex pairs joined by colons and "" for a package that is not installed. It also checks
 * that setSignatures and getSignatures round-trip a set.
 */
package com.lge.livigent.lglitemdm.workers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.lge.livigent.lglitemdm.AppTestBase;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SignatureManagerTest extends AppTestBase {

    @Test
    public void fingerprintOfInstalledPackageAndEmptyForUnknown() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.signed";
        // One signature of bytes 1, 2, 3. Its SHA-256 digest is 32 bytes, so the expected value
        // has 32 hex pairs.
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(app.getPackageManager()).installPackage(info);

        SignatureManager signatures = new SignatureManager();
        assertEquals("03:90:58:c6:f2:c0:cb:49:2c:53:3b:0a:4d:14:ef:77:cc:0f:78:ab:cc:ce:d5:28:7d:84:a1:a2:01:1c:fb:81",
                signatures.get("com.example.signed", "SHA-256"));
        // An unknown package gives an empty string, not null or an exception.
        assertEquals("", signatures.get("com.example.missing", "SHA-256"));

        Set<String> stored = new HashSet<>();
        stored.add(signatures.get("com.example.signed", "SHA-256"));
        signatures.setSignatures(stored);
        assertEquals(stored, signatures.getSignatures());
    }
}
