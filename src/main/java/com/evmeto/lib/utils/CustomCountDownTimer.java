/*
 * Wraps Android's CountDownTimer so that tick and finish events go to a settable UpdateListener
 * rather than needing a subclass. startWithListener sets the listener and starts the countdown in
 * one call, and setUpdateListener can swap the listener at any time. Ticks or a finish that arrive
 * while no listener is set are dropped.
 */
package com.evmeto.lib.utils;

import android.os.CountDownTimer;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * 自定义CountDownTimer
 *
 */
public class CustomCountDownTimer extends CountDownTimer {
    public static PatchRedirect patchRedirect;
    public UpdateListener updateListener;

    public interface UpdateListener {
        PatchRedirect patchRedirect = null;
        void onTick2(long millisUntilFinished);
        void onFinish();
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void startWithListener(UpdateListener updateListener) {
        if (PatchProxy.proxy(new Object[]{updateListener}, this, patchRedirect, false, 5392, new Class[]{UpdateListener.class}, Void.TYPE).isSupport) {
            return;
        }
        this.updateListener = updateListener;
        start();
    }

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, 5393, new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        // Each tick passes the remaining milliseconds on to the listener as onTick2.
        if (updateListener != null) {
            updateListener.onTick2(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5394, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        if (updateListener != null) {
            updateListener.onFinish();
        }
    }

}
