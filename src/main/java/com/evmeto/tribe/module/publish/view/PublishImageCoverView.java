/*
 * Cover-image picker for a post: a FrameLayout, built in code, that stacks an upload prompt, a
 * rounded cover image, a top-right delete icon and a bottom-right change icon. Tapping the prompt
 * or the change icon asks the presenter to load a cover at the current width and height ratio. The
 * picked image arrives through onActivityResult, becomes localPath and is shown. showCover
 * switches between the prompt and the image with its icons. setUrl keeps url from its first call
 * and also seeds localPath when removal is allowed.
 */
package com.evmeto.tribe.module.publish.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.view.mvp.PublishImageCoverContract;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;

import java.util.ArrayList;

public class PublishImageCoverView extends FrameLayout implements View.OnClickListener, PublishImageCoverContract.IView {

    public static PatchRedirect patchRedirect;
    public DYImageView coverImage;
    public ImageView deleteIcon;
    public ImageView changeIcon;
    public TextView uploadHint;
    /**
     * Ratios come from XML attributes or from showCropSize; a 0 in either one makes the height
     * formulas fall back to 16:9.
     */
    public int widthRatio;
    public int heightRatio;

    public PublishImageCoverContract.IPresenter presenter;

    /**
     * null means nothing has been picked or seeded yet, and the empty string means the cover was
     * removed through deleteIcon; setUrl seeds this field only while it is null.
     */
    public String localPath = null;
    /**
     * Holds the first cover passed to setUrl; later calls do not change it.
     */
    public String url;

    /**
     * loadAttributes overwrites this default, and a missing showRemove attribute yields false
     * there.
     */
    public boolean showRemove = true;
    public boolean showChangeCover = true;



    public PublishImageCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public PublishImageCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, 8359, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupport) {
            return;
        }
        // initViews runs before the ratios are read, so the cover height it computes uses the 16:9
        // fallback; showCropSize recomputes the height later.
        initViews(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PublishImageCoverView);
        showRemove = typedArray.getBoolean(R.styleable.PublishImageCoverView_showRemove, false);
        showChangeCover = typedArray.getBoolean(R.styleable.PublishImageCoverView_showChangeCover, true);
        widthRatio = typedArray.getInt(R.styleable.PublishImageCoverView_widthRatio, 0);
        heightRatio = typedArray.getInt(R.styleable.PublishImageCoverView_heightRatio, 0);
        typedArray.recycle();

    }


    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 8360, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }

        uploadHint = new TextView(context);
        uploadHint.setText(R.string.publish_click_upload_cover);
        uploadHint.setTextColor(Color.parseColor("#c2c4ca"));
        uploadHint.setGravity(Gravity.CENTER);
        uploadHint.setTextSize(DYDensityUtils.dp2px(5.0F));
        Drawable shape = context.getResources().getDrawable(R.drawable.shape_input_upload_cover_bg);
        uploadHint.setBackground(shape);
        // The prompt is full width and a fixed 200dp tall, independent of the cover ratio.
        LayoutParams uploadLayout = new LayoutParams(LayoutParams.MATCH_PARENT,
                DYDensityUtils.dp2px(200.0F));
        uploadHint.setOnClickListener(this);
        // FrameLayout draws later children on top, so this add order puts the image over the
        // prompt and the two icons over the image.
        addView(uploadHint, uploadLayout);

        coverImage = new DYImageView(context);
        coverImage.setRoundedCornerRadius(DYDensityUtils.dp2px(6.0F));
        coverImage.setPlaceholderImage(android.R.color.darker_gray);
        coverImage.setPlaceHolderImageScaleType(ImageView.ScaleType.CENTER_CROP);
        int screenWidth = DYWindowUtils.getScreenWidth();
        // Multiplication comes before integer division; for example, a 1080px screen with 3:4
        // gives 1080*4/3 = 1440, and the fallback gives 1080*9/16 = 607.
        int coverHeight = widthRatio != 0 && heightRatio != 0 ? (screenWidth * heightRatio / widthRatio) : (screenWidth * 9 / 16);
        LayoutParams coverLayout = new LayoutParams(LayoutParams.MATCH_PARENT, coverHeight);
        addView(coverImage, coverLayout);

        deleteIcon = new ImageView(context);
        deleteIcon.setImageResource(R.drawable.icon_input_delete_cover);
        LayoutParams deleteLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        deleteLayout.gravity = Gravity.TOP | Gravity.END;
        deleteIcon.setLayoutParams(deleteLayout);
        // The delete icon starts hidden and is shown only by showCover when showRemove is true.
        deleteIcon.setVisibility(GONE);
        deleteIcon.setOnClickListener(this);
        addView(deleteIcon, deleteLayout);

        changeIcon = new ImageView(context);
        changeIcon.setImageResource(R.drawable.icon_input_change_cover);
        LayoutParams changeLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        changeLayout.gravity = Gravity.BOTTOM | Gravity.END;
        changeIcon.setLayoutParams(changeLayout);
        changeIcon.setOnClickListener(this);
        addView(changeIcon, changeLayout);
    }

    @Override
    public void showCropSize(int cropWidthRatio, int cropHeightRatio) {
        if (PatchProxy.proxy(new Object[]{new Integer(cropWidthRatio), new Integer(cropHeightRatio)}, this, patchRedirect, false, 8365, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.widthRatio = cropWidthRatio;
        this.heightRatio = cropHeightRatio;

        int screenWidth = DYWindowUtils.getScreenWidth();
        // Same formula as in initViews; for example, a 1:1 crop on a 1080px screen makes the cover
        // 1080px tall.
        int coverHeight = cropWidthRatio != 0 && cropHeightRatio != 0 ? (screenWidth * cropHeightRatio / cropWidthRatio) : (screenWidth * 9 / 16);
        LayoutParams coverLayout = new LayoutParams(LayoutParams.MATCH_PARENT, coverHeight);
        // Fresh LayoutParams replace the old ones, so the cover keeps full width and only its
        // height changes.
        coverImage.setLayoutParams(coverLayout);
    }

    private void showCover(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, patchRedirect, false, 8364, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null or empty path hides the image and both icons and brings back the upload prompt.
        if (!TextUtils.isEmpty(path)) {
            DYImageLoader.getInstance().loadImageInto(this.getContext(), coverImage, path);
            coverImage.setVisibility(VISIBLE);
            changeIcon.setVisibility(VISIBLE);
            uploadHint.setVisibility(GONE);
            deleteIcon.setVisibility(showRemove ? VISIBLE : GONE);
        } else {
            coverImage.setVisibility(GONE);
            changeIcon.setVisibility(GONE);
            deleteIcon.setVisibility(GONE);
            uploadHint.setVisibility(VISIBLE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 8362, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only request code 1002 combined with result code 2004 is handled; any other result is
        // ignored.
        if (requestCode == 1002 && resultCode == 2004) {
            if (data != null) {
                ArrayList<ImageItem> imageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Each item overwrites localPath, so with several items the last one stays shown;
                // an empty list leaves the current cover as it is.
                for (ImageItem imageItem : imageList) {
                    this.localPath = imageItem.path;
                    showCover(localPath);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8361, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }

        // Identity comparison against the child views this class created decides which action
        // runs.
        if (v == changeIcon || v == uploadHint) {
            // presenter has no null check here, so setPresenter must be called before the user can
            // tap.
            presenter.loadCover(this.getContext(), widthRatio, heightRatio);
        } else if (v == deleteIcon) {
            // Uses the empty string rather than null, so a later setUrl will not bring back the
            // seeded cover.
            localPath = "";
            showCover(localPath);
        }
    }

    public void setPresenter(PublishImageCoverContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setUrl(String cover) {
        if (PatchProxy.proxy(new Object[]{cover}, this, patchRedirect, false, 8363, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the first cover passed in is kept as url.
        if (this.url == null) {
            this.url = cover;
        }
        // For example, with showRemove, setUrl("a.jpg") seeds localPath and shows a.jpg; after a
        // delete, setUrl("b.jpg") shows the upload prompt, because localPath is "" and is no
        // longer seeded.
        if (this.localPath == null && showRemove) {
            this.localPath = cover;
        }
        if (showRemove) {
            showCover(localPath);
        } else {
            showCover(cover);
        }
    }

    @Override
    public String getLocalPath() {
        // Returns null when nothing was picked or seeded, "" after a removal, and otherwise the
        // picked or seeded path.
        return this.localPath;
    }

    @Override
    public String getUrl() {
        return this.url;
    }


}
