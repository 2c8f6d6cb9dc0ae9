/*
 * Row data for the mixed text-and-image editor. It keeps the caller's list reference as given, so
 * later changes to that list show through getContentList, and it reports Type.MIX_EDITOR.
 */
package com.evmeto.tribe.module.publish.model.view;

import cn.dalroro.university.publish.bean.UploadContentTypeBean;
import com.evmeto.tribe.module.publish.model.Type;

import java.util.List;

/**
 * 图文混排编辑器行：contentList 为初始内容块（草稿中的文字块与图片块）。
 */
public class MixEditorViewModel implements BaseViewModel {
    public List<UploadContentTypeBean> contentList;

    public MixEditorViewModel(List<UploadContentTypeBean> contentList) {
        this.contentList = contentList;
    }

    public List<UploadContentTypeBean> getContentList() {
        return contentList;
    }

    @Override
    public Type getType() {
        return Type.MIX_EDITOR;
    }
}
