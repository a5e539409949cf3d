/*
 * Gives screen starts one static entry point, passing the intent to the activity unchanged.
 */
package com.vallavio.frasesdeaniversario;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's own screens. */
final class IntentLauncher {

    private IntentLauncher() {
    }

    static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
