/*
 * Creating the object starts the cursor query, since the constructor starts the loader.
 * onLoadFinished turns each row whose file exists and is non-empty into an ImageItem and groups
 * the items into ImageFolder entries by parent folder. It puts an "all images" folder first when
 * any row was kept, then hands the same list object to ImagePicker and to the listener.
 */
package com.evmeto.ybimagepicker.image_picker.module;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.ybimagepicker.image_picker.bean.ImageFolder;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's images from MediaStore (newest first) through the activity's LoaderManager,
 * groups them by folder, hands the folders to ImagePicker and to the listener. The first folder is
 * "all images"; with a path, only images under that path are read.
 */
public class ImageDataSource implements LoaderManager.LoaderCallbacks<Cursor> {
    public static PatchRedirect patchRedirect;

    /**
     * The two loader ids let the activity's LoaderManager tell the whole-gallery query apart from
     * a path-filtered one.
     */
    public static final int LOADER_ALL = 0;
    public static final int LOADER_CATEGORY = 1;
    public static final String ALL_IMAGES_FOLDER_NAME = "全部图片";

    /**
     * Later code reads columns by their position in this array, [1] as the file path and [6] as
     * the date added used for sorting, so the order must not change.
     */
    public final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    public FragmentActivity activity;
    public OnImagesLoadedListener loadedListener;
    /**
     * This one list is cleared and refilled on every load and is the same object ImagePicker
     * receives, so a reload also changes what ImagePicker holds.
     */
    public ArrayList<ImageFolder> imageFolders = new ArrayList<>();

    public interface OnImagesLoadedListener {
        PatchRedirect patchRedirect = null;

        void onImagesLoaded(List<ImageFolder> imageFolders);
    }

    /**
     * @param path     null for all images, otherwise a folder to read images from
     * @param listener told once the images are read (on the main thread)
     */
    public ImageDataSource(FragmentActivity activity, String path, OnImagesLoadedListener listener) {
        this.activity = activity;
        this.loadedListener = listener;
        // initLoader reuses an existing loader with the same id and delivers its last result
        // instead of querying again.
        LoaderManager loaderManager = LoaderManager.getInstance(activity);
        if (path == null) {
            loaderManager.initLoader(LOADER_ALL, null, this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            loaderManager.initLoader(LOADER_CATEGORY, bundle, this);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        if (id == LOADER_CATEGORY && args != null) {
            // The filter is a substring LIKE on the full path. A path of "/DCIM" also matches
            // files under "/sdcard/Backup/DCIM/old", not only those directly in that folder.
            return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                    IMAGE_PROJECTION[1] + " like ?", new String[]{"%" + args.getString("path") + "%"}, IMAGE_PROJECTION[6] + " DESC");
        }
        // LOADER_ALL, and LOADER_CATEGORY with null arguments, both query the whole gallery.
        return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, IMAGE_PROJECTION[6] + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        imageFolders.clear();
        if (data != null) {
            ArrayList<ImageItem> allImages = new ArrayList<>();
            if (data.moveToFirst()) {
                do {
                    String imagePath = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    if (imagePath == null) {
                        // In a do-while loop, continue jumps to moveToNext, so a skipped row does
                        // not end the loop.
                        continue;
                    }
                    File file = new File(imagePath);
                    // Rows whose file is gone or empty are dropped, so MediaStore entries for such
                    // files never reach the picker.
                    if (!file.exists() || file.length() <= 0) {
                        continue;
                    }
                    ImageItem imageItem = new ImageItem();
                    imageItem.name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    imageItem.path = imagePath;
                    imageItem.size = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                    imageItem.width = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                    imageItem.height = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[4]));
                    imageItem.mimeType = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[5]));
                    imageItem.addTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[6]));
                    allImages.add(imageItem);

                    File parent = file.getParentFile();
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.name = parent != null ? parent.getName() : "";
                    imageFolder.path = parent != null ? parent.getAbsolutePath() : "";
                    // Folder lookup relies on ImageFolder.equals. A new folder takes the current
                    // image as its cover, which is its newest image because rows are sorted by
                    // date added, newest first.
                    int index = imageFolders.indexOf(imageFolder);
                    if (index < 0) {
                        imageFolder.cover = imageItem;
                        imageFolder.images = new ArrayList<>();
                        imageFolder.images.add(imageItem);
                        imageFolders.add(imageFolder);
                    } else {
                        imageFolders.get(index).images.add(imageItem);
                    }
                } while (data.moveToNext());
            }
            // Inserted at index 0 with path "/", so it becomes position 0, the folder ImagePicker
            // starts on.
            if (data.getCount() > 0 && allImages.size() > 0) {
                ImageFolder allImagesFolder = new ImageFolder();
                allImagesFolder.name = ALL_IMAGES_FOLDER_NAME;
                allImagesFolder.path = "/";
                allImagesFolder.cover = allImages.get(0);
                allImagesFolder.images = allImages;
                imageFolders.add(0, allImagesFolder);
            }
        }
        // This also runs for a null cursor, so the listener then gets an empty list.
        ImagePicker.getInstance().setImageFolders(imageFolders);
        loadedListener.onImagesLoaded(imageFolders);
    }

    /**
     * No cleanup is needed here: the folder list holds no cursor, and CursorLoader closes its own
     * cursor.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }
}
