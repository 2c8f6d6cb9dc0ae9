/*
 * Provides the text-style function, whose icon expands a panel of formatting controls below the
 * editor. createIcon and getPanel each build their views once and reuse them. The panel's holder
 * forwards each control to the matching editor command, such as bold, color, heading or a divider
 * image. Style state from the caller arrives through applyParams and goes to the holder, or is
 * held until the panel exists. Tapping the icon runs no action itself; setSelected switches the
 * title's selected look and its arrow.
 */
package com.evmeto.tribe.module.publish.input.function.more;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dalroro.tribe.view.RichEditorNew;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.input.function.base.BaseInputFunction;
import com.evmeto.tribe.module.publish.input.viewHolder.TextFunctionViewHolder;

import java.util.Map;

/**
 * 编辑框下方面板样式见viewHolder
 */
public class TextFunction extends BaseInputFunction {
    public static PatchRedirect patchRedirect;
    public ImageView titleText;                       // Function默认状态
    public ImageView titleArrow;                      // Function选中状态
    public View titleLayout;
    public View rootView;                             // Function选中状态展开面板
    public TextFunctionViewHolder viewHolder;
    /**
     * Params that arrived before the panel was built; getPanel applies and clears them once, and a
     * later applyParams call before that replaces an earlier map.
     */
    public Map<String, String> pendingParams;
    /**
     * Image inserted as the divider by onDivider.
     */
    public static final String TEXT_IMAGE_URL = "https://cdn.example/images/divider.png";

    public TextFunction(RichEditorNew editor) {
        super(editor);
    }

    @Override
    public View createIcon() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8497, new Class[0], View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        // Built only once, so repeated calls return the same view; setSelected relies on this
        // having run, since titleText and titleArrow stay null until then.
        if (titleLayout == null) {
            titleLayout = LayoutInflater.from(getContext()).inflate(R.layout.item_input_function_text_title, null);
            titleText = titleLayout.findViewById(R.id.text_function_title);
            titleArrow = titleLayout.findViewById(R.id.text_function_title_arrow);
        }
        return titleLayout;
    }

    @Override
    public void execute() {
        // Does nothing; this function works through its panel rather than a tap action.
        return;
    }


    @Override
    public View getPanel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8498, new Class[0], View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        // The panel and its holder are created on the first call only, so listener wiring and
        // pending params are handled once.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_input_function_text, null);
            viewHolder = new TextFunctionViewHolder(rootView);
            // Each callback runs its own PatchProxy check, then calls one editor method with the
            // value it received, unchanged.
            viewHolder.setTextFunctionListener(new TextFunctionViewHolder.TextFunctionInterface() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onBold() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7904, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    getEditor().setBold();
                }

                @Override
                public void onStrikethrough() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7905, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    getEditor().setStrikeThrough();
                }

                @Override
                public void onBlockquote() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7906, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    getEditor().setBlockquote();
                }

                @Override
                public void onDivider(int position) {
                    if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 7907, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    //编辑器插入分割线
                    getEditor().insertImage(TEXT_IMAGE_URL);
                }

                @Override
                public void setTextColor(int color) {
                    if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, patchRedirect, false, 7908, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    getEditor().setTextColor(color);
                }

                @Override
                public void onHeaderFormat(String format) {
                    if (PatchProxy.proxy(new Object[]{format}, this, patchRedirect, false, 7909, new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    getEditor().setHeading(format);
                }

                @Override
                public void setFontSize(int size) {
                    if (PatchProxy.proxy(new Object[]{new Integer(size)}, this, patchRedirect, false, 7903, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    getEditor().setFontSize(size);
                }
            });
            // Pending params are applied right after the listener is set; clear() also empties the
            // map the caller passed to applyParams, because only the reference was kept.
            if (pendingParams != null) {
                viewHolder.updateStyleState(pendingParams);
                pendingParams.clear();
                pendingParams = null;
            }
        }
        return rootView;
    }

    @Override
    public void setSelected(boolean selected) {
        if (PatchProxy.proxy(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 8499, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // titleText and titleArrow come from createIcon, which must be called first; selected
        // shows the arrow, and unselected removes it from layout with GONE.
        titleText.setSelected(selected);
        if (selected) {
            titleArrow.setVisibility(View.VISIBLE);
        } else {
            titleArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyParams(Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{params}, this, patchRedirect, false, 8500, new Class[]{Map.class}, Void.TYPE).isSupport) {
            return;
        }
        // Once the panel exists, params go straight to the holder; before that only the latest map
        // is kept, by reference, for getPanel.
        if (viewHolder != null) {
            viewHolder.updateStyleState(params);
        } else {
            pendingParams = params;
        }
    }

    @Override
    public boolean isExpandable() {
        // Returning true marks getPanel's view as this function's panel.
        return true;
    }
}
