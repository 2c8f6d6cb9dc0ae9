/*
 * Shows a bottom-anchored list of string actions with an optional title and a cancel footer, and
 * reports the tapped row to an OnMenuSelectListener. Constructors and setters only store values in
 * public fields. onCreate reads those fields once to set up the window and build the views, so
 * colors, title and items must be set before the dialog is first shown. The inner adapter reads
 * the dialog's items and item color directly. The dialog itself handles list clicks, passing a
 * footer tap on with an empty string.
 */
package com.evmeto.previewimage.module_image_preview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.evmeto.sdk.image.preview.R;

import java.util.List;

public class ActionSelectorDialog extends AlertDialog implements AdapterView.OnItemClickListener{
    // -1 表示未设置颜色
    public int itemTextColor = -1;
    /**
     * Same -1 rule as itemTextColor; each color field holds a color resource id resolved through
     * ContextCompat.getColor, not a raw color int.
     */
    public int titleColor = -1;
    public int cancelTextColor = -1;
    /**
     * May be null; getItemCount and the adapter then report zero rows, so only the footer is
     * listed.
     */
    public List<String> items;
    public CharSequence title;
    /**
     * While this is null, taps on rows and on the footer are ignored.
     */
    public OnMenuSelectListener menuSelectListener;

    public interface OnMenuSelectListener{
        void onMenuSelect(View itemView, int position, String item);
    }

    public ActionSelectorDialog(Context context, final @StyleRes int theme) {
        super(context, theme);
    }

    public ActionSelectorDialog(Context context, final @StyleRes int theme, final List<String> actions, @ColorRes int color) {
        super(context, theme);
        this.items = actions;
        this.itemTextColor = color;
    }

    public ActionSelectorDialog(Context context, final @StyleRes int theme, CharSequence title, final List<String> actions, @ColorRes int color) {
        super(context, theme);
        this.title = title;
        this.items = actions;
        this.itemTextColor = color;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so every field set beforehand is applied; changes made after
        // the first show do not rebuild these views.
        setupWindow();
        setupViews();
    }

    /**
     * Anchors the dialog to the bottom at full screen width with the anim_lottery_bottom animation
     * style; nothing is changed if there is no window.
     */
    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setTitle("");
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.anim_lottery_bottom);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    private void setupViews() {
        View root = View.inflate(getContext(), R.layout.yb_image_layout_lottery_action, null);
        View foot = View.inflate(getContext(), R.layout.yb_image_layout_lottery_action_footer, null);
        TextView tvTitle = root.findViewById(R.id.title);
        // The title view is shown and filled only for a non-empty title; otherwise it keeps its
        // layout default.
        if (!TextUtils.isEmpty(this.title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(this.title);
            if (titleColor!=-1) {
                tvTitle.setTextColor(ContextCompat.getColor(getContext(),titleColor));
            }
        }
        TextView cancelText = foot.findViewById(R.id.yb_tv_dialog_cancel);
        if (this.cancelTextColor!=-1) {
            cancelText.setTextColor(ContextCompat.getColor(getContext(), cancelTextColor));
        }
        ListView list = root.findViewById(R.id.lv_dialog_choice);
        // The footer becomes the last row, at position getItemCount(), which onItemClick uses to
        // tell it apart from items.
        list.addFooterView(foot);
        list.setAdapter(new ActionAdapter());
        list.setOnItemClickListener(this);
        setContentView(root);

    }

    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ActionAdapter extends BaseAdapter {

        /**
         * Private so only the dialog builds it; it shares the dialog's items and itemTextColor.
         */
        private ActionAdapter() {
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public String getItemText(final int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so the text and color are set again on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.yb_image_layout_lottery_action_item, parent, false);
            }
            TextView textView = convertView.findViewById(R.id.tv_dialog_item);
            if (itemTextColor != -1) {
                textView.setTextColor(ContextCompat.getColor(getContext(),itemTextColor));
            }
            textView.setText(getItemText(position));
            return convertView;
        }
    }

    public void setItemTextColor(@ColorRes int itemTextColor) {
        this.itemTextColor = itemTextColor;
    }

    public void setItems(@NonNull List<String> items) {
        this.items = items;
    }

    public void setCancelTextColor(@ColorRes int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setMenuSelectListener(OnMenuSelectListener menuSelectListener) {
        this.menuSelectListener = menuSelectListener;
    }
    @Override
    public void setTitle(@NonNull CharSequence title) {
        this.title = title;
    }

    public void setTitleColor(@ColorRes int titleColor) {
        this.titleColor = titleColor;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With three items, rows 0 to 2 pass their string, and the footer arrives as position 3,
        // equal to getItemCount(), with an empty string; nothing here dismisses the dialog.
        if(this.menuSelectListener != null){
            // 点击底部footer时position等于列表长度
            String content = position == getItemCount() ? "" : items.get(position);
            this.menuSelectListener.onMenuSelect(view, position, content);
        }
    }
}
