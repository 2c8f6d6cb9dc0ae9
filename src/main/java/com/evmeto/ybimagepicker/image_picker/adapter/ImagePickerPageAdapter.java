/*
 * Supplies ViewPager pages that each show one image in a BigImageView, from the item's local path
 * when set and otherwise from its url. Pages are built in instantiateItem, where the view itself
 * is returned as the page key, and removed in destroyItem. A GestureDetector picks single taps out
 * of the page's touches and passes their coordinates to the PhotoViewClickListener. Most methods
 * first call PatchProxy.proxy and return its result when it reports isSupport.
 */
package com.evmeto.ybimagepicker.image_picker.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.previewimage.subscaleview.BigImageView;
import com.evmeto.ybimagepicker.ImageUtil;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker;

import java.io.File;
import java.util.ArrayList;

public class ImagePickerPageAdapter extends PagerAdapter {

    public static PatchRedirect patchRedirect;

    public static final String TAG = "ImagePickerPageAdapter";

    public ImagePicker imagePicker;
    public Activity activity;
    public ArrayList<ImageItem> imageItems;
    public int screenWidth;
    public int screenHeight;
    public PhotoViewClickListener listener;

    public ImagePickerPageAdapter(Activity act, ArrayList<ImageItem> images) {
        super();
        this.activity = act;
        // The list may be null; getCount then reports no pages.
        this.imageItems = images;

        // The width is passed to showGifUrl when a page loads from a url.
        screenWidth = ImageUtil.getScreenWidth(act);
        screenHeight = ImageUtil.getScreenHeight(act);

        imagePicker = ImagePicker.getInstance();
    }

    /**
     * Does not refresh the pager itself; callers call notifyDataSetChanged, which with
     * getItemPosition below rebuilds every page.
     */
    public void setImageItems(ArrayList<ImageItem> imageList) {
        this.imageItems = imageList;
    }

    public interface PhotoViewClickListener {
        PatchRedirect patchRedirect = null;

        void onPhotoClick(View v, float x, float y);
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, 1873, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupport) {
            return;
        }
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
        // so a replaced list is always shown.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1872, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        // A null list counts as zero pages.
        return imageItems == null ? 0 : imageItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, patchRedirect, false, 1871, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (result.isSupport) {
            return result.result;
        }
        final BigImageView bigImageView = new BigImageView(activity);
        // onSingleTapConfirmed fires only once the tap is known not to start a double tap, so the
        // listener is not called for a double tap.
        final GestureDetector tapDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onPhotoClick(bigImageView, e.getX(), e.getY());
                }
                return true;
            }
        });
        bigImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapDetector.onTouchEvent(event);
                // Returning false leaves every event to BigImageView's own touch handling; the
                // detector only observes them.
                return false;
            }
        });

        ImageItem item = imageItems.get(position);
        // A local path takes precedence over the url; when both are empty the page is added as an
        // empty BigImageView.
        if (!TextUtils.isEmpty(item.path)) {
            File bigFile = new File(item.path);
            // The suffix test uses the lowercased path, so ".GIF" and ".BMP" also pass true to
            // showImage.
            if (item.path.toLowerCase().endsWith(".gif") || item.path.toLowerCase().endsWith(".bmp")) {
                bigImageView.showImage(bigFile, true);
            } else {
                bigImageView.showImage(bigFile, false);
            }

        } else if (!TextUtils.isEmpty(item.url)) {
            // The server url is downloaded first; a GIF is told from the downloaded file itself.
            bigImageView.showGifUrl(item.url, true, screenWidth, false, null);
        }

        // The page view is added to the container here and removed by destroyItem.
        container.addView(bigImageView);

        return bigImageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }
}
