/*
 * Carries resize settings for one image URL: mode, target width and height, quality and fallback
 * sizes. Positive values override sizes parsed from the URL, zero means unset, and the setters
 * return this for chaining.
 */
package com.evmeto.previewimage.oss;

/**
 * @Name: ResizeConfig
 * @Description: 图片缩放裁剪参数Model
 */
public class ResizeConfig extends ImageConfig {

    public int mode;

    public int width = 0;
    public int height = 0;
    public int quality = 0;
    public int fallbackWidth = 0;
    public int fallbackHeight = 0;

    public ResizeConfig(String url) {
        super(url);
    }

    public ResizeConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ResizeConfig setWidth(int width) {
        this.width = width;
        return this;
    }

    public ResizeConfig setHeight(int height) {
        this.height = height;
        return this;
    }

}
