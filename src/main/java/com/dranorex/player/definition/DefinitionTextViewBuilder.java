/*
 * Creates one picker row for a DefinitionInfo: a full-width, centered, white TextView whose text
 * is the name followed directly by the resolution. For example, "HD" and "720p" give "HD720p".
 * setInfo must be called before build, because build reads info.name and info.resolution. The
 * build method first asks PatchProxy and returns its TextView when the result reports isSupport.
 */
package com.dranorex.player.definition;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;

public class DefinitionTextViewBuilder {

    public static PatchRedirect patchRedirect;

    public DefinitionInfo info;
    public Context context;

    public DefinitionTextViewBuilder(Context context) {
        this.context = context;
    }

    public DefinitionTextViewBuilder setInfo(DefinitionInfo info) {
        this.info = info;
        return this;
    }

    public TextView build() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6286,
                new Class[0], TextView.class);
        if (result.isSupport) {
            return (TextView) result.result;
        }
        TextView textView = new TextView(context);
        // The row fills the container's width and gets its height from DYDensityUtils.dp2px(50.0F).
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DYDensityUtils.dp2px(50.0F));
        params.gravity = Gravity.CENTER;
        textView.setText(String.format("%s%s", info.name, info.resolution));
        textView.setTextColor(Color.WHITE);
        // setTextSize with a single float uses scaled pixels, so the text follows the user's font
        // scale.
        textView.setTextSize(14);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);

        return textView;
    }
}
