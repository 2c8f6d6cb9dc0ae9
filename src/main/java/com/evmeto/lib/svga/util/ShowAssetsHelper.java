/*
 * Plays a list of asset SVGA files one after another on a DYSVGAView, repeating the whole list a
 * given number of times. The constructor takes over the view's SVGACallback and keeps the previous
 * one. showAssetsAnim parses the current asset with this object as completion, onComplete starts
 * playback, and each onFinished advances to the next asset or round. When the last round ends or
 * parsing fails, the saved callback is put back; meanwhile pause, repeat and step events are
 * forwarded to it.
 */
package com.evmeto.lib.svga.util;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.svga.parser.DYSVGAParser;
import com.evmeto.lib.svga.view.DYSVGAView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Desc: 用来帮助DYSVGAView播放assets的逻辑控制器
 */
public class ShowAssetsHelper implements SVGACallback, DYSVGAParser.ParseCompletion {

    public static PatchRedirect patch$Redirect;

    public DYSVGAView dysvgaView;
    /**
     * Rounds still to play, counting the current one; decremented at the end of each round while
     * above 1.
     */
    public int playTimes;
    public String[] assetsNames;
    /**
     * Index into assetsNames of the file being played; reset to 0 at the start of each round.
     */
    public int assetsIndex = 0;

    /**
     * The callback the view had before this helper replaced it, restored when the sequence ends.
     */
    public SVGACallback callback;

    public ShowAssetsHelper(DYSVGAView dysvgaView, int playTimes, String[] assetsNames) {
        this.dysvgaView = dysvgaView;
        this.playTimes = playTimes;
        this.assetsNames = assetsNames;
        assetsIndex = 0;

        callback = dysvgaView.getCallback();
        // The old callback is read before this helper is installed, otherwise the saved value
        // would be the helper itself.
        dysvgaView.setCallback(this);
    }


    @Override
    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
        if (PatchProxy.proxy(new Object[]{svgaVideoEntity}, this, patch$Redirect, false, 7416, new Class[]{SVGAVideoEntity.class}, Void.TYPE).isSupport) {
            return;
        }
        // Each parsed file is forced to anti-aliasing, regardless of the view's antiAlias field.
        svgaVideoEntity.setAntiAlias(true);
        dysvgaView.setVideoItem(svgaVideoEntity);
        dysvgaView.startAnimation();
    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, patch$Redirect, false, 7417, new Class[]{Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        // Jumping to the last index with one round left makes onFinished take its final branch and
        // restore the old callback; setState(2) comes after because that branch sets state 1.
        assetsIndex = assetsNames.length - 1;
        playTimes = 1;
        onFinished();
        dysvgaView.setState(2);
    }

    @Override
    public void onFinished() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7412, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // With assetsNames {a, b} and playTimes 2: a and b play, playTimes drops to 1 and the
        // index resets, a and b play again, and only then does the final branch run.
        if (assetsIndex < assetsNames.length - 1) {
            //动画列表，还需要继续播放
            assetsIndex++;
            showAssetsAnim();
        } else {
            if (playTimes > 1) {
                //还需要继续播放
                playTimes--;
                assetsIndex = 0;
                showAssetsAnim();
            } else {
                //全部完成，清理现场
                dysvgaView.setCallback(callback);
                dysvgaView.stopAnimation();
                dysvgaView.setState(1);

                // The saved callback hears onFinished once, for the whole sequence, not after each
                // file.
                if (callback != null && callback != this) {
                    callback.onFinished();
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7414, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (callback != null && callback != this) {
            callback.onPause();
        }
    }

    @Override
    public void onRepeat() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7413, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (callback != null && callback != this) {
            callback.onRepeat();
        }
    }

    @Override
    public void onStep(int frame, double percentage) {
        if (PatchProxy.proxy(new Object[]{new Integer(frame), new Double(percentage)}, this, patch$Redirect, false, 7415, new Class[]{Integer.TYPE, Double.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (callback != null && callback != this) {
            callback.onStep(frame, percentage);
        }
    }


    /**
     * 开始解析并播放动画列表的内容
     */
    public void showAssetsAnim() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7411, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // State 0 is set before parsing, so the view's state drawer can show it until the
        // animation starts.
        String source = assetsNames[assetsIndex];
        dysvgaView.setState(0);
        dysvgaView.getParser().parse(source, this);
    }

}
