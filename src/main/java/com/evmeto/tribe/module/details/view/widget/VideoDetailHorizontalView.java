/*
 * Horizontal variant of the video top bar: back, share and group-manager icons plus a title text.
 * initView inflates the horizontal layout into this view and registers this class as the click
 * handler for the three icons. onClick maps the tapped id to the matching callback on a
 * VideoBarView.OnClickListener, so one listener implementation can serve both bars. Only
 * showManagerIcon and setTitle change the bar after it is built.
 */
package com.evmeto.tribe.module.details.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.dranorex.module.group.R;

/**
 * 安卓的视频播放页面的顶部组件
 */
public class VideoDetailHorizontalView extends ConstraintLayout implements View.OnClickListener {


    public static PatchRedirect patchRedirect;

    public static final String TAG = VideoBarView.class.getSimpleName();

    public ImageView backIcon;

    public ImageView shareIcon;

    public ImageView managerIcon;

    public TextView titleView;

    /**
     * Shares VideoBarView's callback interface; null until setOnClickListener is called, and taps
     * are ignored until then.
     */
    public VideoBarView.OnClickListener listener;

    public VideoDetailHorizontalView(Context context) {
        super(context);
        initView(context);
    }

    public VideoDetailHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoDetailHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // When the proxy call reports isSupport, nothing is inflated and all view fields stay
        // null.
        if(PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 4932, new Class[]{Context.class}, Void.TYPE).isSupport)
        {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.detail_video_title_bar_horizontal, this);
        backIcon = (ImageView) view.findViewById(R.id.detail_back_icon);
        shareIcon = (ImageView) view.findViewById(R.id.detail_share_icon);
        // Only the title text gets no click handler; it is changed only by setTitle.
        titleView = (TextView) view.findViewById(R.id.detail_title_txt);
        managerIcon = (ImageView) view.findViewById(R.id.detail_owner_group_manager);

        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        managerIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4933, new Class[]{View.class}, Void.TYPE).isSupport)
        {
            return;
        }
        // Tapped ids other than the three icons run no callback.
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

    public void showManagerIcon() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4935, new Class[0], Void.TYPE).isSupport)
        {
            return;
        }
        managerIcon.setVisibility(View.VISIBLE);
    }


    /**
     * Overloads View.setOnClickListener with VideoBarView's listener type, so it does not replace
     * the view's own click listener.
     */
    public void setOnClickListener(VideoBarView.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title){
        if(PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 4934, new Class[]{String.class}, Void.TYPE).isSupport)
        {
            return;
        }
        // Sets the text as given; no length limit or empty check is applied here.
        titleView.setText(title);
    }
}
