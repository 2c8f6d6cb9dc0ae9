/*
 * Holds the settings for one SVGA animation request, filled in through constructors and setters
 * that each return this so calls can be chained. Every constructor ends in the three-argument one,
 * which stamps insertTime at creation. SVGAComparator orders items by affectPriority first and
 * insertTime second, so these two fields decide where an item is placed among pending ones.
 */
package com.evmeto.lib.svga.util;

import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.svga.view.SVGAListener;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class SVGAItem {
    public static PatchRedirect patch$Redirect;

    public String svgaUrl;
    public boolean isAssets = false;
    public int playTimes = 1;
    public SVGAListener callback;
    public SVGADynamicEntity sde;
    public Object tag;
    /**
     * ARGB value with alpha 0, so the default background is fully transparent.
     */
    public int bgColor = 0x00ffffff;
    public boolean couldTouch = true;
    public SVGAVideoEntity videoEntity;
    public AffectPriority affectPriority = AffectPriority.OtherAffect;
    /**
     * Milliseconds from System.currentTimeMillis at construction; among items of equal priority,
     * the earlier one sorts first.
     */
    public long insertTime;


    public SVGAItem(String svgaUrl) {
        this(svgaUrl, null, null);
    }

    public SVGAItem(String svgaUrl, SVGAListener callback) {
        this(svgaUrl, null, callback);
    }

    public SVGAItem couldTouch(boolean touch){
        couldTouch = touch;
        return this;
    }

    public SVGAItem(String svgaUrl, SVGADynamicEntity sde) {
        this(svgaUrl, sde, null);
    }

    /**
     * The other constructors delegate here, so each item gets its insertTime exactly once, when it
     * is created.
     */
    public SVGAItem(String url, SVGADynamicEntity sde, SVGAListener callback) {
        this.svgaUrl = url;
        this.sde = sde;
        this.callback = callback;
        insertTime = System.currentTimeMillis();
    }

    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7378, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Logs only when SVGAConfig.isDebug is set; the superclass finalizer runs afterwards in
        // either case.
        if (SVGAConfig.isDebug) Log.i(SVGAConfig.TAG, SVGAItem.class.getSimpleName() + " finalized，instanse：" + this.hashCode());
        super.finalize();

    }

    public SVGAItem isAssets(boolean isAssets) {
        this.isAssets = isAssets;
        return this;
    }

    public SVGAItem setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
        return this;
    }

    public SVGAItem setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /**
     * Larger priority values sort earlier in SVGAComparator; the default OtherAffect (7) is the
     * lowest of the four.
     */
    public enum AffectPriority{
        PlayingAffect(10),//影响正在播放的
        LiveAffect(9), //影响直播间的
        GiftAffect(8), //影响礼物框的
        OtherAffect(7);//影响其他的

        public static PatchRedirect patch$Redirect;
        public int priority;

        AffectPriority(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }
    }

    public SVGAItem setPriority(AffectPriority priority) {
        this.affectPriority = priority;
        return this;
    }

    public SVGAItem setTag(Object tag) {
        this.tag = tag;
        return this;
    }
}
