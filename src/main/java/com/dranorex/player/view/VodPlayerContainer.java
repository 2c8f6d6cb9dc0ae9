/*
 * A frame that hosts the VodPlayerView from its inflated layout and can be moved between parent
 * view groups. Each attach method first removes the container from its current parent, then adds
 * it with given or match-parent params, and sets the player's aspect ratio to 0 except in the
 * fullscreen branch. The first draw records a page-show timestamp once, guarded by pageShown.
 */
package com.dranorex.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.dranorex.player.R;
import com.dranorex.player.log.MiaoKaiLog;

public class VodPlayerContainer extends FrameLayout {
    public static PatchRedirect patchRedirect;
    public VodPlayerView playerView;
    /**
     * Cleared on the first dispatchDraw; because it is public, setting it back to true makes the
     * next draw record again.
     */
    public boolean pageShown = true;


    public VodPlayerContainer(Context context) {
        this(context, null);
    }

    public VodPlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this frame before initViews looks up the player view
        // inside it.
        FrameLayout.inflate(context, R.layout.vod_container_view, this);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6302, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.playerView = findViewById(R.id.vod_player_container_view);
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 6301, new Class[]{Canvas.class}, Void.TYPE).isSupport) {
            return;
        }
        // Children draw first, so the timestamp is taken after a frame that already includes the
        // player.
        super.dispatchDraw(canvas);

        if (pageShown) {
            pageShown = false;
            MiaoKaiLog.recordTimestamp(MiaoKaiLog.pageShowKey);
        }

    }

    public void attachTo(ViewGroup parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 6304, new Class[]{ViewGroup.class}, Void.TYPE).isSupport) {
            return;
        }
        // Detaching first is needed because a view that already has a parent cannot be added to
        // another; here the params are always RelativeLayout params filling the parent, whatever
        // the parent's type.
        detachFromParent();
        parent.addView(this, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playerView.setAspectRatio(0);
    }

    public void attachWithParams(ViewGroup parent, ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{parent, params}, this, patchRedirect, false, 6305, new Class[]{ViewGroup.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupport) {
            return;
        }
        if (params == null) {
            attachTo(parent);
            return;
        }
        detachFromParent();
        parent.addView(this, params);
        playerView.setAspectRatio(0);
    }

    public void attachFullscreen(ViewGroup parent, boolean isFullscreen) {
        if (PatchProxy.proxy(new Object[]{parent, new Byte(isFullscreen ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6306, new Class[]{ViewGroup.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        detachFromParent();
        // Fullscreen uses FrameLayout params and leaves the aspect ratio unchanged; the false
        // branch goes through attachTo, whose second detach finds no parent and does nothing.
        if (isFullscreen) {
            parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            attachTo(parent);
        }
    }

    public void detachFromParent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6303, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // With no parent nothing happens; otherwise the parent is cast to ViewGroup for removal.
        ViewParent oldParent = getParent();
        if (oldParent != null) {
            ViewGroup root = (ViewGroup) oldParent;
            root.removeView(this);
        }
    }
}
