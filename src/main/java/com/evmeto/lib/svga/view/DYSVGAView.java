/*
 * An SVGAImageView that loads SVGA animations from asset names or http(s) URLs through a lazily
 * created DYSVGAParser. It adds an int state, set to 0 before a parse, which an optional
 * StateDrawer draws whenever nothing is animating. It reads extra XML attributes for
 * anti-aliasing, memory check, fill mode and an auto-loaded source. Playback stops on detach, hide
 * and configuration change, and can resume from the saved frame on reattach. showFromAssets hands
 * multi-file sequences to ShowAssetsHelper, while the other loaders pass a DefaultParseCompletion
 * to the parser.
 */
package com.evmeto.lib.svga.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.svga.R;
import com.evmeto.lib.svga.parser.DYSVGAParser;
import com.evmeto.lib.svga.parser.DefaultParseCompletion;
import com.evmeto.lib.svga.state.SVGAState;
import com.evmeto.lib.svga.state.StateDrawer;
import com.evmeto.lib.svga.util.SVGAConfig;
import com.evmeto.lib.svga.util.ShowAssetsHelper;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGARange;

import java.net.URL;
import java.util.Collection;
import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

/**
 * Desc: SVGA的View层，
 */
public class DYSVGAView extends SVGAImageView {

    /**
     * Checked at the top of most methods: when PatchProxy reports isSupport, the method returns
     * early, with the proxied result where it returns a value.
     */
    public static PatchRedirect patch$Redirect;

    /**
     * Value handed to the StateDrawer in onDraw; ShowAssetsHelper sets 0 while parsing, 1 when a
     * sequence ends and 2 on a parse error.
     */
    public int state;
    /**
     * Passed to DefaultParseCompletion by loadAttrs and showFromAssetsNew; showFromNet ignores it
     * and auto-plays.
     */
    public boolean autoPlay = true;
    /**
     * Copied into the parser when getParser creates it, and pushed to an existing parser by
     * setCheckMem.
     */
    public boolean checkMem = true;
    public boolean antiAlias = true;
    /**
     * Frame saved on detach and replayed on attach when replayWhenAttach is set; reset to 0 after
     * the replay.
     */
    public int mCurrentFrame;
    /**
     * Stays null until getParser first runs, so other code reads it through getParser.
     */
    public DYSVGAParser parser;
    /**
     * Null until setSvgaState is called; while null, onDraw draws no state.
     */
    public StateDrawer stateDrawer;
    public boolean replayWhenAttach;

    public DYSVGAView(@Nullable Context context) {
        super(context);
        if (SVGAConfig.isDebug) {
            Log.i(SVGAConfig.TAG, DYSVGAView.class.getSimpleName() + " created，instanse：" + this.hashCode());
        }
    }

    public DYSVGAView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (SVGAConfig.isDebug) {
            Log.i(SVGAConfig.TAG, DYSVGAView.class.getSimpleName() + " created，instanse：" + this.hashCode());
        }
    }

    public DYSVGAView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (SVGAConfig.isDebug) {
            Log.i(SVGAConfig.TAG, DYSVGAView.class.getSimpleName() + " created，instanse：" + this.hashCode());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DYSVGAView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7426, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Logs the instance hash so creation and finalization entries can be matched in debug
        // logs.
        if (SVGAConfig.isDebug) {
            Log.i(SVGAConfig.TAG, DYSVGAView.class.getSimpleName() + " finalized，instanse：" + this.hashCode());
        }
        super.finalize();
    }

    public int getCurrentFrame() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7431, new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return (int) proxyResult.result;
        }
        // Any drawable other than an SVGADrawable, including none, yields frame 0.
        return getDrawable() instanceof SVGADrawable ? ((SVGADrawable) getDrawable()).getCurrentFrame() : 0;
    }

    /**
     * 获取解析器
     */
    public DYSVGAParser getParser() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7424, new Class[0], DYSVGAParser.class);
        if (proxyResult.isSupport) {
            return (DYSVGAParser) proxyResult.result;
        }
        // Created on the first call using the current checkMem; later changes reach it through
        // setCheckMem.
        if (parser == null) {
            parser = new DYSVGAParser(getContext());
            parser.setCheckMem(this.checkMem);
        }
        return parser;
    }

    @Override
    public void loadAttrs(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, patch$Redirect, false, 7419, new Class[]{AttributeSet.class}, Void.TYPE).isSupport) {
            return;
        }
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SVGAImageView, 0, 0);
        setLoops(typedArray.getInt(R.styleable.SVGAImageView_svga_loopCount, 0));
        setClearsAfterStop(typedArray.getBoolean(R.styleable.SVGAImageView_svga_clearsAfterStop, true));
        antiAlias = typedArray.getBoolean(R.styleable.SVGAImageView_svga_antiAlias, true);
        checkMem = typedArray.getBoolean(R.styleable.SVGAImageView_svga_checkMem, true);
        setCheckMem(checkMem);
        // Only the exact string "0" selects Backward; any other value or a missing attribute gives
        // Forward.
        if ("0".equals(typedArray.getString(R.styleable.SVGAImageView_svga_fillMode))) {
            setFillMode(FillMode.Backward);
        } else {
            setFillMode(FillMode.Forward);
        }
        String source = typedArray.getString(R.styleable.SVGAImageView_svga_source);
        // A source set in XML is parsed right away with the antiAlias just read and the current
        // autoPlay field.
        if (!TextUtils.isEmpty(source)) {
            parseSource(source, antiAlias, autoPlay);
        }
        typedArray.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7433, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onAttachedToWindow();
        // Replay needs a drawable; the saved frame is stepped to with true and then cleared, so a
        // later attach without a detach between starts from 0.
        if (replayWhenAttach && getDrawable() != null) {
            stepToFrame(mCurrentFrame, true);
            mCurrentFrame = 0;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, patch$Redirect, false, 7430, new Class[]{Configuration.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // The stop is posted rather than called directly, so it runs on a later turn of the view's
        // message queue, after this callback has returned.
        post(new Runnable() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7418, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                stopAnimation(true);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7432, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDetachedFromWindow();
        // The frame is read before stopping, so onAttachedToWindow can replay from it.
        mCurrentFrame = getCurrentFrame();
        stopAnimation(true);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patch$Redirect, false, 7427, new Class[]{Canvas.class}, Void.TYPE).isSupport) {
            return;
        }
        // The state is drawn beneath the SVGA frame, and only while no animation runs.
        if (!isAnimating() && this.stateDrawer != null) {
            this.stateDrawer.drawState(this, canvas, this.state);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (PatchProxy.proxy(new Object[]{changedView, new Integer(visibility)}, this, patch$Redirect, false, 7434, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // Any non-visible value, INVISIBLE or GONE, stops playback with false, whereas detach and
        // configuration changes pass true.
        if (visibility != VISIBLE) {
            stopAnimation(false);
        }
    }

    /**
     * 解析本地assets或网络的资源文件
     *
     * @param source    svga文件为名或完整的url
     * @param antiAlias 是否开启抗锯齿
     * @param autoPlay  自动播放
     */
    public void parseSource(String source, boolean antiAlias, boolean autoPlay) {
        if (PatchProxy.proxy(new Object[]{source, new Byte(antiAlias ? (byte) 1 : (byte) 0), new Byte(autoPlay ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 7420, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // State 0 is set before the source is looked at, so a failure leaves state 0;
            // exceptions such as a malformed URL or a null source are only logged in debug mode
            // and no listener is told.
            setState(0);
            DefaultParseCompletion completion = new DefaultParseCompletion(this, antiAlias, autoPlay);
            if (source.startsWith("http://") || source.startsWith("https://")) {
                URL url = new URL(source);
                getParser().parse(url, completion);
            } else {
                getParser().parse(source, completion);
            }
        } catch (Exception e) {
            if (SVGAConfig.isDebug) {
                Log.w(SVGAConfig.TAG, e);
            }
        }
    }

    /**
     * 从assets下加载svga动画
     *
     * @param repeatTimes 重复次数
     * @param assetsNames svga部分列表
     */
    public void showFromAssets(int repeatTimes, String... assetsNames) {
        if (PatchProxy.proxy(new Object[]{repeatTimes, assetsNames}, this, patch$Redirect, false, 7421, new Class[]{Integer.TYPE, String[].class}, Void.TYPE).isSupport) {
            return;
        }
        // Zero or negative repeats, or a null or empty name list, do nothing at all.
        if (repeatTimes < 1 || assetsNames == null || assetsNames.length < 1) {
            return;
        }
        // Loops are fixed to 1 so each file ends in onFinished, where the helper advances;
        // repeatTimes 3 with two names plays six files in total.
        setLoops(1);
        ShowAssetsHelper assetsHelper = new ShowAssetsHelper(this, repeatTimes, assetsNames);
        assetsHelper.showAssetsAnim();
    }

    /**
     * 从assets下加载svga动画 新接口
     *
     * @param repeatTimes 重复次数
     * @param source      svga资源名
     */
    public void showFromAssetsNew(int repeatTimes, String source) {
        if (PatchProxy.proxy(new Object[]{repeatTimes, source}, this, patch$Redirect, false, 7422, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (repeatTimes < 1 || source == null || TextUtils.isEmpty(source)) {
            return;
        }
        // The repeat count becomes the player's own loop count here, instead of being counted by a
        // helper as in showFromAssets.
        setLoops(repeatTimes);
        // The source goes to the parser as a name, without the URL check done in parseSource.
        getParser().parse(source, new DefaultParseCompletion(this, antiAlias, autoPlay));
    }

    /**
     * 从网络上下载svg文件
     *
     * @param source 网络资源url
     */
    public void showFromNet(String source) {
        if (PatchProxy.proxy(new Object[]{source}, this, patch$Redirect, false, 7423, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (TextUtils.isEmpty(source)) {
            Log.e(SVGAConfig.TAG, "传入的svga文件路径不能为空");
            return;
        }
        parseSource(source, true, true);
    }

    /**
     * 启动动画，可以自己试着设置下
     *
     * @param range 动画的某个片段
     * @param reverse 是否需要反向动画
     */
    @Override
    public void startAnimation(@Nullable SVGARange range, boolean reverse) {
        if (PatchProxy.proxy(new Object[]{range, new Byte(reverse ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 7435, new Class[]{SVGARange.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Without layout params, no wrap-content size is corrected here.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        boolean isWrapWidth = layoutParams != null && ViewGroup.LayoutParams.WRAP_CONTENT == layoutParams.width;
        boolean isWrapHeight = layoutParams != null && ViewGroup.LayoutParams.WRAP_CONTENT == layoutParams.height;
        // For each wrap-content dimension, the largest bitmap among the video item's images sets
        // the size; with images of 100x40 and 60x80, width becomes 100 and height 80.
        if ((isWrapHeight || isWrapWidth) && getDrawable() instanceof SVGADrawable) { //如果是wrap-content的情况，需要修正宽高
            HashMap<String, Bitmap> hashMap = ((SVGADrawable) getDrawable()).getVideoItem().getImages();
            int reWidth = 0;
            int reHeight = 0;
            // With no images, the layout params are left unchanged and no layout is requested.
            if (hashMap != null && hashMap.size() > 0) {
                Collection<Bitmap> urlList = hashMap.values();
                for (Bitmap bitmap : urlList) {
                    if (isWrapHeight && bitmap.getHeight() > reHeight) {
                        reHeight = bitmap.getHeight();
                    }
                    if (isWrapWidth && bitmap.getWidth() > reWidth) {
                        reWidth = bitmap.getWidth();
                    }
                }

                // A size is written only when positive, so a zero result keeps WRAP_CONTENT
                // instead of 0.
                if (isWrapHeight && reHeight > 0) {
                    getLayoutParams().height = reHeight;
                }
                if (isWrapWidth && reWidth > 0) {
                    getLayoutParams().width = reWidth;
                }
                requestLayout();
            }
        }
        // The resize is applied before the library starts the animation.
        super.startAnimation(range, reverse);
    }

    /**
     * 设置特定页面的接口
     */
    public void setSvgaState(SVGAState svgaState) {
        if (PatchProxy.proxy(new Object[]{svgaState}, this, patch$Redirect, false, 7428, new Class[]{SVGAState.class}, Void.TYPE).isSupport) {
            return;
        }
        // Each call replaces any previous drawer with a new one for the given state.
        stateDrawer = new StateDrawer(svgaState);
    }

    /**
     * 设置是否使用内存检查
     */
    public void setCheckMem(boolean checkMem) {
        if (PatchProxy.proxy(new Object[]{new Byte(checkMem ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 7425, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.checkMem = checkMem;
        // An existing parser is updated as well; one not yet created picks the value up in
        // getParser.
        if (this.parser != null) {
            this.parser.setCheckMem(checkMem);
        }
    }

    /**
     * 设置状态
     */
    public void setState(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, patch$Redirect, false, 7429, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.state = state;
        // Invalidating makes onDraw redraw the state with the new value.
        invalidate();
    }

    public void replayWhenAttach(boolean replayWhenAttach) {
        // Read by onAttachedToWindow to decide whether to resume from the frame saved on detach.
        this.replayWhenAttach = replayWhenAttach;
    }
}
