/*
 * Routed IModuleShareProvider that builds the share dialog. Each createShareDialog call binds a
 * new ShareBridge to the given activity and returns whatever its showShare gives.
 */
package com.evmeto.sdk.sharebridge;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evmeto.api.share.IModuleShareProvider;
import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.Map;

@Route
public class ShareProvider implements IModuleShareProvider {
	public static PatchRedirect patchRedirect;
    public ShareBridge shareBridge;

	@Override
	public Dialog createShareDialog(Activity activity, Map args, String shareImageUrl, boolean isLive, View captureView) {
		// When PatchProxy reports isSupport, its result is returned as the Dialog and no bridge is
		// made. isLive is boxed as Byte 1 or 0 in the argument array.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, args, shareImageUrl, new Byte(isLive ? (byte) 1 : (byte) 0), captureView}, this, patchRedirect, false, 2951, new Class[]{Activity.class, Map.class, String.class, Boolean.TYPE, View.class}, Dialog.class);
		if (result.isSupport) {
			return (Dialog) result.result;
		}
		initBridge(activity);
		// The bridge was assigned on the line above, so shareBridge is never null here.
		return shareBridge.showShare(args, shareImageUrl, isLive, captureView);
	}

    // A new bridge is created for every call
    private void initBridge(Activity activity) {
        shareBridge = new ShareBridge(activity);
    }

}
