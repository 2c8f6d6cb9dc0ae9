/*
 * Plays an SVGA animation in a full-screen dialog window that, by default, lets input pass through
 * to its owner activity. A caller builds the dialog and calls show(videoEntity, loopCount,
 * listener). The first show runs onCreate, which adds a screen-sized DYSVGAView; show then loads
 * the entity, sets the loops, registers the dialog as the player callback and starts playback.
 * When the player reports onFinished, the dialog notifies the listener and dismisses itself, and
 * dismiss drops the callback, the listener and the view. The handleTouch and handleKeyBack flags
 * decide whether touches and key-up events go to the owner activity or stay with the dialog.
 */
package com.evmeto.lib.svga.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.svga.util.SVGAConfig;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class SVGAFullScreenDialog extends Dialog implements SVGACallback{
    /**
     * Created in addSVGAView and set to null by dismiss. show rebuilds it when it is null, because
     * onCreate runs only once per dialog and will not recreate it on a later show.
     */
    public DYSVGAView svgaView;
    public OnDialogCreateCallback onDialogCreateCallback;
    /**
     * Set by show only for a non-null listener and cleared by dismiss; it receives onFinish and
     * onRepeat relayed from the player callbacks.
     */
    public SVGAListener svgaListener;
    /**
     * When false, key-up events go to the owner activity, if one is set, instead of the dialog.
     */
    public boolean handleKeyBack=false;
    /**
     * When false, the window is made not focusable and touches go to the owner activity;
     * shouldHandleTouch changes it at runtime.
     */
    public boolean handleTouch=false;
    public static PatchRedirect patch$Redirect;

    public SVGAFullScreenDialog(@NonNull Context context,OnDialogCreateCallback onDialogCreateCallback) {
        super(context);
        Window window = getWindow();
        // The transparent background with zero dim means only the animation is drawn over the
        // activity below. requestFeature must come before setContentView, and this order holds
        // because the content is set later, in onCreate.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setDimAmount(0);
        this.onDialogCreateCallback=onDialogCreateCallback;
    }

    /**
     * Applies none of the window setup done by the other constructor, so background, title and dim
     * come from the given theme.
     */
    public SVGAFullScreenDialog(@NonNull Context context, int themeResId,OnDialogCreateCallback onDialogCreateCallback) {
        super(context, themeResId);
        this.onDialogCreateCallback=onDialogCreateCallback;
    }

    @Override
    public void finalize() throws Throwable {
        // In every method here that consults PatchProxy, an isSupport result makes the method
        // return at once, or return the proxy's result, and skip the body below.
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7445, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if(SVGAConfig.isDebug){
            Log.i(SVGAConfig.TAG,SVGAFullScreenDialog.class.getSimpleName()+" finalized，instanse："+hashCode());
        }
        super.finalize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patch$Redirect, false, 7436, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);

        if(SVGAConfig.isDebug){
            Log.i(SVGAConfig.TAG,SVGAFullScreenDialog.class.getSimpleName()+" created，instanse："+hashCode());
        }

        setCanceledOnTouchOutside(false);
        addSVGAView();
        // Unless handleTouch is set, FLAG_NOT_FOCUSABLE keeps the dialog from taking input focus,
        // so the activity behind keeps key input.
        if(!handleTouch){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // The create callback runs after svgaView exists, so it can configure the view before show
        // loads the animation.
        if(onDialogCreateCallback!=null){
            onDialogCreateCallback.onDialogCreate(this);
        }
    }


    //添加svga动画view（全屏）
    private void addSVGAView() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7437, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Context context = getContext();
        // The view is sized to the display's pixel width and height, and FIT_XY stretches each
        // frame to fill it, so the animation's aspect ratio is not kept.
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels= context.getResources().getDisplayMetrics().heightPixels;
        svgaView=new DYSVGAView(context);
        svgaView.setScaleType(ImageView.ScaleType.FIT_XY);
        setContentView(svgaView,new ViewGroup.LayoutParams(widthPixels,heightPixels));
    }

    /**
     * This plain show() does nothing; the dialog is shown only through show(videoEntity,
     * loopCount, listener).
     */
    @Override
    @Deprecated
    public void show() {
        // 不需要调用
    }

    //显示svga
    public void show(SVGAVideoEntity videoEntity, int loopCount,SVGAListener listener) {
        if (PatchProxy.proxy(new Object[]{videoEntity, Integer.valueOf(loopCount), listener}, this, patch$Redirect, false, 7438, new Class[]{SVGAVideoEntity.class, Integer.TYPE, SVGAListener.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // super.show() comes first because on the first show it runs onCreate, which creates
            // svgaView; on a later show after dismiss, the null check below recreates the view.
            super.show();
            if(svgaView==null){
                addSVGAView();
            }
            videoEntity.setAntiAlias(true);
            svgaView.setVideoItem(videoEntity);
            svgaView.setLoops(loopCount);
            svgaView.setCallback(this);
            // The listener gets the view before onStart and before startAnimation, so attributes
            // it sets apply to this playback.
            if(listener!=null){
                listener.onSetSVGAViewAttri(svgaView);
                this.svgaListener=listener;
                listener.onStart();
            }
            if(SVGAConfig.isDebug){
                Log.i(SVGAConfig.TAG,"loop count:"+ svgaView.getLoops());
            }
            svgaView.startAnimation();
        } catch (Exception e) {
            if(SVGAConfig.isDebug){
                Log.w(SVGAConfig.TAG,e);
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7439, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        try {
            // Detaching the callback before dropping the view stops later onFinished or onRepeat
            // calls from reaching this dialog. Any exception here, including one raised when
            // svgaView is already null from an earlier dismiss, is caught and logged only in
            // debug.
            super.dismiss();
            svgaView.setCallback(null);
            svgaListener=null;
            svgaView.clearAnimation();
            svgaView=null;
        }catch (Exception e){
            if(SVGAConfig.isDebug){
                Log.w(SVGAConfig.TAG,e);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, patch$Redirect, false, 7440, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Key-up events go to the owner activity when one is set and handleKeyBack is false;
        // otherwise the dialog's own handling runs.
        if(getOwnerActivity() != null&&!handleKeyBack){
            return getOwnerActivity().onKeyUp(keyCode,event);
        }else{
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, patch$Redirect, false, 7442, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Touches go to the owner activity when one is set and handleTouch is false; in every
        // other case the method returns false without passing the event to the dialog's own views.
        if(getOwnerActivity()!=null&&!handleTouch){
            return getOwnerActivity().dispatchTouchEvent(ev);
        }
        return false;
    }

    //用于控制事件传递
    public void shouldHandleKeyBack(boolean shouldHandle){
        handleKeyBack=shouldHandle;
    }

    //用于控制事件传递
    public void shouldHandleTouch(boolean shouldHandle){
        if (PatchProxy.proxy(new Object[]{new Byte(shouldHandle ? (byte) 1 : 0)}, this, patch$Redirect, false, 7441, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        handleTouch=shouldHandle;
        // Setting or clearing FLAG_NOT_FOCUSABLE here keeps the window's focus state in step with
        // the flag after onCreate has already run.
        if(!handleTouch){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * The player's pause and per-frame step callbacks are left empty and not used by this dialog.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onFinished() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7443, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Called by the player when the loops are done; the listener is told before dismiss clears
        // it.
        if(svgaListener!=null){
            svgaListener.onFinish();
        }
        dismiss();
    }

    @Override
    public void onRepeat() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7444, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Relayed to the listener each time the animation starts another loop.
        if (svgaListener != null){
            svgaListener.onRepeat();
        }
    }

    @Override
    public void onStep(int frame, double percentage) {

    }
}
