/*
 * Receives requests from the WeChat SDK. For show-message requests, it forwards the message's
 * messageExt string as a URI to ExternalLaunchDispatcher, then lets WXCallbackActivity handle the
 * request as usual.
 */
package cn.dalroro.university.wxapi;

import cn.dalroro.university.lib.launch.ExternalLaunchDispatcher;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    public static PatchRedirect patchRedirect;

    @Override
    public void onReq(BaseReq req) {
        // Both the type constant and the instanceof check must pass before the cast below.
        // super.onReq still runs afterwards for every request, whether or not it was dispatched.
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX
                && req instanceof ShowMessageFromWX.Req) {
            final ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
            WXMediaMessage wxMsg = showReq.message;
            String uri = wxMsg.messageExt;
            ExternalLaunchDispatcher dispatcher = new ExternalLaunchDispatcher();
            dispatcher.dispatchUri(this, false, uri);
        }
        super.onReq(req);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        super.onResp(baseResp);
    }
}
