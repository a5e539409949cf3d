/*
 * Shows a grid of images bundled as assets and lets the user open, share or set each one as
 * wallpaper. The adapter builds each thumbnail from one string array. The activity's actions look
 * up the real asset path from a second array at the same position, so the two arrays must list the
 * same images in the same order. A long press opens a context menu: the menu's group id picks the
 * action and its item id carries the adapter position back to onContextItemSelected. Setting a
 * wallpaper may first need a storage permission, so the position is kept in pendingItemId until
 * onRequestPermissionsResult runs. When the wallpaper is set directly, wallpaperPending stays true
 * until the registered receiver sees the system's wallpaper-changed broadcast and shows a success
 * toast.
 */
package com.vallavio.frasesdeaniversario;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery115726 extends AndromoActivity {
    /**
     * -1 means no style has been resolved yet; onCreate fills it from ThemeResolver only in that
     * case.
     */
    int styleId = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    private int lastPosition = -1;
    /**
     * Computed once when the activity is created. It decides whether the wallpaper menu entry is
     * added and whether the wallpaper code runs at all. It is also passed as the overwrite flag
     * when the image is saved.
     */
    private boolean canSetWallpaper = !WallpaperSupport.isUnavailable();
    private boolean canShare = true;
    /**
     * Set to 2 just before a storage permission request; onRequestPermissionsResult acts only on
     * that same code.
     */
    private int permissionRequestCode;
    /**
     * Adapter position of the image chosen for wallpaper, kept across the asynchronous permission
     * request.
     */
    private int pendingItemId;
    /**
     * True only while a direct WallpaperManager.setStream call is waiting for the system's
     * confirmation broadcast; WallpaperReceiver reads it and clears it.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Side length in pixels of each square thumbnail; onCreate computes it together with
     * spanCount, and each new view holder reads it.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 and any other value select a plain vertical
     * list.
     */
    private int layoutType = 1;
    /**
     * Static, so every instance of this activity shares one helper for the parent-reachability
     * check.
     */
    private static AndromoActivity.ParentHelper activityHelper = new AndromoActivity.ParentHelper();

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery115726_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper, passing the "material" key along with this activity.
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean res = true;
        int selIndex = item.getItemId();
        // The item id is the adapter position set in onCreateContextMenu, and the group id picks
        // the action (1 wallpaper, 3 share). A position of RecyclerView.NO_POSITION goes to the
        // superclass.
        if (selIndex != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    // Set as wallpaper
                    if (canSetWallpaper) {
                        // The same code 2 is matched in onRequestPermissionsResult, which
                        // continues the wallpaper flow once access is granted.
                        permissionRequestCode = 2;
                        pendingItemId = selIndex;
                        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // Without the permission, the wallpaper is set later in
                        // onRequestPermissionsResult; with it, the wallpaper is set at once below.
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Inform user that access to storage is required and ask for permission
                                String message = getString(R.string.file_save_permission_request);
                                // Only the OK button starts the request; Cancel closes the dialog
                                // and the wallpaper is not set.
                                DialogInterface.OnClickListener requestClickListener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery115726.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, requestClickListener)
                                        .setNegativeButton(android.R.string.cancel, requestClickListener)
                                        .create().show();
                            } else {
                                // We can get permission directly
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                        } else {
                            setImageAsWallpaper(pendingItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // Share image
                    if (canShare) {
                        Intent launchIntent = getShareIntent(selIndex);

                        // getShareIntent returns null when sharing is off or the position has no
                        // asset path, and then nothing is launched.
                        if (launchIntent != null) {
                            startActivity(launchIntent);
                        }
                    }
                    break;
                default:
                    res = super.onContextItemSelected(item);
                    break;
            }
        } else {
            res = super.onContextItemSelected(item);
        }
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for system wallpaper changes so a direct set can be confirmed to the user.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, intentFilter);

        if (this.styleId == -1) {
            this.styleId = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Gallery115726_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // The thumbnail starts as a third of the shorter screen side, then the column count is
            // rounded up and the width is split evenly. Example: 1080x1920 gives min(360, 640) =
            // 360, 1080/360 = 3 columns, 360 px each. At 1920x1080, the 360 px start gives
            // 1920/360 = 5, which is below 5.33, so 6 columns of 1920/6 = 320 px.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int thumbX = display.getWidth() / 3;
            int thumbY = display.getHeight() / 3;
            thumbnailSize = Math.min(thumbX, thumbY);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < ((double) display.getWidth() / thumbnailSize)) {
                spanCount++;
            }
            thumbnailSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this);
            if (layoutType == 1) {
                // Spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        // Loads an ad into the content ad container of the layout.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array, as when the request is interrupted, is treated like a
                // denial: nothing happens.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setImageAsWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    private static String uniqueFilePath(String dirPath, String fileRoot, String extension) {
        int fileIndex = 0;

        String fileName = fileRoot + extension;
        File file = new File(dirPath, fileName);
        while (file.exists()) {
            fileIndex++;
            fileName = fileRoot + fileIndex + extension;
            file = new File(dirPath, fileName);
        }
        return "file://" + dirPath + File.separator + fileName;
    }

    private Uri saveImageToStorage(int fileIndex, boolean overwrite) {
        String filePath = "";
        Uri  saveUri = null;
        File saveFile = null;
        String directoryPath = null;
        String savePath = null;
        String saveFileRoot = null;
        String saveExtension = null;

        filePath = getAssetPath(fileIndex);
        if (filePath != "") {
            saveUri = Uri.parse(filePath);
            if (saveUri != null) {
                String saveName = saveUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "rose.png" gives ".png".
                saveExtension = saveName.substring(saveName.lastIndexOf("."));
                if (overwrite) {
                    if (saveName == null || "".equals(saveName)) {
                        saveFileRoot = "wallpaper";
                        saveExtension = ".jpg";
                    } else {
                        saveFileRoot = "wallpaper";
                        saveExtension = saveName.substring(saveName.lastIndexOf("."));
                    }
                } else {
                    if (saveName == null || "".equals(saveName)) {
                        saveFileRoot = "image";
                        saveExtension = ".jpg";
                    } else {
                        saveFileRoot = saveName;
                    }
                }

                File saveDirectory;
                // Both branches resolve to the same subfolder of Pictures; the older branch builds
                // the path by hand because getExternalStoragePublicDirectory needs Froyo.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Frases de Aniversario");
                } else {
                    saveDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Frases de Aniversario");
                }
                // The folder is created on first use, together with any missing parent folders.
                if (!saveDirectory.exists()) {
                    saveDirectory.mkdirs();
                }
                directoryPath = saveDirectory.getAbsolutePath();
                if (directoryPath != null) {
                    savePath = overwrite ? "file://" + directoryPath + File.separator + saveFileRoot + saveExtension
                            : uniqueFilePath(directoryPath, saveFileRoot, saveExtension);
                }
                if (savePath != null) {
                    saveUri = Uri.parse(savePath);
                    if (saveUri != null) {
                        saveFile = new File(saveUri.getPath());
                    }
                } else {
                    saveUri = null;
                }

                // Copy from asset
                if (saveFile != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // package. Otherwise it throws an IOException, which is logged here, and
                        // no Uri is returned, as when the copy fails.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(filePath);
                        copyAsset(fd, saveFile);
                        // Asks the media scanner to index the new file; setImageAsWallpaper later
                        // looks the file up in MediaStore by its absolute path.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        saveUri = null;
                    }
                }
            }
        }

        return saveUri;
    }

    /**
     * Builds the asset-relative path from the full-size file list, e.g. entry "a.jpg" becomes the
     * folder prefix followed by "a.jpg". It returns "" when the entry is empty, and callers treat
     * "" as meaning there is no image.
     */
    private String getAssetPath(int fileIndex) {
        String filePath = "";
        String prefix = "Gallery115726/gallery_622341_571259_115726/";
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery115726_photo_files);
        if (photoFiles[fileIndex] != "") {
            filePath = prefix + photoFiles[fileIndex];
        }

        return filePath;
    }

    /**
     * Streams the asset in 8 KB chunks. Any IOException is printed and thrown again, so
     * saveImageToStorage reports failure by returning null. Both streams are closed in finally,
     * whether the copy succeeds or fails.
     */
    private static void copyAsset(AssetFileDescriptor fd, File dstFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        byte[] buf = new byte[8192];

        try {
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));

            int len = 0;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

        }
    }

    /**
     * The first branch runs when the SDK is Gingerbread or newer, or when WallpaperHelper asks for
     * a chooser. It saves a copy, finds or creates its MediaStore entry, and offers a "Set as"
     * chooser. If no app can handle the chooser, WallpaperHelper's fallback runs, or else the
     * asset is streamed straight into WallpaperManager. Older systems without the chooser option
     * always take the direct path.
     */
    private void setImageAsWallpaper(int fileIndex) {
        if (!canSetWallpaper) {
            return;
        }
        Uri mediaUri = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
            if (canSetWallpaper) {
                String filePath = getAssetPath(fileIndex);
                if (filePath != "") {
                    Uri saveUri = saveImageToStorage(fileIndex, canSetWallpaper);
                    // A failed save stops the flow here with a failure toast.
                    if (saveUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File saveFile = new File(saveUri.getPath());
                    String absPath = saveFile.getAbsolutePath();

                    // Looks for an existing MediaStore row whose DATA column equals the saved
                    // file's absolute path.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.ImageColumns._ID },
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[] { absPath }, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // The row id is appended to the images content URI, e.g. id 42 gives
                        // EXTERNAL_CONTENT_URI/42.
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                    } else if (saveFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absPath);
                        mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whether or not a row matched.
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (mediaUri != null) {
                        // ACTION_ATTACH_DATA with an image type lets the user pick which app
                        // applies the image, for example as wallpaper.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(mediaUri, "image/*");
                        intent.putExtra("mimeType", "image/*");

                        Intent launchIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();

                        try {
                            startActivity(launchIntent);
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.runFallback(this);
                            } else {
                                // Fall back to setting the wallpaper directly
                                try {
                                    if (filePath != "") {
                                        try {
                                            // Set before setStream so that WallpaperReceiver shows
                                            // the success toast when the change broadcast arrives.
                                            wallpaperPending = true;
                                            InputStream s = getResources().getAssets().open(filePath);
                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            manager.setStream(s);
                                            s.close();
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ee) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ee) {
                                    // ignored
                                }
                            }
                        }
                    }
                }
            }
        } else if (canSetWallpaper) {
            String filePath = getAssetPath(fileIndex);
            if (filePath != "") {
                try {
                    // As in the fallback above, the pending flag lets the receiver confirm
                    // success, and an IOException clears it and shows a failure toast.
                    wallpaperPending = true;
                    InputStream s = getResources().getAssets().open(filePath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    manager.setStream(s);
                    s.close();
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Supplies one thumbnail per entry of the index file array; the adapter position is also the
     * index used by the activity's wallpaper, share and detail actions.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        int photoFilesRes = R.array.Gallery115726_photo_index_files;
        Resources resources = getResources();
        String[] fileNames = resources.getStringArray(photoFilesRes);

        private Context context;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder view, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) view;

            if (holder != null) {
                if (holder.thumbnail != null) {
                    // The view's tag holds the URL it is waiting for. When the cache already has
                    // the drawable, it is shown at once and the tag is cleared. Otherwise the load
                    // task is handed to the cache and the tag stays set.
                    String url = "Gallery115726/gallery_622341_571259_115726/" + fileNames[position];
                    ImageLoadTask imageLoadTask = new ImageLoadTask(holder.thumbnail, url);
                    holder.thumbnail.setTag(url);
                    BitmapDrawable bmpDrawable = imageCache.getDrawable(url, imageLoadTask);
                    if (bmpDrawable != null) {
                        holder.thumbnail.setImageDrawable(bmpDrawable);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            /**
             * Every row opens the detail screen on tap. The context menu is attached only when at
             * least one menu action is enabled. The thumbnail is forced to a square of the size
             * computed in onCreate.
             */
            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                final Intent launchIntent;
                String fullClassName;
                // Opens the detail activity, found by class name, with CLEAR_TOP, passing the
                // position as "index_position". If the class cannot be found the tap does nothing.
                int position = getAdapterPosition();
                try {
                    fullClassName = "com.vallavio.frasesdeaniversario.Gallery115726_Content";
                    Class<?> c = Class.forName(fullClassName);
                    launchIntent = new Intent(Gallery115726.this, c);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launchIntent.putExtra("index_position", position);
                    IntentLauncher.start(Gallery115726.this, launchIntent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Group ids 1 (wallpaper) and 3 (share) pick the action, and the item id carries
                // the position for onContextItemSelected.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Builds an ACTION_SEND chooser whose stream is a content URI: the app's asset provider
     * authority followed by the asset path. It returns null when sharing is off or the position
     * has no asset path.
     */
    private Intent getShareIntent(int position) {
        Intent shareIntent = null;

        if (canShare) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            String imageAssetUrl = getAssetPath(position);
            if (imageAssetUrl != "") {
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.vallavio.frasesdeaniversario.provider.FileAssetProvider/" + imageAssetUrl));
                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
        }

        return shareIntent;
    }

    /**
     * Any wallpaper-changed broadcast reaches this receiver, but it shows the success toast only
     * while a direct set from this activity is pending, then clears the flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }
}
