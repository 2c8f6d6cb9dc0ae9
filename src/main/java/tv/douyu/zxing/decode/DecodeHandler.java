/*
 * Turns each preview frame into a decode attempt on the decode thread and reports back to
 * CaptureActivityHandler. decodeFrame rotates the luminance plane a quarter turn, crops it to the
 * framing rectangle when there is one, and runs MultiFormatReader limited to QR, Code 39, Code 93
 * and Code 128. A decode with text posts 10004, and a miss posts 10003. A result that located a
 * code but has no text goes through decideAction, which picks a zoom step, a tip or idle from the
 * distance between two result points and the shared StatusModule flags and timers. decideAction
 * also lets at most one action through per second.
 */
package tv.douyu.zxing.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import tv.douyu.zxing.camera.CameraManager;
import tv.douyu.zxing.module.StatusModule;
import tv.douyu.zxing.utils.QRconstant;

/**
 * *
 * 用于解析相机获取的数据
 * 这个类是运行在 DecodeThread 中的。也就是说他和 DecodeThread 在同一个线程中
 * 这个类本身是个 Handler。而他handle的消息是来自 CaptureActivityHandler 的。
 */
public final class DecodeHandler extends Handler {
    public static PatchRedirect patchRedirect;

    public CaptureActivityHandler activityHandler;
    public final MultiFormatReader reader;
    public final Map<DecodeHintType, Object> hints;
    public byte[] previewData;
    /**
     * Shared singleton holding the zoom direction, zoom-limit flags, planned intent and timers;
     * decideAction reads and updates it across frames, and CaptureActivityHandler clears it when a
     * scan starts.
     */
    public StatusModule statusModule = StatusModule.INSTANCE;

    /**
     * @param cb 说明主线程是 CaptureActivityHandler
     */
    public DecodeHandler(CaptureActivityHandler cb) {
        this.activityHandler = cb;
        // One reader is reused for every frame; the reset in decodeFrame's finally block clears it
        // between attempts.
        reader = new MultiFormatReader();
        //设置扫描条码的配置
        hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);// 优化精度
        Collection<BarcodeFormat> decodeFormats = new ArrayList<>();
        //扫描的码格式
        decodeFormats.add(BarcodeFormat.QR_CODE);
        decodeFormats.add(BarcodeFormat.CODE_39);
        decodeFormats.add(BarcodeFormat.CODE_93);
        decodeFormats.add(BarcodeFormat.CODE_128);
        // POSSIBLE_FORMATS limits the reader to these four formats, so other barcodes are not
        // reported.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

    }

    @Override
    public void handleMessage(Message message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 6346, new Class[]{Message.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        switch (message.what) {
            case 10002: // DECODE
                // The frame's width and height arrive in arg1 and arg2, in the camera's default
                // orientation.
                decodeFrame((byte[]) message.obj, message.arg1, message.arg2);//调用解码程序进行解码
                break;
            case 10007: // DECODE_EXIT
                // Quitting this thread's Looper ends its message loop, which is what
                // quitSynchronously waits for with join.
                Looper looper = Looper.myLooper();
                if (looper != null)
                    looper.quit();
                break;
        }
    }

    /**
     * @param data   数据
     * @param width  宽
     * @param height 高
     *               These data are in default camera orientation,we need change them.
     */
    @SuppressWarnings("ConstantConditions")
    private void decodeFrame(byte[] data, int width, int height) {
        PatchRedirect patchRedirect = DecodeHandler.patchRedirect;
        Class[] clsArr = new Class[3];
        clsArr[0] = byte[].class;
        clsArr[1] = Integer.TYPE;
        clsArr[2] = Integer.TYPE;
        if (PatchProxy.proxy(new Object[]{data, width, height}, this, patchRedirect, false, 6347, clsArr, Void.TYPE).isSupport) {
            return;
        }

        // The buffer grows only when a frame needs more than it holds and is otherwise reused.
        // Only the first width*height bytes of data, the luminance plane, are copied into it.
        if (previewData == null) {
            previewData = new byte[width * height];
        } else if (previewData.length < width * height) {
            previewData = new byte[width * height];
        }

        // 把前一次的插值清零
        Arrays.fill(previewData, (byte) 0);
        // Rotates the plane a quarter turn clockwise: source row r, column c lands at row c,
        // column height-1-r of an image height pixels wide. With width 4 and height 3, pixel (0,0)
        // goes to index 2 and pixel (2,3) goes to index 9.
        for (int rowNum = 0; rowNum < height; rowNum++) {
            for (int colNum = 0; colNum < width; colNum++) {
                int index = rowNum * width + colNum;
                // A data array shorter than the frame ends the copy for the rest of each row;
                // those positions stay zero from the fill above.
                if (index >= data.length) {
                    break;
                }
                // 容器 长度 height, 位置 (高-index-1)
                // 且 order 为 colNum*height
                // -1 是因为数组从零开始
                int order = colNum * height + height - rowNum - 1;
                previewData[order] = data[index];
            }
        }

        Result result = null;
        try {
            // Width and height are passed swapped because the plane was rotated. Without a framing
            // rectangle the whole rotated frame is used; otherwise CameraManager crops the frame
            // to that rectangle.
            PlanarYUVLuminanceSource source = CameraManager.get().getFramingRect() == null ? new PlanarYUVLuminanceSource(previewData, height, width, 0, 0, height, width, false) : CameraManager.get().buildLuminanceSource(previewData, height, width);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            // A ReaderException leaves result null, which becomes a 10003 failure below.
            result = reader.decode(bitmap, hints);
        } catch (ReaderException re) {
            // continue
        } finally {
            // Reset runs after success and failure alike, so state from this frame does not carry
            // into the next decode.
            reader.reset();
        }

        // Taken when a result exists but carries no text, meaning a code was located but not read;
        // this is the branch that drives automatic zoom.
        if (result != null && !isDecoded(result)) {
            if (MasterLog.isLogEnabled()) {
                MasterLog.d("zxing", "opt 失败了 statusModule: " + statusModule);
            }

            ResultPoint[] points = result.getResultPoints();
            if (points != null) {
                // Only the first two points are used; their separation grows as the code fills
                // more of the frame, and decideAction compares it with 96 and 200.
                float lineOneX = points[0].getX();
                float lineOneY = points[0].getY();
                float lineTwoX = points[1].getX();
                float lineTwoY = points[1].getY();
                float distanceX = Math.abs(lineOneX - lineTwoX);
                float distanceY = Math.abs(lineOneY - lineTwoY);
                // Distance between the first two result points, truncated to int; c() and d()
                // differences of 60 and 80 give 100. decideAction reads it back with pointDistance.
                result.putMetadata(ResultMetadataType.OTHER, (int) Math.sqrt((double) ((distanceX * distanceX) + (distanceY * distanceY))));
                if (MasterLog.isLogEnabled()) {
                    MasterLog.d("zxing", "lastAction:" + QRconstant.getActionName(statusModule.lastAction) + " opt 扫到二维码 但是解码失败 长度: " + pointDistance(result));
                }
            }
            int action = decideAction(result);
            if (MasterLog.isLogEnabled()) {
                MasterLog.d("zxing", "opt action: " + QRconstant.getActionName(action));
            }
            // The action id becomes the message's what, so CaptureActivityHandler dispatches on it
            // directly; the result rides along as obj.
            Message.obtain(activityHandler, action, result).sendToTarget();
        } else {
            if (MasterLog.isLogEnabled()) {
                MasterLog.d("zxing", (result != null && isDecoded(result)) + " opt mHandler:" + activityHandler + " rawResult:" + result);
            }
            //成功返回
            if ((result != null) && (isDecoded(result))) {
                // Success and failure use the fixed ids 10004 and 10003 that
                // CaptureActivityHandler handles.
                Message.obtain(activityHandler, 10004, result).sendToTarget();
            } else {
                Message.obtain(activityHandler, 10003).sendToTarget();
            }
        }
    }

    private int decideAction(Result result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 6348, new Class[]{Result.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Zero when decodeFrame stored no distance, which happens when the result had no points;
        // the else branch below then works from timers and the planned intent.
        int resultLength = pointDistance(result);
        // Stays the action whenever no branch below replaces it.
        int action = QRconstant.CAMERA_GO_USER_TIPS; // 提示用户
        if (resultLength > 0) {
            //获取到二维码

            // 长度足够且没有在放大
            if (resultLength >= 96 && statusModule.dx <= 0) {
                // dx records the last zoom direction: 1 in, -1 out, 0 none. Since dx is at most 0
                // here, this holds only with dx 0 and a distance from 96 to 200, a size left
                // alone. A larger code, or any code of 96 or more while zooming out, zooms out, or
                // guesses in once the minimum flag is set. For example, distance 250 with dx 0 and
                // no minimum gives CAMERA_GO_SMALL.
                if (resultLength <= 200 && statusModule.dx >= 0) {
                    action = QRconstant.CAMERA_GO_IDLE;
                } else if (statusModule.hasCameraZoomMin) {
                    //没有需要调整的余地, 只有猜测
                    if (MasterLog.isLogEnabled()) {
                        MasterLog.logErrorWithTag("zxing", "点长度:" + pointDistance(result) + "摄像头最小了 计划调大 CAMERA_GO_BIG_GUESS");
                    }
                    action = QRconstant.CAMERA_GO_BIG_GUESS;
                    statusModule.intentAction = action;
                    statusModule.dx = 1;
                } else {
                    //还有调整的余地
                    if (MasterLog.isLogEnabled()) {
                        MasterLog.logErrorWithTag("zxing", "点长度:" + pointDistance(result) + " 计划调小 CAMERA_GO_SMALL");
                    }
                    action = QRconstant.CAMERA_GO_SMALL;
                    statusModule.dx = -1;
                }
            } else if (statusModule.hasCameraZoomMax) {
                //没有需要调整的余地, 只有猜测
                if (MasterLog.isLogEnabled()) {
                    MasterLog.logErrorWithTag("zxing", "点长度:" + pointDistance(result) + " 摄像头最大了 计划调小 CAMERA_GO_SMALL_GUESS");
                }
                action = QRconstant.CAMERA_GO_SMALL_GUESS;
                statusModule.intentAction = action;
                statusModule.dx = -1;
            } else {
                //还有调整的余地
                if (MasterLog.isLogEnabled()) {
                    MasterLog.logErrorWithTag("zxing", "点长度:" + pointDistance(result) + " 计划调大 CAMERA_GO_BIG");
                }
                statusModule.dx = 1;
                action = QRconstant.CAMERA_GO_BIG;
            }
            // Marks when a code was last located; the timeout branch waits 5000 ms past this
            // before planning a tip.
            statusModule.lastCatchTime = System.currentTimeMillis();
        } else {
            long current = System.currentTimeMillis();
            // Within 1000 ms of the last executed action the camera is left to settle. After that,
            // the intent planned earlier is executed and the next one planned: big guess, then
            // small guess, then tips, then a zoom direction chosen from the limit flags.
            if (current - statusModule.lastModifyTime > 1000) {
                //已经很久没调整了，是太远扫不到，还是太近，抑或取景框没对准码？
                // 执行上一次计划的动作, 并计划下一步
                int lastIntent = statusModule.intentAction;
                switch (lastIntent) {
                    case QRconstant.CAMERA_GO_BIG_GUESS:
                        statusModule.intentAction = QRconstant.CAMERA_GO_SMALL_GUESS;
                        statusModule.dx = 1;
                        if (MasterLog.isLogEnabled()) {
                            MasterLog.d("zxing", "超时: 再缩小");
                        }
                        action = lastIntent;
                        break;
                    case QRconstant.CAMERA_GO_SMALL_GUESS:
                        statusModule.intentAction = QRconstant.CAMERA_GO_USER_TIPS;
                        if (MasterLog.isLogEnabled()) {
                            MasterLog.d("zxing", "超时: 提示用户");
                        }
                        action = lastIntent;
                        break;
                    case QRconstant.CAMERA_GO_USER_TIPS:
                    case QRconstant.CAMERA_GO_MODIFY:
                        statusModule.dx = 0;
                        // Both limits set means both directions were tried, so the flags are
                        // cleared and MODIFY restarts the cycle; otherwise it plans a zoom in, or
                        // a zoom out if only the maximum was hit.
                        if (statusModule.hasCameraZoomMax) {
                            if (statusModule.hasCameraZoomMin) {
                                //计划的放大缩小调整都尝试过了, 重置
                                statusModule.intentAction = QRconstant.CAMERA_GO_MODIFY;
                                statusModule.hasCameraZoomMax = false;
                                statusModule.hasCameraZoomMin = false;
                            } else {
                                //已经放大了 指不定太远了
                                if (MasterLog.isLogEnabled()) {
                                    MasterLog.d("zxing", "超时后缩小");
                                }
                                statusModule.intentAction = QRconstant.CAMERA_GO_SMALL;
                            }
                        } else {
                            if (MasterLog.isLogEnabled()) {
                                MasterLog.d("zxing", "超时后放大");
                            }
                            statusModule.intentAction = QRconstant.CAMERA_GO_BIG;
                        }
                        action = lastIntent;
                        break;
                    default:
                        if (MasterLog.isLogEnabled()) {
                            MasterLog.d("zxing", "" + (System.currentTimeMillis() - statusModule.lastCatchTime) + " default CAMERA_GO_MODIFY 未知状态 依据上一次状态调整");
                        }
                        //依据上一次状态去做调整
                        if (System.currentTimeMillis() - statusModule.lastCatchTime > 5000 && System.currentTimeMillis() - statusModule.tipsTime > 5000) {
                            // A tip is planned only when 5000 ms have passed both since a code was
                            // last located and since the last tip; action then keeps its default,
                            // CAMERA_GO_USER_TIPS.
                            statusModule.intentAction = QRconstant.CAMERA_GO_USER_TIPS;
                            statusModule.tipsTime = System.currentTimeMillis();
                        } else {
                            statusModule.intentAction = QRconstant.CAMERA_GO_MODIFY;
                            statusModule.hasCameraZoomMax = false;
                            statusModule.hasCameraZoomMin = false;
                            action = lastIntent;
                        }
                        break;
                }
            } else {
                //刚调整过，处于稳定期
                action = QRconstant.CAMERA_GO_IDLE;
            }
        }
        long curTime = System.currentTimeMillis();
        boolean hasMoreThanOneSecond = curTime - statusModule.lastModifyTime > 1000;
        // An action runs only when more than 1000 ms have passed since the previous one and more
        // than 5000 ms since startTime. Otherwise a non-idle action is kept as the intent for a
        // later frame and IDLE is returned, so CaptureActivityHandler just asks for the next
        // frame.
        if (hasMoreThanOneSecond && curTime - statusModule.startTime > 5000) {
            // 超过1秒未调整且已启动超过5秒, 执行动作并设置跳过次数
            statusModule.skipCount = 5;
            statusModule.lastModifyTime = curTime;
            statusModule.lastAction = action;
            return action;
        } else {

            if (MasterLog.isLogEnabled()) {
                MasterLog.d("zxing", "IDLE剩余: " + statusModule.skipCount);
            }
            if (action != QRconstant.CAMERA_GO_IDLE) {
                statusModule.intentAction = action;
            }
            statusModule.skipCount--;
            //返回一个 IDLE
            action = QRconstant.CAMERA_GO_IDLE;

            statusModule.lastAction = action;
            return action;
        }
    }

    /**
     * Whether the reader decoded the code. With the standard zxing reader a result is always a
     * decoded one (a failure throws); a result carrying only the points of a code seen but not
     * read has no text.
     */
    private static boolean isDecoded(Result result) {
        return result.getText() != null;
    }

    /**
     * Distance between the first two result points, as stored by decodeFrame; 0 when none.
     */
    private static int pointDistance(Result result) {
        Object distance = result.getResultMetadata() == null ? null : result.getResultMetadata().get(ResultMetadataType.OTHER);
        return distance instanceof Integer ? (Integer) distance : 0;
    }
}
