/*
 * Launches the app the way the launcher would: it builds whichever activity the manifest's launch
 * intent names, waits for every thumbnail to load and prints the title and the grid's shape.
 * GalleryTest reuses its two static helpers, idleUntil for waiting on background image loads and
 * loadedCells for counting cells that show a drawable.
 */
package com.vallavio.frasesdeaniversario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app as the launcher would, on a 1080x1920 phone, and prints what its screen shows.
 * Not a test: run it with mvn -q test -Dtest=LaunchGallery
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchGallery {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass fails at once if the launch entry is not an Activity, instead of later inside
        // buildActivity.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();

        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Waits for every adapter item; this only equals the loaded cells when all cells fit on
        // screen.
        idleUntil(() -> loadedCells(grid) == grid.getAdapter().getItemCount());
        System.out.println("Title: " + activity.getActionBar().getTitle());
        System.out.println("Grid: " + ((GridLayoutManager) grid.getLayoutManager()).getSpanCount()
                + " columns, " + grid.getChildCount() + " cells, " + loadedCells(grid) + " with a loaded image");
    }

    /** Runs the main looper until done holds, for ten seconds at the most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms. Load tasks post their results to the main looper, so each pass idles
        // it before checking. After 10 seconds it returns without error, leaving the caller's own
        // checks to fail.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
    }

    static int loadedCells(RecyclerView grid) {
        int loaded = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A cell counts once its thumbnail has any drawable; an ImageView with nothing set
            // returns null.
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                loaded++;
            }
        }
        return loaded;
    }
}
