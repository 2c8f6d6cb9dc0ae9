/*
 * Router-registered implementation of IDetailProvider that opens detail screens, builds vote views
 * and supplies tracking parameters. openVideoPage and openTopic only fix some arguments before
 * calling openDetailWithParams. That method rejects a null context, an empty contentId or a fast
 * double click, then picks an activity by contentType; openDetail goes straight to
 * VideoDetailTabActivity. Every method except getPageId first consults PatchProxy.proxy and, when
 * isSupport is set, returns its result instead of running the body.
 */
package com.evmeto.tribe.module.details.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.tribe.lib.util.UIUtils;
import com.evmeto.tribe.module.details.api.DetailInfo;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.api.IDetailProvider;
import com.evmeto.tribe.module.details.view.activity.ImageDetailActivity;
import com.evmeto.tribe.module.details.view.activity.ImageVideoDetailActivity;
import com.evmeto.tribe.module.details.view.activity.VideoDetailTabActivity;
import com.evmeto.tribe.module.details.view.widget.VoteView;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.group.bean.VoteInfo;

import java.util.Map;

@Route
public class MDetailProvider implements IDetailProvider {
    public static PatchRedirect patchRedirect;
    public static final String TAG;

    static {
        TAG = "MDetailProvider";
    }

    @Override
    public void openVideoPage(Context context, String contentId, String contentType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, contentId, contentType}, this, patchRedirect, false, 5023, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        // Passes an empty commentId2scroll and isLive false, so contentType alone decides which
        // activity opens.
        openDetailWithParams(context, contentId, contentType, "", false);
    }

    @Override
    public void openTopic(Context context, String contentId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, contentId}, this, patchRedirect, false, 5024, new Class[]{Context.class, String.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        // Fixes contentType to "4"; which branch of openDetailWithParams that reaches depends on
        // DetailInfoBean's type checks.
        openDetailWithParams(context, contentId, "4", "", false);
    }

    @Override
    public void openDetailWithParams(Context context, String contentId, String contentType, String commentId2scroll, boolean isLive) {
        // The booleans are boxed as Byte 1 or 0 in the argument array, while the class array still
        // declares Boolean.TYPE.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, contentId, contentType, commentId2scroll, new Byte(isLive ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5025, new Class[]{Context.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        // A null context is logged and ignored rather than thrown, so callers get no feedback
        // beyond the log.
        if (context == null) {
            MasterLog.logErrorWithTag(TAG, "openDetailPage with context null");
            return;
        }
        if (DYStrUtils.isEmpty(contentId)) {
            MasterLog.logErrorWithTag(TAG, "openDetailPage with contentId null");
            return;
        }
        // A rejected double tap returns silently, without logging, unlike the two argument checks
        // above.
        if (UIUtils.isFastDoubleClick()) {
            return;
        }
        // Image and mixed types share ImageDetailActivity and are the only types that receive
        // commentId2scroll and isLive. Video types get just the id and type, and any other type is
        // only logged.
        if (DetailInfoBean.isImage(contentType) || DetailInfoBean.isMixInfo(contentType)) {
            ImageDetailActivity.start3(context, contentId, contentType, commentId2scroll, isLive);
        } else if (DetailInfoBean.isVideo(contentType)) {
            VideoDetailTabActivity.startDetailActivityById(context, contentId, contentType);
        } else {
            MasterLog.logErrorWithTag(TAG, "openDetailPage incorrect contentType : " + contentType);
        }
    }

    @Override
    public void openDetail(Context context, DetailInfo detailInfo) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, detailInfo}, this, patchRedirect, false, 5026, new Class[]{Context.class, DetailInfo.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        if (context == null) {
            MasterLog.logErrorWithTag(TAG, "openDetailPage with context null");
            return;
        }
        if (detailInfo == null) {
            MasterLog.logErrorWithTag(TAG, "openDetailPage with detailInfo null");
            return;
        }
        if (UIUtils.isFastDoubleClick()) {
            return;
        }
        // Unlike openDetailWithParams, this opens the video tab activity for any non-null
        // detailInfo, with no type check.
        VideoDetailTabActivity.startDetailWithInfo(context, detailInfo);

    }

    @Override
    public String getPageId(Activity activity) {
        // Only an ImageVideoDetailActivity reports an id; any other activity, including null,
        // yields the empty string. This method makes no PatchProxy check.
        if (activity instanceof ImageVideoDetailActivity) {
            return ((ImageVideoDetailActivity) activity).contentId;
        }
        return "";
    }

    @Override
    public View createVoteView(Context context, VoteInfo bean, boolean showVote, boolean requestNetData) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, bean, new Byte(showVote ? (byte) 1 : (byte) 0), new Byte(requestNetData ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5027, new Class[]{Context.class, VoteInfo.class, Boolean.TYPE, Boolean.TYPE}, View.class);
        if (patchProxyResult.isSupport) {
            return (View) patchProxyResult.result;
        }
        // Each call builds a fresh VoteView, and showVote and requestNetData are passed unchanged
        // to bindVote.
        VoteView voteView = new VoteView(context);
        voteView.bindVote(bean, showVote, requestNetData);
        return voteView;
    }

    @Override
    public View createVoteViewWithListener(Context context, VoteInfo bean, boolean showVote, boolean requestNetData, View.OnClickListener listener) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, bean, new Byte(showVote ? (byte) 1 : (byte) 0), new Byte(requestNetData ? (byte) 1 : (byte) 0), listener}, this, patchRedirect, false, 5028, new Class[]{Context.class, VoteInfo.class, Boolean.TYPE, Boolean.TYPE, View.OnClickListener.class}, View.class);
        if (patchProxyResult.isSupport) {
            return (View) patchProxyResult.result;
        }
        // Same as createVoteView, except the click listener is passed into bindVoteWithListener.
        VoteView voteView = new VoteView(context);
        voteView.bindVoteWithListener(bean, showVote, requestNetData, listener);
        return voteView;
    }

    @Override
    public Map<String, String> buildTrackParams(DetailInfoBean detailInfoBean) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{detailInfoBean}, this, patchRedirect, false, 5029, new Class[]{DetailInfoBean.class}, Map.class);
        if (patchProxyResult.isSupport) {
            return (Map) patchProxyResult.result;
        }
        // Delegates to Util.Companion.buildShareParams, so the map's contents and its handling of
        // a null bean are decided there.
        return Util.Companion.buildShareParams(detailInfoBean);
    }
}
