/*
 * Stand-in for the ad service, which is not rebuilt here: it serves no ad and hides the ad area.
 */
package com.vallavio.frasesdeaniversario;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

final class AdLoader {

    private AdLoader() {
    }

    static void load(Activity activity, LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
