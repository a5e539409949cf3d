package com.vallavio.frasesdeaniversario;

import android.app.Activity;
import android.content.Intent;

/**
 * The wallpaper paths besides the gallery's own. The gallery offers the "set as" chooser from
 * Gingerbread on, so no older device is made to use it, and the app brings no fallback of its own:
 * where no activity takes the chooser, the asset goes straight to WallpaperManager.
 */
final class WallpaperHelper {

    private WallpaperHelper() {
    }

    static boolean useChooser() {
        return false;
    }

    static boolean hasFallback() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    static void runFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
