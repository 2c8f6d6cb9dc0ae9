package com.evmeto.lib.image.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 提供一些图片相关的方法实现
 */
public interface BaseImageAction {
    /**
     * Interface fields are implicitly public static final, so this stays null and can never be
     * assigned.
     */
    public static PatchRedirect patchRedirect = null;

    // 默认参数
    public static float DEFAULT_ROUNDED_CORNER_RADIUS = 0.0f;
    public static float DEFAULT_BORDER_WIDTH = 0.0f;
    /**
     * -1 is the default for the resource-ID options below.
     */
    public static int DEFAULT_PLACEHOLDER_IMAGE = -1;
    public static int DEFAULT_FAILURE_IMAGE = -1;
    public static int DEFAULT_BACKGROUND_IMAGE = -1;
    /**
     * Aspect ratio is width divided by height. With 2, a width of 300 gives a height of 150, and a
     * height of 100 gives a width of 200.
     */
    public static float DEFAULT_VIEW_ASPECT_RATIO = 0.0f;
    public static ImageView.ScaleType DEFAULT_ACTUAL_IMAGE_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    public static ImageView.ScaleType DEFAULT_PLACEHOLDER_IMAGE_SCALE_TYPE = ImageView.ScaleType.CENTER_INSIDE;
    /**
     * Refers to the constant above. Static fields initialise in declaration order, so that field
     * must stay declared first or this one would be null.
     */
    public static ImageView.ScaleType DEFAULT_FAILURE_IMAGE_SCALE_TYPE = BaseImageAction.DEFAULT_PLACEHOLDER_IMAGE_SCALE_TYPE;
    /**
     * The names DYImageView reads the three default scale types under.
     */
    public static ImageView.ScaleType actualImageScaleType = DEFAULT_ACTUAL_IMAGE_SCALE_TYPE;
    public static ImageView.ScaleType placeholderImageScaleType = DEFAULT_PLACEHOLDER_IMAGE_SCALE_TYPE;
    public static ImageView.ScaleType failureImageScaleType = DEFAULT_FAILURE_IMAGE_SCALE_TYPE;

    public void setDYForeground(Drawable drawable);

    public void setDYBackground(Drawable drawable);

    public void setDYBackgroundResource(@DrawableRes int resId);

    /**
     * 是否是圆形的 view
     */
    public boolean isRoundAsCircle();

    /**
     * 获取占位图
     */
    public int getPlaceholderImage();

    /**
     * 获取加载失败图
     */
    public int getFailureImage();

    /**
     * 设置圆形边框宽度；r:需要变成圆形的短边
     *
     * @param width 宽度数值的单位为 px(像素)， 如果要使用 dp 的话要自行转化
     */
    public void setBorderWidthNow(float width);

    /**
     * 设置圆形的边框颜色；如果支持的话
     *
     * @param color 16 进制颜色代码
     */
    public void setBorderColorNow(@ColorInt int color);

    /**
     * 设置占位图
     */
    public void setPlaceholderImage(int placeImageId);

    /***
     * 设置占位图
     */
    public void setPlaceholderImage(Drawable placeImage);

    /**
     * 设置加载失败图
     */
    public void setFailureImage(int failureImageId);

    /**
     * 设置加载失败图
     */
    public void setFailureImage(Drawable failureImage);

    /**
     * 是否以圆形显示图片
     */
    public void setRoundAsCircle(boolean isRoundAsCircle);

    /**
     * 设置图片圆角率
     */
    public void setRoundedCornerRadius(float radius);

    /**
     * 设置图片圆角参数
     */
    public void setRoundCornerParam(DYImageView.RoundCornerParam param);

    /**
     * 设置缩放模式
     */
    public void setActualImageScaleType(ImageView.ScaleType scaleType);

    /**
     * 设置占位图缩放模式
     */
    public void setPlaceHolderImageScaleType(ImageView.ScaleType scaleType);

    /**
     * 设置加载失败图缩放模式
     */
    public void setFailureImageScaleType(ImageView.ScaleType scaleType);

    /**
     * 根据宽高比计算图片宽高。\ x= height * viewAspectRatio y= width / viewAspectRatio
     *
     * @param viewAspectRatio 宽高比 2 / 1
     */
    public void setViewAspectRatio(float viewAspectRatio);

    /**
     * 重置参数
     *
     * @param isRoundAsCircle         是否是圆形(以短边为基准)
     * @param roundedCornerRadius     圆角半径
     * @param roundCornerParam        圆角数字
     * @param useRoundAsCircle        圆角类型：true 使用圆形; false 使用圆角(圆角默认值不为零即生效)
     * @param borderWidth             边框宽度
     * @param placeholderImageResId   占位图
     * @param failureImageResId       加载失败图
     * @param backgroundResId         背景
     * @param fadeDurationMs          淡入淡出时间(毫秒)
     * @param actualImageScaleType    实际图的缩放模式
     * @param placeholderImageScaleType 占位图的缩放模式
     * @param failureImageScaleType   加载失败图的缩放模式
     * @param viewAspectRatio         宽高比
     */
    public void updateConfig(boolean isRoundAsCircle,
                             float roundedCornerRadius,
                             DYImageView.RoundCornerParam roundCornerParam,
                             boolean useRoundAsCircle,
                             float borderWidth,
                             int placeholderImageResId,
                             int failureImageResId,
                             int backgroundResId,
                             int fadeDurationMs,
                             ImageView.ScaleType actualImageScaleType,
                             ImageView.ScaleType placeholderImageScaleType,
                             ImageView.ScaleType failureImageScaleType,
                             float viewAspectRatio);
}
