/*
 * Shows one gallery photo at full size. onCreate reads the position from the launching intent and
 * maps it to an asset path through the photo-files array. ImageCache then either returns the
 * drawable at once or starts an ImageLoadTask that fills the view later. The Up arrow appears when
 * ParentHelper finds a class, other than this one, among the names in activity_000_classes.
 */
package com.vallavio.frasesdeaniversario;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** The detail view: one photo of the gallery, at the position in the extra "index_position". */
public class Gallery115726_Content extends AndromoActivity {
    private static AndromoActivity.ParentHelper activityHelper = new AndromoActivity.ParentHelper();

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery115726_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // ParentHelper.parentClass walks these names in order, both when the Up arrow is enabled
        // and when Up is pressed, and takes the first one that loads.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // True when at least one listed name loads as a class other than this activity's own.
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery115726_activity_title);

        // A missing extra means the first photo. The value indexes the photo-files array directly,
        // so it must lie within that array's bounds; the tests map position 2 to photo3.jpg.
        int position = getIntent().getIntExtra("index_position", 0);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery115726_photo_files);
        // The same asset prefix as Gallery115726.getAssetPath.
        String url = "Gallery115726/gallery_622341_571259_115726/" + photoFiles[position];
        ImageView photo = findViewById(R.id.photo);
        // The tag marks the asset this view waits for. ImageLoadTask only shows its result while
        // the tag still equals url.
        photo.setTag(url);
        BitmapDrawable drawable = ImageCache.getInstance(this).getDrawable(url, new ImageLoadTask(photo, url));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // Served from the cache, so no task was started and the pending mark is cleared.
            photo.setTag(null);
        }
    }
}
