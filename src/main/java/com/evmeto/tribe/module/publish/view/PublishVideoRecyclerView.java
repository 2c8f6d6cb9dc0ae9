/*
 * Shows the local video chosen for a publish post in a vertical staggered grid with three columns,
 * backed by a PublishVideoAdapter that holds the current LocalVideoModel. The adapter's click
 * callbacks open the video picker, clear the model, open a preview or open the cover picker, and
 * each screen is started from the Activity that getActivity resolves from this view's Context. The
 * presenter reads and replaces the video through getLocalVideoModel and setLocalVideoModel, which
 * both go straight to the adapter. The presenter field is stored but not read in this class.
 */
package com.evmeto.tribe.module.publish.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYActivityUtils;
import com.evmeto.tribe.module.publish.activity.VideoCoverSelectActivity;
import com.evmeto.tribe.module.publish.activity.VideoPreViewActivity;
import com.evmeto.tribe.module.publish.activity.VideoSelectActivity;
import com.evmeto.tribe.module.publish.adapter.PublishVideoAdapter;
import com.evmeto.tribe.module.publish.bean.LocalVideoModel;
import com.evmeto.tribe.module.publish.decoration.PublishImageDecoration;
import com.evmeto.tribe.module.publish.view.mvp.PublishVideoContract;

/***
 * 视频类型，发布页视图
 */
public class PublishVideoRecyclerView extends RecyclerView implements PublishVideoContract.IView {
    public static PatchRedirect patchRedirect;

    public PublishVideoContract.IPresenter presenter;

    public PublishVideoAdapter adapter;

    public PublishVideoRecyclerView(Context context) {
        super(context);
        initView();
    }

    public PublishVideoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PublishVideoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        if(PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 7873, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The adapter starts with a null video model. The callbacks below read the adapter field
        // when a click arrives, and by then the field has already been assigned.
        adapter = new PublishVideoAdapter(null, new PublishVideoAdapter.IVideoPublishClick() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onAddClick() {
                if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8474, new Class[0], Void.TYPE).isSupport) {
                    return;
                }

                // Starts the picker from the host Activity and passes 100 as the request code.
                VideoSelectActivity.start(getActivity(), 100);
            }

            @Override
            public void onDeleteClick() {
                if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8472, new Class[0], Void.TYPE).isSupport) {
                    return;
                }

                // Clearing the model returns the adapter to the same null state it was created
                // with.
                adapter.setVideoModel(null);
            }

            @Override
            public void onPlayClick() {
                if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8473, new Class[0], Void.TYPE).isSupport) {
                    return;
                }

                // The preview and cover handlers read the model at click time instead of capturing
                // it, so they follow any later setLocalVideoModel call.
                LocalVideoModel videoModel = adapter.getVideoModel();
                VideoPreViewActivity.launchPreview(getActivity(), videoModel);
            }

            @Override
            public void onModifyCoverClick() {
                if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8475, new Class[0], Void.TYPE).isSupport) {
                    return;
                }

                LocalVideoModel videoModel = adapter.getVideoModel();
                // Needs a non-null model, because getVideoPath is called on it directly. The
                // stored last cover scroll position is passed to the cover picker together with
                // the path.
                VideoCoverSelectActivity.startWithScrollX(getActivity(), videoModel.getVideoPath(), videoModel.getLastCoverScrollX());
            }
        });
        setAdapter(adapter);
        // Items fill three spans and scroll vertically.
        setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        addItemDecoration(new PublishImageDecoration());

    }

    @Override
    public LocalVideoModel getLocalVideoModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7875, new Class[0], LocalVideoModel.class);
        if(result.isSupport) {
            return (LocalVideoModel) result.result;
        }
        // Delegates to the adapter, which is where the selected video lives. This view keeps no
        // copy of its own.
        return adapter.getVideoModel();
    }

    @Override
    public void setLocalVideoModel(LocalVideoModel videoModel) {
        if(PatchProxy.proxy(new Object[]{videoModel}, this, patchRedirect, false, 7874, new Class[]{LocalVideoModel.class}, Void.TYPE).isSupport) {
            return;
        }
        adapter.setVideoModel(videoModel);
    }

    public void setPresenter(PublishVideoContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Activity getActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7876, new Class[0], Activity.class);
        if(result.isSupport) {
            return (Activity) result.result;
        }
        // The click handlers above depend on this Activity to start their screens.
        return DYActivityUtils.scanForActivity(getContext());
    }

}
