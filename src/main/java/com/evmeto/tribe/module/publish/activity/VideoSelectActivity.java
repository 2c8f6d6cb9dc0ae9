/*
 * Lets the user pick a local video, or record a new one, and hands the choice back to the activity
 * that started this one for a result. onCreate checks storage and camera permissions. Once they
 * are held, it wires up the grid and loads videos through VideoUtils.queryLocalVideos; the result
 * replaces videos, is grouped into the folders map by parent directory, and feeds both the grid
 * adapter and the folder popup adapter. Tapping a grid item opens VideoPreViewActivity under
 * request code 300, and an OK result from it is passed straight back before finishing. Every
 * method first calls PatchProxy.proxy with its own numeric id and returns early, with the proxy's
 * result where it has one, whenever that result reports isSupport.
 */
package com.evmeto.tribe.module.publish.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.adapter.VideoGridAdapter;
import com.evmeto.tribe.module.publish.adapter.VideoSelectFolderAdapter;
import com.evmeto.tribe.module.publish.bean.LocalVideoModel;
import com.evmeto.tribe.module.publish.permission.AfterPermissionGranted;
import com.evmeto.tribe.module.publish.permission.EasyPermissions;
import com.evmeto.tribe.module.publish.utils.VideoUtils;
import com.evmeto.ybimagepicker.image_picker.widget.PopupWindowFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class VideoSelectActivity extends SoraActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks
{
    public static PatchRedirect patchRedirect;
    /**
     * Passed as MediaStore.EXTRA_DURATION_LIMIT to the camera app, where the value is read as
     * seconds, so recordings stop at ten seconds.
     */
    public static final int VIDEO_DURATION_LIMIT = 10;
    public final int permissionRequestCode = 2;

    public VideoGridAdapter videoAdapter;
    public RecyclerView videoList;
    public TextView cancelButton;
    public LinearLayout folderIndicator;
    public TextView folderDirText;
    public ImageView dirArrow;
    /**
     * Full list from the latest query; it starts empty so initView can hand it to the grid adapter
     * before any query has run, and each load replaces it with the new list.
     */
    public List<LocalVideoModel> videos = new ArrayList<>();
    /**
     * Request code for the camera capture intent, kept distinct from 300, which onActivityResult
     * uses for the preview screen.
     */
    public static final int REQUEST_VIDEO_CAPTURE = 1;
    public RelativeLayout titleLayout;
    public PopupWindowFolder folderPopup;
    public VideoSelectFolderAdapter folderAdapter;

    /**
     * Carries the same code 2 used when requesting, tying this method to that permission request.
     */
    @AfterPermissionGranted(2)
    private void requestPermissionsAndLoad() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7718, new Class[0], Void.TYPE).isSupport)
            return;
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // All three permissions must be held; views are wired before loading because the load
        // callback writes into videoAdapter, which initView creates.
        if (EasyPermissions.hasPermissions(this, perms))
        {
            initView();
            loadVideos();
        }
        else
        {
            // An empty rationale string is passed; a refusal ends up in onPermissionsDenied
            // through the callbacks this class implements.
            EasyPermissions.requestPermissions(this, "", permissionRequestCode, perms);
        }
    }


    /**
     * Checks the file on disk, not the media index, so an entry whose file was deleted since the
     * query reports false; a null path also gives false rather than an exception.
     */
    private boolean fileExists(LocalVideoModel localVideoModel)
    {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{localVideoModel}, this, patchRedirect, false, 7731, new Class[]{LocalVideoModel.class}, Boolean.TYPE);
        if (proxyResult.isSupport) return ((Boolean) proxyResult.result).booleanValue();
        if (localVideoModel.getVideoPath() == null)
        {
            return false;
        }
        File file = new File(localVideoModel.getVideoPath());
        return file.exists();
    }

    /**
     * Returns the builder unshown, so the caller must call show(); setCancelable(false) means back
     * or an outside tap cannot dismiss it, leaving the two buttons as the only way out.
     */
    public static AlertDialog.Builder showConfirmDialog(final Context context, final String message,
                                                        String positive, String negative, DialogInterface.OnClickListener positiveClickListener,
                                                        DialogInterface.OnClickListener negativeClickListener) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, message, positive, negative, positiveClickListener, negativeClickListener}, null, patchRedirect, true, 7727, new Class[]{Context.class, String.class, String.class, String.class, DialogInterface.OnClickListener.class, DialogInterface.OnClickListener.class}, AlertDialog.Builder.class);
        if (proxyResult.isSupport)
            return (AlertDialog.Builder) proxyResult.result;
        AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(positive, positiveClickListener);
        builder.setNegativeButton(negative, negativeClickListener);
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Null until the first load completes; onClick relies on that to ignore folder taps before
     * data exists.
     */
    public ArrayMap<String, List<LocalVideoModel>> folders;

    /**
     * Rebuilds the map from scratch on every load, so stale folders from an earlier query never
     * survive.
     */
    private void buildFolders(List<LocalVideoModel> videoList)
    {
        if (PatchProxy.proxy(new Object[]{videoList}, this, patchRedirect, false, 7728, new Class[]{List.class}, Void.TYPE).isSupport)
            return;
        folders = new ArrayMap<>();
        // The "全部视频" entry holds the very list passed in, not a copy, so it and videos refer to
        // the same list object.
        folders.put("全部视频", videoList);
        for (LocalVideoModel model : videoList)
        {
            // Each path needs at least one directory part before the file name, since
            // strings.length - 2 is the parent segment; for "/sdcard/DCIM/Camera/a.mp4" the split
            // yields ["", "sdcard", "DCIM", "Camera", "a.mp4"] and the key is "Camera".
            String[] strings = model.getVideoPath().split("/");
            String folderName = strings[strings.length - 2];
            // Folders are keyed only by the immediate parent name, so "/a/Camera/x.mp4" and
            // "/b/Camera/y.mp4" land in one "Camera" list; the first video seen for a name creates
            // its list.
            List<LocalVideoModel> list = folders.get(folderName);
            if (list == null)
            {
                list = new ArrayList<>();
                folders.put(folderName, list);
            }
            list.add(model);
        }
    }

    private void loadVideos()
    {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7720, new Class[0], Void.TYPE).isSupport)
            return;
        // The query's onNext delivers the whole list in one call; onError only logs, leaving the
        // grid with whatever it held before.
        VideoUtils.queryLocalVideos(VideoSelectActivity.this)
                .subscribe(new Observer<ArrayList<LocalVideoModel>>()
                {

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onNext(ArrayList<LocalVideoModel> videos)
                    {
                        if (PatchProxy.proxy(new Object[]{videos}, this, patchRedirect, false, 8406, new Class[]{ArrayList.class}, Void.TYPE).isSupport)
                            return;
                        onVideosLoaded(videos);
                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    private void onVideosLoaded(ArrayList<LocalVideoModel> videos)
                    {
                        if (PatchProxy.proxy(new Object[]{videos}, this, patchRedirect, false, 8404, new Class[]{ArrayList.class}, Void.TYPE).isSupport)
                            return;
                        // Replaces the shared list before the adapters are updated, so later
                        // folder switches and the capture comparison in onActivityResult see this
                        // result.
                        VideoSelectActivity.this.videos = videos;

                        buildFolders(videos);
                        folderAdapter.setFolders(folders);
                        // ArrayMap keeps keys in hash order rather than insertion order, so the
                        // "全部视频" entry's index is looked up instead of assumed to be 0.
                        folderAdapter.setSelectedPosition(folders.indexOfKey("全部视频"));
                        videoAdapter.setVideos(VideoSelectActivity.this.videos);
                        // Runs after setVideos so the one notifyDataSetChanged inside it refreshes
                        // rows already bound to these same objects.
                        fillMissingDurations(videos);
                    }

                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 8405, new Class[]{Throwable.class}, Void.TYPE).isSupport)
                            return;
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Static entry point: the caller receives the picked video in its onActivityResult under
     * requestCode; the bottom-in animation pairs with the bottom-out one in finish.
     */
    public static void start(Activity activity, int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode)}, null, patchRedirect, true, 7716, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupport)
            return;
        Intent intent = new Intent(activity, VideoSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.popup_bottom_in, 0);
    }

    private void createPopupFolderList() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7729, new Class[0], Void.TYPE).isSupport)
            return;
        // Builds a fresh popup around the shared folderAdapter, so the rows shown are whatever
        // setFolders last received.
        folderPopup = new PopupWindowFolder(this, folderAdapter);
        folderPopup.setOnItemClickListener(new PopupWindowFolder.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, patchRedirect, false, 8531, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupport)
                    return;
                folderAdapter.setSelectedPosition(position);
                folderPopup.dismiss();


                // The clicked position indexes straight into folders, which relies on
                // folderAdapter listing the map's entries in the map's own order.
                List<LocalVideoModel> videoModels = folders.valueAt(position);
                if (videoModels != null) {
                    videoAdapter.setVideos(videoModels);
                    String folderName = folders.keyAt(position);
                    // Names longer than 10 characters are cut to their first 7 plus "...";
                    // "ScreenRecordings" (16 characters) shows as "ScreenR...", a 10-character
                    // name shows whole, and an empty name shows "未命名".
                    folderDirText.setText(TextUtils.isEmpty(folderName) ? "未命名" : (
                            folderName.length() > 10 ? folderName.substring(0, 7) + "..." : folderName
                    ));
                }
                // Switching folders swaps the whole grid content, so the list jumps back to the
                // top instead of keeping an offset from the previous folder.
                videoList.smoothScrollToPosition(0);
            }
        });

        folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8494, new Class[0], Void.TYPE).isSupport)
                    return;
                Animation animation = AnimationUtils.loadAnimation(VideoSelectActivity.this, com.evmeto.ybimagepicker.R.anim.common_rotate_close_dir);
                // fillAfter keeps the arrow in its rotated end state; without it the arrow would
                // snap back once the animation ends.
                animation.setFillAfter(true);
                dirArrow.startAnimation(animation);
            }
        });
    }

    private void initView()
    {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7719, new Class[0], Void.TYPE).isSupport)
            return;
        cancelButton = (TextView) findViewById(R.id.video_select_cancel);
        videoList = (RecyclerView) findViewById(R.id.video_list);
        cancelButton.setOnClickListener(this);
        titleLayout = (RelativeLayout) findViewById(R.id.video_select_title_layout);
        folderIndicator = (LinearLayout) findViewById(R.id.video_folder_indicate);
        folderDirText = (TextView) findViewById(R.id.video_folder_dir);
        dirArrow = (ImageView) findViewById(R.id.video_picker_dir_arrow);

        // Three columns here must match num = 3 in GridItemDecoration, or the first, middle and
        // last spacing would land on the wrong cells.
        videoList.setLayoutManager(new GridLayoutManager(this, 3));
        videoList.setHasFixedSize(true);
        videoList.addItemDecoration(new GridItemDecoration());
        // The adapter starts on the same list object as videos; later loads replace that list
        // through setVideos.
        videoAdapter = new VideoGridAdapter(videos);
        videoList.setAdapter(videoAdapter);
        videoAdapter.setSelectListener(new VideoGridAdapter.ISelectVideoInterface()
        {
            @Override
            public void onVideoSelected(LocalVideoModel item)
            {
                if (PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, 8496, new Class[]{LocalVideoModel.class}, Void.TYPE).isSupport)
                    return;
                // Missing files get a "文件不存在" toast instead of a preview, which guards entries
                // whose file vanished after the query.
                if (fileExists(item))
                    VideoPreViewActivity.launchPreviewForResult(VideoSelectActivity.this, item, 300);
                else
                    ToastUtils.showToast("文件不存在");
            }

            @Override
            public void onAddClick()
            {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8495, new Class[0], Void.TYPE).isSupport)
                    return;
                Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // If no app on the device handles ACTION_VIDEO_CAPTURE, the tap does nothing,
                // since starting an unresolved intent would throw.
                if (videoCaptureIntent.resolveActivity(getPackageManager()) != null)
                {
                    videoCaptureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, VIDEO_DURATION_LIMIT);
                    startActivityForResult(videoCaptureIntent, REQUEST_VIDEO_CAPTURE);
                }
            }
        });
        folderIndicator.setOnClickListener(this);
    }

    /**
     * A duration of 0 is taken to mean unknown; each such item is measured one at a time through
     * VideoUtils.getVideoDuration and updated in place.
     */
    private void fillMissingDurations(ArrayList<LocalVideoModel> videos)
    {
        if (PatchProxy.proxy(new Object[]{videos}, this, patchRedirect, false, 7730, new Class[]{ArrayList.class}, Void.TYPE).isSupport)
            return;
        int numUpdate = 0;
        for (LocalVideoModel item : videos)
        {
            if (item.getDuration() == 0)
            {
                item.setDuration(VideoUtils.getVideoDuration(item));
                numUpdate++;
            }
        }
        // Only one full refresh is sent, and only when something changed; for [0, 1200, 0] two
        // items are measured and a single notify follows.
        if (numUpdate > 0)
        {
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Gives cells in a 3-column grid outer margins of a full spacing unit and inner margins of
     * half a unit, so the gap between neighbours and the gap at each screen edge come out the
     * same.
     */
    public class GridItemDecoration extends RecyclerView.ItemDecoration
    {
        private GridItemDecoration()
        {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 7695, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupport)
                return;
            // The column is position modulo 3: position 4 gives index 1, a middle cell; position 5
            // gives index 2, the last cell.
            int position = parent.getLayoutManager().getPosition(view);
            int num = 3;
            int vSpace = DYDensityUtils.dp2px(5.0f);
            int hSpace = DYDensityUtils.dp2px(5.0f);
            int index = position % num;
            if (index == 0) // first
            {
                // If dp2px(5.0f) returned 10, the first column would get left 10, right 5, top 5,
                // bottom 5; two stacked rows then sit 5 + 5 = 10 apart, matching the side gaps.
                outRect.set(hSpace, vSpace / 2, hSpace / 2, vSpace / 2);
            }
            else if (index != num - 1) // middle
            {
                outRect.set(hSpace / 2, vSpace / 2, hSpace / 2, vSpace / 2);
            }
            else // last
            {
                // With the same 10, the last column gets left 5 and right 10, mirroring the first;
                // an odd value such as 15 would give 7 on each inner side because of integer
                // division.
                outRect.set(hSpace / 2, vSpace / 2, hSpace, vSpace / 2);
            }
        }
    }

    @Override
    public void initToolbarLayout(int layout) {

    }

    @Override
    public void bindToolbarViews() {

    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7725, new Class[0], Void.TYPE).isSupport)
            return;
        super.finish();
        // Called after super.finish() so the exit animation applies to this closing activity,
        // matching the entry animation set in start.
        overridePendingTransition(0, R.anim.popup_bottom_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 7726, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport)
            return;
        super.onActivityResult(requestCode, resultCode, data);
        // A successful recording is found again by querying the media store, since this code reads
        // no file location from the returned Intent.
        if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == Activity.RESULT_OK)
        {
            // Read the new video and select it
            VideoUtils.queryLocalVideos(VideoSelectActivity.this)
                    .subscribe(new Observer<ArrayList<LocalVideoModel>>()
                    {

                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onNext(ArrayList<LocalVideoModel> videos)
                        {
                            if (PatchProxy.proxy(new Object[]{videos}, this, patchRedirect, false, 7687, new Class[]{ArrayList.class}, Void.TYPE).isSupport)
                                return;
                            onVideosLoaded(videos);
                        }

                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        private void onVideosLoaded(ArrayList<LocalVideoModel> videos)
                        {
                            if (PatchProxy.proxy(new Object[]{videos}, this, patchRedirect, false, 7685, new Class[]{ArrayList.class}, Void.TYPE).isSupport)
                                return;
                            LocalVideoModel selectedVideo = null;
                            // With an earlier list present, the first entry of the new query not
                            // contained in the old one is taken as the recording; with old [A, B]
                            // and new [C, A, B], C is chosen.
                            if (VideoSelectActivity.this.videos != null && VideoSelectActivity.this.videos.size() != 0)
                            { //New added video selection
                                for (int i = 0; i < videos.size(); i++)
                                {
                                    if (!VideoSelectActivity.this.videos.contains(videos.get(i)))
                                    {
                                        selectedVideo = videos.get(i);
                                        break;
                                    }
                                }
                            }
                            // When no new entry is found, or there was no earlier list, the first
                            // item of the new query is previewed instead; an empty query returns
                            // without touching the adapters.
                            if (selectedVideo == null)
                            {
                                if (videos.isEmpty())
                                    return;
                                selectedVideo = videos.get(0);
                            }
                            // Repeats the normal load steps so the grid and folder list also show
                            // the recording before the preview opens.
                            VideoSelectActivity.this.videos = videos;
                            buildFolders(videos);
                            folderAdapter.setFolders(folders);
                            folderAdapter.setSelectedPosition(folders.indexOfKey("全部视频"));
                            videoAdapter.setVideos(VideoSelectActivity.this.videos);
                            fillMissingDurations(videos);
                            LocalVideoModel finalSelectedVideo = selectedVideo;
                            VideoPreViewActivity.launchPreviewForResult(VideoSelectActivity.this, finalSelectedVideo, 300);
                        }

                        @Override
                        public void onCompleted()
                        {

                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 7686, new Class[]{Throwable.class}, Void.TYPE).isSupport)
                                return;
                            e.printStackTrace();
                        }
                    });
        } else if (requestCode == 300 && resultCode == Activity.RESULT_OK) { //From videopreviewactivity
            // Passes the preview's result Intent through unchanged, so the caller of start
            // receives exactly what VideoPreViewActivity returned.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7722, new Class[0], Void.TYPE).isSupport)
            return;
        // Set before super.onBackPressed() finishes the activity, so the caller sees an explicit
        // cancel result.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 7721, new Class[]{View.class}, Void.TYPE).isSupport)
            return;
        int id = v.getId();
        if (id == R.id.video_select_cancel)
        {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (id == R.id.video_folder_indicate)
        {
            // Before the first load there is no folder data, so taps on the folder indicator are
            // ignored.
            if (folders == null)
            {
                return;
            }
            createPopupFolderList();
            if (folders == null)
                return;
            createPopupFolderList();
            if (folderPopup.isShowing())
                folderPopup.dismiss();
            else
            {
                // The arrow turns to its open state here and back in the popup's dismiss listener,
                // so the two animations must stay paired.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.common_rotate_open_dir);
                animation.setFillAfter(true);
                dirArrow.startAnimation(animation);
                folderPopup.showAsDropDown(titleLayout);
                // Scrolls the popup to the folder currently in use so the highlighted row is
                // visible when it opens.
                int index = folderAdapter.getSelectedPosition();
                folderPopup.setSelection(index);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 7717, new Class[]{Bundle.class}, Void.TYPE).isSupport)
            return;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select);
        // From KitKat on, the root view is padded by the status bar height so content starts below
        // the status bar rather than under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            View toolbar = findViewById(R.id.video_select_root);
            toolbar.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        // The permission check may load videos right away, so it runs after setContentView, whose
        // views initView looks up.
        requestPermissionsAndLoad();
        folderAdapter = new VideoSelectFolderAdapter(VideoSelectActivity.this, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect, false, 7723, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupport)
            return;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions with this activity as the callback receiver,
        // which is how onPermissionsGranted and onPermissionsDenied are reached.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, patchRedirect, false, 7724, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupport)
            return;
        // Reacts only to this screen's own request code; other codes are ignored.
        if (requestCode == permissionRequestCode)
        {
            showConfirmDialog(this, "没有权限, 你需要去设置中开启读取手机存储权限.",
                    "去设置", "取消",
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 8574, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupport)
                                return;
                            // Opens the system settings screen, then closes the picker; on return,
                            // the caller gets whatever result was last set here, since none is set
                            // on this path.
                            startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                            finish();
                        }
                    },
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 8568, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupport)
                                return;
                            // Declining also closes the picker, so the screen is never left open
                            // without permissions and without a grid.
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {

    }

    /**
     * Overrides the Activity method to always answer false, so anything asking this activity
     * whether to show a permission rationale is told not to.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission)
    {
        return false;
    }
}
