/*
 * Wires a rich-text toolbar to editor commands and mirrors the editor's reported style back onto
 * its buttons. The constructor finds five format buttons and seven color swatches under rootView,
 * tags each swatch with a color int, then attaches click handlers and preselects a swatch.
 * Format-button clicks flip their selected state and forward a command through
 * textFunctionListener, while swatch clicks forward the tagged color. updateStyleState works the
 * other way, turning a map of style keys into selected and clickable states. Both click paths
 * stamp lastClickTime, and a color report arriving within 200 ms of a click leaves the swatches
 * untouched.
 */
package com.evmeto.tribe.module.publish.input.viewHolder;

import android.view.View;
import android.widget.ImageView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.input.function.RichEditorConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TextFunctionViewHolder implements View.OnClickListener {

    public static PatchRedirect patchRedirect;

    public ImageView strikethroughButton, blockquoteButton, headerButton, boldButton, dividerButton;
    public ImageView blackColorView, blueColorView , cyanColorView ,
                      greenColorView , yellowColorView, redColorView, pinkColorView;
    /**
     * Server time in milliseconds of the last click on a format button or swatch; updateStyleState
     * reads it to hold off color syncing for 200 ms.
     */
    public long lastClickTime;
    public View rootView;
    public TextFunctionInterface textFunctionListener;
    /**
     * findViews fills this in black, blue, cyan, green, yellow, red, pink order; every loop that
     * clears swatch selection walks this list, so a swatch missing from it would stay selected.
     */
    public List<ImageView> colorViews = new ArrayList<>();

    public TextFunctionViewHolder(View rootView) {
        this.rootView = rootView;
        // findViews must run first, because bindClickListeners and selectColor read the view
        // fields and colorViews that it fills; with an empty list, no swatch would get a listener.
        findViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        // When PatchProxy.proxy reports isSupport, the method returns without running its own
        // body; the same guard opens the other methods here.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7986, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        strikethroughButton.setOnClickListener(this);
        blockquoteButton.setOnClickListener(this);
        headerButton.setOnClickListener(this);
        boldButton.setOnClickListener(this);
        dividerButton.setOnClickListener(this);

        // One shared listener serves all seven swatches, since it tells them apart only by each
        // view's tag.
        ColorClickListener colorClickListener = new ColorClickListener();
        for (ImageView colorView : colorViews) {
            colorView.setOnClickListener(colorClickListener);
        }
        // Sets the starting swatch; colorDark has no case in selectColor, so black is selected
        // unless that constant shares a value with a case label.
        selectColor(RichEditorConstants.TextColor.colorDark);
    }
    /**
     * Handles swatch taps: it sends the tagged color to the listener and then leaves exactly one
     * swatch selected.
     */
    public class ColorClickListener implements View.OnClickListener {
        public static PatchRedirect patchRedirect;

        private ColorClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8327, new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }
            // The tag is the boxed Integer set in findViews, unboxed here.
            int color = (int) v.getTag();
            if (textFunctionListener != null) {
                textFunctionListener.setTextColor(color);
            }
            // Clears every swatch before selecting the tapped one, so only one swatch is ever
            // selected.
            for (ImageView colorView : colorViews) {
                colorView.setSelected(false);
            }
            v.setSelected(true);
            // Stamping the time makes an updateStyleState call within the next 200 ms skip its
            // color sync, so the swatch just chosen is not reset.
            lastClickTime = DYNetTime.getServerTimeMillis();
        }
    }

    private void findViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7985, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        strikethroughButton = rootView.findViewById(R.id.input_strikethrough);
        blockquoteButton = rootView.findViewById(R.id.input_blockquote);
        headerButton = rootView.findViewById(R.id.input_header);
        boldButton = rootView.findViewById(R.id.input_textBold);
        dividerButton = rootView.findViewById(R.id.input_divider);

        blackColorView = rootView.findViewById(R.id.input_text_color_black);
        // Each swatch carries its color as a tag; ColorClickListener reads it back and passes it
        // unchanged to setTextColor.
        blackColorView.setTag(0xFF353B50);

        blueColorView = rootView.findViewById(R.id.input_text_color_blue);
        blueColorView.setTag(0xFF89D4FF);
        
        cyanColorView = rootView.findViewById(R.id.input_text_color_cyan);
        cyanColorView.setTag(0xFF16E7CF);
        
        greenColorView = rootView.findViewById(R.id.input_text_color_green);
        greenColorView.setTag(0xFF61D837);
        
        yellowColorView = rootView.findViewById(R.id.input_text_color_yellow);
        yellowColorView.setTag(0xFFF8BA00);
        
        redColorView = rootView.findViewById(R.id.input_text_color_red);
        redColorView.setTag(0xFFF04A65);

        pinkColorView = rootView.findViewById(R.id.input_text_color_pink);
        pinkColorView.setTag(0xFFFFA0D0);

        // This order only sets the iteration order for clearing selection; it does not affect
        // which swatch selectColor picks.
        colorViews.add(blackColorView);
        colorViews.add(blueColorView);
        colorViews.add(cyanColorView);
        colorViews.add(greenColorView);
        colorViews.add(yellowColorView);
        colorViews.add(redColorView);
        colorViews.add(pinkColorView);
    }

    /**
     * 根据传入的style样式设置对应按钮的选中状态。如果传入的颜色不在列表中，就选中黑色
     */
    private void selectColor(String style) {
        if (PatchProxy.proxy(new Object[]{style}, this, patchRedirect, false, 7989, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // 全部置为未选中状态
        for (ImageView colorView : colorViews) {
            colorView.setSelected(false);
        }

        // Cases compare the string by equals, so a color string in a different form from the
        // constants falls to the default branch.
        switch (style) {
            case RichEditorConstants.TextColor.colorBlue:
                blueColorView.setSelected(true);
                break;
            case RichEditorConstants.TextColor.colorCyan:
                cyanColorView.setSelected(true);
                break;
            case RichEditorConstants.TextColor.colorGreen:
                greenColorView.setSelected(true);
                break;
            case RichEditorConstants.TextColor.colorYellow:
                yellowColorView.setSelected(true);
                break;
            case RichEditorConstants.TextColor.colorRed:
                redColorView.setSelected(true);
                break;
            case RichEditorConstants.TextColor.colorPink:
                pinkColorView.setSelected(true);
                break;
            default:
                    blackColorView.setSelected(true);
        }
    }

    /**
     * 更新当前的样式
     *
     * @param styleStates 当前的样式状态
     */
    public void updateStyleState(Map<String, String> styleStates) {
        if (PatchProxy.proxy(new Object[]{styleStates}, this, patchRedirect, false, 7988, new Class[]{Map.class}, Void.TYPE).isSupport) {
            return;
        }
        // A block format that begins with "h" or "H", such as the "h2" the header button sends,
        // counts as a heading. The header button shows as selected, and bold is deselected and
        // made unclickable, since keyBold is not consulted in this branch.
        if (styleStates.get(RichEditorConstants.TextState.keyFormatBlock) != null
                && styleStates.get(RichEditorConstants.TextState.keyFormatBlock).toLowerCase().startsWith("h")) {
            headerButton.setSelected(true);
            boldButton.setClickable(false);
            boldButton.setSelected(false);
        } else {
            headerButton.setSelected(false);
            boldButton.setClickable(true);
            // Only the presence of keyBold matters: any non-null value marks bold as selected,
            // whatever its content.
            if (styleStates.get(RichEditorConstants.TextState.keyBold) != null) {
                boldButton.setSelected(true);
            } else {
                boldButton.setSelected(false);
            }
        }

        // Strikethrough is synced on every call, even during the 200 ms window that skips color.
        if (styleStates.get(RichEditorConstants.TextState.keyStrikeThrough) != null) {
            strikethroughButton.setSelected(true);
        } else {
            strikethroughButton.setSelected(false);
        }

        // Example: a swatch click at t=1000 followed by a style report at t=1150 returns here and
        // keeps the user's pick; a report at t=1250 syncs the color.
        if ((DYNetTime.getServerTimeMillis() - lastClickTime) < 200) {
            return;
        }
        if (styleStates.get(RichEditorConstants.TextState.keyColor) != null) {
            String color = styleStates.get(RichEditorConstants.TextState.keyColor);
            selectColor(color);
        } else {
            // A missing color key falls back to colorDark, the same value used for the initial
            // selection.
            selectColor(RichEditorConstants.TextColor.colorDark);
        }
    }

    public void setTextFunctionListener(TextFunctionInterface listener) {
        this.textFunctionListener = listener;
    }

    /**
     * Commands the toolbar drives. onClick uses the five format callbacks, ColorClickListener uses
     * setTextColor, and nothing in this class calls setFontSize.
     */
    public interface TextFunctionInterface {
        PatchRedirect patchRedirect = null;

        /**
         * @param textColor 显示的字体颜色
         */
        void setTextColor(int textColor);

        void setFontSize(int size);

        /**
         * 开始删除线
         */
        void onStrikethrough();

        /**
         * 开始引用
         */
        void onBlockquote();

        /**
         * 开始格式化标题
         */
        void onHeaderFormat(String param);

        /**
         * 加粗
         */
        void onBold();

        void onDivider(int param);

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 7987, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int viewId = v.getId();
        // The selection flips before the command is sent, so the button shows its new state at
        // once; a later updateStyleState may overwrite the strikethrough, header and bold states
        // from the editor's report.
        if (v.isSelected()) {
            v.setSelected(false);
        } else {
            v.setSelected(true);
        }

        if (viewId == R.id.input_strikethrough) {
            if (textFunctionListener != null) {
                textFunctionListener.onStrikethrough();
            }
        } else if (viewId == R.id.input_blockquote) {
            if (textFunctionListener != null) {
                textFunctionListener.onBlockquote();
            }
        } else if (viewId == R.id.input_header) {
            if (textFunctionListener != null) {
                // The header button always requests "h2", which updateStyleState later recognizes
                // by its "h" prefix.
                textFunctionListener.onHeaderFormat("h2");
            }
        } else if (viewId == R.id.input_textBold) {
            if (textFunctionListener != null) {
                textFunctionListener.onBold();
            }
        } else if (viewId == R.id.input_divider) {
            if (textFunctionListener != null) {
                // The divider command always passes 1.
                textFunctionListener.onDivider(1);
            }
        }
        // Stamped for any click routed to this listener, including a view id that matches none of
        // the branches.
        lastClickTime = DYNetTime.getServerTimeMillis();
    }


}
