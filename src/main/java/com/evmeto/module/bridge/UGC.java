/*
 * Bridge handler that opens the publish screen of the IPublishProvider found through DYRouter.
 * openUGC needs a non-empty yid, then puts it and the topicList parameter into an Intent for
 * openPublish. When no provider is registered nothing is opened.
 */
package com.evmeto.module.bridge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.dalroro.university.publish.provider.IPublishProvider;

import com.alibaba.fastjson.JSON;
import com.dranorex.api.publish.PublishConstants;
import com.evmeto.bridge.BridgeHandler;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.Map;

public class UGC extends BridgeHandler {

    public static PatchRedirect patch$Redirect;

    public static void openUGC(final Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, 3886, new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // yid may arrive as a number or a string; String.valueOf turns 12 into "12" before the
        // empty check.
        String yid = params.get("yid") == null ? null : String.valueOf(params.get("yid"));
        if (TextUtils.isEmpty(yid)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "yid or topicInfo is null");
            return;
        }
        IPublishProvider iPublishProvider = DYRouter.getInstance().navigation(IPublishProvider.class);
        if (iPublishProvider != null) {
            Intent intent = new Intent();
            intent.putExtra(PublishConstants.PublishKey.yidKeyName, yid);
            // topicList is serialized whatever its type, so a list or map reaches the publish
            // screen as one JSON string under topicInfoKeyName.
            intent.putExtra(PublishConstants.PublishKey.topicInfoKeyName, JSON.toJSONString(params.get("topicList")));
            iPublishProvider.openPublish(context, intent);
        }
    }
}
