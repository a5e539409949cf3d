package com.vallavio.frasesdeaniversario;

import android.os.Build;

/** Tells whether this device can have its wallpaper set by the app. */
final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /** WallpaperManager, which every wallpaper path ends in, came with Eclair (API 5). */
    static boolean isUnavailable() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
