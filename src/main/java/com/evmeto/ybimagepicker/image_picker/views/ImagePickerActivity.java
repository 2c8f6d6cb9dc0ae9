/*
 * Grid screen for picking local images, built around the shared ImagePicker singleton, which holds
 * the selection, the current folder and the multi-mode, crop and camera options. onCreate reads
 * the intent extras, builds the views, registers listeners and then loads folders once storage
 * permission is granted. ImageDataSource calls back onImagesLoaded, which fills the grid with the
 * first folder and hands all folders to the folder list. Tapping a cell opens the preview in multi
 * mode, or selects that one image and then crops or returns it. Selection changes arrive in
 * onImageSelected, which keeps the running size and the Complete button in step, and results go
 * back with result code 2004.
 */
package com.evmeto.ybimagepicker.image_picker.views;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.ybimagepicker.ImageUtil;
import com.evmeto.ybimagepicker.R;
import com.evmeto.ybimagepicker.YbStatusBarImmerse;
import com.evmeto.ybimagepicker.image_picker.adapter.ImagePickerAdapter;
import com.evmeto.ybimagepicker.image_picker.adapter.ImagePickerFolderAdapter;
import com.evmeto.ybimagepicker.image_picker.bean.ImageFolder;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.evmeto.ybimagepicker.image_picker.constant.ImagePickerConst;
import com.evmeto.ybimagepicker.image_picker.module.ImageDataSource;
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker;
import com.evmeto.ybimagepicker.image_picker.widget.PopupWindowFolder;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：图片选择页面</p>
 * 1.本类主要用于图片的选择，通过imagePicker.getCurrentImageFolderItems()获取
 * 当前文件夹下的图片集合，并使用GridView展示。<br/>
 * 2.取消则直接关闭当前页面<br/>
 * 3.支持多选和单选<br/>
 */
public class ImagePickerActivity extends FragmentActivity implements ImageDataSource.OnImagesLoadedListener,
        ImagePicker.OnImageSelectedListener, View.OnClickListener, ImagePickerAdapter.OnImageItemClickListener {
    /**
     * Each method below first calls PatchProxy.proxy with this redirect and its own number, and
     * returns at once when the call reports isSupport.
     */
    public static PatchRedirect patch$Redirect;
    /**
     * Request codes for the storage and camera permission prompts, matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 0x01;
    public static final int REQUEST_PERMISSION_CAMERA = 0x02;
    /**
     * Upper bound on how many images of the current folder are put into one preview intent;
     * onImageItemClick cuts a window of this size around the tapped image.
     */
    public static final int IMAGE_COUNT_MAX = 500;

    public TextView mTvBack;                    //顶部栏取消按钮
    public TextView mTvTitle;                    //顶栏当前文件夹名
    public ImageView mIvDirArrow;                //顶部栏指示图标
    public TextView mTvComplete;                //顶栏完成按钮
    /**
     * A second Complete view from the layout that initView hides; only mTvComplete is wired up.
     */
    public TextView mTvComplete1;
    public TextView mTvOriginSize;
    public View mLayoutFolderIndicate;           //文件夹指示区域（图标+文件夹名）
    public RelativeLayout mLayoutTopBar;         //文件夹切换显示
    public CheckBox mCbOrigin;

    public PopupWindowFolder mFolderPopupWindow;        //文件夹列表的PopupWindow
    public List<ImageFolder> mImageFolders;           //所有的图片文件夹
    public ImagePickerAdapter mImageGridAdapter;
    public ImagePickerFolderAdapter mImageFolderAdapter;

    public ImagePicker imagePicker;
    public GridView mGridView;                //图片展示控件 用于显示当前文件夹下的所有图片

    /**
     * Initial state of the original-size checkbox, from the extra_origin extra.
     */
    public boolean mIsOrigin;//是否是原图
    /**
     * Filled from extra_show_origin, which defaults to true when the extra is missing, so the
     * original-size row shows unless the caller hides it.
     */
    public boolean mIsShowOrigin = false;//是否显示原图（true：显示，false：隐藏）
    public LinearLayout mShowOriginLL;
    /**
     * Count passed in by the caller under SELECTED_PHOTO_NO and forwarded to the grid adapter and
     * to the preview screen.
     */
    public int mSelectedCount;
    /**
     * Running total of the size field of the selected items, kept by onImageSelected and shown
     * next to the checkbox.
     */
    public long originSize = 0;


    /**
     * 改变了原来TextView的UI
     */
    private void changeUI() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 1966, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Both branches write the same "完成(count/limit)" text; only the background changes, so the
        // button looks enabled once at least one image is selected, e.g. "完成(2/9)".
        if (imagePicker.getSelectImageCount() > 0) {
            String text = "完成(" + imagePicker.getSelectImageCount() + "/" + imagePicker.getSelectLimit() + ")";
            mTvComplete.setText(text);
            mTvComplete.setBackgroundResource(R.drawable.common_select_image_finish_bg);
            mTvComplete.setTextColor(Color.parseColor("#ffffff"));
        } else {
            String text = "完成(" + imagePicker.getSelectImageCount() + "/" + imagePicker.getSelectLimit() + ")";
            mTvComplete.setText(text);
            mTvComplete.setBackgroundResource(R.drawable.common_select_image_un_select_bg);
            mTvComplete.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * 创建popupWindow
     */
    private void createPopupFolderList() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 1962, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // A new popup is built on each click of the folder indicator, around the shared folder
        // adapter, so the selected index survives between popups.
        mFolderPopupWindow = new PopupWindowFolder(this, mImageFolderAdapter);
        mFolderPopupWindow.setOnItemClickListener(new PopupWindowFolder.OnItemClickListener() {
            public static PatchRedirect itemClickPatchRedirect;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, itemClickPatchRedirect, false, 1973, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // Marks the folder in both the list adapter and the singleton, so
                // getCurrentImageFolderItems later returns this folder's images for the preview.
                mImageFolderAdapter.setSelectedIndex(position);
                imagePicker.setCurrentImageFolderPosition(position);
                mFolderPopupWindow.dismiss();
                ImageFolder imageFolder = (ImageFolder) adapterView.getAdapter().getItem(position);
                if (null != imageFolder) {
                    mImageGridAdapter.setImageItems(imageFolder.images);
                    String folderName = imageFolder.name;
                    // Empty names show "未命名"; names longer than 10 characters keep their first 7
                    // plus "...", e.g. a 12-character name becomes 7 characters and "...", while a
                    // 10-character name is shown whole.
                    mTvTitle.setText(TextUtils.isEmpty(folderName) ? "未命名" : folderName.length() > 10 ? folderName.substring(0, 7) + "..." : folderName);
                }
                // Returns the grid to the top, since the new folder's items replace the old ones.
                mGridView.smoothScrollToPosition(0);
            }
        });
        mFolderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static PatchRedirect dismissPatchRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, dismissPatchRedirect, false, 1885, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Turns the arrow back when the popup closes for any reason; fillAfter keeps the
                // end rotation in place.
                Animation anim = AnimationUtils.loadAnimation(ImagePickerActivity.this, R.anim.common_rotate_close_dir);
                anim.setFillAfter(true);
                mIvDirArrow.startAnimation(anim);
            }
        });
    }

    /**
     * 设置添加各种事件监听
     */
    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 1957, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        mTvBack.setOnClickListener(this);
        mLayoutFolderIndicate.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        // Registered on the singleton, so onDestroy must remove it again.
        imagePicker.addOnImageSelectedListener(this);
        mImageGridAdapter.setItemClickListener(this);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static PatchRedirect scrollPatchRedirect;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(scrollState)}, this, scrollPatchRedirect, false, 1841, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                switch (scrollState) {
                    // Pauses Fresco image loading during a fling and resumes it when scrolling
                    // stops; touch scrolling leaves the pipeline as it is.
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Fresco.getImagePipeline().pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Fresco.getImagePipeline().resume();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initLocalData() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 1955, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        //主题 status bar 颜色
        YbStatusBarImmerse.setStatusBarColorAndMode(this, ContextCompat.getColor(this, R.color.common_black), false);
        mSelectedCount=getIntent().getIntExtra(ImagePickerConst.SELECTED_PHOTO_NO, 0);
        mIsOrigin=getIntent().getBooleanExtra("extra_origin", false);
        mIsShowOrigin=getIntent().getBooleanExtra("extra_show_origin",true);
        imagePicker = ImagePicker.getInstance();
        // The singleton is shared with the preview and crop screens, so it is cleared here at the
        // start of each picker session, before the adapters are built.
        imagePicker.clear();

        // Both adapters start without data; onImagesLoaded fills them once folders arrive.
        mImageGridAdapter = new ImagePickerAdapter(this, null,mSelectedCount);
        mImageFolderAdapter = new ImagePickerFolderAdapter(this, null);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 1956, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        mLayoutTopBar = findViewById(R.id.yb_layout_picker_top_bar);
        mTvBack = findViewById(R.id.yb_btn_picker_back);
        mTvBack.setText("");
        mTvBack.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_icon_back), null, null, null);
        mLayoutFolderIndicate = findViewById(R.id.yb_ll_picker_folder_indicate);
        mCbOrigin=findViewById(R.id.yb_cb_origin);
        mTvOriginSize=findViewById(R.id.yb_tv_origin_size);
        mTvTitle = findViewById(R.id.yb_btn_picker_dir);

        mIvDirArrow = findViewById(R.id.yb_iv_picker_dir_arrow);
        mTvComplete = findViewById(R.id.yb_tv_picker_complete_new);
        mTvComplete1 = findViewById(R.id.yb_tv_picker_complete);
        // Only the newer Complete view is used; the other one from the same top bar is hidden.
        mTvComplete1.setVisibility(View.GONE);
        mGridView = findViewById(R.id.yb_grid_picker);
        mShowOriginLL=findViewById(R.id.yb_ll_origin);

        //显示箭头
        mIvDirArrow.setVisibility(View.VISIBLE);
        // The size label is INVISIBLE rather than GONE when unchecked, so the row layout keeps its
        // width when it toggles.
        mCbOrigin.setChecked(mIsOrigin);
        if (mIsOrigin) {
            mTvOriginSize.setVisibility(View.VISIBLE);
        } else {
            mTvOriginSize.setVisibility(View.INVISIBLE);
        }

        //是否显示原图复选框选项
        if (mIsShowOrigin) {
            mShowOriginLL.setVisibility(View.VISIBLE);
        } else {
            mShowOriginLL.setVisibility(View.GONE);
        }

        mCbOrigin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static PatchRedirect checkedPatchRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (PatchProxy.proxy(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, checkedPatchRedirect, false, 1884, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                if (b) {
                    mTvOriginSize.setVisibility(View.VISIBLE);
                } else {
                    mTvOriginSize.setVisibility(View.INVISIBLE);
                }
            }
        });

        // changeUI needs imagePicker from initLocalData, which is why initLocalData runs before
        // initView.
        changeUI();
        mGridView.setAdapter(mImageGridAdapter);
    }

    /**
     * @desc 申请权限
     */
    private void loadData() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 1958, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Without storage permission the load waits for onRequestPermissionsResult; with it,
        // folders are requested right away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        } else {
            // The data source is not kept; constructing it with this activity as listener is what
            // leads to onImagesLoaded.
            new ImageDataSource(this, null, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patch$Redirect, false, 1954, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_image_activity_image_grid);
        // Order matters: fields and adapters first, then views, then listeners that use those
        // views and adapters, and only then the data load whose callback fills the adapters.
        initLocalData();
        initView();
        initListener();
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patch$Redirect, false, 1967, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        // Adds the current checkbox state to whatever the child screen returned, so a crop result
        // forwarded unchanged below also carries extra_origin.
        if (data!=null){
            data.putExtra("extra_origin",mCbOrigin.isChecked());
        }
        // 1001 is the camera capture started from onRequestPermissionsResult; the new photo is
        // added at position 0 of the selection and is then cropped or returned.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                ImageItem imageItem = new ImageItem();
                imageItem.path = imagePicker.getTakeImageFile().getAbsolutePath();
                imagePicker.addSelectedImageItem(0, imageItem, true);
                if (imagePicker.isCrop()) {
                    Intent intentPreview = new Intent(this, ImagePickerCropActivity.class);
                    startActivityForResult(intentPreview, 1003);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                    intent.putExtra("extra_origin",mCbOrigin.isChecked());
                    setResult(2004, intent);
                    finish();
                }
            }
        } else if (requestCode == 1004) {
            if (resultCode == 2004) {
                //预览页返回后，直接回传当前选中的图片
                Intent intent = new Intent();
                intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                intent.putExtra("extra_origin",mCbOrigin.isChecked());
                setResult(2004, intent);
                finish();
            }
        } else if (requestCode == 1003) {
            //裁剪返回，就直接把当前的图片回传回去就行。
            if (resultCode == 2004) {
                setResult(2004, data);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 1960, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Unregisters from the singleton, which keeps listeners after this activity is gone.
        imagePicker.removeOnImageSelectedListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patch$Redirect, false, 1961, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.yb_tv_picker_complete_new) {
            // Does nothing while nothing is selected; in multi mode with crop enabled the crop
            // screen runs first, and every other case returns the selection directly.
            if (imagePicker.getSelectImageCount() > 0) {
                if (imagePicker.isMultiMode()) {
                    if (imagePicker.isCrop()) {
                        Intent intentPreview = new Intent(this, ImagePickerCropActivity.class);
                        startActivityForResult(intentPreview, 1003);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                        intent.putExtra("extra_origin",mCbOrigin.isChecked());
                        setResult(2004, intent);
                        onBackPressed();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                    intent.putExtra("extra_origin",mCbOrigin.isChecked());
                    setResult(2004, intent);
                    onBackPressed();
                }
            }
        } else if (viewId == R.id.yb_ll_picker_folder_indicate) {
            // Ignores taps until onImagesLoaded has delivered the folder list.
            if (mImageFolders == null) {
                return;
            }
            //点击文件夹按钮
            createPopupFolderList();
            // Refreshes the folder adapter before showing; tapping while the popup is open closes
            // it instead.
            mImageFolderAdapter.setFolders(mImageFolders);
            if (mFolderPopupWindow.isShowing()) {
                mFolderPopupWindow.dismiss();
            } else {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.common_rotate_open_dir);
                anim.setFillAfter(true);
                mIvDirArrow.startAnimation(anim);

                mFolderPopupWindow.showAsDropDown(mLayoutTopBar);
                //当目录很多时，直接定位到已选中的条目
                int index = mImageFolderAdapter.getSelectedIndex();
                mFolderPopupWindow.setSelection(index);
            }
        } else if (viewId == R.id.yb_btn_picker_back) {
            //点击返回按钮
            onBackPressed();
        }
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        if (PatchProxy.proxy(new Object[]{imageFolders}, this, patch$Redirect, false, 1963, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        this.mImageFolders = imageFolders;
        // An empty scan clears the grid; otherwise the first folder is shown by default.
        if (imageFolders.size() == 0) {
            mImageGridAdapter.setImageItems(null);
        } else {
            mImageGridAdapter.setImageItems(imageFolders.get(0).images);
        }
        mImageFolderAdapter.setFolders(imageFolders);
    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
        if (PatchProxy.proxy(new Object[]{view, imageItem, new Integer(position)}, this, patch$Redirect, false, 1964, new Class[]{View.class, ImageItem.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        //根据是否有相机按钮确定位置
        position = imagePicker.isShowCamera() ? position - 1 : position;
        if (imagePicker.isMultiMode()) {
            Intent intentPreview = new Intent(this, ImagePickerPreviewActivity.class);
            ArrayList<ImageItem> imageItems = new ArrayList<>();
            ArrayList<ImageItem> curImageItems = imagePicker.getCurrentImageFolderItems();
            int itemCount = curImageItems.size();
            int startIndex = 0;
            int endIndex = itemCount;
            int curImagePosition = position;
            // Picks up to IMAGE_COUNT_MAX (500) items around the tap. With 1200 items: position
            // 600 gives indices 350 to 849 with the tapped item at 250; position 1100 gives 700 to
            // 1199 with it at 400; position 100 gives 0 to 499 with it at 100. Folders of 500 or
            // fewer are sent whole.
            if (itemCount <= IMAGE_COUNT_MAX) {
                startIndex = 0;
                endIndex = itemCount;
                curImagePosition = position;
            } else if ((position >= IMAGE_COUNT_MAX / 2) && (itemCount - position >= IMAGE_COUNT_MAX / 2)) {
                startIndex = position - IMAGE_COUNT_MAX / 2;
                endIndex = position + IMAGE_COUNT_MAX / 2;
                curImagePosition = position - startIndex;
            } else if (position > IMAGE_COUNT_MAX / 2) {
                startIndex = itemCount - IMAGE_COUNT_MAX;
                endIndex = itemCount;
                curImagePosition = position - startIndex;
            } else {
                endIndex = IMAGE_COUNT_MAX;
            }
            // Copies only indices inside [startIndex, endIndex) into the list sent to the preview.
            for (int i = 0; i < itemCount; i++) {
                if (i >= startIndex && i < endIndex) {
                    imageItems.add(curImageItems.get(i));
                }
            }
            // curImagePosition is relative to the cut list, which is what BaseImagePreviewActivity
            // uses to pick its first page.
            intentPreview.putExtra("selected_image_position", curImagePosition);
            intentPreview.putExtra("extra_image_items", imageItems);
            intentPreview.putExtra(ImagePickerConst.SELECTED_PHOTO_NO, mSelectedCount);
            startActivityForResult(intentPreview, 1004);
        } else {
            // Single mode keeps exactly one selected image: the old selection is cleared before
            // the tapped one is added.
            imagePicker.clearSelectedImages();
            imagePicker.addSelectedImageItem(position, imagePicker.getCurrentImageFolderItems().get(position), true);
            if (imagePicker.isCrop()) {
                Intent intent = new Intent(this, ImagePickerCropActivity.class);
                startActivityForResult(intent, 1003);  //单选需要裁剪，进入裁剪界面
            } else {
                Intent intent = new Intent();
                intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                intent.putExtra("extra_origin",mCbOrigin.isChecked());
                setResult(2004, intent);  //单选不需要裁剪，返回数据
                finish();
            }
        }
    }

    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), item, new Byte(isAdd ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 1965, new Class[]{Integer.TYPE, ImageItem.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Adds or subtracts the item's size so originSize always matches the current selection,
        // then reformats the label, e.g. "(1.2M)" style text from ImageUtil.formatFileSize.
        if (isAdd) {
            originSize += item.size;
        } else {
            originSize -= item.size;
        }
        mTvOriginSize.setText(String.format("(%s)", ImageUtil.formatFileSize(originSize)));
        changeUI();
        // Also passes the changed item to the grid adapter through addImageItemFirst.
        mImageGridAdapter.addImageItemFirst(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patch$Redirect, false, 1959, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupport) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // Storage granted starts the folder load; refusal, or an empty result from a cancelled
            // prompt, shows a toast and closes the picker, since nothing can be listed.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ImageDataSource(this, null, this);
            } else {
                Toast.makeText(this, "权限被禁止，无法选择本地图片", Toast.LENGTH_LONG).show();
                finish();
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // Camera granted launches capture with request code 1001, handled in onActivityResult;
            // refusal only shows a toast and leaves the picker open.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker.takePicture(this, 1001);
            } else {
                Toast.makeText(this, "权限被禁止，无法打开相机", Toast.LENGTH_LONG).show();
            }
        }
    }
}
