/*
 * Opens a React Native root screen in its own activity, packing the screen name and root view type
 * into one nested bundle carried under the react-bundle extra.
 */
package com.dranorex.module.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.rn.DYReactActivity;
import com.evmeto.module.rn.common.DYReactConstants;
import com.evmeto.module.rn.common.DYRnViewType;

public class RNHotRankActivity extends DYReactActivity {

    public static PatchRedirect patchRedirect;

    /**
     * Stored under the "screen" key of the nested bundle that openHotRank builds.
     */
    public final static String screenName = "DYRNTribeRank.HotRank";

    public static void openHotRank(Context context) {
        // When a patch takes over this call, its result replaces the body and nothing is started
        // here.
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 8680, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(context, RNHotRankActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("screen", screenName);
        bundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
        // Screen and type travel together as a single nested Bundle under EXTRA_REACT_BUNDLE, not
        // as separate top-level intent extras.
        intent.putExtra(DYReactConstants.EXTRA_REACT_BUNDLE, bundle);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context such as an Application or Service; without it the call throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
