/*
 * Shows the folder list as a full-screen popup. A translucent frame holds a white ListView at its
 * top. The list wraps its content for up to six entries and is fixed at 60% of the screen height
 * for more. Item taps are passed to the listener set with setOnItemClickListener. Taps on the
 * frame around the list dismiss the popup.
 */
package com.evmeto.ybimagepicker.image_picker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Drop-down list of the gallery folders shown under the picker's top bar: the list takes up to
 * 60% of the screen height over a dimmed background; touching the background closes it.
 */
public class PopupWindowFolder extends PopupWindow implements View.OnClickListener {
    public static PatchRedirect patchRedirect;

    public final FrameLayout container;
    public final ListView listView;
    /**
     * May be null, in which case item taps are ignored.
     */
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        PatchRedirect patchRedirect = null;

        void onItemClick(AdapterView<?> adapterView, View view, int position, long l);
    }

    public PopupWindowFolder(Context context, BaseAdapter adapter) {
        super(context);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.parseColor("#80000000"));
        container.setOnClickListener(this);

        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        // For example, a 2000 px tall screen gives a 1200 px limit.
        int maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(listView, params);
        // Computed once from the item count at construction. WRAP_CONTENT is negative, so Math.min
        // keeps it, and a count above six yields maxHeight.
        listView.getLayoutParams().height = Math.min(maxHeight, adapterHeightHint(adapter, maxHeight));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapterView, view, position, id);
                }
            }
        });

        setContentView(container);
        // The popup fills the screen, so the dimmed container is what catches taps outside the
        // list.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Transparent, so only the container's dim colour shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * WRAP_CONTENT until the list would pass maxHeight.
     */
    private static int adapterHeightHint(BaseAdapter adapter, int maxHeight) {
        // Seven or more items use the full limit.
        return adapter != null && adapter.getCount() > 6 ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Scrolls the list to the folder at index.
     */
    public void setSelection(int selection) {
        listView.setSelection(selection);
    }

    @Override
    public void onClick(View v) {
        // Only the container is registered, so this fires for taps on the dimmed area around the
        // list.
        if (v == container) {
            dismiss();
        }
    }
}
