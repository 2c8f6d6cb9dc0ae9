/*
 * A fragment that builds a 7-column grid in code, with one cell per emoji from FaceManager
 * followed by one delete cell. Clicks go to the listener. The delete cell's view is kept so
 * setHasContent can enable or dim it, and that reference is dropped in onDestroyView.
 */
package com.dranorex.im.component.face;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * 表情面板：以网格列出 FaceManager 的全部表情，末格为删除键。点表情回调 onEmojiClick / onEmojiClickAt，
 * 点删除键回调 onDeleteClick；输入框无内容时（setHasContent(false)）删除键置灰。
 */
public class FaceFragment extends Fragment {
    private static final int COLUMNS = 7;

    private OnEmojiClickListener listener;
    /**
     * Starts false, so the delete cell is disabled and dimmed until setHasContent(true).
     */
    private boolean hasContent;
    /**
     * Replaced each time getView builds the delete cell; null while there is no view.
     */
    private TextView deleteView;

    public interface OnEmojiClickListener {
        void onEmojiClickAt(int index, Emoji emoji);

        void onEmojiClick(Emoji emoji);

        void onDeleteClick();
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
        updateDeleteState();
    }

    /**
     * Does nothing without a view; getView applies the state again when it builds the cell.
     */
    private void updateDeleteState() {
        if (deleteView != null) {
            deleteView.setEnabled(hasContent);
            deleteView.setAlpha(hasContent ? 1f : 0.4f);
        }
    }

    /**
     * The result is truncated: at density 2.75, 8 dp gives 22 px.
     */
    private int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        // Read once per onCreateView; the adapter uses this same list object.
        final List<Emoji> emojis = FaceManager.getEmojiList();
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setBackgroundColor(Color.parseColor("#F6F6F6"));
        grid.setPadding(dp(context, 8), dp(context, 8), dp(context, 8), dp(context, 8));
        grid.setVerticalSpacing(dp(context, 8));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One extra cell for delete: with 20 emojis there are 21 cells, and delete is at
                // position 20.
                return emojis.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                // The delete cell has no item.
                return position < emojis.size() ? emojis.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A new view is built on every call and convertView is not used.
                int size = dp(context, 32);
                if (position == emojis.size()) {
                    TextView delete = new TextView(context);
                    delete.setText("删除");
                    delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    delete.setGravity(Gravity.CENTER);
                    delete.setMinHeight(size);
                    delete.setContentDescription("删除");
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onDeleteClick();
                            }
                        }
                    });
                    // Keeps the latest delete cell so setHasContent reaches the one on screen.
                    deleteView = delete;
                    updateDeleteState();
                    return delete;
                }
                final Emoji emoji = emojis.get(position);
                ImageView image = new ImageView(context);
                // Emoji cells get a fixed 32 dp square; the delete cell only has a minimum height.
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageBitmap(emoji.getIcon());
                image.setContentDescription(emoji.getFilter());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The index callback runs first, then the emoji-only one.
                            listener.onEmojiClickAt(position, emoji);
                            listener.onEmojiClick(emoji);
                        }
                    }
                });
                return image;
            }
        });
        return grid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the old view so a later setHasContent does not touch it.
        deleteView = null;
    }
}
