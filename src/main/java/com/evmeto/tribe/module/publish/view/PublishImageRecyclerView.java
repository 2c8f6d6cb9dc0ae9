/*
 * Shows the images picked for a post in a three-column grid backed by a PublishImageAdapter, and
 * turns the adapter's item callbacks into actions. Tapping an image opens the picker's preview
 * screen on the whole list, the add cell launches the multi-select picker for a result with
 * request code 111, and delete removes the item from the adapter. Long-pressing an item whose
 * showType is 2 starts an ItemTouchHelper drag run by ImageItemTouchCallback. Every constructor
 * calls initView, which creates the adapter that showImages, getImageData and getImagesCount then
 * read from or append to.
 */
package com.evmeto.tribe.module.publish.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYActivityUtils;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.adapter.PublishImageAdapter;
import com.evmeto.tribe.module.publish.decoration.PublishImageDecoration;
import com.evmeto.tribe.module.publish.listener.ImageItemTouchCallback;
import com.evmeto.tribe.module.publish.listener.ImageRvItemTouchListener;
import com.evmeto.tribe.module.publish.listener.ItemClickListener;
import com.evmeto.tribe.module.publish.model.PublishImageBean;
import com.evmeto.tribe.module.publish.view.mvp.PublishImageContract;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerActivity;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerPreviewActivity;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @des PublishImageRecyclerView
 */
public class PublishImageRecyclerView extends RecyclerView implements PublishImageContract.IView {

    public static PatchRedirect patchRedirect;
    public static final String TAG = PublishVideoRecyclerView.class.getSimpleName();

    /**
     * Created in initView and shared by the click callbacks, the long-press listener, the drag
     * callback and the contract methods.
     */
    public PublishImageAdapter adapter;

    public PublishImageRecyclerView(Context context) {
        super(context);
        initView();
    }

    public PublishImageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PublishImageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The presenter is ignored; this view keeps no reference to it.
     */
    public void setPresenter(PublishImageContract.IPresenter presenter) {}

    /**
     * Copies only the path of each adapter bean into a new ImageItem list, so the preview gets
     * every image plus the tapped position rather than just the tapped image.
     */
    private void openPreview(final int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 8052, new Class[]{Integer.TYPE}, Void.TYPE).isSupport)
            return;
        Intent intentPreview = new Intent(getContext(), ImagePickerPreviewActivity.class);
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        List<PublishImageBean> imageBeans = adapter.getImageItems();
        for (PublishImageBean imageBean : imageBeans) {
            ImageItem imageItem = new ImageItem();

            imageItem.path = imageBean.path;

            imageItems.add(imageItem);
        }
        intentPreview.putExtra("selected_image_position", position);
        intentPreview.putExtra("extra_image_items", imageItems);

        // ImagePicker is a shared singleton, so this crop setting stays in effect for later users
        // of the picker too.
        ImagePicker.getInstance().setCrop(false);

        getContext().startActivity(intentPreview);
    }

    /**
     * Configures the shared ImagePicker for multi-select with camera and no crop, then starts the
     * picker for a result; for example, an adapter item count of 4 gives a select limit of 6.
     */
    private void openImagePicker(int requestCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode)}, this, patchRedirect, false, 8053, new Class[]{Integer.TYPE}, Void.TYPE).isSupport)
            return;
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        // 最多可选 10 张，减去已有的条目数
        imagePicker.setSelectLimit(10 - adapter.getItemCount());
        Intent intent = new Intent(getContext(), ImagePickerActivity.class);


        // Launched from the host Activity so the result arrives in that Activity's
        // onActivityResult with this requestCode.
        getActivity().startActivityForResult(intent, requestCode);

        // Applies popup_bottom_in as the enter animation; 0 means no exit animation for the
        // current screen.
        getActivity().overridePendingTransition(R.anim.popup_bottom_in, 0);
    }

    /**
     * 初始化布局
     */
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8051, new Class[0], Void.TYPE).isSupport)
            return;
        adapter = new PublishImageAdapter(getContext());
        adapter.setItemClickListener(new ItemClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onImageClick(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 7678, new Class[]{Integer.TYPE}, Void.TYPE).isSupport)
                    return;
                MasterLog.d(TAG, "image preview");
                openPreview(position);
            }

            @Override
            public void onAddImage() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7680, new Class[0], Void.TYPE).isSupport)
                    return;
                MasterLog.d(TAG, "select image");
                // 111 is the request code the host Activity receives back for this picker launch.
                openImagePicker(111);
            }

            @Override
            public void onDeleteImage(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 7679, new Class[]{Integer.TYPE}, Void.TYPE).isSupport)
                    return;
                MasterLog.d(TAG, "delete image : " + position);
                adapter.removeImage(position);
            }
        });

        setAdapter(adapter);

        // Three columns, vertical, not reversed.
        setLayoutManager(new GridLayoutManager(getContext(), 3, VERTICAL, false));
        addItemDecoration(new PublishImageDecoration());
        // The helper must be attached to this view before onItemLongPress can call startDrag; the
        // callback gets the adapter so drags act on its data.
        ImageItemTouchCallback imageItemTouchCallback = new ImageItemTouchCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(imageItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(this);

        // Taps are ignored here because the adapter's ItemClickListener already handles them; only
        // long press is used.
        addOnItemTouchListener(new ImageRvItemTouchListener(this) {
            public static PatchRedirect patchRedirect;

            @Override
            public void onItemClick(ViewHolder vh) {
            }

            @Override
            public void onItemLongPress(ViewHolder vh) {
                if (PatchProxy.proxy(new Object[]{vh}, this, patchRedirect, false, 8569, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupport)
                    return;
                MasterLog.d(TAG, "onItemLongClick");
                // The bean is looked up in the adapter's full data list by the holder's current
                // adapter position.
                PublishImageBean publishImageBean = adapter.getData().get(vh.getAdapterPosition());

                // showType 为 2 的条目才可拖动
                if (publishImageBean.showType == 2)
                {
                    MasterLog.d(TAG, "drag image");
                    // startDrag hands the holder to the attached ItemTouchHelper, which then moves
                    // it with the finger until release.
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
    }

    @Override
    public Activity getActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8057, new Class[0], Activity.class);
        if (result.isSupport)
            return (Activity) result.result;
        return DYActivityUtils.findActivity(getContext());
    }

    @Override
    public List<PublishImageBean> getImageData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8056, new Class[0], List.class);
        if (result.isSupport)
            return (List) result.result;
        return adapter.getImageItems();
    }

    @Override
    public int getImagesCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8055, new Class[0], Integer.TYPE);
        if (result.isSupport)
            return ((Integer) result.result).intValue();
        return adapter.countImages();
    }

    @Override
    public void showImages(List<PublishImageBean> images) {
        if (PatchProxy.proxy(new Object[]{images}, this, patchRedirect, false, 8054, new Class[]{List.class}, Void.TYPE).isSupport)
            return;
        adapter.appendImages(images);
    }

}
