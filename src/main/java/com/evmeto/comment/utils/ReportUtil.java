/*
 * Turns a comment report into a call on the router-provided IUserAuthorityProvider.
 */
package com.evmeto.comment.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.comment.bean.ReportCommentBean;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.dranorex.api.usercenter.IUserAuthorityProvider;

/**
 * 举报工具类
 */

public class ReportUtil {
    public static PatchRedirect patchRedirect;

    /**
     * 举报评论
     */
    public static void reportComment(Context context, ReportCommentBean reportCommentBean) {
        PatchRedirect patchRedirect1 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{context, reportCommentBean}, null, patchRedirect1, true, 6638, new Class[]{Context.class, ReportCommentBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // If no provider is registered, the report is silently dropped.
        IUserAuthorityProvider provider = DYRouter.getInstance().navigation(IUserAuthorityProvider.class);
        if (null != provider) {
            // Serializes the bean with fastjson and parses it back, because the provider takes a
            // JSONObject rather than the bean.
            String requestStr = JSON.toJSONString(reportCommentBean);
            JSONObject object = JSON.parseObject(requestStr);
            provider.updateAuthority(context, object);
        }
    }
}
