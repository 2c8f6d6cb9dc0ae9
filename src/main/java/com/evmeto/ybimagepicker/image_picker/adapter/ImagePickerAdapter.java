/*
 * Backs a grid of local images for picking, where each row is either a camera tile or an image
 * thumbnail; when the picker shows the camera, position 0 is the camera tile and every image sits
 * one position later. Selection is read from the selectedImages list taken from the shared
 * ImagePicker and changed through the picker from the check layout's click listener. Before a
 * camera shot or a new check, that list's size plus existingCount is compared with the picker's
 * select limit. Thumbnails load through DYImageLoader for .gif paths and through a Fresco
 * controller otherwise. Most methods first call PatchProxy.proxy and, when its result reports
 * isSupport, return that result instead of running their own body.
 */
package com.evmeto.ybimagepicker.image_picker.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalroro.tribe.alert.CommonAlertDialog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.ybimagepicker.ImageUtil;
import com.evmeto.ybimagepicker.R;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings("unused")
public class ImagePickerAdapter extends BaseAdapter {

    /**
     * View type ids returned by getItemViewType; getViewTypeCount reports two, so a recycled
     * convertView handed to an image row always comes from an image row.
     */
    public final static int TYPE_CAMERA = 0;
    public final static int TYPE_ITEM = 1;

    public static PatchRedirect patchRedirect;

    public ImagePicker imagePicker;

    public Activity activity;
    public ArrayList<ImageItem> imageItems;//当前需要显示的所有的图片数据
    public ArrayList<ImageItem> selectedImages;//全局保存的已经选中的图片数据
    /**
     * Read once in the constructor, so a later change to the picker's setting does not move rows
     * in this adapter.
     */
    public boolean showCamera;                         //是否显示拍照按钮
    /**
     * Used as the height of every row, taken from the column width computed by ImageUtil.
     */
    public int itemHeight;
    /**
     * Images counted against the select limit on top of those in selectedImages; every limit check
     * adds it, and the limit dialog shows selectLimit minus this value.
     */
    public int existingCount;


    /**
     * A null or empty dataList is replaced by a new list, so imageItems is never null after
     * construction; a non-empty list is kept by reference.
     */
    public ImagePickerAdapter(Activity activity, ArrayList<ImageItem> dataList, int existingCount) {
        this.activity = activity;
        if (dataList == null || dataList.size() == 0) imageItems = new ArrayList<>();
        else this.imageItems = dataList;
        this.existingCount = existingCount;

        itemHeight = ImageUtil.getColumnWidth(this.activity);

        imagePicker = ImagePicker.getInstance();
        showCamera = imagePicker.isShowCamera();
        // Checked states, index numbers, masks and limit checks are all computed from this list,
        // while selection changes go through imagePicker.addSelectedImageItem.
        selectedImages = imagePicker.getSelectedImages();
    }

    /**
     * Inserts the image at the top only if contains() does not already find it, then refreshes;
     * with the camera tile shown it appears at position 1.
     */
    public void addImageItemFirst(ImageItem image) {
        if (PatchProxy.proxy(new Object[]{image}, this, patchRedirect, false, 1887, new Class[]{ImageItem.class}, Void.TYPE).isSupport) {
            return;
        }
        if (imageItems == null || imageItems.size() == 0) {
            imageItems = new ArrayList<>();
        }
        if (!imageItems.contains(image)) {
            MasterLog.d("ImagePickerAdapter", "not contain");
            imageItems.add(0, image);
        }
        MasterLog.d("ImagePickerAdapter", "image size : " + imageItems.size());
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1889, new Class[0], int.class);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        // The camera tile adds one row, e.g. 10 images give 11 rows with the camera shown and 10
        // without.
        return showCamera ? imageItems.size() + 1 : imageItems.size();
    }

    @Override
    public Object getItem(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{i}, this, patchRedirect, false, 1890, new Class[]{int.class}, Object.class);
        if (result.isSupport) {
            return result.result;
        }
        // Delegates to getImageItem, so position 0 yields null while the camera tile is shown.
        return getImageItem(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the camera tile, and only while showCamera is set.
        if (showCamera) {
            if (position == 0) {
                return TYPE_CAMERA;
            }
        }
        return TYPE_ITEM;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position, convertView, parent}, this, patchRedirect, false, 1891, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        ViewHolder holder = null;
        int type = getItemViewType(position);
        // The camera tile ignores convertView, is inflated anew on every call and carries a null
        // tag, so it never holds a ViewHolder.
        if (type == TYPE_CAMERA) {
            //拍照条目
            convertView = LayoutInflater.from(activity).inflate(R.layout.ip_image_item_picker_camera_adapter, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
            convertView.setTag(null);
            convertView.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 1969, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    //照相
                    int selectLimit = imagePicker.getSelectLimit();

                    // Example: limit 9, existingCount 2 and 7 selected gives 9 >= 9, so no photo
                    // is taken and the dialog reports 7.
                    if (selectedImages.size() + existingCount >= selectLimit) {//达到最大限制
                        showLimitDialog(selectLimit - existingCount);
                        return;
                    }

                    // Without the permission the click only requests it with code 2, which the
                    // activity receives; the user has to tap again after granting.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        //相机权限请求码
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.CAMERA},
                                2);
                    } else {
                        // Runtime permissions exist only from Android M; below it
                        // checkSelfPermission reflects the manifest, so the camera is probed with
                        // ImageUtil.isCameraAvailable and a toast is shown if that fails;
                        // otherwise takePicture is started with request code 1001.
                        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) && !ImageUtil.isCameraAvailable()) {
                            Toast.makeText(activity, "当前相机不可用，请检查权限设置或重启手机", Toast.LENGTH_SHORT).show();
                        } else {
                            //拍照请求码
                            imagePicker.takePicture(activity, 1001);
                        }
                    }
                }
            });
        } else {
            //条目
            if (convertView == null) {
                // First bind inflates the row and stores its ViewHolder as the tag; a recycled row
                // gets its holder back from that tag below.
                convertView = LayoutInflater.from(activity).inflate(R.layout.ip_image_item_picker_grid_adpter, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Final copies let the listeners capture this bind's holder and item.
            final ViewHolder holderRef = holder;
            final ImageItem item = getImageItem(position);

            // Listeners are set again on every bind so a recycled row reports its current item and
            // position rather than the ones it was created for.
            holder.thumbView.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 1869, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (itemClickListener != null) {
                        // The position passed on is the adapter position, which includes the
                        // camera offset.
                        itemClickListener.onImageItemClick(holderRef.itemView, item, position);
                    }
                }
            });


            // The checkbox only shows state; the surrounding checkLayout receives the tap and
            // toggles it.
            holder.checkBox.setClickable(false);
            holder.checkLayout.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 1842, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The box is toggled first and the new state then validated; a rejected check
                    // is turned back off.
                    holderRef.checkBox.setChecked(!holderRef.checkBox.isChecked());

                    int selectLimit = imagePicker.getSelectLimit();
                    // The limit is tested only when the box became checked, so unchecking always
                    // reaches the picker update.
                    if (holderRef.checkBox.isChecked() && selectedImages.size() + existingCount >= selectLimit) {
                        holderRef.checkBox.setChecked(false);
                        holderRef.indexText.setVisibility(View.GONE);
                        showLimitDialog(selectLimit - existingCount);
                    } else if(holderRef.checkBox.isChecked() && item.size > 5242880L) {
                        //单张图片不超过5M
                        holderRef.checkBox.setChecked(false);
                        // Images larger than 5242880 bytes (5 × 1024 × 1024) cannot be checked and
                        // trigger this toast.
                        ToastUtils.showToast(String.format(Locale.CHINA,
                                "暂不支持上传大于%dM的图片", Integer.valueOf(5)));
                    }else {
                        // Records the new checked or unchecked state through the picker.
                        imagePicker.addSelectedImageItem(position, item, holderRef.checkBox.isChecked());
                        // Redraws all rows when the total reaches the limit or sits one below it,
                        // so masks appear when the last slot fills and vanish when one frees; e.g.
                        // limit 9, existingCount 2: the 7th check gives 9, and unchecking back to
                        // 6 gives 8.
                        if (selectedImages.size() + existingCount == selectLimit ||
                                selectedImages.size() + existingCount == selectLimit - 1)
                            notifyDataSetChanged();
                    }
                }
            });

            // Checkbox, index number and mask are updated only in multi mode; in single mode the
            // checkbox is just hidden.
            if (imagePicker.isMultiMode()) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (selectedImages.contains(item)) {
                    // The shown number is the item's 1-based place in selectedImages, e.g. index 2
                    // shows "3".
                    int num = selectedImages.indexOf(item);
                    holder.mask.setVisibility(View.GONE);
                    holder.checkBox.setChecked(true);
                    holder.indexText.setText(String.valueOf(num + 1));
                    holder.indexText.setVisibility(View.VISIBLE);
                } else {
                    // Unselected tiles are masked once the total equals the limit.
                    if (selectedImages.size() + existingCount == imagePicker.getSelectLimit()) {
                        holder.mask.setVisibility(View.VISIBLE);
                    } else {
                        holder.mask.setVisibility(View.GONE);
                    }
                    holder.checkBox.setChecked(false);
                    holder.indexText.setVisibility(View.GONE);
                    holder.indexText.setText("");
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            // The GIF mark follows mimeType, while the loader choice below follows the path
            // suffix.
            holder.gifMark.setVisibility(ImageUtil.isGif(item.mimeType) ? View.VISIBLE : View.GONE);

            //do not need load image again when path was not changed.
            Object curTag = holder.thumbView.getTag();
            // The thumbView tag holds the path last loaded into it, separate from the row tag
            // holding the ViewHolder, so a reused thumbnail is reloaded only when the path
            // differs.
            if (curTag == null || !curTag.equals(item.path)) {
                // The suffix test is case-sensitive, so only exact ".gif" paths go to
                // DYImageLoader.
                if (item.path.endsWith(".gif")) {
                    DYImageLoader.getInstance().loadImageInto(activity, holder.thumbView, item.path);
                } else {
                    holder.thumbView.setController(buildDraweeController(item, holder.thumbView));
                }
                holder.thumbView.setTag(item.path);
            }
        }
        return convertView;
    }

    /**
     * Builds a Fresco controller that decodes the local file resized to 100x100; passing the
     * view's current controller lets Fresco reuse it instead of starting from scratch.
     */
    private DraweeController buildDraweeController(ImageItem item, DYImageView imageView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item, imageView}, this, patchRedirect, false, 1892, new Class[]{ImageItem.class, DYImageView.class}, DraweeController.class);
        if (result.isSupport) {
            return (DraweeController) result.result;
        }
        int width = 100;
        int height = 100;
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder
                        .newBuilderWithSource(Uri.fromFile(new File(item.path)))
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build())
                .setOldController(imageView.getController())
                .build();
    }

    /**
     * Maps an adapter position to a list index: with the camera shown, position 3 returns
     * imageItems.get(2) and position 0 returns null; an out-of-range index makes ArrayList.get
     * throw IndexOutOfBoundsException.
     */
    public ImageItem getImageItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, 1890, new Class[]{int.class}, ImageItem.class);
        if (result.isSupport) {
            return (ImageItem) result.result;
        }
        if (showCamera) {
            if (position == 0) return null;
            return imageItems.get(position - 1);
        }
        return imageItems.get(position);
    }

    /**
     * Shows the number of slots left for this session; only the negative button is set, and it
     * dismisses the dialog.
     */
    private void showLimitDialog(int limit) {
        if (PatchProxy.proxy(new Object[]{limit}, this, patchRedirect, false, 1893, new Class[]{int.class}, Void.TYPE).isSupport) {
            return;
        }
        final CommonAlertDialog dialog = new CommonAlertDialog(activity);
        dialog.showMessage("你最多只能选" + limit + "张照片");
        dialog.setNegativeText("确定");
        dialog.setEventCallBack(new CommonAlertDialog.EventCallBack() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1953, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same null and empty rule as the constructor, then redraws all rows.
     */
    public void setImageItems(ArrayList<ImageItem> allImageItems) {
        if (PatchProxy.proxy(new Object[]{allImageItems}, this, patchRedirect, false, 1888, new Class[]{ArrayList.class}, Void.TYPE).isSupport) {
            return;
        }
        if (allImageItems == null || allImageItems.size() == 0) imageItems = new ArrayList<>();
        else imageItems = allImageItems;
        notifyDataSetChanged();
    }

    /**
     * When null, thumbnail taps are ignored.
     */
    public OnImageItemClickListener itemClickListener;

    public void setItemClickListener(OnImageItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnImageItemClickListener {
        PatchRedirect patchRedirect = null;

        void onImageItemClick(View view, ImageItem imageItem, int position);
    }

    /**
     * Holds the child views of one image row, looked up once at inflation and reused on every
     * later bind of that row.
     */
    public class ViewHolder {
        public DYImageView thumbView;
        public TextView gifMark;
        public TextView indexText;
        public View mask;
        public CheckBox checkBox;
        public View itemView;
        public View checkLayout;
        public static PatchRedirect patchRedirect;

        public ViewHolder(View view) {
            itemView = view;
            thumbView = view.findViewById(R.id.iv_thumb);
            gifMark = view.findViewById(R.id.iv_picker_gif_mark);
            mask = view.findViewById(R.id.mask);
            checkBox = view.findViewById(R.id.cb_check);
            checkLayout = view.findViewById(R.id.cb_layout);
            indexText = view.findViewById(R.id.iv_picker_index);
        }
    }
}
