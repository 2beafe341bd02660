package android.app.wallpaper;

/**
 * Test-host shim, not app code: Robolectric 4.18.1's ShadowWallpaperManager declares a method
 * taking this Android 16 class, which the SDK 35 android-all jar lacks, so WallpaperManager cannot
 * initialise under Robolectric without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
