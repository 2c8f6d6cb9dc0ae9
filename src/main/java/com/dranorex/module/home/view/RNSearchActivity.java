/*
 * Launches the React Native search screen in its own activity, passing the caller's sessionId
 * together with the screen name and root view type inside one nested bundle.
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

public class RNSearchActivity extends DYReactActivity {
    public static PatchRedirect patchRedirect;
    public final static String screenName = "DYRNTribeSearch.Home";

    public static void openSearch(Context context, String sessionId) {
        // When a patch takes over this call, its result replaces the body and no activity is
        // started here.
        if (PatchProxy.proxy(new Object[]{context, sessionId}, null, patchRedirect, true, 8686, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(context, RNSearchActivity.class);
        Bundle bundle = new Bundle();
        // The sessionId is stored as given; a null value still produces a "sessionId" key that
        // maps to null.
        bundle.putString("sessionId", sessionId);
        bundle.putString("screen", screenName);
        bundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
        intent.putExtra(DYReactConstants.EXTRA_REACT_BUNDLE, bundle);
        // A non-Activity context has no task to join, so Android needs FLAG_ACTIVITY_NEW_TASK here
        // or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
