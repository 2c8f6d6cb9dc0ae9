/*
 * Builds the definition picker: one TextView row per DefinitionInfo is added to the given
 * container, and one row is highlighted with its name shown in titleView. A click on another row
 * saves that definition to DefinitionCache and reports it to the listener. Rows are addressed by a
 * position counted from the last row. For lists from DefinitionInfoBuilder.createDefinitionInfos,
 * which reverses its input, this position equals the index in the stream's original list. onClick,
 * onDefinitionSelected and highlightSelected share itemViews and selectedView, and setDefinitions
 * rebuilds both.
 */
package com.dranorex.player.definition;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DefinitionManager implements View.OnClickListener {

    public static PatchRedirect patchRedirect;

    public OnDefinitionInfoChangeListener listener;
    public ViewGroup container;
    public TextView selectedView;
    /**
     * Rows in the same order as the list passed to setDefinitions; each row's tag holds its
     * DefinitionInfo.
     */
    public List<TextView> itemViews;
    public TextView titleView;

    public DefinitionManager(ViewGroup container, TextView titleView) {
        this.container = container;
        itemViews = new ArrayList<>();
        this.titleView = titleView;
    }

    /**
     * Clears the old rows and rebuilds them. If a cached definition exists, only rows equal to it
     * are highlighted in the loop. Without a cache, the best entry is highlighted. selectedView is
     * not reset here, so if no row ends up highlighted it still refers to a row from an earlier
     * call.
     */
    public void setDefinitions(List<DefinitionInfo> definitions) {

        if (PatchProxy.proxy(new Object[]{definitions}, this, patchRedirect, false, 6204,
                new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        container.removeAllViews();
        itemViews.clear();
        boolean hasPreSetSelectedView = false;
        String lastDefinition = DefinitionCache.getCachedDefinition();
        // Uses the same size and network rule as the player's default choice, so the highlighted
        // row matches what getDefaultDefinitionIndex picks.
        DefinitionInfo webBestDefinition = DefinitionInfoBuilder.getBestDefinition(definitions);
        for (DefinitionInfo info : definitions) {
            DefinitionTextViewBuilder builder = new DefinitionTextViewBuilder(container.getContext());
            builder.setInfo(info);
            TextView textView = builder.build();
            textView.setOnClickListener(this);

            if (lastDefinition != null) {
                //优先判断是否存在缓存，有缓存去获取缓存对应的item高亮
                if (lastDefinition.equals(info.definition)) {
                    textView.setTextColor(Color.parseColor("#FF436B"));
                    selectedView = textView;
                    titleView.setText(info.name);
                    hasPreSetSelectedView = true;
                }
            } else if (info == webBestDefinition) {
                //没有缓存则默认高亮最佳选择
                textView.setTextColor(Color.parseColor("#FF436B"));
                selectedView = textView;
                titleView.setText(info.name);
                hasPreSetSelectedView = true;
            }

            textView.setTag(info);
            container.addView(textView);
            itemViews.add(textView);
        }

        // Covers a cached value that matches no row, for example one saved for a stream with
        // different definitions. If the best entry is also null, no row is highlighted.
        if (!hasPreSetSelectedView) {
            //缓存未匹配到任何一项时，高亮最佳选择
            for (TextView textView : itemViews) {
                DefinitionInfo info = (DefinitionInfo) textView.getTag();
                if (info == webBestDefinition) {
                    textView.setTextColor(Color.parseColor("#FF436B"));
                    selectedView = textView;
                    titleView.setText(info.name);
                }
            }
        }
    }

    /**
     * Does nothing without a listener, not even saving to the cache. A TYPE_META choice reports
     * its position and leaves the highlight on the old row. A TYPE_URL choice reports the url and
     * moves the highlight at once.
     */
    private void onDefinitionSelected(DefinitionInfo definitionInfo, int position) {

        if (PatchProxy.proxy(new Object[]{definitionInfo, position}, this, patchRedirect, false, 6207,
                new Class[]{DefinitionInfo.class, int.class}, Void.TYPE).isSupport) {
            return;
        }
        if (listener != null) {

            //记录缓存
            DefinitionCache.saveDefinition(definitionInfo.definition);

            if (definitionInfo.type == DefinitionInfo.TYPE_META) {
                listener.onMetaSelected(position, definitionInfo.fileSize);
            } else if (definitionInfo.type == DefinitionInfo.TYPE_URL) {
                listener.onUrlSelected(definitionInfo.url, definitionInfo.fileSize);
                highlightSelected(position);
            }
        }
    }

    public boolean isEmpty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6209,
                new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return itemViews == null || itemViews.isEmpty();
    }

    public void highlightSelected(int position) {

        if (PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, 6206,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Converts the position back to a row index. With 3 rows, position 2 maps to row 0 and
        // position 0 maps to row 2. Every other row is reset to white.
        for (int i = itemViews.size() - 1; i >= 0; i--) {
            TextView textView = itemViews.get(i);
            if (i == itemViews.size() - 1 - position) {
                DefinitionInfo info = (DefinitionInfo) textView.getTag();
                ToastUtils.showTextToast("已成功切换至" + info.resolution);
                selectedView = textView;
                textView.setTextColor(Color.parseColor("#FF436B"));
                titleView.setText(info.name);
            } else {
                textView.setTextColor(Color.WHITE);
            }
        }
    }

    public void setOnInfoChangeListener(OnDefinitionInfoChangeListener listener) {
        this.listener = listener;
    }

    public void setVisible(boolean visible) {

        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6208,
                new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6205,
                new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // A click on the highlighted row is ignored, so choosing the current definition again does
        // not restart playback or save again.
        if (v == selectedView) {
            return;
        }

        // Position starts at the last index and decreases per row, so row 0 of 3 reports position
        // 2, matching highlightSelected's mapping.
        int position = itemViews.size() - 1;
        for (TextView textView : itemViews) {
            if (v == textView) {
                DefinitionInfo info = (DefinitionInfo) textView.getTag();
                onDefinitionSelected(info, position);
            }
            position--;
        }
    }
}
