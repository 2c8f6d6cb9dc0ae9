/*
 * Holds playback quality metrics as public mutable fields that callers set and read directly. DNS
 * and connect timings appear in two sets, suffixed 1 and 2, and the only logic is a single getter.
 */
package tv.danmaku.ijk.media.player;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class PlayerQoS {
    public static PatchRedirect patch$Redirect;

    public String mUrl;
    public int mTimeDns1;
    public int mTimeConnect1;
    public String mServerIP;
    public int mTimeData;

    public int mTimeDns2;
    public int mTimeConnect2;

    public int mTimeFrameInit;
    public int mTimeRequest302;

    public int mTimeRender;

    public int mVideoFrameDrops;
    public int mCatonCount;
    public int mCatonTime;
    public int mSWDecoder;
    public int mBitRate;
    public int mVideoWidth;
    public int mVideoHeight;
    public int mAVDiff;
    public int mDelay;
    public float mCpuPercent;
    public int mDownloadSpeed;
    public long mDownloadedBytes;
    public long mTotalDownloadedBytes;
    public long mLiveTime;
    public long mSeiDelay;

    public int mVideoFormat;

    /**
     * The only accessor; every other field is accessed directly.
     */
    public long getLiveTime() {
        return mLiveTime;
    }

}
