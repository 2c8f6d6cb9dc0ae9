package com.evmeto.lib.svga.parser;

import android.util.Log;

import com.evmeto.lib.svga.util.SVGAConfig;
import com.evmeto.lib.svga.view.DYSVGAView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

/**
 * 默认的解析完毕的监听，解析完成后初始化DYSVGAView并进行播放
 */
public class DefaultParseCompletion implements DYSVGAParser.ParseCompletion {

    /**
     * Held weakly so that a pending parse does not keep a destroyed view alive.
     */
    public WeakReference<DYSVGAView> svgaViewRef;

    public boolean antiAlias, autoPlay;

    public DefaultParseCompletion(DYSVGAView svgaView, boolean antiAlias, boolean autoPlay) {
        this.svgaViewRef = new WeakReference<>(svgaView);
        this.antiAlias = antiAlias;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onComplete(@NotNull final SVGAVideoEntity videoItem) {

        final DYSVGAView svgaView = svgaViewRef.get();

        if (svgaView == null) {
            if (SVGAConfig.isDebug) {
                Log.i(SVGAConfig.TAG, "DYSVGAView实例已销毁");
            }
            return;
        }

        // Posted through the view, which holds it until the view is attached to a window (a
        // dialog's view starts its parse before the dialog shows), so the view is updated on the
        // UI thread.
        svgaView.post(new Runnable() {
            @Override
            public void run() {

                videoItem.setAntiAlias(antiAlias);

                svgaView.setVideoItem(videoItem);

                if (autoPlay) {
                    svgaView.startAnimation();
                    svgaView.setState(1);
                }
            }
        });
    }

    @Override
    public void onError(Throwable throwable) {

        DYSVGAView svgaView = svgaViewRef.get();

        if (svgaView != null) {
            svgaView.setState(2);
        }
    }
}
