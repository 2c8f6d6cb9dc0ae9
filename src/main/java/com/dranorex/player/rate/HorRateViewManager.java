/*
 * Drives a horizontal playback-speed panel with five fixed options, from 0.5x to 1.5x. bind must
 * run first to look up the option views and store the click listener. onClick maps the tapped view
 * to its speed and forwards it to the listener. highlightSelectedRate recolours the options to
 * match the presenter's current speed, and setLayoutVisible shows or hides the panel container.
 */
package com.dranorex.player.rate;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.dranorex.player.R;
import com.dranorex.player.contract.IBaseVodPlayerContract;

public class HorRateViewManager implements View.OnClickListener{

    public static PatchRedirect patchRedirect;
    public TextView rate15xView;
    public TextView rate125xView;
    public TextView rate10xView;
    public TextView rate075xView;
    public TextView rate05xView;
    public OnRateClickListener listener;
    public View rateLayout;
    public View rootView;


    /**
     * Clears any earlier highlight so that, after highlightSelectedRate, at most one option is
     * coloured.
     */
    private void resetColors() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 6189,
                new Class[]{}, void.class);
        if (proxy.isSupport) {
            return;
        }
        rate15xView.setTextColor(Color.WHITE);
        rate125xView.setTextColor(Color.WHITE);
        rate10xView.setTextColor(Color.WHITE);
        rate075xView.setTextColor(Color.WHITE);
        rate05xView.setTextColor(Color.WHITE);
    }

    /**
     * bindView must contain every option id. findViewById returns null for a missing view, and the
     * following setOnClickListener call would then throw.
     */
    public void bind(View bindView, OnRateClickListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bindView, listener}, this, patchRedirect, false, 6186,
                new Class[]{View.class, OnRateClickListener.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        rootView = bindView;
        rate15xView = bindView.findViewById(R.id.hor_vod_play_rate_15x);
        rate15xView.setOnClickListener(this);
        rate125xView = bindView.findViewById(R.id.hor_vod_play_rate_125x);
        rate125xView.setOnClickListener(this);
        rate10xView = bindView.findViewById(R.id.hor_vod_play_rate_10x);
        rate10xView.setOnClickListener(this);
        rate075xView = bindView.findViewById(R.id.hor_vod_play_rate_075x);
        rate075xView.setOnClickListener(this);
        rate05xView = bindView.findViewById(R.id.hor_vod_play_rate_05x);
        rate05xView.setOnClickListener(this);
        rateLayout = bindView.findViewById(R.id.hor_vod_player_rate_layout);
        this.listener = listener;
    }

    public void highlightSelectedRate(IBaseVodPlayerContract.IBaseVodPlayerPresenter mPresenter) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mPresenter}, this, patchRedirect, false, 6190,
                new Class[]{IBaseVodPlayerContract.IBaseVodPlayerPresenter.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        // Returns early if bind has not run. setLayoutVisible has no such check and needs bind to
        // have set rateLayout.
        if (rootView == null) {
            return;
        }
        resetColors();
        // Uses exact float comparison, so a speed such as 1.1f matches no branch and leaves every
        // option white.
        if (mPresenter.getSpeed() == 1.5f) {
            rate15xView.setTextColor(Color.parseColor("#FF436B"));
        } else if (mPresenter.getSpeed() == 1.25f) {
            rate125xView.setTextColor(Color.parseColor("#FF436B"));
        } else if (mPresenter.getSpeed() == 1.0f) {
            rate10xView.setTextColor(Color.parseColor("#FF436B"));
        } else if (mPresenter.getSpeed() == 0.75f) {
            rate075xView.setTextColor(Color.parseColor("#FF436B"));
        } else if (mPresenter.getSpeed() == 0.5f) {
            rate05xView.setTextColor(Color.parseColor("#FF436B"));
        }
    }


    public void setLayoutVisible(boolean visible) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this,
                patchRedirect, false, 6187, new Class[]{boolean.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        // Uses GONE rather than INVISIBLE, so the hidden panel takes up no layout space.
        rateLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6188,
                new Class[]{View.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        int viewId =v.getId();
        // The value 0 marks a click on a view that is not one of the five options, and such clicks
        // are not forwarded.
        float rate = 0;
        if (viewId == R.id.hor_vod_play_rate_15x) {
            rate = 1.5f;
        } else if (viewId == R.id.hor_vod_play_rate_125x) {
            rate = 1.25f;
        } else if (viewId == R.id.hor_vod_play_rate_10x) {
            rate = 1.0f;
        } else if (viewId == R.id.hor_vod_play_rate_075x) {
            rate = 0.75f;
        } else if (viewId == R.id.hor_vod_play_rate_05x) {
            rate = 0.5f;
        }
        if (rate != 0) {
            // If bind was given a null listener, the selection is dropped.
            if (listener != null) {
                listener.onRateSelected(rate);
            }
        }
    }

}
