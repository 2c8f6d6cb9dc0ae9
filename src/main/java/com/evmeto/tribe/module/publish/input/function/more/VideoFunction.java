/*
 * Lets the user add videos to the editor, up to ten in the whole document. execute counts the
 * videos already in the editor's HTML and, if room is left, opens a video selection activity with
 * request code 402 and a bottom slide transition. The result returns through onActivityResult,
 * which reads a content id and an ImageBean and hands them to insertVideo. The context must be an
 * Activity, and the host has to forward activity results here.
 */
package com.evmeto.tribe.module.publish.input.function.more;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalroro.tribe.view.RichEditorNew;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.activity.RichContentVideoSelectActivity;
import com.evmeto.tribe.module.publish.input.function.base.BaseInputFunction;
import com.evmeto.tribe.module.publish.manager.richtext.TagImageManager;
import com.dranorex.api.group.bean.ImageBean;
import com.dranorex.api.publish.PublishConstants;

import tv.douyu.lib.ui.utils.DensityUtils;
import tv.douyu.lib.ui.utils.WindowUtils;

public class VideoFunction extends BaseInputFunction {
    public static PatchRedirect patchRedirect;
    /**
     * Compared each time execute runs against the count TagImageManager.countVideos returns for
     * the current HTML.
     */
    public static final int MAX_VIDEO_COUNT = 10;

    public VideoFunction(RichEditorNew editor) {
        super(editor);
    }

    @Override
    public View createIcon() {
        // A supported PatchProxy result is returned instead of inflating; otherwise a new icon
        // view is inflated per call.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8141, new Class[0], View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.item_input_function_video, null);
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8142, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        String html = getEditor().getHtml();
        // With 7 videos, remaining is 3 and the selector opens. At 10 or more, remaining is zero
        // or below and only the toast is shown. Only the total is checked; the selector intent
        // carries no slot count.
        int remaining = MAX_VIDEO_COUNT - TagImageManager.countVideos(html);
        if (remaining <= 0) {
            ToastUtils.showToast("最多允许插入10部视频");
            return;
        }
        Intent intent = new Intent(getContext(), RichContentVideoSelectActivity.class);
        ((Activity) getContext()).startActivityForResult(intent, 402);
        ((Activity) getContext()).overridePendingTransition(R.anim.popup_bottom_in, R.anim.popup_bottom_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 8143, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        // Requires request code 402, RESULT_OK and a non-null intent; the id and bean are read
        // under the keys in PublishConstants.ExtraKey.
        if (requestCode == 402 && resultCode == Activity.RESULT_OK && data != null) {
            String contentId = data.getStringExtra(PublishConstants.ExtraKey.contentIdExtraKey);
            ImageBean videoBean = (ImageBean) data.getSerializableExtra(PublishConstants.ExtraKey.imageBeanExtraKey);
            insertVideo(contentId, videoBean);
        }
    }

    /**
     * Needs a non-null videoBean, since its imgUrl is read.
     */
    private void insertVideo(String id, ImageBean videoBean) {
        if (PatchProxy.proxy(new Object[]{id, videoBean}, this, patchRedirect, false, 8144, new Class[]{String.class, ImageBean.class}, Void.TYPE).isSupport) {
            return;
        }
        int screenWidth = WindowUtils.getScreenWidth(getContext());
        screenWidth = screenWidth - DensityUtils.dipToPx(getContext(), 24F);
        int videoWidth = DensityUtils.pxToDip(getContext(), screenWidth);
        int videoHeight = videoWidth * 9 / 16;

        String styleStr = "style=width:" + videoWidth + "px;height:" + videoHeight + "px;";
        getEditor().insertVideo(id, "", videoBean.imgUrl);
    }

    @Override
    public boolean keepsPanelOpen() {
        return true;
    }
}
