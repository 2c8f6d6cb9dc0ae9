/*
 * Draft of a comment being written: its text, the picked images and a link. linkInfo has no
 * @JSONField, so fastjson uses the field name linkInfo.
 */
package com.evmeto.comment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.details.api.LinkInfoBean;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;

import java.io.Serializable;
import java.util.List;

public class CommentDraftBean implements Serializable {
    public static PatchRedirect patch$Redirect;

    @JSONField(name = "content")
    public String content; //用户发送评论的文字
    @JSONField(name = "img")
    public List<ImageItem> img;
    public LinkInfoBean linkInfo;

}
