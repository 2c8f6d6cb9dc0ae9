/*
 * Acts as the state machine of live scanning on the thread that creates it. It owns a
 * DecodeThread, asks CameraManager for preview frames to be delivered to that thread, and reacts
 * to the messages the decoder posts back. Every reply other than success (a failure, a zoom step,
 * a tip or idle) leads to another frame request, so frames are requested one at a time as replies
 * arrive. Success stops the loop and hands the text to DecodeCallBack. Auto-focus re-arms itself
 * through message 10001 while state is PREVIEW, and quitSynchronously stops the thread and drops
 * pending results.
 */
package tv.douyu.zxing.decode;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.google.zxing.Result;
import com.orhanobut.logger.MasterLog;

import tv.douyu.zxing.camera.CameraManager;
import tv.douyu.zxing.module.StatusModule;
import tv.douyu.zxing.utils.QRconstant;
import tv.douyu.zxing.utils.ScreenUtils;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureActivityHandler extends Handler {
    public static PatchRedirect patchRedirect;

    public static final String TAG = CaptureActivityHandler.class.getName();

    /**
     * Handled by asking for one more frame without restarting preview or focus; it is negative, so
     * it cannot clash with the positive ids handled below.
     */
    public static final int MESSAGE_RESTART = -2;// 重启

    public DecodeCallBack callback;
    public final DecodeThread decodeThread;
    /**
     * PREVIEW while frames are being requested, SUCCESS after a decode and before the first start,
     * DONE once quitSynchronously has run; it gates restarts and auto-focus.
     */
    public State state;
    /**
     * Zero lets the first tip show at once, since any current time is more than 3000 ms past it.
     */
    public long lastToastTime = 0;// 上一次提示时间

    public enum State {
        PREVIEW,
        SUCCESS,
        DONE;

        public static PatchRedirect patch$Redirect;
    }

    /**
     * Uses the default Handler constructor, so it must be created on a thread with a Looper; that
     * thread then runs handleMessage and the callback.
     */
    public CaptureActivityHandler(final DecodeCallBack callback) {

        this.callback = callback;
        // 清空上一次保留的状态
        StatusModule.INSTANCE.clear();

        // 扫描的子线程
        decodeThread = new DecodeThread(this);
        decodeThread.start();

        // SUCCESS rather than PREVIEW, so the guard in restartPreviewAndDecode lets this first
        // start through.
        state = State.SUCCESS; // 会在重启的时候设置其他状态
        // restart decoding now
        restartPreviewAndDecode();

    }


    /**
     * 请求下一帧解码 不重新聚焦
     */

    private void restartPreview() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6343, new Class[0], Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        // Only the next frame is requested, unlike restartPreviewAndDecode, which also starts
        // preview and auto-focus.
        state = State.PREVIEW;
        // 请求解码
        CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), 10002);
    }

    public void quitSynchronously() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6344, new Class[0], Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        // DONE is set first so that an auto-focus message arriving meanwhile does not re-arm
        // focus.
        state = State.DONE;
        CameraManager.get().stopPreview();
        // Message 10007 makes DecodeHandler quit its Looper, which lets the thread finish so that
        // join can return.
        Message quit = Message.obtain(decodeThread.getHandler(), 10007);
        quit.sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }
        // Be absolutely sure we don't send any queued up messages
        removeMessages(10004);
        // Together with the line above, drops any success or failure that the decode thread posted
        // before it exited, so neither reaches the callback after shutdown.
        removeMessages(10003);
    }

    /**
     * 重启预览
     */
    public void restartPreviewAndDecode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6345, new Class[0], Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        // Does nothing while already previewing, so repeated calls do not stack extra frame
        // requests or focus cycles.
        if (state != State.PREVIEW) {
            CameraManager.get().startPreview();
            state = State.PREVIEW;
            CameraManager.get()
                    .requestPreviewFrame(decodeThread.getHandler(), 10002);
            // Passes this handler and 10001, the id that handleMessage treats as AUTO_FOCUS and
            // answers by requesting focus again while previewing.
            CameraManager.get().requestAutoFocus(this, 10001);
        }
    }


    @Override
    public void handleMessage(Message message) {
        boolean isPreview = true;
        // When the patch hook reports isSupport, the hook consumes the message and none of the
        // cases below run.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 6342, new Class[]{Message.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        switch (message.what) {
            case MESSAGE_RESTART://重启消息
                if (MasterLog.isLogEnabled()) {
                    MasterLog.d("zxing", "重启 RESTART CAMERA_GO");
                }
                restartPreview();
                return;
            case 10004: //解码完成消息 DECODE_SUCCEEDED
                if (MasterLog.isLogEnabled()) {
                    MasterLog.logErrorWithTag("zxing", "扫码成功 DECODE_SUCCEEDED CAMERA_GO");
                }
                Log.e(TAG, "Got decode succeeded message:" + callback);
                state = State.SUCCESS;
                // No new frame is requested here, so scanning stays paused in SUCCESS until a
                // restart; obj is the zxing Result posted by DecodeHandler.
                callback.onDecodeSucceeded(((Result) message.obj).getText());
                return;
            case 10003:// 解码失败 DECODE_FAILED
                if (MasterLog.isLogEnabled()) {
                    MasterLog.logErrorWithTag("zxing", "扫码失败 DECODE_FAILED CAMERA_GO");
                }

                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), 10002);
                return;
            case QRconstant.CAMERA_GO_BIG_GUESS:
                if (MasterLog.isLogEnabled()) {
                    MasterLog.logErrorWithTag("zxing", "猜测放大 CAMERA_GO_BIG_GUESS " + 0.5F);
                }
                // Each zoom case passes a factor to CameraManager and then asks for the next
                // frame, so the decoder sees the new zoom on its following attempt.
                CameraManager.get().zoomIn(0.5F);
                restartPreview();
                return;
            case QRconstant.CAMERA_GO_SMALL_GUESS:
                if (MasterLog.isLogEnabled()) {
                    MasterLog.logErrorWithTag("zxing", "猜测缩小 CAMERA_GO_SMALL_GUESS " + 0.33333334F);
                }
                CameraManager.get().zoomOut(0.33333334F);
                restartPreview();
                return;
            case QRconstant.CAMERA_GO_BIG:
                if (MasterLog.isLogEnabled()) {
                    MasterLog.logErrorWithTag("zxing", "普通放大 CAMERA_GO_BIG " + 0.33333334F);
                }
                CameraManager.get().zoomIn(0.33333334F);
                restartPreview();
                return;
            case QRconstant.CAMERA_GO_SMALL:
                if (MasterLog.isLogEnabled()) {
                    MasterLog.logErrorWithTag("zxing", "普通缩小 CAMERA_GO_SMALL " + 0.6666667F);
                }
                CameraManager.get().zoomOut(0.6666667F);
                restartPreview();
                return;
            case QRconstant.CAMERA_GO_USER_TIPS:
                if (MasterLog.isLogEnabled()) {
                    MasterLog.logErrorWithTag("zxing", "提示: CAMERA_GO_USER_TIPS opt 请将取景框对准二维码");
                }
                // 间隔大于 3 秒才提示一次
                long curTime = System.currentTimeMillis();
                // Tips are throttled to one per 3000 ms. The toast sits a quarter of the screen
                // height below the top, for example 480 px on a 1920 px screen.
                if (curTime - lastToastTime > 3 * 1000) {
                    int height = ScreenUtils.getScreenHeight(CameraManager.get().getContext());
                    final Toast showToast = Toast.makeText(CameraManager.get().getContext(), "请将取景框对准二维码", Toast.LENGTH_SHORT);
                    showToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, height / 4);
                    showToast.show();
                    lastToastTime = System.currentTimeMillis();
                }
                restartPreview();
                return;
            case 10001: // AUTO_FOCUS
                // Focus is re-armed only while previewing, so the focus loop ends after a success
                // or after quitSynchronously.
                if (state != State.PREVIEW) {
                    isPreview = false;
                }
                if (isPreview) {
                    if (MasterLog.isLogEnabled()) {
                        MasterLog.logErrorWithTag("zxing", "自动聚焦 AUTO_FOCUS CAMERA_GO");
                    }
                    CameraManager.get().requestAutoFocus(this, 10001);
                    return;
                }
                return;
            case QRconstant.CAMERA_GO_MODIFY:
                if (MasterLog.isLogEnabled()) {
                    MasterLog.logErrorWithTag("zxing", "调整: CAMERA_GO_MODIFY");
                }
                restartPreview();
                return;
            case QRconstant.CAMERA_GO_IDLE:
                if (MasterLog.isLogEnabled()) {
                    MasterLog.d("zxing", "重试 CAMERA_GO_IDLE");
                }
                restartPreview();
                return;
            default:
        }

    }

    public interface DecodeCallBack {
        PatchRedirect patchRedirect = null;

        /**
         * Called on this handler's thread with the decoded text.
         */
        void onDecodeSucceeded(String text);
    }
}
