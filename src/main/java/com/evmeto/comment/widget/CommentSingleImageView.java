/*
 * Shows one comment image in a layout inflated from comment_single_img, with an optional gif
 * player and a long-image label. setParams sizes the box to half the screen width along the
 * image's longer side. showImage loads a small-style image URL; when the image is more than three
 * times taller than wide, it switches to a 3:4 crop in a box two-thirds of the screen wide. setGif
 * has to be called before showImage for the player to be fed. Both sizing paths edit the same
 * mainView and imageView layout params.
 */
package com.evmeto.comment.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.comment.R;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.tribe.lib.mp4.DataSource;
import com.evmeto.tribe.lib.mp4.Position;
import com.evmeto.tribe.lib.mp4.TribeGif;
import com.evmeto.tribe.lib.util.ImageUtils;
import com.evmeto.tribe.lib.util.OssImageUtils;
import com.google.android.exoplayer2.ui.PlayerView;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.group.bean.ImageBean;

import java.util.List;

public class CommentSingleImageView extends RelativeLayout {

    public static PatchRedirect patchRedirect;

    public int minWidth;
    public int maxWidth;
    public int minHeight;
    public int maxHeight;

    public Context context;
    public DYImageView imageView;
    public RelativeLayout mainView;
    public TextView labelView;
    public PlayerView playerView;
    /**
     * When true, showImage also loads the image into playerView through TribeGif.
     */
    public boolean gif = false;

    public CommentSingleImageView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public CommentSingleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public CommentSingleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 6778, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // With a null parent the XML root's layout attributes are not applied, and addView then
        // gives it default params.
        View view = LayoutInflater.from(context).inflate(R.layout.comment_single_img, null);
        addView(view);
        mainView = view.findViewById(R.id.image_main_view);
        labelView = view.findViewById(R.id.label_mark);
        imageView = view.findViewById(R.id.sdk_default_item_image_single_v);
        playerView = view.findViewById(R.id.zt_reply_single_player_view);

        minWidth = DYDensityUtils.dp2px(174);
        maxHeight = DYDensityUtils.dp2px(231);
        maxWidth = DYDensityUtils.dp2px(231);
        minHeight = DYDensityUtils.dp2px(174);
    }

    public void setParams(ImageBean imageBean) {
        if (PatchProxy.proxy(new Object[]{imageBean}, this, patchRedirect, false, 6779, new Class[]{ImageBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // Clears the children first; mainView is re-added at the end with its new size.
        removeAllViews();
        float width;
        float height;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        // The longer side gets half the screen width and the other side is scaled by the aspect
        // ratio. Example: on a 1080 screen, a 600x900 image is taller, so height is 540 and width
        // is 600/900*540 = 360. Equal sides go to the else branch.
        if (DYNumberUtils.toInt(imageBean.height) > DYNumberUtils.toInt(imageBean.width)) {
            // Integer division: an odd screen width loses its half pixel before the value becomes
            // a float.
            height = DYWindowUtils.getScreenWidth() / 2;
            width = (DYNumberUtils.toFloat(imageBean.width) / DYNumberUtils.toFloat(imageBean.height)) * height;

        } else {
            width = DYWindowUtils.getScreenWidth() / 2;
            height = (DYNumberUtils.toFloat(imageBean.height) / DYNumberUtils.toFloat(imageBean.width)) * width;
        }
        MasterLog.d("CommentSingleImage", "width is : " + width + " | height : " + height);
        // Fractions are truncated by the int casts, and the image and its container get the same
        // size.
        params.width = (int) width;
        params.height = (int) height;
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        imageView.setLayoutParams(layoutParams);
        mainView.setLayoutParams(params);
        addView(mainView);
    }

    public void showImage(ImageBean list, int position) {
        if (PatchProxy.proxy(new Object[]{list, new Integer(position)}, this, patchRedirect, false, 6781, new Class[]{ImageBean.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (gif) {
            // The gif load runs in addition to the still-image load below, not instead of it.
            // context must be an Activity here for the cast to succeed.
            TribeGif.getRequestManager((Activity) context).load(new DataSource(new Position(position), list.imgUrl)).into(playerView);
        }
        // Size parsing reads this small-style URL, but the crop below starts again from the raw
        // imgUrl.
        String url = OssImageUtils.appendSmallJpgStyle(list.imgUrl);

        List<String> wh = ImageUtils.Companion.parseImageSize(url);

        // the label is only shown for long images that get cropped
        boolean isLongImage = false;
        // Long-image test: width*3 < height, with index 0 used as the width and index 1 as the
        // height. Example: 300x1000 passes (900 < 1000) and is cropped to 300 by 300*4/3 = 400;
        // 300x900 does not pass.
        if ((wh != null) && (Integer.parseInt(wh.get(0)) * 3) < Integer.parseInt(wh.get(1))) {
            url = OssImageUtils.appendCropStyle(list.imgUrl,
                    Integer.parseInt(wh.get(0)),
                    Integer.parseInt(wh.get(0)) * 4 / 3);

            ViewGroup.LayoutParams imgSingleParam = imageView.getLayoutParams();
            // The box is 8/9 of the screen high and 2/3 of it wide, which is the same 3:4 ratio as
            // the crop. Example: on a 1080 screen it is 960 high and 720 wide.
            imgSingleParam.height = DYWindowUtils.getScreenWidth() * 2 * 4 / 9;
            imgSingleParam.width = DYWindowUtils.getScreenWidth() * 2 / 3;
            imageView.setLayoutParams(imgSingleParam);

            ViewGroup.LayoutParams singleViewParam = mainView.getLayoutParams();
            singleViewParam.height = DYWindowUtils.getScreenWidth() * 2 * 4 / 9;
            singleViewParam.width = DYWindowUtils.getScreenWidth() * 2 / 3;
            mainView.setLayoutParams(singleViewParam);
            isLongImage = true;
        }

        // Any image that is not long hides the label, so a reused view does not keep the label
        // from an earlier call.
        labelView.setVisibility(isLongImage ? View.VISIBLE : View.GONE);

        DYImageLoader.getInstance().loadImageInto(context, imageView, url);
    }

    public void setGif(boolean gif) {
        if (PatchProxy.proxy(new Object[]{new Byte(gif ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6780, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.gif = gif;
        MasterLog.d("CommentSingleImageView", "tag is  : " + this.gif);

    }
}
