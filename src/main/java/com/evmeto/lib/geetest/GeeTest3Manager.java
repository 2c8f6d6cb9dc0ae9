/*
 * Runs the GeeTest v3 captcha flow on Android and reports its outcome to a GeeTest3Delegate.
 * Challenge parameters (challenge, gt, success) come either from a backend request
 * (startValidation, loadGeeTestInfo) or straight from the caller (startVerifyWithJson,
 * startNicknameVerify, startConsumeVerify). Each path requires all three to be non-empty before
 * setISonto and getGeetest open the dialog, and otherwise reports onResult(false). The SDK then
 * calls back into GT3ListenerImpl, which turns dialog events into onValidateSuccess, onResult or
 * onCancel. The running flag and subscription are shared with stopTest, which can unsubscribe the
 * pending request. Every method first calls PatchProxy.proxy and skips its own body when the
 * result's isSupport is set.
 */
package com.evmeto.lib.geetest;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.geetest.bean.ConsumeVerifyInfoBean;
import com.evmeto.lib.geetest.bean.GeeTest3SecondValidateBean;
import com.evmeto.lib.geetest.bean.GeeTest3ValidateBean;
import com.evmeto.lib.geetest.bean.GeeTestInfoBean;
import com.evmeto.lib.geetest.bean.NicknameVerifyInfoBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.geetest.sdk.GT3GeetestUtils;
import com.orhanobut.logger.MasterLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

public class GeeTest3Manager {
    public static PatchRedirect patchRedirect;

    public static final String TAG = "geetest3";

    public static final String EMPTY_PARAM_1 = "";
    public static final String EMPTY_PARAM_2 = "";

    public static final String PLATFORM_ID = "21";

    /**
     * Fifteen seconds, expressed in milliseconds and handed to the SDK through settimeout in the
     * constructor.
     */
    public static final int TIMEOUT_MS = 15 * 1000;

    public GT3GeetestUtils geetestUtils;
    /**
     * Bound to the main looper so that failure callbacks raised from SDK listener methods reach
     * the delegate on the main thread.
     */
    public Handler handler;
    /**
     * The delegate may be null; every callback site checks it, so results are silently dropped
     * until setDelegate is called.
     */
    public GeeTest3Delegate delegate;
    public Context context;

    /**
     * Holds the most recent request from startValidation or loadGeeTestInfo; a new call replaces
     * it without unsubscribing the earlier one.
     */
    public Subscription subscription;

    public GeeTestApi api;

    /**
     * Set to true whenever a backend request starts and cleared in the validate request's
     * onCompleted; stopTest unsubscribes only while it is true.
     */
    public boolean running = false;

    /**
     * Configures the one SDK instance that every flow below shares: the listener and the timeout
     * are installed here, before any getGeetest call can open a dialog.
     */
    public GeeTest3Manager(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        geetestUtils = new GT3GeetestUtils(this.context);
        geetestUtils.setGtListener(new GT3ListenerImpl());
        geetestUtils.settimeout(TIMEOUT_MS);
        geetestUtils.setDialogTouch(false);
        geetestUtils.getISonto();
    }

    /**
     * Creates the Retrofit service on first use and caches it in api; loadGeeTestInfo builds its
     * own service and does not use this cache.
     */
    private GeeTestApi getApi() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7298, new Class[0], GeeTestApi.class);
        if (proxy.isSupport) {
            return (GeeTestApi) proxy.result;
        }
        if (api == null) {
            api = ServiceGenerator.createTmdService(GeeTestApi.class);
        }
        return api;

    }

    /**
     * Logs, then delegates to finishTest; it has no other effect on running or on the
     * subscription.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7294, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        MasterLog.logInfoWithTag(TAG, "");
        finishTest();
    }

    /**
     * Guards against a null SDK instance before telling it that the current captcha round is
     * finished.
     */
    public void finishTest() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7297, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (geetestUtils != null) {
            geetestUtils.gt3TestFinish();
        }
    }

    /**
     * Expected to be forwarded from the host's configuration-change callback so that an open
     * dialog is re-laid out after rotation.
     */
    public void onConfigurationChanged(Configuration configuration) {
        if (PatchProxy.proxy(new Object[]{configuration}, this, patchRedirect, false, 7296, new Class[]{Configuration.class}, Void.TYPE).isSupport) {
            return;
        }
        int orientation = configuration.orientation;
        // Only landscape and portrait re-layout the dialog. Any other orientation value is
        // ignored.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT) {
            GT3GeetestUtils utils = geetestUtils;
            if (utils != null) {
                utils.changeDialogLayout();
            }
        }
    }

    public void setDelegate(GeeTest3Delegate geeTest3Delegate) {
        delegate = geeTest3Delegate;
    }

    /**
     * 开始验证
     *
     * @param opType
     * @param deviceId
     * @param token
     */
    public void startValidation(String opType, String deviceId, String token) {
        // Posts the token, device id, opType and the app's version name to the validate endpoint;
        // the response drives handleValidate below.
        if (PatchProxy.proxy(new Object[]{opType, deviceId, token}, this, patchRedirect, false, 7299, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        this.running = true;
        subscription = getApi().validate(DYHostAPI.apiHost, token, deviceId, opType, DYAppUtils.getVersionName())
                .subscribe(new Subscriber<GeeTest3ValidateBean>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onCompleted() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7274, new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        running = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 7275, new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        if (delegate != null) {
                            delegate.onResult(false);
                        }
                    }

                    @Override
                    public void onNext(GeeTest3ValidateBean result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 7277, new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        handleValidate(result);
                    }

                    // Has three outcomes: isSuccess with usable JSON opens the captcha dialog,
                    // isPasscodeSuccess skips the captcha entirely, and anything else is treated
                    // as an error.
                    public void handleValidate(GeeTest3ValidateBean bean) {
                        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 7276, new Class[]{GeeTest3ValidateBean.class}, Void.TYPE).isSupport) {
                            return;
                        }

                        // Example: getValidateStr() of {"challenge":"c","gt":"g","success":""}
                        // parses, but success is empty, so the check fails and onError(null) leads
                        // to onResult(false).
                        if (bean != null && bean.isSuccess()) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(bean.getValidateStr());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (context != null && jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("challenge")) && !TextUtils.isEmpty(jsonObject.optString("gt")) && !TextUtils.isEmpty(jsonObject.optString("success"))) {
                                geetestUtils.setISonto(jsonObject);
                                geetestUtils.getGeetest(context, EMPTY_PARAM_1, EMPTY_PARAM_2);
                            } else {
                                // This resolves to the subscriber's own onError, so bad payloads
                                // report onResult(false) the same way network failures do.
                                onError(null);
                            }

                        } else if (bean != null && bean.isPasscodeSuccess()) {
                            if (delegate != null) {
                                // The delegate must accept a null result here, because no captcha
                                // was shown and there is no second-validate data to pass on.
                                delegate.onValidateSuccess(null);
                            }
                        } else {
                            onError(null);
                        }
                    }
                });
    }

    /**
     * Takes the challenge parameters as a raw JSON string from the caller and applies the same
     * three-field check used for backend responses.
     */
    public void startVerifyWithJson(String bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 7300, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (context != null && jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("challenge")) && !TextUtils.isEmpty(jsonObject.optString("gt")) && !TextUtils.isEmpty(jsonObject.optString("success"))) {
            geetestUtils.setISonto(jsonObject);
            geetestUtils.getGeetest(context, EMPTY_PARAM_1, EMPTY_PARAM_2);
        } else {
            //解析错误
            if (delegate != null) {
                delegate.onResult(false);
            }
        }
    }

    /**
     * 客户化验证
     *
     * @param bean
     */
    public void startNicknameVerify(NicknameVerifyInfoBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 7301, new Class[]{NicknameVerifyInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }

        // All three getters must return non-empty strings before a dialog is opened; a null bean
        // or a missing context reports onResult(false).
        if (context != null && bean != null && !TextUtils.isEmpty(bean.getChallenge()) && !TextUtils.isEmpty(bean.getGt()) && !TextUtils.isEmpty(bean.getSuccess())) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("challenge", bean.getChallenge());
                jsonObject.put("gt", bean.getGt());
                jsonObject.put("success", bean.getSuccess());
                geetestUtils.setISonto(jsonObject);
                geetestUtils.getGeetest(context, EMPTY_PARAM_1, EMPTY_PARAM_2);
            } catch (JSONException e) {
                // On a JSONException the stack trace is only printed, and the delegate receives no
                // callback.
                e.printStackTrace();
            }
        } else {
            if (delegate != null) {
                delegate.onResult(false);
            }
        }
    }

    /**
     * 消费验证
     *
     * @param bean
     */
    public void startConsumeVerify(ConsumeVerifyInfoBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 7302, new Class[]{ConsumeVerifyInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }

        // Same sequence as startNicknameVerify, except that the fields come from a
        // ConsumeVerifyInfoBean.
        if (context != null && bean != null && !TextUtils.isEmpty(bean.getChallenge()) && !TextUtils.isEmpty(bean.getGt()) && !TextUtils.isEmpty(bean.getSuccess())) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("challenge", bean.getChallenge());
                jsonObject.put("gt", bean.getGt());
                jsonObject.put("success", bean.getSuccess());
                geetestUtils.setISonto(jsonObject);
                geetestUtils.getGeetest(context, EMPTY_PARAM_1, EMPTY_PARAM_2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (delegate != null) {
                delegate.onResult(false);
            }
        }
    }

    /**
     * 从后台拉取极验相关信息
     */
    public void loadGeeTestInfo(String token, String opType) {
        if (PatchProxy.proxy(new Object[]{token, opType}, this, patchRedirect, false, 7303, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        this.running = true;
        // The bean's public fields are read directly, and any transport or API failure ends in the
        // onError override below.
        subscription = ServiceGenerator.createTmdService(GeeTestApi.class).getCaptchaInfo(DYHostAPI.apiHost, token, opType).subscribe(new APISubscriber<GeeTestInfoBean>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int code, String msg, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg, throwable}, this, patchRedirect, false, 7279, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (delegate != null) {
                    delegate.onResult(false);
                }
            }

            @Override
            public void onNext(GeeTestInfoBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 7280, new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                handleInfo(bean);
            }

            public void handleInfo(GeeTestInfoBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 7278, new Class[]{GeeTestInfoBean.class}, Void.TYPE).isSupport) {
                    return;
                }

                if (context != null && bean != null && !TextUtils.isEmpty(bean.challenge) && !TextUtils.isEmpty(bean.gt) && !TextUtils.isEmpty(bean.success)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("challenge", bean.challenge);
                        jsonObject.put("gt", bean.gt);
                        jsonObject.put("success", bean.success);
                        geetestUtils.setISonto(jsonObject);
                        geetestUtils.getGeetest(context, EMPTY_PARAM_1, EMPTY_PARAM_2);
                    } catch (JSONException e) {
                        // Unlike the two bean-based starters, a JSONException here also notifies
                        // the delegate with onResult(false).
                        if (delegate != null) {
                            delegate.onResult(false);
                        }
                        e.printStackTrace();
                    }

                } else {
                    if (delegate != null) {
                        delegate.onResult(false);
                    }
                }
            }
        });
    }

    /**
     * 停止极验验证操作
     *
     * @param creditAction 为true时回调onResult(false)
     */
    public void stopTest(boolean creditAction) {
        if (PatchProxy.proxy(new Object[]{new Byte(creditAction ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7295, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Logged at error level so that every stop request is visible in the logs, together with
        // its creditAction flag.
        MasterLog.logErrorWithTag(TAG, "stopGeeTest = " + creditAction);
        // Unsubscribes only while a request is marked running and is still
        // subscribed.
        if (running && subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // When creditAction is false the caller gets no callback, but the SDK's tasks are still
        // cancelled on the next line in both cases.
        if (creditAction && delegate != null) {
            delegate.onResult(false);
        }
        geetestUtils.cancelAllTask();
    }

    /**
     * Registered with the SDK in the constructor; each callback either only logs or maps the SDK
     * event onto a delegate call.
     */
    public class GT3ListenerImpl implements GT3GeetestUtils.GT3Listener {
        public static PatchRedirect patchRedirect;

        @Override
        public void gt3GetDialogResult(boolean status, String resultJson) {
            if (PatchProxy.proxy(new Object[]{new Byte(status ? (byte) 1 : (byte) 0), resultJson}, this, patchRedirect, false, 7291, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupport) {
                return;
            }

            MasterLog.logInfoWithTag(TAG, " b = " + status + ", result = " + resultJson);

            if (status) { //status为true是验证结束，来到这回调，但是不一定成功，所以根据result判断
                // A result counts as success only when challenge, seccode and validate are all
                // non-empty. When status is false the callback does nothing else, and after either
                // outcome of a true status, finishTest ends the round.
                GeeTest3SecondValidateBean result = JSON.parseObject(resultJson, GeeTest3SecondValidateBean.class);
                if (result != null && !TextUtils.isEmpty(result.getChallenge()) && !TextUtils.isEmpty(result.getSeccode()) && !TextUtils.isEmpty(result.getValidate())) {
                    if (delegate != null) {
                        // Success is delivered directly on the thread that made the callback,
                        // whereas the failure branch posts to the main-thread handler.
                        delegate.onValidateSuccess(result);
                    }
                } else {
                    if (delegate != null) {
                        handler.post(new Runnable() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7282, new Class[0], Void.TYPE).isSupport) {
                                    return;
                                }
                                if (delegate != null) {
                                    delegate.onResult(false);
                                }
                            }
                        });
                    }
                }

                //每次验证结束以后调用
                finishTest();
            }


        }

        @Override
        public void gt3DialogSuccessResult(String result) {
            if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 7293, new Class[]{String.class}, Void.TYPE).isSupport) {
                return;
            }

            MasterLog.logInfoWithTag(TAG, " result = " + result);
        }

        @Override
        public void gt3CloseDialog(int int_dialog) {
            if (PatchProxy.proxy(new Object[]{new Integer(int_dialog)}, this, patchRedirect, false, 7284, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            MasterLog.logInfoWithTag(TAG, "" + int_dialog);
            if (delegate != null) {
                delegate.onCancel();
            }
        }

        @Override
        public void gt3DialogReady() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7287, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            MasterLog.logInfoWithTag(TAG, "");
        }

        @Override
        public void gt3DialogOnError(String error) {
            if (PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 7283, new Class[]{String.class}, Void.TYPE).isSupport) {
                return;
            }
            // Posts to the main thread, where the code cancels SDK tasks, finishes the round and
            // calls onResult(true), which is the only call site that passes true.
            MasterLog.logInfoWithTag(TAG, "result = " + error);
            if (delegate != null) {
                handler.post(new Runnable() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7281, new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        geetestUtils.cancelAllTask();
                        finishTest();
                        if (delegate != null) {
                            delegate.onResult(true);
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, String> gt3SecondResult() {
            // 二次验证数据，用于提交个人需要的数据，默认null
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7292, new Class[0], Map.class);
            if (proxy.isSupport) {
                return (Map) proxy.result;
            }
            MasterLog.logInfoWithTag(TAG, "");
            return null;
        }

        @Override
        public boolean gtSetIsCustom() {
            // Returns true, and the SDK receives that value through this override.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7289, new Class[0], Boolean.TYPE);
            if (proxy.isSupport) {
                return (Boolean) proxy.result;
            }

            MasterLog.logInfoWithTag(TAG, "isCustom = " + true);
            return true;
        }

        @Override
        public void gt3FirstResult(JSONObject jsonObject) {
            if (PatchProxy.proxy(new Object[]{jsonObject}, this, patchRedirect, false, 7288, new Class[]{JSONObject.class}, Void.TYPE).isSupport) {
                return;
            }
            MasterLog.logInfoWithTag(TAG, "jsonObject = " + (jsonObject == null ? "" : jsonObject.toString()));
        }

        @Override
        public void gt3GetDialogResult(String result) {
            // This String-only overload is just logged; only the boolean overload above delivers
            // results to the delegate.
            if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 7290, new Class[]{String.class}, Void.TYPE).isSupport) {
                return;
            }

            MasterLog.logInfoWithTag(TAG, " result = " + result);
        }

        @Override
        public void gt3CancelDialog() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7285, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            MasterLog.logInfoWithTag(TAG, "");
            if (delegate != null) {
                delegate.onCancel();
            }
        }

        @Override
        public Map<String, String> captchaHeaders() {
            // No extra headers are supplied for captcha requests; returning null leaves the SDK's
            // defaults in place.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7286, new Class[0], Map.class);
            if (proxy.isSupport) {
                return (Map) proxy.result;
            }
            MasterLog.logInfoWithTag(TAG, "");
            return null;
        }
    }

    /**
     * onResult receives false from request, parse and dialog-result failures and from
     * stopTest(true), and true only from gt3DialogOnError; onValidateSuccess may receive null on
     * the passcode path.
     */
    public interface GeeTest3Delegate {
        public static PatchRedirect patchRedirect = null;

        public void onResult(boolean hasError);

        public void onValidateSuccess(GeeTest3SecondValidateBean result);

        public void onCancel();
    }
}
