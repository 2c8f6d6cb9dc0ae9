/*
 * Runs a phone captcha round for one of three actions, each mapped in a static table to a send
 * path and a submit path. configure picks the paths, and sendCaptcha asks the server to send a
 * code. A response carrying one of the two challenge codes opens an interactive challenge, and a
 * passed challenge leads to a second sendCaptcha with the results attached. A code-0 response
 * fires onCaptchaSuccess and stores the codeToken; submitPhoneCaptcha then posts the typed code
 * with that token. codeToken is static and shared by all instances, while extraParams holds the
 * challenge results until a submit succeeds.
 */
package com.evmeto.sdk.user.bind.bindPhone;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.IntDef;
import androidx.core.util.Pair;

import com.evmeto.lib.geetest.GeeTest3Manager;
import com.evmeto.lib.geetest.bean.GeeTest3SecondValidateBean;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.user.Constants;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.sdk.user.UserKit;
import com.evmeto.sdk.user.api.UserApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机验证码相关的一个业务处理类，验证码发送相关和动作处理相关
 */
public class BindPhoneManager {

    /**
     * Keys of actionPaths and the only values configure can look up; BIND_PHONE and
     * CHANGE_PHONE_NEW also make a successful submit refetch user info.
     */
    public static final int ACTION_BIND_PHONE = 1;
    public static final int ACTION_CHANGE_PHONE_OLD = 2;
    public static final int ACTION_CHANGE_PHONE_NEW = 3;
    /**
     * Values of the response's error field that make sendCaptcha open the challenge instead of
     * reporting a failure.
     */
    public static final int ERROR_CODE_CAPTCHA_REQUIRED = 1407020000;
    public static final int ERROR_CODE_CAPTCHA_RETRY = 1407020001;
    public static final String CAPTCHA_VERSION = "v3";
    /**
     * Static, so one token is shared by every instance. It is taken from each send response, sent
     * with the next send and with the submit, and set to null after a successful submit.
     */
    private static String codeToken;
    private static SparseArray<Pair<String, String>> actionPaths;        // 不同的方法对应不同的接口地址

    static {
        // Each pair is (send path, submit path); configure copies first into captchaUrl and second
        // into actionUrl.
        actionPaths = new SparseArray<>();
        actionPaths.put(ACTION_BIND_PHONE, Pair.create("/v2/usercenter/bindPhone/sendCaptcha", "/v1/usercenter/bindPhone/bind"));
        actionPaths.put(ACTION_CHANGE_PHONE_OLD,
                Pair.create("/v2/usercenter/changePhone/sendOldCaptcha", "/v1/usercenter/changePhone/verifyOldCaptcha"));
        actionPaths.put(ACTION_CHANGE_PHONE_NEW,
                Pair.create("/v2/usercenter/changePhone/sendNewCaptcha", "/v1/usercenter/changePhone/verifyNewCaptcha"));
    }

    private String areaCode;
    private String phone;
    private int action;
    private String actionUrl;                       // 动作提交地址
    private String captchaUrl;                      // 验证码发送地址
    private Map<String, String> extraParams;

    private GeeTest3Manager geeTestManager;
    private Context context;
    private ICaptchaCallback callback;

    public BindPhoneManager(Context context) {
        this.context = context;
    }

    /**
     * Must run before sendCaptcha or submitPhoneCaptcha, which read the paths set here. An action
     * outside the three constants makes get return null, so reading first throws
     * NullPointerException.
     */
    public BindPhoneManager configure(String areaCode, String phone, @BindAction int action, ICaptchaCallback callback) {
        this.areaCode = areaCode;
        this.phone = phone;
        this.action = action;
        this.callback = callback;
        this.captchaUrl = actionPaths.get(action).first;
        this.actionUrl = actionPaths.get(action).second;
        return this;
    }

    /**
     * Sets a new delegate on the shared manager on each call, then starts verification with the
     * codeData string exactly as the send response held it.
     */
    private void showGeeTest(String codeData) {
        obtainGeeTestManager().setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
            @Override
            public void onResult(boolean success) {
                geeTestManager.finishTest();
                if (callback != null) {
                    callback.onCaptchaFail(-10001, "内部错误");
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCaptchaFail(-10001, "已取消");
                }

            }

            @Override
            public void onValidateSuccess(GeeTest3SecondValidateBean bean) {
                geeTestManager.finishTest();
                // Replaces any earlier map with the three results under bracketed form keys, then
                // resends so the server receives them together with the stored codeToken.
                extraParams = new HashMap<>();
                extraParams.put("codeData[challenge]", bean.getChallenge());
                extraParams.put("codeData[validate]", bean.getValidate());
                extraParams.put("codeData[seccode]", bean.getSeccode());
                sendCaptcha();
            }
        });
        obtainGeeTestManager().startVerifyWithJson(codeData);
    }

    /**
     * Created on first use and kept, so the delegate can call finishTest on the same instance that
     * started the test.
     */
    private GeeTest3Manager obtainGeeTestManager() {
        if (geeTestManager == null) {
            geeTestManager = new GeeTest3Manager(context);
        }
        return geeTestManager;
    }

    /**
     * Posts the typed code to actionUrl with the token from the last send. If no send has stored a
     * token, Retrofit leaves the null codeToken out of the form.
     */
    public void submitPhoneCaptcha(String captcha) {
        ServiceGenerator.createTmdService(UserApi.class)
                .verifyCaptchaToUrl(actionUrl, Constants.passportHost, areaCode, phone, captcha, codeToken)
                .subscribe(new APISubscriber<String>() {
                    @Override
                    public void onError(int errorCode, String message, Throwable e) {
                        if (callback != null) {
                            callback.onActionFail(errorCode, message);
                        }

                    }

                    @Override
                    public void onNext(String s) {
                        // Stored as area code, a space, then the number: areaCode "86" with phone
                        // "5551234" becomes "86 5551234".
                        UserInfoManager.getInstance().setPhone(areaCode + " " + phone);
                        if (callback != null) {
                            callback.onActionSuccess(s);
                        }
                        // Clearing the challenge results and the token makes the next sendCaptcha
                        // start a fresh round.
                        if (extraParams != null) {
                            extraParams.clear();
                        }
                        codeToken = null;
                        if (action == ACTION_BIND_PHONE || action == ACTION_CHANGE_PHONE_NEW) {
                            UserKit.fetchUserInfo(null);
                        }
                    }
                });
    }

    public void sendCaptcha() {
        // The first send needs an empty map because Retrofit rejects a null @FieldMap argument.
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        ServiceGenerator.createTmdService(UserApi.class)
                .sendCaptchaToUrl(captchaUrl, Constants.passportHost, areaCode, phone, CAPTCHA_VERSION, codeToken, extraParams)
                .subscribe(new APISubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A body without an integer "error", or a challenge without
                            // data.codeToken and data.codeData, ends in the catch below, which
                            // reports it through onCaptchaFail.
                            int code = jsonObject.getInt("error");
                            String msg = jsonObject.optString("msg", "");
                            // Example: ERROR_CODE_CAPTCHA_RETRY stores data.codeToken and opens
                            // the challenge with data.codeData. 0 reports success and keeps the
                            // new token for the submit. Any other value goes to onCaptchaFail with
                            // msg, or with an empty string when msg is absent.
                            switch (code) {
                                case ERROR_CODE_CAPTCHA_REQUIRED:
                                case ERROR_CODE_CAPTCHA_RETRY:
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    codeToken = data.getString("codeToken");
                                    String codeData = data.getString("codeData");
                                    showGeeTest(codeData);
                                    break;
                                // onCaptchaSuccess fires before data.codeToken is read, so a
                                // code-0 body without a token also reaches the catch.
                                case 0:
                                    if (callback != null) {
                                        callback.onCaptchaSuccess();
                                    }
                                    codeToken = jsonObject.getJSONObject("data").getString("codeToken");
                                    break;
                                default:
                                    if (callback != null) {
                                        callback.onCaptchaFail(code, msg);
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onCaptchaFail(-10001, "内部错误");
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message, Throwable e) {
                        if (callback != null) {
                            callback.onCaptchaFail(errorCode, message);
                        }
                    }

                });
    }

    @IntDef(value = {ACTION_BIND_PHONE, ACTION_CHANGE_PHONE_OLD, ACTION_CHANGE_PHONE_NEW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BindAction {
    }

    /**
     * The captcha methods answer sendCaptcha and the challenge; the action methods answer
     * submitPhoneCaptcha. Every call is skipped while callback is null.
     */
    public interface ICaptchaCallback {
        void onCaptchaSuccess();

        void onCaptchaFail(int code, String msg);

        void onActionSuccess(String result);

        void onActionFail(int code, String msg);
    }
}
