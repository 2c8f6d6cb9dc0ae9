/*
 * Holds the start-up options for a player, filled through the nested fluent Builder. The Builder
 * creates one MediaParams when it is constructed. Each setter writes fields on that object and
 * returns the Builder. build() hands back that same instance, so Builder calls made after build()
 * still change the object already returned. There are two sets of setter names: the set* methods
 * and shorter ones, some of which delegate to a set* method while others write fields that have no
 * set* form.
 */
package com.evmeto.sdk.player;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.Map;

/**
 * 播放器启动参数
 */


public class MediaParams {
    /**
     * Used as the StepLog tag when setFastPlay enables fast start.
     */
    public static final String TAG = "MediaParams";

    /**
     * Outer static hook; setFastPlay does not read it, because inside Builder the nested field of
     * the same name shadows it.
     */
    public static PatchRedirect patchRedirect;
    //bufferMs
    public int bufferMs;
    //是否自动播放 默认true
    public boolean autoPlay = true;
    //是否开启快启 默认false
    public boolean fastPlay;
    //是否保持屏幕常亮 默认false
    public boolean keepScreenOn;
    //是否循环播放 默认false
    public boolean loop;
    //是否静音 默认false
    public boolean mute;
    //请求参数
    public Map<String, String> headers;
    //宽度 默认0
    public int width;
    //高度 默认0
    public int height;
    //设置播放速度 默认1.0
    public float speed = 1.0f;
    //是否硬解码 默认false
    public boolean hwDecode;
    //播放URL
    public String url;
    //线路ID
    public String lineId;
    //是否显示画面 默认false
    public boolean showVideo;
    //画面比例模式
    public int aspectMode;
    //准备好后是否等待开始
    public boolean pendingStart;
    //打开后是否静音(播放器音量) 默认false
    public boolean silent;

    /**
     * The Builder owns one MediaParams from construction until build(); nothing copies it, so
     * every Builder call acts on the object that callers end up holding.
     */
    public static class Builder {
        /**
         * Public, so callers can also reach and change the instance directly, bypassing the
         * setters.
         */
        public MediaParams params;

        /**
         * This is the hook setFastPlay passes to PatchProxy.proxy.
         */
        public static PatchRedirect patchRedirect;

        public Builder() {
            // The new instance starts from the field defaults: autoPlay true, speed 1.0, the other
            // flags false, the numbers 0 and the references null.
            params = new MediaParams();
        }

        /**
         * 设置bufferMs
         */
        public Builder setBufferMs(int bufferMs) {
            params.bufferMs = bufferMs;
            return this;
        }

        /**
         * 设置是否自动播放
         */
        public Builder setAutoPlay(boolean autoPlay) {
            params.autoPlay = autoPlay;
            return this;
        }

        /**
         * 设置是否开启快启
         */
        public Builder setFastPlay(boolean fastPlay) {
            // The flag is boxed as Byte 1 or 0 with its Boolean.TYPE signature; if the proxy
            // reports isSupport, its result is returned cast to Builder and fastPlay is left
            // unchanged.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(fastPlay ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2735, new Class[]{Boolean.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }
            params.fastPlay = fastPlay;
            // Only enabling fast start is logged; passing false writes the field silently.
            if (fastPlay) {
                StepLog.log(TAG, "DYMediaPlayer openFastPlay true");
            }
            return this;
        }

        /**
         * 设置是否保持屏幕常亮
         */
        public Builder setKeepScreenOn(boolean keepScreenOn) {
            params.keepScreenOn = keepScreenOn;
            return this;
        }

        /**
         * 设置是否循环播放
         */
        public Builder setLoop(boolean loop) {
            params.loop = loop;
            return this;
        }

        /**
         * 设置是否静音
         */
        public Builder setMute(boolean mute) {
            params.mute = mute;
            return this;
        }

        /**
         * 设置请求参数
         */
        public Builder setHeaders(Map<String, String> headers) {
            // Keeps the caller's map reference rather than a copy, so userAgent() later puts into
            // that same map; calling setHeaders after userAgent replaces the map and loses the
            // User-Agent entry.
            params.headers = headers;
            return this;
        }

        /**
         * 设置宽高
         */
        public Builder setSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        /**
         * 设置播放速度
         */
        public Builder setSpeed(float speed) {
            params.speed = speed;
            return this;
        }

        /**
         * 设置是否硬解码
         */
        public Builder setHwDecode(boolean hwDecode) {
            params.hwDecode = hwDecode;
            return this;
        }

        /**
         * 设置URL
         */
        public Builder setUrl(String url) {
            params.url = url;
            return this;
        }

        /**
         * 设置线路ID
         */
        public Builder setLineId(String lineId) {
            params.lineId = lineId;
            return this;
        }

        /**
         * The builder names DYMediaPlayer uses. audioOnly is kept in mute, the field the player
         * manager reads as "audio only media"; mute (player volume off) is kept in silent.
         */
        public Builder url(String url) {
            // Each alias either delegates to the set* method or writes a field that has no set*
            // form.
            return setUrl(url);
        }

        public Builder hardwareDecode(boolean hardwareDecode) {
            return setHwDecode(hardwareDecode);
        }

        public Builder audioOnly(boolean audioOnly) {
            // Goes through setMute, so audioOnly and the older setMute share one field.
            return setMute(audioOnly);
        }

        public Builder showVideo(boolean showVideo) {
            params.showVideo = showVideo;
            return this;
        }

        public Builder mute(boolean mute) {
            // Writes silent, not mute, so mute(true) and setMute(true) set different flags.
            params.silent = mute;
            return this;
        }

        public Builder startOnPrepare(boolean startOnPrepare) {
            // startOnPrepare is the same switch as autoPlay; the later of the two calls wins.
            return setAutoPlay(startOnPrepare);
        }

        public Builder aspectMode(int aspectMode) {
            params.aspectMode = aspectMode;
            return this;
        }

        public Builder pendingStart(boolean pendingStart) {
            params.pendingStart = pendingStart;
            return this;
        }

        public Builder userAgent(String userAgent) {
            // A null or empty agent is ignored, and the headers stay as they were.
            if (userAgent != null && userAgent.length() > 0) {
                if (params.headers == null) {
                    // The map is created lazily, so headers stay null if neither setHeaders nor a
                    // non-empty userAgent is called.
                    params.headers = new java.util.HashMap<>();
                }
                // A second call overwrites the earlier User-Agent value because map keys are
                // unique.
                params.headers.put("User-Agent", userAgent);
            }
            return this;
        }

        public Builder displaySize(int width, int height) {
            return setSize(width, height);
        }

        public Builder speed(float speed) {
            return setSpeed(speed);
        }

        /**
         * 构造MediaParams
         */
        public MediaParams build() {
            // Returns the builder's own instance, not a copy; building twice from one Builder
            // yields the same object.
            return params;
        }

    }
}
