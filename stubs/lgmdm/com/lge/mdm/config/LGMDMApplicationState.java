/*
 * STAND-IN for the device vendor's LG MDM API (com.lge.mdm), which an LG device provides and no
 * registry serves. Only the members the app calls; not the vendor's code.
 */
package com.lge.mdm.config;

/**
 * The state of one application: enable and installation are 1 (allowed) or 2 (blocked); a state
 * that was never set reads 0.
 */
public class LGMDMApplicationState {

    private String packageName;
    private int enable;
    private int allowInstallation;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getEnable() {
        return enable;
    }

    public void setAllowInstallation(int allowInstallation) {
        this.allowInstallation = allowInstallation;
    }

    public int getAllowInstallation() {
        return allowInstallation;
    }
}
