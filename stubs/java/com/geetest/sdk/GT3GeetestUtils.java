// Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk.GT3GeetestUtils). The captcha is a
// sign-in check served by Geetest's servers: this stand-in refuses it. getGeetest reports an error
// to the listener (gt3DialogOnError) instead of opening the dialog; the other calls are recorded.
package com.geetest.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GT3GeetestUtils {

    /** Error code given to the listener: the captcha service is not available. */
    public static final String ERROR_UNAVAILABLE = "_108";

    public interface GT3Listener {
        void gt3DialogReady();

        void gt3DialogOnError(String msg);

        void gt3CloseDialog(int closeCount);

        Map<String, String> gt3SecondResult();

        boolean gtSetIsCustom();

        void gt3GetDialogResult(boolean success, String validate);

        void gt3FirstResult(JSONObject jsonObject);

        void gt3DialogSuccessResult(String result);

        void gt3GetDialogResult(String result);

        @Deprecated
        void gt3CancelDialog();

        Map<String, String> captchaHeaders();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GT3Listener listener;
    private int timeout = 10000;
    private boolean dialogTouch = true;
    private JSONObject captchaParams;
    private final List<String> calls = new ArrayList<>();

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    public void setGtListener(GT3Listener listener) {
        this.listener = listener;
    }

    public void settimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setDialogTouch(boolean touch) {
        this.dialogTouch = touch;
    }

    public void getISonto() {
        calls.add("getISonto");
    }

    public void setISonto(JSONObject jsonObject) {
        captchaParams = jsonObject;
        calls.add("setISonto");
    }

    /** Refused: no dialog; the listener hears an error on the main thread. */
    public void getGeetest(Context context, String firstApi, String secondApi) {
        calls.add("getGeetest");
        final GT3Listener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.gt3DialogOnError(ERROR_UNAVAILABLE);
                }
            });
        }
    }

    public void gt3TestFinish() {
        calls.add("gt3TestFinish");
    }

    public void changeDialogLayout() {
        calls.add("changeDialogLayout");
    }

    public void cancelAllTask() {
        calls.add("cancelAllTask");
    }

    public JSONObject getCaptchaParams() {
        return captchaParams;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isDialogTouch() {
        return dialogTouch;
    }

    public List<String> getCalls() {
        return new ArrayList<>(calls);
    }
}
