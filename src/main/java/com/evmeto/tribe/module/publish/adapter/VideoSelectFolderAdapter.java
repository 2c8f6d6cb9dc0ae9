/*
 * Supplies a list widget with one row per folder of local videos, taken from an ArrayMap of folder
 * name to video list. getView reads the key and list at a position and shows a shortened name, the
 * video count, a cover from the first video's path, and a select icon on the selected row only.
 * setFolders replaces the map and setSelectedPosition moves the highlight, and each is followed by
 * a redraw. Several methods first call PatchProxy; when it reports isSupport, its result is
 * returned and the local body is skipped.
 */
package com.evmeto.tribe.module.publish.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.bean.LocalVideoModel;

import java.util.List;

public class VideoSelectFolderAdapter extends BaseAdapter {
    public static PatchRedirect patchRedirect;

    public LayoutInflater inflater;
    public Activity activity;
    /**
     * Folder name mapped to its videos. Rows follow the map's index order, so row n shows keyAt(n)
     * and valueAt(n).
     */
    public ArrayMap<String, List<LocalVideoModel>> folders;
    /**
     * Index of the highlighted row, which starts on the first folder; it is not checked against
     * the map size.
     */
    public int selectedPosition = 0;

    public VideoSelectFolderAdapter(Activity activity, ArrayMap<String, List<LocalVideoModel>> folders) {
        this.folders = folders;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    public List<LocalVideoModel> getVideoList(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 8169, new Class[]{Integer.TYPE}, List.class);
        if (proxy.isSupport) {
            return (List) proxy.result;
        }
        // Position must lie in 0..getCount()-1, and ArrayMap index order decides which folder a
        // position means.
        return this.folders.valueAt(position);
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setFolders(ArrayMap<String, List<LocalVideoModel>> folders) {
        if (PatchProxy.proxy(new Object[]{folders}, this, patchRedirect, false, 8167, new Class[]{ArrayMap.class}, Void.TYPE).isSupport) {
            return;
        }
        this.folders = folders;
        // Makes the attached list call getCount and getView again, so the new map is shown.
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        if (PatchProxy.proxy(new Object[]{new Integer(selectedPosition)}, this, patchRedirect, false, 8171, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Selecting the current row again returns early and skips a full redraw.
        if (this.selectedPosition == selectedPosition) {
            return;
        }
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8168, new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return (Integer) proxy.result;
        }
        return this.folders.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 8169, new Class[]{Integer.TYPE}, Object.class);
        if (proxy.isSupport) {
            return proxy.result;
        }
        return getVideoList(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, 8170, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxy.isSupport) {
            return (View) proxy.result;
        }
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, set in the ViewHolder
        // constructor, so only a new row is inflated and looked up.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_video_picker_folder_adapter, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String key = this.folders.keyAt(position);
        // An empty key shows a fixed placeholder. A key over 15 characters keeps its first 12 plus
        // three dots, so a 20-character name becomes 15 characters, while a name of exactly 15 is
        // shown whole.
        holder.nameView.setText(TextUtils.isEmpty(key) ? "未命名" : key.length() > 15 ? key.substring(0, 12) + "..." : key);
        // The count goes in parentheses, so three videos give (3).
        holder.countView.setText("(" + getVideoList(position).size() + ")");
        // The first video's path is the cover source; with no videos the loader is still called,
        // with an empty path.
        if (!(getVideoList(position) == null || getVideoList(position).size() == 0)) {
            DYImageLoader.getInstance().loadImageInto(this.activity, holder.cover, getVideoList(position).get(0).getVideoPath());
        } else {
            DYImageLoader.getInstance().loadImageInto(this.activity, holder.cover, "");
        }
        if (this.selectedPosition == position) {
            // Only the selected row shows the icon.
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            // A recycled row may have shown the icon before, so each non-selected row must hide it
            // explicitly.
            holder.selectIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the four child views of one row and stores itself as the row's tag, so getView can
     * reuse them.
     */
    public class ViewHolder {
        public static PatchRedirect patchRedirect;
        public DYImageView cover;
        public TextView countView;
        public TextView nameView;
        public ImageView selectIcon;

        public ViewHolder(View view) {
            this.cover = (DYImageView) view.findViewById(R.id.iv_folder_cover);
            this.nameView = (TextView) view.findViewById(R.id.tv_folder_name);
            this.countView = (TextView) view.findViewById(R.id.tv_folder_image_count);
            this.selectIcon = (ImageView) view.findViewById(R.id.image_select_icon);
            view.setTag(this);
        }
    }
}
