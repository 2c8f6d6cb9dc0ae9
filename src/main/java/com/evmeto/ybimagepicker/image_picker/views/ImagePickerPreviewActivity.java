/*
 * Shows a full-screen preview of images and lets the user tick each one into or out of the shared
 * ImagePicker selection. A checkbox toggles the image on the current page, within the picker's
 * limit minus the count of photos passed in the intent. A label shows that image's 1-based place
 * in the selection. Selection callbacks and page changes both refresh the label, and changeUI also
 * drives the complete button. Complete either opens ImagePickerCropActivity (request 1003) when
 * cropping is on or returns the selection with code 2004; back returns 2005.
 */
package com.evmeto.ybimagepicker.image_picker.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.ybimagepicker.ImageUtil;
import com.evmeto.ybimagepicker.R;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.evmeto.ybimagepicker.image_picker.constant.ImagePickerConst;
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker;

/**
 * 图片选择的预览界面
 */
public class ImagePickerPreviewActivity extends BaseImagePreviewActivity implements ImagePicker.OnImageSelectedListener, View.OnClickListener {

    public CheckBox mCbCheck;
    /**
     * Shows the current image's 1-based index in mSelectedImages, or blank when it is not
     * selected.
     */
    public TextView mTextView;
    /**
     * Photos already chosen outside this page, read from SELECTED_PHOTO_NO (0 when absent). They
     * count toward the select limit.
     */
    public int mSelectedCount;
    public static PatchRedirect patch$Redirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patch$Redirect, false, 1860, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        initLocalData();
        initView();
        initListener();
    }

    private void initLocalData() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 1861, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        mSelectedCount = getIntent().getIntExtra(ImagePickerConst.SELECTED_PHOTO_NO, 0);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 1862, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The checkbox starts from the state of the image at mCurPosition; changeUI then fills the
        // label and the complete button.
        ImageItem item = mCurImageItems.get(mCurPosition);
        boolean isSelected = mImagePicker.isSelect(item);

        mTvTitle.setText("预览图片");
        mCbCheck = findViewById(R.id.yb_cb_picker_check);
        mCbCheck.setChecked(isSelected);
        mTextView = findViewById(R.id.yb_cb_picker_check_text);
        changeUI();
    }

    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 1863, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        mTvBack.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);

        // Registered here and removed in onDestroy. Selection changes reported through this
        // listener land in onImageSelected.
        mImagePicker.addOnImageSelectedListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, patch$Redirect, false, 1897, new Class[]{int.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Keeps mCurPosition in step with the pager, so the checkbox handler and changeUI
                // act on the visible image. This repeats changeUI's label logic but leaves the
                // button alone.
                mCurPosition = position;
                ImageItem item = mCurImageItems.get(mCurPosition);
                boolean isSelected = mImagePicker.isSelect(item);
                mCbCheck.setChecked(isSelected);
                if (isSelected) {
                    int index = mSelectedImages.indexOf(item);
                    mTextView.setText(String.valueOf(index + 1));
                } else {
                    mTextView.setText("");
                }
            }
        });
        mCbCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patch$Redirect, false, 1858, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                int selectLimit = mImagePicker.getSelectLimit();
                // isChecked() already holds the state after the tap, so the limit applies only
                // when the tap ticks an image. Example: with limit 9, 3 earlier photos and 6 in
                // mSelectedImages, 6 + 3 >= 9, so the toast says at most 6 and the tick is undone.
                if (mCbCheck.isChecked() && mSelectedImages.size() + mSelectedCount >= selectLimit) {
                    Toast.makeText(ImagePickerPreviewActivity.this, "最多选择" + (selectLimit - mSelectedCount) + "张图片", Toast.LENGTH_LONG).show();
                    mCbCheck.setChecked(false);
                } else {
                    ImageItem item = mCurImageItems.get(mCurPosition);
                    // Unticking goes through the same call with false.
                    mImagePicker.addSelectedImageItem(mCurPosition, item, mCbCheck.isChecked());
                    // A GIF over 5 * 1024 * 1024 = 5,242,880 bytes is still added; the user is
                    // only told it will be uploaded as a static image.
                    if (ImageUtil.isGif(item.mimeType) && item.size > 5 * 1024 * 1024) {
                        Toast.makeText(ImagePickerPreviewActivity.this, String.format("暂不支持上传大于%dM的动图，已经默认处理为静态图上传", (5)), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    public void onImageSingleTap() {

    }

    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), item, new Byte(isAdd ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 1864, new Class[]{Integer.TYPE, ImageItem.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Runs for both adds and removals, ignores its arguments, and redraws from the picker's
        // current state.
        changeUI();
    }

    /**
     * The complete button shows only while at least one image is selected; for example, two
     * selected gives 完成(2). With none selected it is disabled and hidden.
     */
    private void changeUI() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 1865, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (mImagePicker.getSelectImageCount() > 0) {
            mTvComplete.setText("完成" + "(" + mImagePicker.getSelectImageCount() + ")");
            mTvComplete.setEnabled(true);
            mTvComplete.setVisibility(View.VISIBLE);
        } else {
            mTvComplete.setText("完成");
            mTvComplete.setEnabled(false);
            mTvComplete.setVisibility(View.GONE);
        }

        ImageItem item = mCurImageItems.get(mCurPosition);
        boolean isSelected = mImagePicker.isSelect(item);
        if (isSelected) {
            int index = mSelectedImages.indexOf(item);
            mTextView.setText(String.valueOf(index + 1));
        } else {
            mTextView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patch$Redirect, false, 1866, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int id = v.getId();
        if (id == R.id.yb_tv_picker_complete) {
            // With cropping on, the crop page takes over and its result comes back to
            // onActivityResult.
            if (mImagePicker.isCrop()) {
                Intent intent = new Intent(this, ImagePickerCropActivity.class);
                startActivityForResult(intent, 1003);
            } else {
                Intent intent = new Intent();
                intent.putExtra("extra_result_items", mImagePicker.getSelectedImages());
                setResult(2004, intent);
                // The result is set before onBackPressed closes the page, so the caller receives
                // it.
                onBackPressed();
            }
        } else if (id == R.id.yb_btn_picker_back) {
            Intent intent = new Intent();
            // Back reports 2005 with an empty intent, which is distinct from the 2004 success
            // code.
            setResult(2005, intent);
            onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patch$Redirect, false, 1868, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop (2004) is forwarded, and it closes this page too. A cancelled
        // crop leaves the preview open.
        if (resultCode == 2004) {
            setResult(2004, data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 1867, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        // Unregisters the listener added in initListener, so the picker stops calling back into
        // this finished page.
        mImagePicker.removeOnImageSelectedListener(this);
    }

}
