/*
 * Drives the gallery on a 360x640 dp xxhdpi phone under Robolectric. The tests cover the thumbnail
 * grid, a tap to the detail view and Up back, the long-press menu, saving a wallpaper copy under
 * the storage-permission flow, the WallpaperManager path with its toasts, and sharing through the
 * asset provider. State can leak between tests through the ImageCache singleton, which is reset
 * before each test, and through ShadowWallpaper's static fields, which each wallpaper test sets
 * itself. The media store is served by MediaStoreStandIn, registered per test under "media".
 */
package com.vallavio.frasesdeaniversario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryTest {
    /**
     * Folder of the gallery's photo assets, the same prefix Gallery115726_Content builds its paths
     * with.
     */
    private static final String DIR = "Gallery115726/gallery_622341_571259_115726/";

    /** Each test starts as a new process of the app would: with no photo in the app's one cache. */
    @Before
    public void emptyImageCache() throws Exception {
        // The private static singleton is nulled by reflection so the next getInstance builds an
        // empty cache. Without this, a photo decoded in an earlier test could show before its load
        // task runs.
        Field instance = ImageCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Gallery115726 gallery() {
        // setup takes the activity through create, start, resume and visible, so the grid has laid
        // out its children.
        return Robolectric.buildActivity(Gallery115726.class).setup().get();
    }

    private static Bitmap asset(String name) throws Exception {
        // Decoded straight from the asset so that shown bitmaps can be compared pixel by pixel
        // with Bitmap.sameAs.
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(DIR + name));
    }

    private static byte[] assetBytes(String name) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(DIR + name)) {
            // Raw file bytes, to check that saved copies and shared streams are the asset itself,
            // not a re-encoded image.
            return in.readAllBytes();
        }
    }

    private static File saved(String name) {
        // Where the app is expected to write its wallpaper copies: a folder under the public
        // Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Frases de Aniversario/" + name);
    }

    /** Long-presses the cell at position and returns the context menu's list. */
    private static ListView longPress(Gallery115726 activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Child index stands for adapter position because every cell is laid out at once at this
        // screen size, as the first test asserts.
        grid.getChildAt(position).performLongClick();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Chooses item (0 wallpaper, 1 share) in the context menu of the cell at position. */
    private static void choose(Gallery115726 activity, int position, int item) {
        shadowOf(longPress(activity, position)).performItemClick(item);
        // Idling the main looper runs whatever the choice posted, such as a permission request or
        // a chooser start, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MediaStoreStandIn mediaStore() {
        // Registered under "media", the authority of MediaStore URIs, so the app's look-ups and
        // inserts reach this provider.
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    private static void grantStorage() {
        // With the permission held, the app saves at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The ACTION_ATTACH_DATA intent of the "set as" chooser that the activity started last. */
    private static Intent setAs(Gallery115726 activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent in EXTRA_INTENT, so both layers are checked.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        return attach;
    }

    @Test
    public void showsOneSquareThumbnailPerPhotoInScreenWideColumns() throws Exception {
        Gallery115726 activity = gallery();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        String[] photos = activity.getResources().getStringArray(R.array.Gallery115726_photo_index_files);
        // Thumbnails decode in background tasks, so the count is polled until every cell shows a
        // drawable.
        LaunchGallery.idleUntil(() -> LaunchGallery.loadedCells(grid) == photos.length);
        assertEquals(photos.length, grid.getChildCount());
        assertEquals(photos.length, LaunchGallery.loadedCells(grid));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Frases de Aniversario", activity.getActionBar().getTitle());
        ImageView first = grid.getChildAt(0).findViewById(R.id.thumbnail);
        // 360 dp at density 3 is 1080 px; divided over 3 columns, each thumbnail is 360 px wide
        // and square.
        assertEquals(360, first.getLayoutParams().width);
        assertTrue(((BitmapDrawable) first.getDrawable()).getBitmap().sameAs(asset(photos[0])));

        // New qualifiers only affect activities built afterwards, hence a second gallery() to see
        // 6 columns at 640 dp.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-xxhdpi");
        RecyclerView landscape = gallery().findViewById(R.id.recycler);
        assertEquals(6, ((GridLayoutManager) landscape.getLayoutManager()).getSpanCount());
    }

    @Test
    public void tapOpensThatPhotoInTheDetailWithUpBackToTheGallery() throws Exception {
        Gallery115726 activity = gallery();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Third cell. index_position is 0-based, so 2 should open photo3.jpg.
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery115726_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));

        Gallery115726_Content detail = Robolectric.buildActivity(Gallery115726_Content.class, started).setup().get();
        ImageView photo = detail.findViewById(R.id.photo);
        // The detail's photo also loads in a background task.
        LaunchGallery.idleUntil(() -> photo.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(asset("photo3.jpg")));
        // Ruling out the neighbouring photo catches a cell-to-photo off-by-one.
        assertFalse(shown.sameAs(asset("photo2.jpg")));

        assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // The gallery has no Up, while the detail finds the gallery among its parent names.
        assertTrue((detail.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertEquals(Gallery115726.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // AndromoActivity starts the parent with CLEAR_TOP and finishes the detail.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatCell() {
        ListView menu = longPress(gallery(), 1);
        assertEquals("Photo", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        assertEquals(2, menu.getAdapter().getCount());
        MenuItem wallpaper = (MenuItem) menu.getAdapter().getItem(0);
        MenuItem share = (MenuItem) menu.getAdapter().getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle());
        assertEquals("Share", share.getTitle());
        // Both items carry item id 1, so the group id is what tells wallpaper apart from share.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(3, share.getGroupId());
        assertEquals(1, wallpaper.getItemId());
        assertEquals(1, share.getItemId());
    }

    @Test
    public void wallpaperWithPermissionSavesACopyAndOffersSetAsWithItsMediaRow() throws Exception {
        // This test expects the save for cell 1 (photo2.jpg) to go to wallpaper.jpg and the media
        // row for that path to be reused rather than inserted.
        MediaStoreStandIn media = mediaStore();
        grantStorage();
        Gallery115726 activity = gallery();
        File first = saved("wallpaper.jpg");
        // A row that the media store already has for the path is reused.
        media.rows.add(first.getAbsolutePath());

        choose(activity, 1, 0);
        assertArrayEquals(assetBytes("photo2.jpg"), Files.readAllBytes(first.toPath()));
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), setAs(activity).getData());

        // The next wallpaper replaces that copy and reuses its row.
        choose(activity, 2, 0);
        assertArrayEquals(assetBytes("photo3.jpg"), Files.readAllBytes(first.toPath()));
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), setAs(activity).getData());
        // Still one row after the second save: the app looked up the same path instead of
        // inserting, and overwrote wallpaper.jpg instead of writing wallpaper1.jpg.
        assertEquals(1, media.rows.size());
        assertFalse(saved("wallpaper1.jpg").exists());
    }

    @Test
    public void wallpaperWithoutPermissionAsksAndGoesOnOnlyWhenGranted() throws Exception {
        mediaStore();
        Gallery115726 activity = gallery();
        choose(activity, 1, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code 2 that the app must hear back in onRequestPermissionsResult.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // A denial and an empty result, as for a cancelled request, must both leave the save
        // undone.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        assertFalse(saved("wallpaper.jpg").exists());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // Robolectric records requestPermissions as a started activity; after it, nothing else was
        // started, so no chooser ran.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The grant resumes the save for the cell chosen before asking, cell 1, which is
        // photo2.jpg.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(assetBytes("photo2.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        setAs(activity);

        // Where a rationale is due, the dialog explains first and its positive button asks.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        choose(activity, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new request object, again with code 2, shows the positive button asked once more.
        assertTrue(request != shadowOf(activity).getLastRequestedPermission());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    /** WallpaperManager for the host, whose own shadow of it can't load at SDK 35. */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpaper {
        /**
         * Static, so the test can read what the app passed without holding the WallpaperManager
         * instance; failing makes setStream throw to reach the failure toast.
         */
        static byte[] wallpaper;
        static boolean failing;

        @Implementation
        protected void setStream(InputStream data) throws IOException {
            if (failing) {
                throw new IOException("refused");
            }
            wallpaper = data.readAllBytes();
        }
    }

    @Test
    @Config(shadows = ShadowWallpaper.class)
    public void withNoSetAsAppTheAssetGoesToWallpaperManagerAndTheChangeIsToasted() throws Exception {
        mediaStore();
        grantStorage();
        // Starting an intent that no installed activity resolves now fails, as on a device with no
        // set-as app, which sends the app to WallpaperManager.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowWallpaper.failing = false;
        Gallery115726 activity = gallery();
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);

        choose(activity, 1, 0);
        assertArrayEquals(assetBytes("photo2.jpg"), ShadowWallpaper.wallpaper);
        activity.sendBroadcast(changed);
        // Two change broadcasts yet one toast: the test expects the success toast once per
        // wallpaper set, not once per broadcast.
        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        ShadowWallpaper.failing = true;
        choose(activity, 2, 0);
        // On failure only the error toast shows, and the later broadcast adds none, so the count
        // rises from 1 to 2 through that toast alone.
        assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void shareSendsTheCellsPhotoThroughTheAssetProvider() throws Exception {
        Gallery115726 activity = gallery();
        // Cell 3 is photo4.jpg; item 1 is Share.
        choose(activity, 3, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Opening EXTRA_STREAM through the resolver must yield the asset's exact bytes.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(assetBytes("photo4.jpg"), in.readAllBytes());
        }
    }
}
