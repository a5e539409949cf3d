package com.vallavio.frasesdeaniversario;

import android.content.Context;

/** Resolves the style that the app's screens are drawn with. */
final class ThemeResolver {

    private ThemeResolver() {
    }

    /** The application's theme, as the manifest sets it. */
    static int resolve(Context context) {
        return context.getApplicationInfo().theme;
    }
}
