/*
 * Base holder for the source image URL that processing configs extend.
 */
package com.evmeto.previewimage.oss;

/**
 * @Name: ImageConfig
 * @Description: 图片处理参数Model基类
 */
public abstract class ImageConfig {

    public String url;

    public ImageConfig(String url) {
        this.url = url;
    }
}
