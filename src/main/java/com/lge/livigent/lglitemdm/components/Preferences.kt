/*
 * Central holder of constants. It keeps the shared-preference key strings, the update server base
 * URL and a path built from it, system package names, and the Views enum of screen states. Many
 * are @JvmField vars, so Java code reads them as plain static fields, and any code can reassign
 * them at run time.
 */
package com.lge.livigent.lglitemdm.components

object Preferences {

    enum class Views {
        Dashboard, NoInternet, InitialSetup
    }

    // Endpoint
    const val RND_ENDPOINT = "https://updates.example/"
    // The system property lglitemdm.endpoint points the app at another update server
    @JvmField var ENDPOINT = System.getProperty("lglitemdm.endpoint") ?: RND_ENDPOINT

    /**
     * These are keys into the default shared preferences. PreferencesManager reads FIRST_BOOT as a
     * boolean that defaults to false when unset.
     */
    var FIRST_BOOT = "first_boot"
    @JvmField var PIN_STATUS = "features_setup"
    @JvmField var ACTIVE_ADMIN = "feature_admin"
    var MAMBO_NO5 = "lou_bega"
    var UC = "U_C"
    /**
     * This is built once, when the object is initialised, from the value ENDPOINT has at that
     * moment, so assigning ENDPOINT later does not change it. With no system property set, it is
     * RND_ENDPOINT with the download path appended.
     */
    @JvmField var PARAM_DOWNLOAD_PATH = "${ENDPOINT}dl/lge/"
    const val SIGNATURES = "SIGNATURES"

    @JvmField var FEATURE_EMAIL_SWITCH = "feature_email"
    @JvmField var FEATURE_MESSAGING_SWITCH = "feature_messages"
    @JvmField var FEATURE_CAMERA_SWITCH = "camera_messages"
    @JvmField var FEATURE_SDCARD_SWITCH = "sdcard_messages"
    @JvmField var FEATURE_BT_SWITCH = "bt_messages"
    @JvmField var FEATURE_VIDEO_PLAYER_APP = "video_app"
    @JvmField var FEATURE_MUSIC_PLAYER_APP = "music_app"
    @JvmField var FEATURE_MTP_APP = "mtp_control"

    @JvmField var PACKAGE_VZMSGS = "com.verizon.messaging.vzmsgs"
    @JvmField var PACKAGE_SETTINGS = "com.android.settings"
    @JvmField var PACKAGE_SETTINGS_UPDATE_ACTIVITY = "com.android.settings.fp.UpdateCenterFPActivity"

    @JvmField var PACKAGE_MMS_APP = "com.android.mms"
    @JvmField var PACKAGE_WEBVIEW = "com.android.webview"
    @JvmField var PACKAGE_BROWSER = "com.android.browser"
    @JvmField var PACKAGE_DEFCON = "com.android.defcontainer"

    @JvmField var PACKAGE_MUSIC = "com.lge.music"
    @JvmField var PACKAGE_CAMERA = "com.lge.camera"
    @JvmField var PACKAGE_GALLERY = "com.lge.gallery"
    @JvmField var PACKAGE_VIDEOPLAYER = "com.lge.videoplayer"

    @JvmField var PACKAGE_UPDATE = "com.lge.lgdmsclient4vzwfp"
    @JvmField var PACKAGE_UPDATER = "com.lge.systemupdater"
    @JvmField var PACKAGE_LGUPDATER = "com.lge.lgdmsclient"

    @JvmField var PACKAGE_LOCK = "com.lge.lockscreensettings"

    @JvmField var PACKAGE_RADIO = "com.lge.fmradio"
    @JvmField var PACKAGE_VOICE = "com.lge.mtalk.voicecommand"
    @JvmField var PACKAGE_VOICE2 = "com.lge.voicecommand"

    @JvmField var PACKAGE_MVERIZON = "com.vzw.hss.myverizon"
    @JvmField var PACKAGE_EXCHANGE = "com.lge.exchange"

    // Keys
    var INITIAL_CONFIG = "INITIAL_CONFIG"
    /**
     * PreferencesManager reads these keys, and AppComponent.onCreate fills APK_TYPE and DEVICE_ID
     * once when they are absent. Changing any of these strings leaves values already stored under
     * the old key unreachable.
     */
    var APK_TYPE = "APK_TYPE"
    var DEVICE_ID = "DEVICE_ID"
    var UKEY = "UKEY"
}
