/*
 * A full-screen popup offering delete and cancel, with a backdrop that fades and a button panel
 * that slides up from the bottom. The constructor inflates the layout, routes every clickable view
 * to onClick, and defers animateIn until the first layout pass so the panel's height is known.
 * dismiss is overridden to run animateOut, and the window is only removed by finishDismiss in that
 * animation's end callback. Tapping the backdrop or cancel takes the same animated route, while
 * delete only notifies the listener. Each method skips its body when PatchProxy reports isSupport.
 */
package com.evmeto.ybimagepicker.image_picker.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.ybimagepicker.R;

public class PopupWindowDel extends PopupWindow implements View.OnClickListener {
    public static PatchRedirect patchRedirect;

    /**
     * Full-screen backdrop: its alpha is animated, and a tap on it dismisses the popup.
     */
    public final FrameLayout popupContainer;
    /**
     * Bottom panel holding the buttons; it gets a click listener so taps on it are consumed
     * instead of reaching the backdrop and dismissing.
     */
    public final LinearLayout selectorLayout;

    public interface OnMenuSelectListener {
        PatchRedirect patchRedirect = null;

        void delete();

        void cancel();
    }


    public OnMenuSelectListener listener;

    public PopupWindowDel(Context context) {
        super(context);
        final View view = View.inflate(context, R.layout.ip_image_view_image_picker_del, null);
        popupContainer = (FrameLayout) view.findViewById(R.id.fm_popup_container);
        popupContainer.setOnClickListener(this);
        view.findViewById(R.id.tv_popup_del).setOnClickListener(this);
        view.findViewById(R.id.tv_popup_cancel).setOnClickListener(this);
        selectorLayout = (LinearLayout) view.findViewById(R.id.ll_popup_selector);
        selectorLayout.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Style 0 turns off the window's own animation, leaving the animator sets as the only
        // transition.
        setAnimationStyle(0);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onGlobalLayout() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1870, new Class[0], Void.TYPE);
                if (proxy.isSupport) {
                    return;
                }
                // Removed on the first call so the entrance runs only once, even though layout
                // passes repeat; it waits for layout because getHeight returns 0 before then.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                animateIn();
            }
        });
    }

    private void animateIn() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1832, new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(popupContainer, "alpha", 0.0f, 1.0f);
        // Starts one panel height below its resting place: with a 300 px panel, translationY goes
        // from 300 to 0 over 250 ms while the backdrop fades in.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(selectorLayout, "translationY", selectorLayout.getHeight(), 0);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(250);
        animSet.playTogether(fadeIn, slideIn);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.start();
    }

    private void animateOut() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1834, new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(popupContainer, "alpha", 1.0f, 0.0f);
        // Mirror of animateIn: the panel slides down by its own height while the backdrop fades
        // out.
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(selectorLayout, "translationY", 0, selectorLayout.getHeight());
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(250);
        animSet.playTogether(fadeOut, slideOut);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.addListener(new Animator.AnimatorListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 1830, new Class[]{Animator.class}, Void.TYPE);
                if (proxy.isSupport) {
                    return;
                }
                selectorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 1831, new Class[]{Animator.class}, Void.TYPE);
                if (proxy.isSupport) {
                    return;
                }
                try {
                    // The window is actually removed only here, after the exit animation, and any
                    // exception from the removal is ignored.
                    finishDismiss();
                } catch (Exception e) {

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animSet.start();
    }

    @Override
    public void dismiss() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1833, new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        // Does not dismiss at once; a caller sees the window still showing for the 250 ms exit
        // animation.
        animateOut();
    }

    private void finishDismiss() {
        // Calls PopupWindow's own dismiss directly, bypassing the override, which would start
        // another exit animation.
        super.dismiss();
    }

    public void setListener(OnMenuSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 1835, new Class[]{View.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        int id = v.getId();
        if (id == R.id.fm_popup_container || id == R.id.tv_popup_cancel) {
            animateOut();
        } else if (id == R.id.tv_popup_del) {
            if (listener != null) {
                listener.delete();
            }
        }
    }

}
