/*
 * Top bar for the video detail screen, with back, share and group-manager icons. initView inflates
 * the layout into this view and registers this class as the click handler for all three icons.
 * onClick maps the tapped view's id to one of the three callbacks on the listener set through
 * setOnClickListener. With no listener set, taps are ignored.
 */
package com.evmeto.tribe.module.details.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.dranorex.module.group.R;

/**
 * 安卓的视频播放页面的顶部组件
 */
public class VideoBarView extends ConstraintLayout implements View.OnClickListener {

    public static PatchRedirect patchRedirect;

    public static final String TAG = VideoBarView.class.getSimpleName();

    public ImageView backIcon;

    public ImageView shareIcon;

    public ImageView managerIcon;

    /**
     * Receiver for the three bar actions; null until setOnClickListener(OnClickListener) is
     * called.
     */
    public OnClickListener listener;

    public VideoBarView(Context context) {
        super(context);
        initView(context);
    }

    public VideoBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // When the proxy call reports isSupport, nothing is inflated and the icon fields stay
        // null.
        if(PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 4148, new Class[]{Context.class}, Void.TYPE).isSupport)
        {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.detail_video_title_bar, this);
        backIcon = (ImageView) view.findViewById(R.id.detail_back_icon);
        shareIcon = (ImageView) view.findViewById(R.id.detail_share_icon);
        managerIcon = (ImageView) view.findViewById(R.id.detail_owner_group_manager);

        // All three icons share this one handler, and onClick tells them apart by view id.
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        managerIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4149, new Class[]{View.class}, Void.TYPE).isSupport)
        {
            return;
        }
        // Ids not among the three icons fall through without any callback.
        int id = v.getId();
        if (id == R.id.detail_back_icon) {
            if (listener != null)
                listener.onBackClick();
        } else if (id == R.id.detail_share_icon) {
            if (listener != null)
                listener.onShareClick();
        } else if (id == R.id.detail_owner_group_manager) {
            if (listener != null)
                listener.onManagerClick();
        }
    }

    public void hideShareIcon() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4150, new Class[0], Void.TYPE).isSupport)
        {
            return;
        }
        shareIcon.setVisibility(View.GONE);
    }

    /**
     * Takes this class's own OnClickListener type, so it overloads rather than replaces
     * View.setOnClickListener(View.OnClickListener).
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void showManagerIcon() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4151, new Class[0], Void.TYPE).isSupport)
        {
            return;
        }
        // The manager icon is shown only by this call; nothing here hides it again.
        managerIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks for the three bar actions; VideoDetailHorizontalView reuses it as its listener
     * type.
     */
    public interface OnClickListener {

        PatchRedirect patchRedirect = null;

        void onBackClick();

        void onShareClick();

        void onManagerClick();

    }
}
