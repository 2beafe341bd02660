/*
 * STAND-IN for the device vendor's LG MDM service (com.lge.mdm.LGMDMManager), which an LG device
 * provides and no registry serves. Only the members ConfigurationManager calls; not the vendor's
 * code. It keeps every policy in memory as a device would: a new device allows everything (NFC
 * reads 1), each set is read back by its get, application states are kept per package, and the
 * APK handed to the installer and a power-off request are recorded.
 */
package com.lge.mdm;

import android.content.ComponentName;

import com.lge.mdm.config.LGMDMApplicationState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LGMDMManager {

    private static LGMDMManager instance;

    private final Map<String, Boolean> policies = new HashMap<>();
    private final Map<String, LGMDMApplicationState> applicationStates = new HashMap<>();
    private final List<String> installedApks = new ArrayList<>();
    private int nfc = 1;
    private int powerOffRequests;

    public static synchronized LGMDMManager getInstance() {
        if (instance == null) {
            instance = new LGMDMManager();
        }
        return instance;
    }

    private boolean allowed(String policy) {
        Boolean value = policies.get(policy);
        return value == null || value;
    }

    public void setAllowNonWebkitBrowser(ComponentName admin, boolean allow) {
        policies.put("NonWebkitBrowser", allow);
    }

    public boolean getAllowNonWebkitBrowser(ComponentName admin) {
        return allowed("NonWebkitBrowser");
    }

    public void setAllowHotspot(ComponentName admin, boolean allow) {
        policies.put("Hotspot", allow);
    }

    public boolean getAllowHotspot(ComponentName admin) {
        return allowed("Hotspot");
    }

    public void setAllowTethering(ComponentName admin, boolean allow) {
        policies.put("Tethering", allow);
    }

    public boolean getAllowTethering(ComponentName admin) {
        return allowed("Tethering");
    }

    public void setAllowUSBTethering(ComponentName admin, boolean allow) {
        policies.put("USBTethering", allow);
    }

    public boolean getAllowUSBTethering(ComponentName admin) {
        return allowed("USBTethering");
    }

    public void setAllowBluetoothTethering(ComponentName admin, boolean allow) {
        policies.put("BluetoothTethering", allow);
    }

    public boolean getAllowBluetoothTethering(ComponentName admin) {
        return allowed("BluetoothTethering");
    }

    public void setAllowUnknownSourceInstallation(ComponentName admin, boolean allow) {
        policies.put("UnknownSourceInstallation", allow);
    }

    public boolean getAllowUnknownSourceInstallation(ComponentName admin) {
        return allowed("UnknownSourceInstallation");
    }

    public void setAllowUnsignedApplication(ComponentName admin, boolean allow) {
        policies.put("UnsignedApplication", allow);
    }

    public void setAllowSafeMode(ComponentName admin, boolean allow) {
        policies.put("SafeMode", allow);
    }

    public boolean getAllowSafeMode(ComponentName admin) {
        return allowed("SafeMode");
    }

    public void setAllowDeveloperMode(ComponentName admin, boolean allow) {
        policies.put("DeveloperMode", allow);
    }

    public boolean getAllowDeveloperMode(ComponentName admin) {
        return allowed("DeveloperMode");
    }

    public void setAllowDownloadMode(ComponentName admin, boolean allow) {
        policies.put("DownloadMode", allow);
    }

    public boolean getAllowDownloadMode(ComponentName admin) {
        return allowed("DownloadMode");
    }

    public void setAllowHardwareFactoryreset(ComponentName admin, boolean allow) {
        policies.put("HardwareFactoryreset", allow);
    }

    public boolean getAllowHardwareFactoryreset(ComponentName admin) {
        return allowed("HardwareFactoryreset");
    }

    public void setAllowWipeData(ComponentName admin, boolean allow) {
        policies.put("WipeData", allow);
    }

    public boolean getAllowWipeData(ComponentName admin) {
        return allowed("WipeData");
    }

    public void setAllowPOPIMAPEmail(ComponentName admin, boolean allow) {
        policies.put("POPIMAPEmail", allow);
    }

    public boolean getAllowPOPIMAPEmail(ComponentName admin) {
        return allowed("POPIMAPEmail");
    }

    public void setAllowConsumerEmail(ComponentName admin, boolean allow) {
        policies.put("ConsumerEmail", allow);
    }

    public boolean getAllowConsumerEmail(ComponentName admin) {
        return allowed("ConsumerEmail");
    }

    public void setAllowExternalMemorySlot(ComponentName admin, boolean allow) {
        policies.put("ExternalMemorySlot", allow);
    }

    public boolean getAllowExternalMemorySlot(ComponentName admin) {
        return allowed("ExternalMemorySlot");
    }

    public void setAllowOSUpdate(ComponentName admin, boolean allow) {
        policies.put("OSUpdate", allow);
    }

    public boolean getAllowOSUpdate(ComponentName admin) {
        return allowed("OSUpdate");
    }

    public void setAllowUSBDebugging(ComponentName admin, boolean allow) {
        policies.put("USBDebugging", allow);
    }

    public boolean getAllowUSBDebugging(ComponentName admin) {
        return allowed("USBDebugging");
    }

    public void setAllowUSBMtp(ComponentName admin, boolean allow) {
        policies.put("USBMtp", allow);
    }

    public boolean getAllowUSBMtp(ComponentName admin) {
        return allowed("USBMtp");
    }

    public void setAllowNfc(ComponentName admin, int state) {
        nfc = state;
    }

    public int getAllowNfc(ComponentName admin) {
        return nfc;
    }

    public void setAllowCameraWithWhitelist(ComponentName admin, boolean allow, List<String> whitelist) {
        policies.put("Camera", allow);
    }

    public boolean getAllowCameraWithWhitelist(ComponentName admin) {
        return allowed("Camera");
    }

    /**
     * A bit mask of restricted Bluetooth profiles; the full mask (15) leaves no pairing or
     * visibility.
     */
    public void setAllowBluetoothProfiles(ComponentName admin, int profiles) {
        policies.put("BluetoothPairing", profiles != 15);
        policies.put("BluetoothVisible", profiles != 15);
    }

    public boolean getAllowBluetoothPairing(ComponentName admin) {
        return allowed("BluetoothPairing");
    }

    public boolean getAllowBluetoothVisible(ComponentName admin) {
        return allowed("BluetoothVisible");
    }

    public void setEnforceUsbModeAsNone(ComponentName admin, boolean enforce) {
        policies.put("EnforceUsbModeAsNone", enforce);
    }

    public boolean getEnforceUsbModeAsNone(ComponentName admin) {
        Boolean value = policies.get("EnforceUsbModeAsNone");
        return value != null && value;
    }

    public void setApplicationState(ComponentName admin, List<LGMDMApplicationState> states) {
        for (LGMDMApplicationState state : states) {
            applicationStates.put(state.getPackageName(), state);
        }
    }

    /** The state last set for a package; a package never set reads 0 (see LGMDMApplicationState). */
    public LGMDMApplicationState getApplicationState(String packageName) {
        LGMDMApplicationState state = applicationStates.get(packageName);
        if (state == null) {
            state = new LGMDMApplicationState();
            state.setPackageName(packageName);
        }
        return state;
    }

    public void installApplicationAsyncTask(ComponentName admin, String apkPath, boolean keepData) {
        installedApks.add(apkPath);
    }

    public List<String> getInstalledApks() {
        return installedApks;
    }

    /**
     * Only counts the request in this stub; unlike a device, which powers off, nothing else
     * happens.
     */
    public void devicePowerOff(ComponentName admin, int reason) {
        powerOffRequests++;
    }

    public int getPowerOffRequests() {
        return powerOffRequests;
    }
}
