/*
 * Lists image folders, showing each folder's cover, a shortened name, its image count and a select
 * icon on the folder at selectedIndex. The folder list is held by reference; setFolders swaps or
 * clears it and setSelectedIndex moves the icon, both then redrawing the rows. Most methods first
 * call PatchProxy.proxy and return its result when it reports isSupport.
 */
package com.evmeto.ybimagepicker.image_picker.adapter;

import android.app.Activity;
import android.text.TextUtils;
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
import com.evmeto.ybimagepicker.ImageUtil;
import com.evmeto.ybimagepicker.R;
import com.evmeto.ybimagepicker.image_picker.bean.ImageFolder;
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerFolderAdapter extends BaseAdapter {
    public static PatchRedirect patchRedirect;
    public ImagePicker imagePicker;
    /**
     * Starts at 0, so the first folder is marked until setSelectedIndex is called; no method here
     * checks it against the folder count.
     */
    public int selectedIndex = 0;

    public Activity activity;
    public LayoutInflater inflater;
    public List<ImageFolder> folders;
    public int itemHeight;

    /**
     * A null or empty list is replaced by a new list, so folders is never null after construction.
     */
    public ImagePickerFolderAdapter(Activity activity, List<ImageFolder> folders) {
        this.activity = activity;
        if (folders == null || folders.size() == 0) this.folders = new ArrayList<>();
        else this.folders = folders;

        imagePicker = ImagePicker.getInstance();
        itemHeight = ImageUtil.getColumnWidth(activity);
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public ImageFolder getFolder(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{i}, this, patchRedirect, false, 1910, new Class[]{int.class}, ImageFolder.class);
        if (result.isSupport) {
            return (ImageFolder) result.result;
        }
        return folders.get(i);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setFolders(List<ImageFolder> folders) {
        if (PatchProxy.proxy(new Object[]{folders}, this, patchRedirect, false, 1908, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // Null or empty input clears the held list in place instead of replacing it, so a list
        // kept from an earlier call is emptied too.
        if (folders != null && folders.size() > 0) this.folders = folders;
        else this.folders.clear();
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, 1912, new Class[]{int.class}, Void.TYPE).isSupport) {
            return;
        }
        // Returns early on the same index, skipping a redraw.
        if (selectedIndex == i) return;
        selectedIndex = i;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1909, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        return folders.size();
    }

    @Override
    public Object getItem(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, 1910, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupport) {
            return result.result;
        }
        return getFolder(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, 1911, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        ViewHolder holder;
        // The ViewHolder constructor stores itself as the row's tag, so a recycled row gets it
        // back with getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ip_image_item_picker_folder_adapter, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageFolder folder = getFolder(position);
        String name = folder.name;
        // The count shown is the size of the folder's image list.
        int size = folder.images.size();
        // Empty names show a fixed placeholder; names over 15 characters keep the first 12 plus
        // "...", e.g. a 20-character name shows 12 characters and the dots.
        holder.nameView.setText(TextUtils.isEmpty(name) ? "未命名" : (name.length() > 15)? (name.substring(0, 12) + "..."):name);
        holder.countView.setText("(" + size + ")");
        // The cover is loaded on every bind from folder.cover.path, so each folder needs a
        // non-null cover.
        DYImageLoader.getInstance().loadImageInto(activity, holder.coverView, folder.cover.path);
        // Only the row at selectedIndex shows the select icon; every other row hides it, which
        // also clears it from a recycled row.
        if (selectedIndex == position) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        public DYImageView coverView;
        public TextView nameView;
        public TextView countView;
        public ImageView selectIcon;
        public static PatchRedirect patchRedirect;

        public ViewHolder(View view) {
            coverView = view.findViewById(R.id.iv_folder_cover);
            nameView = view.findViewById(R.id.tv_folder_name);
            countView = view.findViewById(R.id.tv_folder_image_count);
            selectIcon = view.findViewById(R.id.image_select_icon);
            view.setTag(this);
        }
    }
}
