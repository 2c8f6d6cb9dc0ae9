/*
 * Feeds one page of an emoticon grid to a GridView, where each cell is an ImageView whose taps go
 * to a KeyClickListener. The last entry of the page list is always drawn as a delete key that
 * calls onDeleteClick. Other cells call onEmoticonClick with their string only when it is
 * non-empty, so blank padding cells do nothing. Cells are reused through convertView, and both
 * click listeners are set again on every getView, so a recycled cell never keeps a stale action.
 */
package com.evmeto.comment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmeto.comment.R;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.ArrayList;

public class EmoticonsAdapter extends BaseAdapter {
    /**
     * Used to inflate each cell's layout.
     */
    public Context context;
    /**
     * The entries for one page, including empty padding strings and the final slot that becomes
     * the delete key.
     */
    public ArrayList<String> emoticons;
    public KeyClickListener clickListener;
    public int pageIndex;
    public static PatchRedirect patchRedirect;

    /**
     * Receives taps: onDeleteClick for the last cell, and onEmoticonClick with the cell's string
     * for any other non-empty cell.
     */
    public interface KeyClickListener {
        public static PatchRedirect patchRedirect = null;

        void onDeleteClick();

        void onEmoticonClick(String emoticon);
    }

    public EmoticonsAdapter(Context context, ArrayList<String> emoticons, int pageIndex, KeyClickListener clickListener) {
        this.context = context;
        this.emoticons = emoticons;
        this.pageIndex = pageIndex;
        this.clickListener = clickListener;
    }

    public static KeyClickListener getClickListener(EmoticonsAdapter adapter) {
        return adapter.clickListener;
    }

    private Bitmap toBitmap(String emoticon) {
        return null;
    }

    /**
     * A plain index into the page list. An out-of-range position throws IndexOutOfBoundsException
     * from ArrayList.
     */
    public String getEmoticon(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 3959, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return this.emoticons.get(position);
    }

    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3958, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        return this.emoticons.size();
    }

    /**
     * Returns the same string as getEmoticon unless the proxy answers first.
     */
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 3959, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupport) {
            return result.result;
        }
        return getEmoticon(position);
    }

    /**
     * Uses the position as the id, so ids shift whenever the list contents shift.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, 3957, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        // Inflates only when the grid offers no recycled cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.comment_emoticons_item, parent, false);
        }
        // Declared final so the click listener can capture the string bound at this moment.
        final String emoticon = this.emoticons.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.emoticon_item);
        // The last cell of a page is the delete key
        if (position == this.emoticons.size() - 1) {
            // Example: a page list of 21 entries sends position 20 here, and positions 0 to 19
            // take the other branch. The string stored at this last index is never shown.
            image.setImageResource(R.drawable.common_emotion_delete);
            image.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 3821, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // clickListener must be non-null by the time the key is tapped.
                    EmoticonsAdapter.this.clickListener.onDeleteClick();
                }
            });
        } else {
            image.setImageBitmap(toBitmap(emoticon));
            image.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4085, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Empty strings are padding cells, so tapping one does nothing.
                    if (!TextUtils.isEmpty(emoticon)) {
                        EmoticonsAdapter.this.clickListener.onEmoticonClick(emoticon);
                    }
                }
            });
        }
        return convertView;
    }
}
