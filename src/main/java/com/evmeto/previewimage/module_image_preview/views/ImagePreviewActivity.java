/*
 * Shows a list of image URLs full screen in a swipeable pager, with a "n / total" counter, a back
 * button and a save button. startPreview and startPreviewWithCallback put the URLs, start index
 * and source into an Intent; onCreate reads them back, builds the pager and wires taps, swipes and
 * the save button. Page changes update currentIndex and report "move" to the static
 * scrollCallBack, and finish reports "close" with the last index. Saving checks storage permission
 * first, then has the page fragment on screen save the current URL and shows the result on the
 * main thread. Most methods start with a PatchProxy.proxy check and skip their own body when its
 * result's isSupport is true.
 */
package com.evmeto.previewimage.module_image_preview.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.previewimage.module_image_preview.adapter.MyOpenPagerAdapter;
import com.evmeto.previewimage.module_image_preview.callback.IImageScrollCallBack;
import com.evmeto.previewimage.module_image_preview.network.download.DownloadSaveHelper;
import com.evmeto.sdk.image.preview.R;
import com.evmeto.tribe.lib.mp4.TribeGif;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.Subscription;

/**
 * The activity is the OnClickListener only for the save button, registered in initListener; every
 * other view gets an anonymous listener.
 */
public class ImagePreviewActivity extends SoraActivity implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy call in this class, including the calls inside the
     * anonymous listeners.
     */
    public static PatchRedirect patchRedirect;

    /**
     * 日志TAG
     */
    public static final String TAG = ImagePreviewActivity.class.getSimpleName();

    /**
     * Keys for the Intent extras: startPreview writes the URLs and the index, and initLocalData
     * reads them back, so both sides must use the same keys.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_SOURCE = "source";
    /**
     * initLocalData reads this with a default of true, and startPreview never puts it, so launches
     * through startPreview pass true to the adapter.
     */
    public static final String EXTRA_SHOW_MP4 = "showMP4";
    /**
     * Static, so startPreviewWithCallback can set it before the activity exists. It receives
     * (index, count, "move") on each page change and (index, count, "close") from finish, and
     * onDestroy sets it back to null.
     */
    public static IImageScrollCallBack scrollCallBack;

    /**
     * 0-based index of the page on screen. It is set from the extra, then by setCurrentPosition,
     * and it picks the URL that is saved and the index reported on close.
     */
    public int currentIndex;
    public HackyViewPager viewPager;
    public List<String> imageUrls;
    public TextView countText;
    public MyOpenPagerAdapter pagerAdapter;
    public ImageView saveButton;
    public View backButton;
    public boolean showMp4 = true;//是否显示动图
    public RelativeLayout headLayout;
    /**
     * Its alpha follows swipe progress, clamped to 0.3..1, and goes back to 1 when the swipe is
     * reset.
     */
    public RelativeLayout blackBackground;
    public com.evmeto.previewimage.module_image_preview.views.ExitGestureView exitGestureView;

    public void onCreate(Bundle savedInstanceState) {
        // When the proxy reports isSupport, the whole body is skipped, including super.onCreate.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 2678, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_image_activity_bigimageview);
        // Only the enter animation is set here; each exit path applies yb_image_out_anim right
        // after its finish() call.
        overridePendingTransition(R.anim.yb_image_into_anim, 0);
        // 设置状态栏为黑色背景
        DYStatusBarUtil.setStatusBarColor(asFragmentActivity(), ContextCompat.getColor(this, R.color.common_black));

        // The order is required: initView needs imageUrls and currentIndex from initLocalData, and
        // initListener needs saveButton and viewPager from initView.
        initLocalData();
        initView();
        initListener();
    }

    private void initLocalData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2679, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The URL array is copied into a list, so the extra must be present, because Arrays.asList
        // on a null array throws.
        imageUrls = new ArrayList<>(Arrays.asList(getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS)));
        currentIndex = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // Defaults to true when the extra is absent.
        showMp4 = getIntent().getBooleanExtra(EXTRA_SHOW_MP4, true);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2680, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        blackBackground = (RelativeLayout) findViewById(R.id.rl_black_bg);
        backButton = findViewById(R.id.iv_back);
        exitGestureView = (com.evmeto.previewimage.module_image_preview.views.ExitGestureView) findViewById(R.id.exit_gesture_view);
        headLayout = (RelativeLayout) findViewById(R.id.rl_image_head_layout);
        headLayout.setVisibility(View.VISIBLE);
        countText = (TextView) findViewById(R.id.tv_image_count);
        saveButton = (ImageView) findViewById(R.id.tv_image_save);
        viewPager = (HackyViewPager) findViewById(R.id.hack_viewpager_show_big_pic);
        pagerAdapter = new MyOpenPagerAdapter(getSupportFragmentManager(), imageUrls, showMp4);
        // The counter is 1-based: index 2 of 5 URLs shows "3 / 5".
        countText.setText(String.format(Locale.getDefault(), "%d / %d", currentIndex + 1, imageUrls.size()));
        viewPager.setAdapter(pagerAdapter);
        // The page listener is added later, in initListener, so this first selection does not
        // reach setCurrentPosition or scrollCallBack.
        viewPager.setCurrentItem(currentIndex);

        // The back button, a tap on exitGestureView, the swipe exit and the system back key all
        // call finish() and then the same exit animation, so each one reports "close" through
        // finish.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2382, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                finish();
                overridePendingTransition(0, R.anim.yb_image_out_anim);
            }
        });

        exitGestureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2589, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                finish();
                overridePendingTransition(0, R.anim.yb_image_out_anim);
            }
        });
        // The exit swipe is allowed on every page.
        exitGestureView.setOnGestureListener(new ExitGestureView.OnCanSwipeListener() {
            @Override
            public boolean canSwipe() {
                return true;
            }
        });
        exitGestureView.setOnSwipeListener(new ExitGestureView.OnSwipeListener() {
            @Override
            public void onSwipeProgress(float progress) {
                if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, patchRedirect, false, 2632, new Class[]{Float.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // The header hides as soon as a swipe moves. onSwipeReset does not show it again;
                // setCurrentPosition does, on the next page change.
                headLayout.setVisibility(View.GONE);
                // Clamps progress to [0.3, 1]: 0.1 gives alpha 0.3, 0.6 stays 0.6, and 1.4 gives
                // 1.
                progress = progress < 0.3f ? 0.3f : progress;
                progress = progress > 1 ? 1 : progress;
                blackBackground.setAlpha(progress);
            }

            @Override
            public void onSwipeReset() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2633, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                blackBackground.setAlpha(1f);
            }

            @Override
            public void onSwipeExit() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2631, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // The catch repeats finish and the exit animation, so the screen still closes if
                // hiding the header throws.
                try {
                    headLayout.setVisibility(View.GONE);
                    finish();
                    overridePendingTransition(0, R.anim.yb_image_out_anim);
                } catch (Exception e) {
                    finish();
                    overridePendingTransition(0, R.anim.yb_image_out_anim);
                }
            }
        });
    }

    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2681, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        saveButton.setOnClickListener(this);
        // pageChangeListener is a field initialized when the instance is built, so it already
        // exists by the time onCreate reaches this line.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    //viewpager换页监听
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 2567, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            MasterLog.d("ImagePreviewActivity", "onPageSelected 3 : " + position);
            ImagePreviewActivity.this.setCurrentPosition(position);
            // Runs after setCurrentPosition and passes it the newly selected position.
            TribeGif.get(asFragmentActivity()).trimMemory(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };

    @Override
    public void initToolbarLayout(int layoutId) {

    }

    @Override
    public void bindToolbarViews() {

    }

    /**
     * Left empty; the status bar colour is set directly in onCreate instead.
     */
    @Override
    public void applyStatusBar() {

    }

    /**
     * Called from onPageSelected. It stores the index and rewrites the counter from the adapter
     * count (position 0 of 4 shows "1 / 4"). It shows the header again and reports "move" if a
     * callback is set.
     */
    public void setCurrentPosition(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, patchRedirect, false, 2682, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        currentIndex = index;
        countText.setText(String.format(Locale.getDefault(), "%d / %d", index + 1, pagerAdapter.getCount()));
        headLayout.setVisibility(View.VISIBLE);
        if (scrollCallBack != null) {
            scrollCallBack.onScrolled(index, pagerAdapter.getCount(), "move");
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2684, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the save button's id is handled; clicks on any other id do nothing.
        if (v.getId() == R.id.tv_image_save) {
            // If WRITE_EXTERNAL_STORAGE is already granted, the save starts at once. Otherwise the
            // permission is requested with request code 1, and onRequestPermissionsResult finishes
            // the save.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveImageToGallery(imageUrls.get(currentIndex));
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * Handles request code 1 from onClick. It saves the URL at currentIndex as it stands when the
     * result arrives.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{requestCode, permissions, grantResults}, this, patchRedirect, false, 2683, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupport) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults, as when the request is interrupted, counts as denied and
                // shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImageToGallery(imageUrls.get(currentIndex));
                } else {
                    Toast.makeText(this, "当前操作需要存储权限",
                            Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2686, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Routed through the overridden finish so the system back key also reports "close".
        finish();
        overridePendingTransition(0, R.anim.yb_image_out_anim);
    }

    /**
     * 将图片保存到相册
     *
     * @param saveUrl 图片地址
     */
    public void saveImageToGallery(String saveUrl) {
        if (PatchProxy.proxy(new Object[]{saveUrl}, this, patchRedirect, false, 2685, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The save is done by the fragment of the page on screen. The callback is attached before
        // saveImage() so its results come back to this activity; they may come from the fragment's
        // saving thread, so the toasts and the broadcast run on the main thread.
        PictureFragment pictureFragment = pagerAdapter.getCurrentFragment();
        pictureFragment.setDownloadCallback(new DownloadSaveHelper.DownloadCallback() {

            // 图片下载进度
            @Override
            public void onProgress(double progress) {

            }

            // 图片下载成功
            @Override
            public void onSuccess(String savePath) {
                if (PatchProxy.proxy(new Object[]{savePath}, this, patchRedirect, false, 2542, new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // runOnUiThread makes sure the toast and the broadcast run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImagePreviewActivity.this, "图片保存成功", Toast.LENGTH_LONG).show();
                        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath)));
                    }
                });
            }

            // 图片下载失败
            @Override
            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2543, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImagePreviewActivity.this, "图片保存失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });


        // Called only after setDownloadCallback, so the fragment has the callback before the save
        // starts.
        pictureFragment.saveImage();
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2688, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Reports "close" with the last shown index and the adapter count before the activity
        // finishes. Every exit path in this class ends here.
        if (scrollCallBack != null) {
            scrollCallBack.onScrolled(currentIndex, pagerAdapter.getCount(), "close");
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2687, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        // Each clean-up step checks for null, so it is skipped when the field was never set.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
        // Clears the shared callback, so a later preview reports nothing unless a callback is set
        // again.
        scrollCallBack = null;
    }

    public Subscription subscription;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an activity start this screen. index is
     * 0-based and must point into urlList.
     */
    public static void startPreview(Context context, String[] urlList, int index, int source) {
        if (PatchProxy.proxy(new Object[]{context, urlList, new Integer(index), new Integer(source)}, null, patchRedirect, true, 2689, new Class[]{Context.class, String[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_IMAGE_URLS, urlList);
        intent.putExtra(EXTRA_IMAGE_INDEX, index);
        intent.putExtra(EXTRA_SOURCE, source);
        context.startActivity(intent);
    }

    public static void startPreviewWithCallback(Context context, String[] urlList, int index, IImageScrollCallBack callback) {
        if (PatchProxy.proxy(new Object[]{context, urlList, new Integer(index), callback}, null, patchRedirect, true, 2690, new Class[]{Context.class, String[].class, Integer.TYPE, IImageScrollCallBack.class}, Void.TYPE).isSupport) {
            return;
        }
        // Stored before the launch so the new instance finds it when pages change; source is
        // passed as 0.
        scrollCallBack = callback;
        startPreview(context, urlList, index, 0);
    }


    /**
     * Has no proxy check; it replaces the shared callback for the running instance or the next
     * one.
     */
    public static void setScrollCallBack(IImageScrollCallBack callback) {
        scrollCallBack = callback;
    }

}
