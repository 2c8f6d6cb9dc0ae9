/*
 * Runs phone-number captcha login in two stages against the passport host. start() shows a
 * progress dialog and posts the area code and phone to captchaSend. The reply either stores a
 * codeToken, or carries a GeeTest challenge; runGeeTest shows that challenge and posts its
 * validation back through the same request, which may repeat. captchaCallback hears how that stage
 * ends. login() then posts the loginToken, set earlier through setLoginToken, together with the
 * stored codeToken, and hands the LoginBean or the error to the inherited LoginCallback.
 */
package com.evmeto.sdk.user.processor;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.geetest.GeeTest3Manager;
import com.evmeto.lib.geetest.bean.GeeTest3SecondValidateBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.user.Constants;
import com.evmeto.sdk.user.api.UserApi;
import com.evmeto.sdk.user.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaLoginProcessor extends LoginProcessor {

    public static PatchRedirect patchRedirect;

    /**
     * captchaSend reply code meaning a GeeTest challenge must be passed; onNext treats it and
     * ERROR_CAPTCHA_INVALID the same way.
     */
    public static final int ERROR_CAPTCHA_REQUIRED = 1407020000;

    public static final int ERROR_CAPTCHA_INVALID = 1407020001;

    /**
     * Sent as the verType field on every captchaSend request, via buildParams.
     */
    public static final String verType = "v3";

    /**
     * Created lazily in start() and dropped by clear(); runGeeTest uses it, and captcha requests
     * only begin from start() or from its own delegate.
     */
    public GeeTest3Manager geeTestManager;

    /**
     * 验证过程所需的code token
     */
    public String codeToken;

    /**
     * 登录所需的 login token
     */
    public String loginToken;

    public String areaCode;

    public String phone;

    /**
     * Notified when the captcha stage ends; every use is null-checked, so it may be null.
     */
    public CaptchaCallback captchaCallback;

    /**
     * context goes to the base class, which casts it to Activity when showing or dismissing the
     * dialog.
     */
    public CaptchaLoginProcessor(Context context, String areaCode, String phone, LoginCallback callback, CaptchaCallback captchaCallback) {
        super(context, callback);
        this.areaCode = areaCode;
        this.phone = phone;
        this.captchaCallback = captchaCallback;
    }

    @Override
    public void start() {
        // When PatchProxy reports isSupport the method returns at once; the guards opening the
        // other methods work the same way, except that buildParams returns the proxy's result.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2220, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        loading = true;
        if (geeTestManager == null) {
            // After clear() has nulled context, a restarted flow falls back to the application
            // context to build the GeeTest manager.
            if (context == null) {
                context = DYEnvConfig.application;
            }
            geeTestManager = new GeeTest3Manager(context);
        }
        showDialog("登录中…");
        // The first request sends the current codeToken, which is null on a fresh processor, so
        // buildParams leaves that field out.
        requestCaptchaToken(codeToken, null);
    }

    @Override
    public void login() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2221, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Expects setLoginToken() to have been called and codeToken to be stored by a successful
        // captcha reply; neither is checked here.
        requestLogin(loginToken);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2222, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The manager is dropped along with the base state, so the next start() builds a new one.
        super.clear();
        this.geeTestManager = null;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    private void setCodeToken(String codeToken) {
        this.codeToken = codeToken;
    }

    /**
     * token is the codeToken from the challenge reply; it is stored, and it is also captured by
     * the delegate so that the validation is posted under this same token.
     */
    private void runGeeTest(String geeTestJson, final String token) {

        if (PatchProxy.proxy(new Object[]{geeTestJson, token}, this, patchRedirect, false, 2224, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        this.codeToken = token;

        this.geeTestManager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onValidateSuccess(GeeTest3SecondValidateBean result) {
                if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 2283, new Class[]{GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                dismissDialog();
                geeTestManager.finishTest();
                // The three GeeTest results go in under codeData[...] keys. buildParams then adds
                // codeToken, areaCode, phone, bizType and verType to this same map, so the
                // follow-up request carries eight fields when token is non-empty.
                Map<String, String> params = new HashMap<>();
                params.put("codeData[challenge]", result.getChallenge());
                params.put("codeData[validate]", result.getValidate());
                params.put("codeData[seccode]", result.getSeccode());
                requestCaptchaToken(token, params);
            }

            @Override
            public void onResult(boolean isSuccess) {
                if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2282, new Class[]{boolean.class}, Void.TYPE).isSupport) {
                    return;
                }
                geeTestManager.finishTest();
                dismissDialog();
                if (captchaCallback != null) {
                    // onResult and onCancel both report code -10001; only the message tells them
                    // apart.
                    captchaCallback.onCaptchaFail(-10001, "内部错误");
                }
            }

            @Override
            public void onCancel() {

                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2281, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                dismissDialog();
                if (captchaCallback != null) {
                    captchaCallback.onCaptchaFail(-10001, "已取消");
                }
            }
        });

        // Shows the challenge built from the reply's codeData JSON; the outcome arrives through
        // the delegate set above.
        this.geeTestManager.startVerifyWithJson(geeTestJson);
    }

    /**
     * Reports the outcome of the captcha stage only; login results go to the inherited
     * LoginCallback.
     */
    public interface CaptchaCallback {
        public void onCaptchaSuccess();

        public void onCaptchaFail(int errorCode, String errorMsg);
    }

    /**
     * Posts one captchaSend request: first from start() with no params, and again from
     * onValidateSuccess with the GeeTest results.
     */
    private void requestCaptchaToken(String token, Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{token, params}, this, patchRedirect, false, 2223, new Class[]{String.class, Map.class}, Void.TYPE).isSupport) {
            return;
        }

        // buildParams writes into the map, so a null map is replaced by an empty one first.
        if (params == null) {
            params = new HashMap<>();
        }

        params = buildParams(token, params);
        ServiceGenerator.createTmdService(UserApi.class)
                .captchaSend(Constants.passportHost, params)
                .subscribe(new APISubscriber<String>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onError(int code, String msg, Throwable e) {
                        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, e}, this, patchRedirect, false, 2245, new Class[]{int.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }

                        // Transport or API errors end the captcha stage with the error's own code
                        // and message.
                        if (captchaCallback != null) {
                            captchaCallback.onCaptchaFail(code, msg);
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onNext(String s) {
                        if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 2246, new Class[]{String.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(s);
                            // getInt throws when "error" is missing; that case, and a missing data
                            // object or codeToken, land in the catch below.
                            int error = object.getInt("error");
                            String msg = object.optString("msg", "");

                            switch (error) {
                                case 0: {
                                    if (captchaCallback != null) {
                                        captchaCallback.onCaptchaSuccess();
                                    }

                                    JSONObject data = object.getJSONObject("data");
                                    String code = data.getString("codeToken");
                                    // The returned codeToken replaces the stored one and is the
                                    // token login() later sends.
                                    setCodeToken(code);
                                    dismissDialog();
                                    return;
                                }
                                case ERROR_CAPTCHA_REQUIRED:
                                case ERROR_CAPTCHA_INVALID: {
                                    JSONObject data = object.getJSONObject("data");
                                    String token = data.getString("codeToken");
                                    String geeTestJson = data.getString("codeData");
                                    // The dialog is left up here; the delegate dismisses it once
                                    // the user validates, fails or cancels.
                                    runGeeTest(geeTestJson, token);
                                    break;
                                }
                                default:
                                    // Any other code is passed to captchaCallback unchanged, with
                                    // the reply's msg or an empty string.
                                    if (captchaCallback != null) {
                                        captchaCallback.onCaptchaFail(error, msg);
                                    }
                                    dismissDialog();
                                    break;
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed: no callback runs and the dialog
                            // is not dismissed.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Adds the fixed fields to the given map and returns that same map. Example: called from
     * start() with codeToken null, it yields areaCode, phone, bizType and verType=v3 only.
     */
    private Map<String, String> buildParams(String token, Map<String, String> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, params}, this, patchRedirect, false, 2226, new Class[]{String.class, Map.class}, Map.class);
        if (result.isSupport) {
            return (Map) result.result;
        }
        // A null or empty token is omitted rather than sent as an empty value.
        if (!TextUtils.isEmpty(token)) {
            params.put("codeToken", token);
        }

        params.put("areaCode", areaCode);
        params.put("phone", phone);
        params.put("bizType", Constants.bizType);
        params.put("verType", verType);

        return params;
    }

    /**
     * Posts the final login with areaCode, phone and bizType, plus the loginToken and the
     * codeToken stored by the captcha stage.
     */
    private void requestLogin(String loginToken) {
        if (PatchProxy.proxy(new Object[]{loginToken}, this, patchRedirect, false, 2225, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        ServiceGenerator.createTmdService(UserApi.class)
                .captchaLogin(Constants.passportHost, areaCode, phone, Constants.bizType, loginToken, codeToken)
                .subscribe(new APISubscriber<LoginBean>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onNext(LoginBean loginBean) {
                        if (PatchProxy.proxy(new Object[]{loginBean}, this, patchRedirect, false, 2137, new Class[]{LoginBean.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        if (callback != null) {
                            // The map argument is always null from this processor.
                            callback.success(loginBean, null);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, Throwable e) {
                        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, e}, this, patchRedirect, false, 2136, new Class[]{int.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        if (callback != null) {
                            callback.fail(code, msg);
                        }
                    }
                });
    }

}
