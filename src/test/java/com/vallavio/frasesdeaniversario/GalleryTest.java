package com.vallavio.frasesdeaniversario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryTest {
    private static final String DIR = "Gallery115726/gallery_622341_571259_115726/";

    private static Gallery115726 gallery() {
        return Robolectric.buildActivity(Gallery115726.class).setup().get();
    }

    private static Bitmap asset(String name) throws Exception {
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(DIR + name));
    }

    @Test
    public void showsOneSquareThumbnailPerPhotoInScreenWideColumns() throws Exception {
        Gallery115726 activity = gallery();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        LaunchGallery.idleUntil(() -> LaunchGallery.loadedCells(grid) == 6);
        String[] photos = activity.getResources().getStringArray(R.array.Gallery115726_photo_index_files);
        assertEquals(photos.length, grid.getChildCount());
        assertEquals(photos.length, LaunchGallery.loadedCells(grid));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Frases de Aniversario", activity.getActionBar().getTitle());
        ImageView first = grid.getChildAt(0).findViewById(R.id.thumbnail);
        assertEquals(360, first.getLayoutParams().width);
        assertTrue(((BitmapDrawable) first.getDrawable()).getBitmap().sameAs(asset(photos[0])));

        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-xxhdpi");
        RecyclerView landscape = gallery().findViewById(R.id.recycler);
        assertEquals(6, ((GridLayoutManager) landscape.getLayoutManager()).getSpanCount());
    }

    @Test
    public void tapOpensThatPhotoInTheDetailWithUpBackToTheGallery() throws Exception {
        Gallery115726 activity = gallery();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery115726_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));

        Gallery115726_Content detail = Robolectric.buildActivity(Gallery115726_Content.class, started).setup().get();
        ImageView photo = detail.findViewById(R.id.photo);
        LaunchGallery.idleUntil(() -> photo.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(asset("photo3.jpg")));
        assertFalse(shown.sameAs(asset("photo2.jpg")));

        assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertTrue((detail.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertEquals(Gallery115726.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }
}
