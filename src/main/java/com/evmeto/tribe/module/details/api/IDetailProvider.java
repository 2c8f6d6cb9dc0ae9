/*
 * An interface for a router provider, since it extends IDYProvider, that exposes detail-page
 * operations to callers. These cover opening details, topics and video pages, building vote views,
 * and giving tracking parameters and a page id.
 */
package com.evmeto.tribe.module.details.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.dranorex.api.group.bean.VoteInfo;

import java.util.Map;

public interface IDetailProvider extends IDYProvider {

    PatchRedirect patchRedirect = null;

    void openDetail(Context context,DetailInfo detailInfo);

    /**
     * Opens a detail page from loose values instead of a DetailInfo; needRefresh is passed through
     * to the implementation.
     */
    void openDetailWithParams(Context context, String contentId, String broNum, String nid, boolean needRefresh);

    View createVoteView(Context context, VoteInfo voteInfo, boolean hideCount, boolean showVoteBtn);

    /**
     * The same as createVoteView but with a click listener handed to the vote view.
     */
    View createVoteViewWithListener(Context context, VoteInfo voteInfo, boolean hideCount, boolean showVoteBtn, View.OnClickListener listener);
    void openTopic(Context context,String topicId);
    /**
     * Builds tracking key-value pairs from a detail bean.
     */
    Map<String,String> buildTrackParams(DetailInfoBean detailInfoBean);

    void openVideoPage(Context context,String vid,String cover);

    public String getPageId(Activity activity);
}
