/*
 * Switches device features on and off through LGMDMManager and DevicePolicyManager, and chooses
 * which features to touch from the running app's package name. The block, feature, integrity and
 * uninstall entry points all fan out to private set/get pairs. Each pair wraps either one manager
 * policy flag or the enable state of one app package. All shared state sits in three static fields
 * that createComponents refreshes at the start of most methods, so callers need no separate setup
 * call. checkIntegrity reads settings back and rewrites only those that drifted from the blocked
 * state or from the statuses FeaturesManager stores; completeUninstall lifts every block before
 * dropping admin rights and opening the uninstall prompt.
 */
package com.lge.livigent.lglitemdm.workers;

import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.lge.livigent.lglitemdm.R;
import com.lge.livigent.lglitemdm.components.AppComponent;
import com.lge.livigent.lglitemdm.components.LLog;
import com.lge.livigent.lglitemdm.components.Preferences;
import com.lge.livigent.lglitemdm.components.PreferencesManager;
import com.lge.livigent.lglitemdm.receivers.DevAdmin;
import com.lge.mdm.LGMDMManager;
import com.lge.mdm.config.LGMDMApplicationState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Main class in charge of setting the differences configuration to the device
 * This is handling the STANDARD BLOCK and the STANDARD UNBLOCK statuses
 * This is used to handle the FEATURES one by one.
 */
public class ConfigurationManager {

    // Declare the components
    private static LGMDMManager mManager;
    /**
     * Device policy service and admin component, both taken from DevAdmin on every
     * createComponents call; devAdmComponent is the admin argument passed to each policy call in
     * this class.
     */
    private static DevicePolicyManager dPM;
    private static ComponentName devAdmComponent;
    private static final int UNINSTALL_CODE_ALPHABET = 10;
    private static final int UNINSTALL_CODE_LENGTH = 8;

    /**
     * Obtain the components
     */
    private static void createComponents() {
        // Re-runs on nearly every call, so the two DevAdmin fields always follow DevAdmin's
        // current values. If getInstance throws, the error is only logged and mManager keeps
        // whatever it held before, which is null until a first successful call.
        try {
            mManager = LGMDMManager.getInstance();
        } catch (Exception e) {
            LLog.E(LLog.GetLogCategory(), "Error while reading LG manager");
        }

        dPM = DevAdmin.getManager();
        devAdmComponent = DevAdmin.getComponent();
    }

    /**
     * Standard block handler
     */
    public static void setStandardBlock(boolean isBlocked) {
        // First of all, create the components
        createComponents();
        // Set browser permission
        setBrowserPermission(!isBlocked);
        // Like the browser call above, every setter here receives !isBlocked:
        // setStandardBlock(true) passes false and so disallows hotspot, tethering and the rest,
        // while setStandardBlock(false) passes true and allows them again.
        setHotspotPermission(!isBlocked);
        setTetheringPermission(!isBlocked);
        setUsbTetheringPermission(!isBlocked);
        // setNfcPermission turns the boolean into the integer that setAllowNfc takes, 1 for true
        // and 0 for false.
        setNfcPermission(!isBlocked);
        // One flag drives both unknown-source installation and unsigned applications.
        setUnknownPermission(!isBlocked);
        setWebviewAppPermission(!isBlocked);
        setVerizonAppPermission(!isBlocked);
        setPinCodeAppPermission(!isBlocked);
        setFMRadioPermission(!isBlocked);
        setVoiceCommandPermission(!isBlocked);
        setExchangePermission(!isBlocked);
        // Exact, case-sensitive match on the package name: the four listed names leave the
        // messaging apps untouched, and any other package, the approved one included, gets the
        // messaging block. The later package checks in this class use equalsIgnoreCase instead.
        switch (AppComponent.Companion.getAppContext().getPackageName()) {
            case "com.lge.livigent.lglitemdm":
                // Do nothing for livigent
                LLog.D(LLog.GetLogCategory(), "Livigent detected. Do not set any block on messaging!");
                break;
            case "com.lge.livigent.yadk":
                LLog.D(LLog.GetLogCategory(), "Yadk detected. Do not set any block on messaging!");
                break;
            case "com.lge.livigent.zuch":
                LLog.D(LLog.GetLogCategory(), "Zuch detected. Do not set any block on messaging!");
                break;
            case "com.lge.livigent.gtlite":
                LLog.D(LLog.GetLogCategory(), "GTLite detected. Do not set any block on messaging!");
                break;
            default:
                setMessagingAppPermission(!isBlocked);
        }

        setBtTetheringPermission(!isBlocked);
        setCaptivePortalPermission(!isBlocked);
        // Blocked mode raises the failed-password wipe limit to 999 attempts and unblocked mode
        // sets it to 10; checkIntegrity treats any value below 999 as drift and raises it again,
        // so an unblocked limit of 10 does not survive an integrity pass.
        if (isBlocked) {
            setMaxRetryBeforeWipe(999);
        } else {
            setMaxRetryBeforeWipe(10);
        }
        // The encryption and settings-update screens are toggled as components of the settings
        // package through PackageManager, not through the MDM manager.
        setEncryptionScreenPermission(!isBlocked);
        setSettingsUpdateScreenPermission(!isBlocked);
        // The install-manager package is switched for every package name except lglitemdm,
        // compared here without regard to case.
        if (!AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.lglitemdm")) {
            setInstallManagerPermission(!isBlocked);
        }
        // With isBlocked true, this last group disallows debugging, safe and download modes,
        // developer mode, both factory-reset paths and updates; checkIntegrity later switches off
        // any of them that read as allowed again.
        setUsbDebuggingPermission(!isBlocked);
        setSafeModePermission(!isBlocked);
        setDownloadModePermission(!isBlocked);
        setDeveloperModePermission(!isBlocked);
        setAllowFactoryResetHWPermission(!isBlocked);
        setAllowFactoryResetSWPermission(!isBlocked);
        setOSUpdatePermission(!isBlocked);
        setLGUpdateAppPermission(!isBlocked);
        setLGUpdaterPermission(!isBlocked);
    }

    /**
     * Handles the features block for costumer
     */
    static void setUserFeaturesBlock(boolean isBlocked) {
        // Unlike setStandardBlock, the blocked branch does not simply disable: each of the seven
        // features takes its stored FeaturesManager status, so a feature whose status is true
        // stays allowed while blocked. The unblocked branch forces all seven on.
        createComponents();
        if (!isBlocked) {
            // If it is not blocked, enable all the features
            setEmailPermission(true);
            setMessagingAppPermission(true);
            setCameraPermission(true);
            setSDCardPermission(true);
            setBTPermission(true);
            setVideoPlayerAppPermission(true);
            setMTPPermission(true);
        } else {
            // Set the desired status for these values
            setEmailPermission(FeaturesManager.getEmailFeatureStatus());
            // Messaging is skipped for the same four package names as in setStandardBlock, but
            // this comparison ignores case.
            if (!AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.lglitemdm")
                    && !AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.gtlite")
                    && !AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.zuch")
                    && !AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.yadk"))
                setMessagingAppPermission(FeaturesManager.getMsgFeatureStatus());
            setCameraPermission(FeaturesManager.getCameraFeatureStatus());
            setSDCardPermission(FeaturesManager.getSDCardFeatureStatus());
            setBTPermission(FeaturesManager.getBTFeatureStatus());
            setVideoPlayerAppPermission(FeaturesManager.getVideoPlayerAppFeatureStatus());
            setMTPPermission(FeaturesManager.getMTPFeatureStatus());

        }
    }

    /**
     * Handles the APPROVED LINK features block
     */
    static void setApprovedLinkFeatures(boolean isBlocked) {
        // Six app and USB features follow !isBlocked directly, with no stored statuses;
        // completeUninstall calls this with false for the approved package so all six are allowed
        // again.
        createComponents();
        setEmailPermission(!isBlocked);
        setVideoPlayerAppPermission(!isBlocked);
        setCameraPermission(!isBlocked);
        setBrowserAppPermission(!isBlocked);
        setLGMusicAppPermission(!isBlocked);
        setMTPPermission(!isBlocked);
    }

    /*
    * Yadk helper
    * */
    static void setYadkFeatures(boolean isBlocked) {
        // This flavour also drives the music app but not MTP. When blocked, the music app follows
        // the stored music status.
        createComponents();
        if (!isBlocked) {
            // If it is not blocked, enable all the features
            setEmailPermission(true);
            setCameraPermission(true);
            setSDCardPermission(true);
            setBTPermission(true);
            setVideoPlayerAppPermission(true);
            setLGMusicAppPermission(true);
        } else {
            // Set the desired status for these values
            setEmailPermission(FeaturesManager.getEmailFeatureStatus());
            setCameraPermission(FeaturesManager.getCameraFeatureStatus());
            setSDCardPermission(FeaturesManager.getSDCardFeatureStatus());
            setBTPermission(FeaturesManager.getBTFeatureStatus());
            setVideoPlayerAppPermission(FeaturesManager.getVideoPlayerAppFeatureStatus());
            setLGMusicAppPermission(FeaturesManager.getMusicPlayerAppFeatureStatus());
        }
    }

    /*
     *   Zuch feature helper.
     * */
    static void setZuchFeatures(boolean isBlocked) {
        // Same seven features as the yadk helper plus MTP: forced on when unblocked, otherwise
        // each set from its FeaturesManager status. The music app goes through
        // setLGMusicAppPermission, which checkIntegrity's zuch branch also uses for its
        // comparison.
        createComponents();
        if (!isBlocked) {
            setEmailPermission(true);
            setCameraPermission(true);
            setSDCardPermission(true);
            setBTPermission(true);
            setVideoPlayerAppPermission(true);
            setLGMusicAppPermission(true);
            setMTPPermission(true);
        } else {
            // Set the desired status for these values
            setEmailPermission(FeaturesManager.getEmailFeatureStatus());
            setCameraPermission(FeaturesManager.getCameraFeatureStatus());
            setSDCardPermission(FeaturesManager.getSDCardFeatureStatus());
            setBTPermission(FeaturesManager.getBTFeatureStatus());
            setVideoPlayerAppPermission(FeaturesManager.getVideoPlayerAppFeatureStatus());
            setLGMusicAppPermission(FeaturesManager.getMusicPlayerAppFeatureStatus());
            setMTPPermission(FeaturesManager.getMTPFeatureStatus());
        }
    }


    /**
     * isRemote is passed straight to setUSBMode, so true enforces the none USB mode through
     * setEnforceUsbModeAsNone and false lifts that enforcement.
     */
    static void setZuchExtraFeatures (boolean isRemote) {
        createComponents();
        setUSBMode(isRemote);
    }


    /*
    Check the current integrity of the device
     */
    public static void checkIntegrity() {
        // Runs as a repair pass: each step reads the live setting and writes only when it differs
        // from the target, so on a device that already complies the pass mostly performs reads.
        // Only the wallpaper and wipe-limit steps are wrapped in try; an exception from any later
        // manager call skips the remaining steps and propagates to the caller.
        createComponents();

        try {
            // The wallpaper is set again on every pass, whatever is currently shown.
            setWallpaper();
        } catch (Exception e) {
            LLog.E(LLog.GetLogCategory(), "Error while setting wallpaper!" + " " + e);
            e.printStackTrace();
        }

        // Pin removal checking
        if (AdminManager.isDeviceSecure() && !(FeaturesManager.getPinRemoved())) {
            // The pin lock is cleared once per FeaturesManager flag: after setPinRemoved(true),
            // later passes leave any newly set pin alone for as long as the flag stays true.
            AdminManager.disablePinLock();
            FeaturesManager.setPinRemoved(true);
        }

        // Max retry before device wipe set as 999
        try {
            // Example: a device left at the unblocked value 10 fails the 999 test and is raised to
            // 999, and so is a device with no limit, since getMaximumFailedPasswordsForWipe
            // returns 0 in that case; a value of 999 or more is only logged.
            if (getMaxRetryBeforeWipe() < 999) {
                setMaxRetryBeforeWipe(999);
            } else
                LLog.D(LLog.GetLogCategory(), "Already increased limit for wipe");
        } catch (Exception e) {
            LLog.E(LLog.GetLogCategory(), "Error while setting wipe password retry value!" + " " + e);
            e.printStackTrace();
        }

        // Browser permission
        if (getBrowserPermission())
            setBrowserPermission(false);
        // Hotspot permission
        if (getHotspotPermission())
            setHotspotPermission(false);
        // Tethering permission
        if (getTetheringPermission())
            setTetheringPermission(false);
        // Usb Tethering permission
        if (getUsbTetheringPermission())
            setUsbTetheringPermission(false);
        // WebviewApp Permission
        if (getWebviewAppPermission())
            setWebviewAppPermission(false);
        // Pin Code App Permission
        if (getPinCodeAppPermission())
            setPinCodeAppPermission(false);
        // Messaging app permission
        switch (AppComponent.Companion.getAppContext().getPackageName()) {
            // Same four exclusions as setStandardBlock: these names skip the messaging check, and
            // any other package has its messaging app disabled whenever getMessagingAppPermission
            // reports it enabled.
            case "com.lge.livigent.lglitemdm":
                // Do nothing for livigent
                LLog.D(LLog.GetLogCategory(), "Livigent detected. Do not set any block on messaging here!");
                break;
            case "com.lge.livigent.yadk":
                LLog.E(LLog.GetLogCategory(), "Yadk detected. Do not set any block on messaging here!");
                break;
            case "com.lge.livigent.zuch":
                LLog.D(LLog.GetLogCategory(), "Zuch detected. Do not set any block on messaging here!");
                break;
            case "com.lge.livigent.gtlite":
                LLog.D(LLog.GetLogCategory(), "GTLite detected. Do not set any block on messaging here!");
                break;
            default:
                // getMessagingAppPermission reads the state of Preferences.PACKAGE_VZMSGS only,
                // while setMessagingAppPermission writes that package and
                // Preferences.PACKAGE_MMS_APP, each when installed.
                if (getMessagingAppPermission())
                    setMessagingAppPermission(false);
                break;
        }

        // Bluetooth tethering
        if (AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.lglitemdm"))
            if (getBtTetheringPermission())
                setBtTetheringPermission(false);
        // NFC permission
        if (getNfcPermission() == 1 || getNfcPermission() == 4)
            setNfcPermission(false);
        // Install from unknown source
        if (getUnknownPermission())
            setUnknownPermission(false);
        // Captive Portal status
        if (getCaptivePortalPermission())
            setCaptivePortalPermission(false);
        // Verizon status
        if (getVerizonAppPermission())
            setVerizonAppPermission(false);
        // Features
        if (AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.lglitemdm") || AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.gtlite")) {
            // FEATURES SYNC
            if (getEmailPermission() != FeaturesManager.getEmailFeatureStatus())
                setEmailPermission(FeaturesManager.getEmailFeatureStatus());
            // Each feature is compared with its stored status and written only on mismatch; for
            // example, a camera reported allowed while the stored camera status is false leads to
            // setCameraPermission(false), and a matching pair leads to no write.
            if (getCameraPermission() != FeaturesManager.getCameraFeatureStatus())
                setCameraPermission(FeaturesManager.getCameraFeatureStatus());
            if (getSDCardPermission() != FeaturesManager.getSDCardFeatureStatus())
                setSDCardPermission(FeaturesManager.getSDCardFeatureStatus());
            if (getBTPermission() != FeaturesManager.getBTFeatureStatus())
                setBTPermission(FeaturesManager.getBTFeatureStatus());
            if (getVideoPlayerAppPermission() != FeaturesManager.getVideoPlayerAppFeatureStatus())
                setVideoPlayerAppPermission(FeaturesManager.getVideoPlayerAppFeatureStatus());
            // This branch keeps music in line through setMusicPlayerAppPermission, which targets
            // the same Preferences.PACKAGE_MUSIC package as setLGMusicAppPermission.
            if (getMusicPlayerAppPermission() != FeaturesManager.getMusicPlayerAppFeatureStatus())
                setMusicPlayerAppPermission(FeaturesManager.getMusicPlayerAppFeatureStatus());
            // MTP status change
            if (getMTPPermission() != FeaturesManager.getMTPFeatureStatus())
                setMTPPermission(FeaturesManager.getMTPFeatureStatus());
        }
        // The yadk branch runs the same seven comparisons as the branch above, MTP included, even
        // though setYadkFeatures itself never writes MTP.
        if (AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.yadk")) {
            // FEATURES SYNC
            if (getEmailPermission() != FeaturesManager.getEmailFeatureStatus())
                setEmailPermission(FeaturesManager.getEmailFeatureStatus());
            if (getCameraPermission() != FeaturesManager.getCameraFeatureStatus())
                setCameraPermission(FeaturesManager.getCameraFeatureStatus());
            if (getSDCardPermission() != FeaturesManager.getSDCardFeatureStatus())
                setSDCardPermission(FeaturesManager.getSDCardFeatureStatus());
            if (getBTPermission() != FeaturesManager.getBTFeatureStatus())
                setBTPermission(FeaturesManager.getBTFeatureStatus());
            if (getVideoPlayerAppPermission() != FeaturesManager.getVideoPlayerAppFeatureStatus())
                setVideoPlayerAppPermission(FeaturesManager.getVideoPlayerAppFeatureStatus());
            if (getMusicPlayerAppPermission() != FeaturesManager.getMusicPlayerAppFeatureStatus())
                setMusicPlayerAppPermission(FeaturesManager.getMusicPlayerAppFeatureStatus());
            // MTP status change
            if (getMTPPermission() != FeaturesManager.getMTPFeatureStatus())
                setMTPPermission(FeaturesManager.getMTPFeatureStatus());
        }
        // Approved Features
        if (AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.approved")) {
            // The approved package keeps no stored statuses: each of its six features is switched
            // off whenever it reads as allowed, which matches what setApprovedLinkFeatures(true)
            // sets.
            if (getEmailPermission())
                setEmailPermission(false);
            if (getVideoPlayerAppPermission())
                setVideoPlayerAppPermission(false);
            if (getCameraPermission())
                setCameraPermission(false);
            if (getBrowserAppPermission())
                setBrowserAppPermission(false);
            if (getLGMusicAppPermission())
                setLGMusicAppPermission(false);
            if (getMTPPermission())
                setMTPPermission(false);
        }
        // Zuch Features
        if (AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.zuch")) {
            // Zuch checks the same seven features in a different order, all against their
            // FeaturesManager statuses.
            if (getEmailPermission() != FeaturesManager.getEmailFeatureStatus())
                setEmailPermission(FeaturesManager.getEmailFeatureStatus());
            if (getSDCardPermission() != FeaturesManager.getSDCardFeatureStatus())
                setSDCardPermission(FeaturesManager.getSDCardFeatureStatus());
            if (getBTPermission() != FeaturesManager.getBTFeatureStatus())
                setBTPermission(FeaturesManager.getBTFeatureStatus());
            if (getVideoPlayerAppPermission() != FeaturesManager.getVideoPlayerAppFeatureStatus())
                setVideoPlayerAppPermission(FeaturesManager.getVideoPlayerAppFeatureStatus());
            if (getCameraPermission() != FeaturesManager.getCameraFeatureStatus())
                setCameraPermission(FeaturesManager.getCameraFeatureStatus());
            // The zuch flavour syncs the music app against the stored music status, as
            // setZuchFeatures sets it.
            if (getLGMusicAppPermission() != FeaturesManager.getMusicPlayerAppFeatureStatus())
                setLGMusicAppPermission(FeaturesManager.getMusicPlayerAppFeatureStatus());
            if (getMTPPermission() != FeaturesManager.getMTPFeatureStatus())
                setMTPPermission(FeaturesManager.getMTPFeatureStatus());
        }

        // Debugging permission
        if (getUsbDebuggingPermission())
            setUsbDebuggingPermission(false);
        // Safe Mode permission
        if (getSafeModePermission())
            setSafeModePermission(false);
        // Download Mode permission
        if (getDownloadModePermission())
            setDownloadModePermission(false);
        // Developer Mode permission
        if (getDeveloperModePermission())
            setDeveloperModePermission(false);
        // Hardware Factory reset permission
        if (getAllowFactoryResetHWPermission())
            setAllowFactoryResetHWPermission(false);
        // Software factory reset permission
        if (getAllowFactoryResetSWPermission())
            setAllowFactoryResetSWPermission(false);
        // OS UPDATE permission
        if (getOSUpdatePermission())
            setOSUpdatePermission(false);
        // LG UPDATE permission
        if (getLGUpdateAppPermission())
            setLGUpdateAppPermission(false);
        // LG UPDATER permission
        if (getLGUpdaterPermission())
            setLGUpdaterPermission(false);
    }

    /*
    Unblock all features and remove APP
     */
    public void completeUninstall() {
        // Feature blocks are lifted per package name first, then the standard block, and only then
        // is the admin removed. setStandardBlock calls setMaximumFailedPasswordsForWipe, a
        // DevicePolicyManager call that needs the component to still be an active admin.
        createComponents();

        // Each flavour reset runs only for its own package name; a package matching none of these
        // five names gets only the standard unblock that follows.
        if (AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.lglitemdm") || AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.gtlite"))
            setUserFeaturesBlock(false);
        if (AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.approved")) {
            setApprovedLinkFeatures(false);
        }
        if (AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.zuch")) {
            setZuchFeatures(false);
        }
        if (AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.yadk")) {
            setYadkFeatures(false);
        }
        // Lift the standard block
        setStandardBlock(false);
        // Unenroll phase
        if (dPM != null) {
            // Admin removal is skipped when DevAdmin returned no manager, but the uninstall prompt
            // is still launched in that case.
            dPM.removeActiveAdmin(devAdmComponent);
        }
        // Start uninstall activity
        uninstallMainApp();
    }

    /**
     * Start uninstall activity by the package name
     */
    private void uninstallMainApp() {
        // ACTION_DELETE with a package: URI asks the system to show its uninstall confirmation for
        // this app. The new-task flag is needed because the application context is not an
        // activity. A failure to start is logged and swallowed, so completeUninstall returns
        // normally either way.
        try {
            Uri packageURI = Uri.parse("package:" + AppComponent.Companion.getAppContext().getPackageName()); // Create the URI
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);  // Create the intent
            uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    // Set the new task flag
            AppComponent.Companion.getAppContext().startActivity(uninstallIntent);  // Start the activity
        } catch (Exception e) {
            LLog.E(LLog.GetLogCategory(), "Exception caught!");
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive match against PreferencesManager.getUkey; null or codes shorter than four
     * characters are refused before any comparison. For example, with a stored key of AB12 the
     * input ab12 is allowed, while AB1 is refused on length alone.
     */
    public boolean isAllowed(String code) {
        if (code != null && code.length() >= 4 && code.equalsIgnoreCase(PreferencesManager.getUkey())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handle browser permission
     */
    private static void setBrowserPermission(boolean value) {
        // Covers non-webkit browsers through setAllowNonWebkitBrowser; the browser package's
        // enable state is a separate setting handled by setBrowserAppPermission.
        createComponents();
        mManager.setAllowNonWebkitBrowser(devAdmComponent, value);
        LLog.D(LLog.GetLogCategory(), "Browser access status to: " + value);
    }

    private static Boolean getBrowserPermission() {
        // Like most getters here, this queries the manager twice, once for the error-level log
        // line and once for the returned value, so the two could differ if the setting changes in
        // between.
        createComponents();
        LLog.E(LLog.GetLogCategory(), "Browser status: " + mManager.getAllowNonWebkitBrowser(devAdmComponent));
        return mManager.getAllowNonWebkitBrowser(devAdmComponent);
    }

    /**
     * Handle Hotspot permission
     */
    private static void setHotspotPermission(boolean value) {
        createComponents();
        // Hotspot is one of the flags setStandardBlock(true) switches off and checkIntegrity
        // switches off again whenever it reads as allowed.
        mManager.setAllowHotspot(devAdmComponent, value);
        LLog.D(LLog.GetLogCategory(), "Hotspot access status to: " + value);
    }

    private static Boolean getHotspotPermission() {
        createComponents();
        LLog.E(LLog.GetLogCategory(), "Hotspot status: " + mManager.getAllowHotspot(devAdmComponent));
        return mManager.getAllowHotspot(devAdmComponent);
    }


    /**
     * Handle Tethering permission
     */
    private static void setTetheringPermission(boolean value) {
        createComponents();
        // General tethering has its own flag; USB and Bluetooth tethering are set through separate
        // calls below, and setStandardBlock sets all three together.
        mManager.setAllowTethering(devAdmComponent, value);
        LLog.D(LLog.GetLogCategory(), "Tethering access status to: " + value);
    }

    private static Boolean getTetheringPermission() {
        createComponents();
        LLog.E(LLog.GetLogCategory(), "Tethering status: " + mManager.getAllowTethering(devAdmComponent));
        return mManager.getAllowTethering(devAdmComponent);
    }


    /**
     * Handle USBTethering permission
     */
    private static void setUsbTetheringPermission(boolean value) {
        createComponents();
        // USB tethering is toggled separately from general tethering, so allowing one does not
        // allow the other through this class.
        mManager.setAllowUSBTethering(devAdmComponent, value);
        LLog.D(LLog.GetLogCategory(), "USB Tethering access status to: " + value);
    }

    private static Boolean getUsbTetheringPermission() {
        createComponents();
        LLog.E(LLog.GetLogCategory(), "USB tethering status: " + mManager.getAllowUSBTethering(devAdmComponent));
        return mManager.getAllowUSBTethering(devAdmComponent);
    }

    /**
     * Handle BluetoothTethering permission
     */
    private static void setBtTetheringPermission(boolean value) {
        createComponents();
        // setStandardBlock writes this flag for every package, but checkIntegrity re-checks it
        // only when the package name is lglitemdm.
        mManager.setAllowBluetoothTethering(devAdmComponent, value);
        LLog.D(LLog.GetLogCategory(), "BT Tethering access status to: " + value);
    }

    private static Boolean getBtTetheringPermission() {
        createComponents();
        LLog.E(LLog.GetLogCategory(), "BT tethering status: " + mManager.getAllowBluetoothTethering(devAdmComponent));
        return mManager.getAllowBluetoothTethering(devAdmComponent);
    }

    /**
     * Handle NFC permission
     */
    private static void setNfcPermission(boolean value) {
        createComponents();
        // True maps to 1 and false to 0; the getter returns the raw integer, and checkIntegrity
        // resets NFC when that integer is 1 or 4.
        if (value)
            mManager.setAllowNfc(devAdmComponent, 1);
        else
            mManager.setAllowNfc(devAdmComponent, 0);
        LLog.D(LLog.GetLogCategory(), "NFC access status to: " + value);
    }

    private static int getNfcPermission() {
        createComponents();
        LLog.E(LLog.GetLogCategory(), "NFC status: " + mManager.getAllowNfc(devAdmComponent));
        return mManager.getAllowNfc(devAdmComponent);
    }


    /**
     * Handle Unknown permission
     * - Sets both unknown sources installation and unsigned applications
     */
    private static void setUnknownPermission(boolean value) {
        createComponents();
        // Both installation paths share one flag, but getUnknownPermission reads back only the
        // unknown-source setting.
        mManager.setAllowUnknownSourceInstallation(devAdmComponent, value);
        mManager.setAllowUnsignedApplication(devAdmComponent, value);
        LLog.D(LLog.GetLogCategory(), "Unknown sources access status to: " + value);
        LLog.D(LLog.GetLogCategory(), "Unsigned apps access status to: " + value);
    }

    private static Boolean getUnknownPermission() {
        createComponents();
        LLog.E(LLog.GetLogCategory(), "Unknown status: " + mManager.getAllowUnknownSourceInstallation(devAdmComponent));
        return mManager.getAllowUnknownSourceInstallation(devAdmComponent);
    }

    /**
     * Handle CaptivePortal permission
     * - Using also SetApplicationState
     */
    private static void setCaptivePortalPermission(boolean value) {
        createComponents();
        // App-state pattern used throughout this class: one LGMDMApplicationState naming the
        // package, with enable and allow-installation both set to 1 when allowed and 2 when not,
        // sent as a one-element list. Unlike most of these setters, this one does not first check
        // that the package is installed.
        LGMDMApplicationState app_state = new LGMDMApplicationState();
        app_state.setPackageName("com.android.captiveportallogin");
        if (value) {
            app_state.setEnable(1);
            app_state.setAllowInstallation(1);
        } else {
            app_state.setEnable(2);
            app_state.setAllowInstallation(2);
        }
        List<LGMDMApplicationState> restricted_list = new ArrayList<>();
        restricted_list.add(app_state);
        LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
        LLog.D(LLog.GetLogCategory(), "CaptivePortal access status to: " + value);
    }

    private static boolean getCaptivePortalPermission() {
        createComponents();
        // Reports allowed when the enable value is 1 or 0, so any other value counts as blocked;
        // checkIntegrity relies on this result to decide whether to call the setter with false.
        LGMDMApplicationState app_state = mManager.getApplicationState("com.android.captiveportallogin");
        LLog.E(LLog.GetLogCategory(), "CaptivePortal status: " + app_state.getEnable());
        return app_state.getEnable() == 1 || app_state.getEnable() == 0;
    }

    /**
     * Handle safeMode permission
     */
    private static void setSafeModePermission(boolean value) {
        createComponents();
        // Safe mode is disallowed by setStandardBlock(true) and switched off again by
        // checkIntegrity whenever it reads as allowed.
        mManager.setAllowSafeMode(devAdmComponent, value);
        LLog.D(LLog.GetLogCategory(), "Safe Mode access status to: " + value);
    }

    private static Boolean getSafeModePermission() {
        createComponents();
        LLog.E(LLog.GetLogCategory(), "Safemode status: " + mManager.getAllowSafeMode(devAdmComponent));
        return mManager.getAllowSafeMode(devAdmComponent);
    }


    /**
     * Handle DeveloperMode permission
     */
    private static void setDeveloperModePermission(boolean value) {
        createComponents();
        // Developer mode is handled like safe mode: one manager flag, re-checked on every
        // integrity pass.
        mManager.setAllowDeveloperMode(devAdmComponent, value);
        LLog.D(LLog.GetLogCategory(), "Developer Mode access status to: " + value);
    }

    private static Boolean getDeveloperModePermission() {
        createComponents();
        LLog.E(LLog.GetLogCategory(), "Developer mode status: " + mManager.getAllowDeveloperMode(devAdmComponent));
        return mManager.getAllowDeveloperMode(devAdmComponent);
    }


    /**
     * Handle DownloadMode permission
     */
    private static void setDownloadModePermission(boolean value) {
        createComponents();
        // Download mode follows the same single-flag pattern, blocked by setStandardBlock(true)
        // and re-checked by checkIntegrity.
        mManager.setAllowDownloadMode(devAdmComponent, value);
        LLog.D(LLog.GetLogCategory(), "Download Mode access status to: " + value);
    }

    private static Boolean getDownloadModePermission() {
        createComponents();
        LLog.E(LLog.GetLogCategory(), "Download mode status: " + mManager.getAllowDownloadMode(devAdmComponent));
        return mManager.getAllowDownloadMode(devAdmComponent);
    }

    /**
     * Handle Hardware Factory reset permission
     */
    private static void setAllowFactoryResetHWPermission(boolean value) {
        createComponents();
        // The hardware factory-reset path is a separate flag from the software wipe set below, and
        // setStandardBlock sets both.
        mManager.setAllowHardwareFactoryreset(devAdmComponent, value);
        LLog.D(LLog.GetLogCategory(), "Factory Reset HW access status to: " + value);
    }

    private static Boolean getAllowFactoryResetHWPermission() {
        createComponents();
        LLog.E(LLog.GetLogCategory(), "Hardware reset status: " + mManager.getAllowHardwareFactoryreset(devAdmComponent));
        return mManager.getAllowHardwareFactoryreset(devAdmComponent);
    }

    /**
     * Handle Software Factory reset permission
     */
    private static void setAllowFactoryResetSWPermission(boolean value) {
        createComponents();
        // The software factory-reset flag is set through setAllowWipeData.
        mManager.setAllowWipeData(devAdmComponent, value);
        LLog.D(LLog.GetLogCategory(), "Factory Reset SW access status to: " + value);
    }

    private static Boolean getAllowFactoryResetSWPermission() {
        createComponents();
        LLog.E(LLog.GetLogCategory(), "Factory reset status: " + mManager.getAllowWipeData(devAdmComponent));
        return mManager.getAllowWipeData(devAdmComponent);
    }

    /**
     * Handle UsbDebugging permission
     */
    private static void setUsbDebuggingPermission(boolean value) {
        createComponents();
        // USB debugging is switched off by setStandardBlock(true) and again by checkIntegrity
        // whenever it reads as allowed.
        mManager.setAllowUSBDebugging(devAdmComponent, value);
        LLog.D(LLog.GetLogCategory(), "USB Debugging access status to: " + value);
    }

    private static Boolean getUsbDebuggingPermission() {
        createComponents();
        LLog.E(LLog.GetLogCategory(), "Usb debugging status: " + mManager.getAllowUSBDebugging(devAdmComponent));
        return mManager.getAllowUSBDebugging(devAdmComponent);
    }

    /**
     * Handle Video player permission
     * - Using also SetApplicationState
     */
    private static void setVideoPlayerAppPermission(boolean value) {
        createComponents();
        // Skipped with only a log line when the video player package is absent; the getter does
        // not check installation and reads whatever state the manager reports for that package.
        if (new Helper().isAppInstalled(Preferences.PACKAGE_VIDEOPLAYER)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_VIDEOPLAYER);
            if (value) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
            LLog.D(LLog.GetLogCategory(), "Video Player access status to: " + value);
        } else {
            LLog.D(LLog.GetLogCategory(), "Video Player app missing");
        }
    }

    private static boolean getVideoPlayerAppPermission() {
        createComponents();
        LGMDMApplicationState app_state = mManager.getApplicationState(Preferences.PACKAGE_VIDEOPLAYER);
        LLog.E(LLog.GetLogCategory(), "Video Player: " + app_state.getEnable());
        return app_state.getEnable() == 1 || app_state.getEnable() == 0;
    }

    /**
     * Handle e-mail permission
     */
    private static void setEmailPermission(boolean value) {
        createComponents();
        // Email is switched on three fronts: the email package's app state, the POP/IMAP email
        // flag and the consumer email flag. The one-element state list is sent twice, once through
        // a fresh getInstance and once through mManager.
        LGMDMApplicationState app_state = new LGMDMApplicationState();
        app_state.setPackageName("com.lge.email");
        if (value) {
            app_state.setEnable(1);
            app_state.setAllowInstallation(1);
        } else {
            app_state.setEnable(2);
            app_state.setAllowInstallation(2);
        }
        List<LGMDMApplicationState> restricted_list = new ArrayList<>();
        restricted_list.add(app_state);
        LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
        mManager.setAllowPOPIMAPEmail(devAdmComponent, value);
        mManager.setAllowConsumerEmail(devAdmComponent, value);
        mManager.setApplicationState(devAdmComponent, restricted_list);
        LLog.D(LLog.GetLogCategory(), "Email access status to: " + value);
    }

    private static Boolean getEmailPermission() {
        createComponents();
        // Counts email as allowed if either account-type flag is on; the email package's app state
        // is not consulted, so both flags must be off for this to report false.
        if (mManager.getAllowConsumerEmail(devAdmComponent) || mManager.getAllowPOPIMAPEmail(devAdmComponent))
            return true;
        return false;
    }


    /**
     * Handle camera permission
     */
    private static void setCameraPermission(boolean value) {
        createComponents();
        // The camera flag goes through setAllowCameraWithWhitelist; the camera and gallery
        // packages are then each enabled or disabled only if installed, so a false call also
        // disables the gallery app.
        List<String> whitelist = new ArrayList<>();
        whitelist.add("");
        mManager.setAllowCameraWithWhitelist(devAdmComponent, value, whitelist);

        if (new Helper().isAppInstalled(Preferences.PACKAGE_CAMERA)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_CAMERA);
            if (value) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
        }
        LLog.D(LLog.GetLogCategory(), "Camera access status to: " + value);
        if (new Helper().isAppInstalled(Preferences.PACKAGE_GALLERY)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_GALLERY);
            if (value) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
            LLog.D(LLog.GetLogCategory(), "Gallery app access status to: " + value);
        } else {
            LLog.D(LLog.GetLogCategory(), "Gallery app missing");
        }
    }

    private static Boolean getCameraPermission() {
        createComponents();
        // Reads only the camera flag; the camera and gallery package states written by the setter
        // play no part in the result.
        return mManager.getAllowCameraWithWhitelist(devAdmComponent);
    }

    /**
     * Handle SDCard permission
     */
    private static void setSDCardPermission(boolean value) {
        createComponents();
        // The SD card is controlled through setAllowExternalMemorySlot.
        mManager.setAllowExternalMemorySlot(devAdmComponent, value);
        LLog.D(LLog.GetLogCategory(), "SDCard access status to: " + value);
    }

    private static Boolean getSDCardPermission() {
        createComponents();
        LLog.E(LLog.GetLogCategory(), "SD Card status: " + mManager.getAllowExternalMemorySlot(devAdmComponent));
        return mManager.getAllowExternalMemorySlot(devAdmComponent);
    }

    /**
     * Handle BT audio permission
     */
    private static void setBTPermission(boolean isActive) {
        createComponents();
        // Passes 1 to setAllowBluetoothProfiles when active and 15 otherwise.
        if (isActive)
            mManager.setAllowBluetoothProfiles(devAdmComponent, 1);
        else
            mManager.setAllowBluetoothProfiles(devAdmComponent, 15);
        LLog.D(LLog.GetLogCategory(), "BT audio only status: " + isActive);
    }

    private static Boolean getBTPermission() {
        createComponents();
        // The result is an OR of three separate flags, Bluetooth tethering, pairing and
        // visibility, and is true if any one of them is allowed.
        if (mManager.getAllowBluetoothTethering(devAdmComponent) || mManager.getAllowBluetoothPairing(devAdmComponent) || mManager.getAllowBluetoothVisible(devAdmComponent))
            return true;
        return false;
    }

    /**
     * Handle OSUpdate permission
     */
    private static void setOSUpdatePermission(boolean value) {
        createComponents();
        // Sets the OS update policy flag, then also switches the update package's app state when
        // that package is installed.
        mManager.setAllowOSUpdate(devAdmComponent, value);
        LLog.D(LLog.GetLogCategory(), "OS Update access status to: " + value);
        if (new Helper().isAppInstalled(Preferences.PACKAGE_UPDATE)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_UPDATE);
            if (value) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
            LLog.D(LLog.GetLogCategory(), "System update app access status to: " + value);
        } else {
            LLog.D(LLog.GetLogCategory(), "System update app not present");
        }
    }

    private static Boolean getOSUpdatePermission() {
        createComponents();
        return mManager.getAllowOSUpdate(devAdmComponent);
    }


    /**
     * Set logo to the configuration
     */
    public static void setWallpaper() {
        // Chooses a drawable by package name. The five checks run independently and a later match
        // would overwrite an earlier one; no match leaves bitmap null when resizeImage runs.
        WallpaperManager wpManager = WallpaperManager.getInstance(AppComponent.Companion.getAppContext());
        Bitmap bitmap = null;
        // Change this using a array to reduce
        if (AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.gtlite")) {
            // Get the logo
            bitmap = BitmapFactory.decodeResource(AppComponent.Companion.getAppContext().getResources(), R.drawable.bkggentech);
        }
        if (AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.lglitemdm")) {
            // Get the logo
            bitmap = BitmapFactory.decodeResource(AppComponent.Companion.getAppContext().getResources(), R.drawable.bkglivigent);
        }
        if (AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.approved")) {
            // Get the logo
            bitmap = BitmapFactory.decodeResource(AppComponent.Companion.getAppContext().getResources(), R.drawable.bkgapproved);
        }
        if (AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.zuch")) {
            // Get the logo
            bitmap = BitmapFactory.decodeResource(AppComponent.Companion.getAppContext().getResources(), R.drawable.bkgzuch);
        }
        if (AppComponent.Companion.getAppContext().getPackageName().equalsIgnoreCase("com.lge.livigent.yadk")) {
            bitmap = BitmapFactory.decodeResource(AppComponent.Companion.getAppContext().getResources(), R.drawable.bkgyadk);
        }
        try {
            // An IOException from setBitmap is printed and not rethrown, so checkIntegrity's own
            // catch only sees runtime exceptions, such as one raised while decoding or scaling.
            wpManager.setBitmap(resizeImage(bitmap));
            LLog.D(LLog.GetLogCategory(), "Wallpaper setup");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resize an image to the display size
     */
    private static Bitmap resizeImage(Bitmap image) {
        // Scales to the exact display width and height in pixels without keeping the aspect ratio;
        // for example, a 720x1280 source on a 1080x2160 display becomes 1080x2160, stretched
        // 1.6875 times vertically but only 1.5 times horizontally. The final argument turns on
        // filtering.
        DisplayMetrics displayMetrics = AppComponent.Companion.getAppContext().getResources().getDisplayMetrics();
        int bitmap_width = displayMetrics.widthPixels;
        int bitmap_height = displayMetrics.heightPixels;
        LLog.D(LLog.GetLogCategory(), "bitmap_width " + bitmap_width);
        LLog.D(LLog.GetLogCategory(), "bitmap_height " + bitmap_height);
        return Bitmap.createScaledBitmap(image, bitmap_width, bitmap_height, true);
    }

    /**
     * Set Max Retry before wipe device
     */
    private static void setMaxRetryBeforeWipe(int retry) {
        // Any exception is logged and swallowed, including the SecurityException
        // DevicePolicyManager throws when the component is not an active admin, so
        // setStandardBlock and checkIntegrity carry on with their remaining steps.
        createComponents();
        try {
            dPM.setMaximumFailedPasswordsForWipe(devAdmComponent, retry);
            // Only the exact value 999 gets the high-number log line; every other value, 10
            // included, is logged as the standard value.
            if (retry == 999)
                LLog.D(LLog.GetLogCategory(), "Maximum failed password wipe to a high number");
            else
                LLog.D(LLog.GetLogCategory(), "Maximum failed password wipe to standard value");
        } catch (Exception e) {
            LLog.E(LLog.GetLogCategory(), "Failed to set max retry value;");
        }
    }

    private static int getMaxRetryBeforeWipe() {
        createComponents();
        // Not guarded here, unlike the setter; checkIntegrity wraps its call in try/catch.
        return dPM.getMaximumFailedPasswordsForWipe(devAdmComponent);
    }

    /**
     * Handle BrowserApp permission
     * - Using also SetApplicationState
     */
    private static void setBrowserAppPermission(boolean value) {
        createComponents();
        // Switches the browser package's app state only, and only when it is installed;
        // setApprovedLinkFeatures and checkIntegrity's approved branch are its callers.
        if (new Helper().isAppInstalled(Preferences.PACKAGE_BROWSER)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_BROWSER);
            if (value) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
            LLog.D(LLog.GetLogCategory(), "Browser app access status to: " + value);
        } else {
            LLog.D(LLog.GetLogCategory(), "Browser app missing");
        }
    }

    private static boolean getBrowserAppPermission() {
        createComponents();
        LGMDMApplicationState app_state = mManager.getApplicationState(Preferences.PACKAGE_BROWSER);
        LLog.E(LLog.GetLogCategory(), "Browser app status: " + app_state.getEnable());
        return app_state.getEnable() == 1 || app_state.getEnable() == 0;
    }

    /**
     * Handle MessagingApp permission
     * - Using also SetApplicationState
     */
    private static void setMessagingAppPermission(boolean value) {
        createComponents();
        // The two messaging packages are switched independently, each only if installed; the
        // single log line at the end is written even when neither is present.
        if (new Helper().isAppInstalled(Preferences.PACKAGE_VZMSGS)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_VZMSGS);
            if (value) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
        }

        if (new Helper().isAppInstalled(Preferences.PACKAGE_MMS_APP)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_MMS_APP);
            if (value) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
        }
        LLog.E(LLog.GetLogCategory(), "Messaging app access status to: " + value);
    }

    private static boolean getMessagingAppPermission() {
        createComponents();
        LGMDMApplicationState app_state = mManager.getApplicationState(Preferences.PACKAGE_VZMSGS);
        LLog.E(LLog.GetLogCategory(), "Messaging app status: " + app_state.getEnable());
        return app_state.getEnable() == 1 || app_state.getEnable() == 0;
    }

    /**
     * Handle WebviewApp permission
     * - Using also SetApplicationState
     */
    public static void setWebviewAppPermission(boolean value) {
        // The only public app-state setter here, so callers outside this class can toggle the
        // webview package directly; like the others, it only logs when the package is missing.
        createComponents();
        if (new Helper().isAppInstalled(Preferences.PACKAGE_WEBVIEW)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_WEBVIEW);
            if (value) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
            LLog.D(LLog.GetLogCategory(), "Webview app access status to: " + value);
        } else {
            LLog.D(LLog.GetLogCategory(), "Webview app missing");
        }
    }

    private static boolean getWebviewAppPermission() {
        createComponents();
        LGMDMApplicationState app_state = mManager.getApplicationState(Preferences.PACKAGE_WEBVIEW);
        LLog.E(LLog.GetLogCategory(), "Webview app status: " + app_state.getEnable());
        return app_state.getEnable() == 1 || app_state.getEnable() == 0;
    }


    /**
     * Handle Verizon permission
     * - Using also SetApplicationState
     */
    private static void setVerizonAppPermission(boolean value) {
        createComponents();
        // When the package is missing this logs and returns, so on such devices checkIntegrity's
        // getter still reads and may retry the manager's state for it.
        if (new Helper().isAppInstalled(Preferences.PACKAGE_MVERIZON)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_MVERIZON);
            if (value) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
            LLog.D(LLog.GetLogCategory(), "Verizon app access status to: " + value);
        } else {
            LLog.D(LLog.GetLogCategory(), "Verizon app missing");
        }
    }

    private static boolean getVerizonAppPermission() {
        createComponents();
        LGMDMApplicationState app_state = mManager.getApplicationState(Preferences.PACKAGE_MVERIZON);
        LLog.E(LLog.GetLogCategory(), "MyVerizon app status: " + app_state.getEnable());
        return app_state.getEnable() == 1 || app_state.getEnable() == 0;
    }


    /**
     * Handle LGMusic permission
     * - Using also SetApplicationState
     */
    private static void setLGMusicAppPermission(boolean value) {
        createComponents();
        // Uses the same package constant as setMusicPlayerAppPermission; the two differ only in
        // their log text.
        if (new Helper().isAppInstalled(Preferences.PACKAGE_MUSIC)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_MUSIC);
            if (value) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
            LLog.D(LLog.GetLogCategory(), "LGE music app access status to: " + value);
        } else {
            LLog.D(LLog.GetLogCategory(), "LGE music app missing");
        }
    }

    private static boolean getLGMusicAppPermission() {
        createComponents();
        LGMDMApplicationState app_state = mManager.getApplicationState(Preferences.PACKAGE_MUSIC);
        LLog.E(LLog.GetLogCategory(), "LGE music app status: " + app_state.getEnable());
        return app_state.getEnable() == 1 || app_state.getEnable() == 0;
    }


    /**
     * Handle LGUpdateApp permission
     * - Using also SetApplicationState
     */
    private static void setLGUpdateAppPermission(boolean value) {
        createComponents();
        // This setter works on Preferences.PACKAGE_UPDATER, while setLGUpdaterPermission below
        // works on PACKAGE_LGUPDATER; setStandardBlock and checkIntegrity handle both.
        if (new Helper().isAppInstalled(Preferences.PACKAGE_UPDATER)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_UPDATER);
            if (value) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
            LLog.D(LLog.GetLogCategory(), "LGE updater app access status to: " + value);
        } else {
            LLog.D(LLog.GetLogCategory(), "LGE updater app missing");
        }
    }

    private static boolean getLGUpdateAppPermission() {
        createComponents();
        LGMDMApplicationState app_state = mManager.getApplicationState(Preferences.PACKAGE_UPDATER);
        LLog.E(LLog.GetLogCategory(), "LGE updater app status: " + app_state.getEnable());
        return app_state.getEnable() == 1 || app_state.getEnable() == 0;
    }

    /**
     * Handle LGUpdater permission
     * - Using also SetApplicationState
     */
    private static void setLGUpdaterPermission(boolean value) {
        createComponents();
        if (new Helper().isAppInstalled(Preferences.PACKAGE_LGUPDATER)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_LGUPDATER);
            if (value) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
            LLog.D(LLog.GetLogCategory(), "LGUpdater app access status to: " + value);
        } else {
            LLog.D(LLog.GetLogCategory(), "LGUpdater app missing");
        }
    }

    private static boolean getLGUpdaterPermission() {
        createComponents();
        LGMDMApplicationState app_state = mManager.getApplicationState(Preferences.PACKAGE_LGUPDATER);
        LLog.E(LLog.GetLogCategory(), "LG updater app status: " + app_state.getEnable());
        return app_state.getEnable() == 1 || app_state.getEnable() == 0;
    }

    /**
     * Reboot the device
     */
    static void rebootDevice() {
        createComponents();
        // Calls devicePowerOff with the admin component and 1, with no exception handling here.
        mManager.devicePowerOff(devAdmComponent, 1);
    }

    /**
     * Handle the enforced "none" USB mode
     */
    static boolean getUSBMode() {
        createComponents();
        LLog.D(LLog.GetLogCategory(), "USB Mode: " + mManager.getEnforceUsbModeAsNone(devAdmComponent));
        // Reports whether the none USB mode is enforced, the setting setZuchExtraFeatures writes
        // through setUSBMode.
        return mManager.getEnforceUsbModeAsNone(devAdmComponent);
    }

    static void setUSBMode(boolean value) {
        createComponents();
        mManager.setEnforceUsbModeAsNone(devAdmComponent, value);
    }

    /**
     * Handle PinCodeApp permission
     * - Using also SetApplicationState
     */
    private static void setPinCodeAppPermission(boolean value) {
        createComponents();
        // The lock-screen package is disabled by setStandardBlock(true) and again by
        // checkIntegrity. This is separate from AdminManager.disablePinLock, which checkIntegrity
        // uses to clear an existing pin.
        if (new Helper().isAppInstalled(Preferences.PACKAGE_LOCK)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_LOCK);
            if (value) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
            LLog.D(LLog.GetLogCategory(), "Lockscreen app access status to: " + value);
        } else {
            LLog.D(LLog.GetLogCategory(), "Lockscreen app missing");
        }
    }

    private static boolean getPinCodeAppPermission() {
        createComponents();
        LGMDMApplicationState app_state = mManager.getApplicationState(Preferences.PACKAGE_LOCK);
        LLog.E(LLog.GetLogCategory(), "Lockscreen app status: " + app_state.getEnable());
        return app_state.getEnable() == 1 || app_state.getEnable() == 0;
    }

    /**
     * Handle FMRadio permission
     * - Using also SetApplicationState
     */
    private static void setFMRadioPermission(boolean isActive) {
        createComponents();
        // No getter exists for the FM radio, voice, install-manager or exchange states, so
        // checkIntegrity never re-checks them; they change only through setStandardBlock.
        if (new Helper().isAppInstalled(Preferences.PACKAGE_RADIO)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_RADIO);
            if (isActive) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
            LLog.D(LLog.GetLogCategory(), "FM Radio app access status to: " + isActive);
        } else {
            LLog.D(LLog.GetLogCategory(), "FM Radio app missing");
        }
    }

    /**
     * Handle Voice Command permission
     * - Using also SetApplicationState
     */
    private static void setVoiceCommandPermission(boolean isActive) {
        createComponents();
        // The two voice packages are handled independently, each with its own installed check and
        // log line, so a device carrying only one of them still has that one switched.
        if (new Helper().isAppInstalled(Preferences.PACKAGE_VOICE)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_VOICE);
            if (isActive) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
            LLog.D(LLog.GetLogCategory(), "Voice talk app access status to: " + isActive);
        } else {
            LLog.D(LLog.GetLogCategory(), "Voice talk app missing");
        }
        if (new Helper().isAppInstalled(Preferences.PACKAGE_VOICE2)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_VOICE2);
            if (isActive) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
            LLog.D(LLog.GetLogCategory(), "Voice talk 2 app access status to: " + isActive);
        } else {
            LLog.D(LLog.GetLogCategory(), "Voice talk 2 app missing");
        }
    }

    /**
     * Handle Encryption screen permission
     */
    private static void setEncryptionScreenPermission(boolean value) {
        // Works through PackageManager on the settings package and does not call createComponents.
        // The fully qualified and the short class name are each tried in their own try, so a
        // failure on one form does not stop the other; DONT_KILL_APP keeps the settings process
        // running after the change.
        PackageManager p = AppComponent.Companion.getAppContext().getPackageManager();
        if (!value) {
            try {
                p.setComponentEnabledSetting(new ComponentName(Preferences.PACKAGE_SETTINGS, "com.android.settings.fp.personal.SecuritySettings"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            } catch (Exception e) {
                LLog.E(LLog.GetLogCategory(), "Error while trying full activity name");
            }
            try {
                p.setComponentEnabledSetting(new ComponentName(Preferences.PACKAGE_SETTINGS, "fp.personal.SecuritySettings"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            } catch (Exception e) {
                LLog.E(LLog.GetLogCategory(), "Error while trying short name activity name");
            }

        } else { // Enable activities
            try {
                p.setComponentEnabledSetting(new ComponentName(Preferences.PACKAGE_SETTINGS, "com.android.settings.fp.personal.SecuritySettings"),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            } catch (Exception e) {
                LLog.E(LLog.GetLogCategory(), "Error while trying full activity name");
            }

            try {
                p.setComponentEnabledSetting(new ComponentName(Preferences.PACKAGE_SETTINGS, "fp.personal.SecuritySettings"),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            } catch (Exception e) {
                LLog.E(LLog.GetLogCategory(), "Error while trying short name activity name");
            }
        }
    }


    /**
     * Handle InstallerManager permission
     * - Using also SetApplicationState
     */
    private static void setInstallManagerPermission(boolean isActive) {
        createComponents();
        // setStandardBlock skips this call for the lglitemdm package name, so only other packages
        // have the install-manager app switched.
        if (new Helper().isAppInstalled(Preferences.PACKAGE_DEFCON)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_DEFCON);
            if (isActive) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
            LLog.D(LLog.GetLogCategory(), "Defcon app access status to: " + isActive);
        } else {
            LLog.D(LLog.GetLogCategory(), "Defcon app missing");
        }
    }


    /**
     * Handle Exchange permission
     * - Using also SetApplicationState
     */
    private static void setExchangePermission(boolean isActive) {
        createComponents();
        // The exchange package follows the same installed-check and one-element state pattern as
        // the other app setters.
        if (new Helper().isAppInstalled(Preferences.PACKAGE_EXCHANGE)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_EXCHANGE);
            if (isActive) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
            LLog.D(LLog.GetLogCategory(), "Exchange app access status to: " + isActive);
        } else {
            LLog.D(LLog.GetLogCategory(), "Exchange app missing");
        }
    }



    /**
     * Handle Settings Update permission
     */
    private static void setSettingsUpdateScreenPermission(boolean value) {
        // Same two-name pattern as setEncryptionScreenPermission: the full name comes from
        // Preferences.PACKAGE_SETTINGS_UPDATE_ACTIVITY and the short name is fixed, each tried in
        // its own try.
        PackageManager p = AppComponent.Companion.getAppContext().getPackageManager();
        if (!value) {
            try {
                p.setComponentEnabledSetting(new ComponentName(Preferences.PACKAGE_SETTINGS, Preferences.PACKAGE_SETTINGS_UPDATE_ACTIVITY),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            } catch (Exception e) {
                LLog.E(LLog.GetLogCategory(), "Error while trying full activity name");
            }
            try {
                p.setComponentEnabledSetting(new ComponentName(Preferences.PACKAGE_SETTINGS, "fp.UpdateCenterFPActivity"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            } catch (Exception e) {
                LLog.E(LLog.GetLogCategory(), "Error while trying short name activity name");
            }
        } else { // Enable activities
            try {
                p.setComponentEnabledSetting(new ComponentName(Preferences.PACKAGE_SETTINGS, Preferences.PACKAGE_SETTINGS_UPDATE_ACTIVITY),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            } catch (Exception e) {
                LLog.E(LLog.GetLogCategory(), "Error while trying full activity name");
            }

            try {
                p.setComponentEnabledSetting(new ComponentName(Preferences.PACKAGE_SETTINGS, "fp.UpdateCenterFPActivity"),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            } catch (Exception e) {
                LLog.E(LLog.GetLogCategory(), "Error while trying short name activity name");
            }
        }
    }




    /**
     * Handle MusicPlayerApp permission
     * - Using also SetApplicationState
     */
    private static void setMusicPlayerAppPermission(boolean value) {
        createComponents();
        // checkIntegrity uses this for the lglitemdm, gtlite and yadk branches, and
        // setLGMusicAppPermission for the zuch branch; both write the same package.
        if (new Helper().isAppInstalled(Preferences.PACKAGE_MUSIC)) {
            LGMDMApplicationState app_state = new LGMDMApplicationState();
            app_state.setPackageName(Preferences.PACKAGE_MUSIC);
            if (value) {
                app_state.setEnable(1);
                app_state.setAllowInstallation(1);
            } else {
                app_state.setEnable(2);
                app_state.setAllowInstallation(2);
            }
            List<LGMDMApplicationState> restricted_list = new ArrayList<>();
            restricted_list.add(app_state);
            LGMDMManager.getInstance().setApplicationState(devAdmComponent, restricted_list);
            LLog.D(LLog.GetLogCategory(), "Music player access status to: " + value);
        } else {
            LLog.D(LLog.GetLogCategory(), "Music player app missing");
        }
    }

    private static boolean getMusicPlayerAppPermission() {
        createComponents();
        LGMDMApplicationState app_state = mManager.getApplicationState(Preferences.PACKAGE_MUSIC);
        LLog.E(LLog.GetLogCategory(), "Music Player: " + app_state.getEnable());
        return app_state.getEnable() == 1 || app_state.getEnable() == 0;
    }

    /**
     * Handle MTP permission
     */
    private static void setMTPPermission(boolean value) {
        createComponents();
        // MTP is a single manager flag, written by the feature helpers and compared against the
        // stored MTP status in checkIntegrity.
        mManager.setAllowUSBMtp(devAdmComponent, value);
        LLog.D(LLog.GetLogCategory(), "MTP status: " + value);
    }

    private static Boolean getMTPPermission() {
        createComponents();
        return mManager.getAllowUSBMtp(devAdmComponent);
    }

    /*
    Helper to install APK through the LG MDM manager
     */
    public static Boolean installApk(File pApkFile) {
        // Obtain dpm and component
        createComponents();
        // pApkFile must not be null, because getAbsolutePath runs in this log line before the try.
        // A true result only means installApplicationAsyncTask returned without throwing, not that
        // installation finished; any exception maps to false.
        LLog.I(LLog.GetLogCategory(), "LG - Installing from location: " + pApkFile.getAbsolutePath());
        try {
            mManager.installApplicationAsyncTask(devAdmComponent, pApkFile.getAbsolutePath(), false);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
