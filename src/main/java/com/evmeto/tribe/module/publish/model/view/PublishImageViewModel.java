/*
 * Row data for the image row. It carries the draft's images as one JSON string, not as a list, and
 * reports Type.PUBLISH_IMAGE.
 */
package com.evmeto.tribe.module.publish.model.view;

import com.evmeto.tribe.module.publish.model.Type;

/**
 * 图片行：images 为草稿中的图片地址（ImageUrlStoreBean 的 JSON，见 PublishImagePresenter.addImage）。
 */
public class PublishImageViewModel implements BaseViewModel {
    public String images;

    public PublishImageViewModel(String images) {
        this.images = images;
    }

    public String getImages() {
        return images;
    }

    @Override
    public Type getType() {
        return Type.PUBLISH_IMAGE;
    }
}
