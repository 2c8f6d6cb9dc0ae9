/*
 * Row data for the cover row. It holds the initial cover URL and the crop aspect as two integers,
 * which the row's view reads through the getters, and it reports Type.COVER as its view type.
 */
package com.evmeto.tribe.module.publish.model.view;

import com.evmeto.tribe.module.publish.model.Type;

/**
 * 封面行：url 为初始封面，widthRatio:heightRatio 为裁剪比例（文章 2:1，视频 16:9）。
 */
public class CoverViewModel implements BaseViewModel {
    public String url;
    /**
     * Read as a pair with heightRatio, for example 2 and 1 for a crop twice as wide as it is tall.
     */
    public int widthRatio;
    public int heightRatio;

    public CoverViewModel(String url, int widthRatio, int heightRatio) {
        this.url = url;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    public String getUrl() {
        return url;
    }

    public int getWidthRatio() {
        return widthRatio;
    }

    public int getHeightRatio() {
        return heightRatio;
    }

    @Override
    public Type getType() {
        return Type.COVER;
    }
}
