/*
 * Bridge handler that shows group details through the IModuleGroup service from DYRouter.
 * reportAndShield parses the detailInfo parameter into a DetailInfoBean and passes it to
 * showGroupDetail; nothing happens when the service is absent.
 */
package com.evmeto.module.bridge;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmeto.bridge.BridgeHandler;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.dranorex.api.group.IModuleGroup;

import java.util.Map;

public class UserCenter extends BridgeHandler {

    public static PatchRedirect patch$Redirect;

    public static void reportAndShield(final Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, 3883, new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }

        IModuleGroup iModuleGroup = DYRouter.getInstance().navigation(IModuleGroup.class);
        if (iModuleGroup != null) {
            // String.valueOf accepts either a JSON string or an object whose toString gives JSON,
            // such as a fastjson JSONObject; a missing detailInfo becomes the text "null".
            DetailInfoBean detailInfoBean = JSON.parseObject(String.valueOf(params.get("detailInfo")), DetailInfoBean.class);
            iModuleGroup.showGroupDetail(context, detailInfoBean);
        }
    }
}
