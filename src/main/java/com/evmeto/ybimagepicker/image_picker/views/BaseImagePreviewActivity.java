/*
 * Shows a swipeable full-screen preview of the ImageItem list passed in the launching intent,
 * opening at the requested position; subclasses decide what a single tap does. onCreate inflates
 * the layout and reads the extras and the ImagePicker singleton's selection into fields. It then
 * binds the pager to an ImagePickerPageAdapter and finally routes photo taps to the abstract
 * onImageSingleTap. The fields are public so subclasses can read and change the current position,
 * items and selection.
 */
package com.evmeto.ybimagepicker.image_picker.views;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.ybimagepicker.R;
import com.evmeto.ybimagepicker.YbStatusBarImmerse;
import com.evmeto.ybimagepicker.image_picker.adapter.ImagePickerPageAdapter;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker;
import com.evmeto.ybimagepicker.image_picker.widget.HackyViewPager;

import java.util.ArrayList;

public abstract class BaseImagePreviewActivity extends FragmentActivity implements View.OnClickListener {
    public static PatchRedirect patch$Redirect;
    public View mLayoutTopBar;
    public TextView mTvBack;
    public TextView mTvTitle;
    public TextView mTvComplete;

    public HackyViewPager mViewPager;
    public ImagePickerPageAdapter mAdapter;
    public int mCurPosition = 0;

    public ArrayList<ImageItem> mCurImageItems;
    public ArrayList<ImageItem> mSelectedImages;
    public ImagePicker mImagePicker;

    private void initListener() {
        mAdapter.setPhotoViewClickListener(new ImagePickerPageAdapter.PhotoViewClickListener() {
            public static PatchRedirect photoViewPatchRedirect;

            @Override
            public void onPhotoClick(View view, float v, float v1) {
                // When PatchProxy.proxy reports isSupport the tap is not forwarded; otherwise each
                // photo tap reaches the subclass hook.
                if (PatchProxy.proxy(new Object[]{view, new Float(v), new Float(v1)}, this, photoViewPatchRedirect, false, 1975, new Class[]{View.class, float.class, float.class}, Void.TYPE).isSupport) {
                    return;
                }
                onImageSingleTap();
            }
        });
    }

    private void initLocalData() {
        mCurPosition = getIntent().getIntExtra("selected_image_position", 0);
        mCurImageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        // Clamps a start position past the end to the last item, e.g. position 5 with 3 items
        // becomes 2.
        if (mCurPosition >= mCurImageItems.size()) {
            mCurPosition = mCurImageItems.size() -1;
        }
        mImagePicker = ImagePicker.getInstance();
        // The selection comes from the ImagePicker singleton, the same object the grid picker
        // screen uses.
        mSelectedImages = mImagePicker.getSelectedImages();
        mAdapter = new ImagePickerPageAdapter(this, mCurImageItems);
    }

    private void initView() {
        //主题 status bar 颜色
        YbStatusBarImmerse.setStatusBarColorAndMode(this, ContextCompat.getColor(this, R.color.common_black), false);
        mLayoutTopBar = findViewById(R.id.yb_layout_picker_top_bar);
        mTvBack = findViewById(R.id.yb_btn_picker_back);
        mTvBack.setText("");
        mTvBack.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_icon_back), null, null, null);
        mTvTitle = findViewById(R.id.yb_btn_picker_dir);
        mTvComplete = mLayoutTopBar.findViewById(R.id.yb_tv_picker_complete);
        mViewPager = findViewById(R.id.yb_vp_picker_container);
        // Keeps two pages on each side of the visible one alive while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        // Passing false jumps straight to the start item without a scroll animation.
        mViewPager.setCurrentItem(mCurPosition, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_image_activity_base_image_preview);
        // initLocalData has to run first because initView hands mAdapter to the pager and
        // initListener registers on it.
        initLocalData();
        initView();
        initListener();
    }


    public abstract void onImageSingleTap();
}
