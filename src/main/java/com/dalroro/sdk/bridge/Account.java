/*
 * Handles account calls from the bridge: captcha steps for binding, unbinding and rebinding a
 * phone, and binding of third-party accounts. The six phone entry points differ only in the type
 * number they pass to sendCaptcha or verifyCaptcha. Each of those builds a fresh BindPhoneManager,
 * configures it with the area code, number, type and a callback, and then issues the request.
 * Third-party calls use the BindUnionManager instance for the context and set a BindCallBack
 * wrapping the page's callback before binding, unbinding or listing starts, so outcomes come back
 * as a unionInfo array or an error.
 */
package com.dalroro.sdk.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.bridge.BridgeHandler;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.user.bean.Member;
import com.evmeto.sdk.user.bind.bindPhone.BindPhoneManager;
import com.evmeto.sdk.user.bind.bindUnion.BindUnionManager;
import com.evmeto.sdk.user.processor.ThirdPartyLoginProcessor;

import java.util.List;
import java.util.Map;

/**
 * 用户账号相关
 */
public class Account extends BridgeHandler {

    public static PatchRedirect patch$Redirect;

    /**
     * 绑定新手机号，发送验证码
     */
    public static void bindNewPhoneCaptchaSend(Context activity, Map params, final DYBridgeCallback callback) {
        // bindNewPhoneCaptchaVerify passes the same 3, so the send and verify steps of this flow
        // share one type.
        sendCaptcha(activity, params, callback, 3);
    }

    /**
     * 绑定新手机号，校验验证码
     */
    public static void bindNewPhoneCaptchaVerify(Context activity, Map params, final DYBridgeCallback callback) {
        verifyCaptcha(activity, params, callback, 3);
    }


    /**
     * 绑定手机： 发送验证码
     */
    public static void bindPhoneCaptchaSend(Context activity, Map params, final DYBridgeCallback callback) {
        // Type 1 is shared with bindPhoneCaptchaVerify; the unbind pair uses 2 and the new-number
        // pair uses 3.
        sendCaptcha(activity, params, callback, 1);
    }

    /**
     * 绑定手机：校验验证码
     */
    public static void bindPhoneCaptchaVerify(Context activity, Map params, final DYBridgeCallback callback) {
        verifyCaptcha(activity, params, callback, 1);
    }

    /**
     * 绑定第三方
     * 0：微信 1：qq
     */
    public static void bindUnion(Context activity, Map params, final DYBridgeCallback callback) {
        BindUnionManager manager = BindUnionManager.getInstance(activity);
        // The callback is set before the type is checked, so an auth result reaches this page,
        // while an unsupported type is reported to the page callback directly.
        manager.setCallback(new BindCallBack(callback));
        // String.valueOf turns a missing key into the text "null", so only values that print as
        // "0" or "1" select a platform, Integer 0 included; a Double 0.0 prints as "0.0" and, like
        // an absent unionType, ends in the error branch.
        String unionType = String.valueOf(params.get("unionType"));
        if (TextUtils.equals("0", unionType)) {
            manager.startAuth(ThirdPartyLoginProcessor.ThirdParty.WEIXIN);
        } else if (TextUtils.equals("1", unionType)) {
            manager.startAuth(ThirdPartyLoginProcessor.ThirdParty.QQ);
        } else {
            callback.onError(ERROR_PARAMS_NOT_FOUND, "不支持该类型");
        }
    }

    /**
     * 查询第三方绑定状态
     */
    public static void bindUnionStatus(Context activity, Map params, final DYBridgeCallback callback) {
        BindUnionManager manager = BindUnionManager.getInstance(activity);
        manager.setCallback(new BindCallBack(callback));
        // Only the fetch is started here; its outcome arrives through the BindCallBack just set.
        manager.fetchBoundList();
    }

    /**
     * 解绑手机：发送验证码
     */
    public static void unbindPhoneCaptchaSend(Context activity, Map params, final DYBridgeCallback callback) {
        sendCaptcha(activity, params, callback, 2);
    }

    /**
     * 解绑手机：校验验证码
     */
    public static void unbindPhoneCaptchaVerify(Context activity, Map params, final DYBridgeCallback callback) {
        verifyCaptcha(activity, params, callback, 2);
    }

    /**
     * 解绑第三方
     * 0：微信 1：QQ
     */
    public static void unbindUnion(Context activity, Map params, final DYBridgeCallback callback) {
        BindUnionManager manager = BindUnionManager.getInstance(activity);
        manager.setCallback(new BindCallBack(callback));
        // Same type parsing as bindUnion: only "0" and "1" are accepted.
        String unionType = String.valueOf(params.get("unionType"));
        if (TextUtils.equals("0", unionType)) {
            manager.unBind(ThirdPartyLoginProcessor.ThirdParty.WEIXIN);
        } else if (TextUtils.equals("1", unionType)) {
            manager.unBind(ThirdPartyLoginProcessor.ThirdParty.QQ);
        } else {
            callback.onError(ERROR_PARAMS_NOT_FOUND, "不支持该类型");
        }
    }

    /**
     * Submits the captcha for the given flow type. Only onActionSuccess and onActionFail report
     * back, with null on success or the manager's code and message on failure, and the captcha
     * hooks stay silent. A missing phoneNum, areaCode or captcha becomes the text "null".
     */
    public static void verifyCaptcha(Context activity, Map params, final DYBridgeCallback callback, int type) {
        String phoneNumber = String.valueOf(params.get("phoneNum"));
        String countryCode = String.valueOf(params.get("areaCode"));
        String code = String.valueOf(params.get("captcha"));
        BindPhoneManager bindPhoneManager = new BindPhoneManager(activity);
        bindPhoneManager.configure(countryCode, phoneNumber, type, new BindPhoneManager.ICaptchaCallback() {

            @Override
            public void onCaptchaSuccess() {
            }

            @Override
            public void onCaptchaFail(int errorCode, String errorMsg) {
            }

            @Override
            public void onActionSuccess(String phoneNumber) {
                callback.onResult(null);
            }

            @Override
            public void onActionFail(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
        // Runs after configure, so the submit uses the number, type and callback set there.
        bindPhoneManager.submitPhoneCaptcha(code);
    }

    /**
     * Requests a captcha for the flow type. It mirrors verifyCaptcha: only the captcha hooks
     * report, and the action hooks are ignored. Each call builds its own BindPhoneManager, so the
     * later verify call only gets what the page sends again.
     */
    public static void sendCaptcha(Context activity, Map params, final DYBridgeCallback callback, int type) {
        String phoneNumber = String.valueOf(params.get("phoneNum"));
        String countryCode = String.valueOf(params.get("areaCode"));
        BindPhoneManager bindPhoneManager = new BindPhoneManager(activity);
        bindPhoneManager.configure(countryCode, phoneNumber, type, new BindPhoneManager.ICaptchaCallback() {

            @Override
            public void onCaptchaSuccess() {
                callback.onResult(null);
            }

            @Override
            public void onCaptchaFail(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            @Override
            public void onActionSuccess(String phoneNumber) {
            }

            @Override
            public void onActionFail(int errorCode, String errorMsg) {
            }
        });
        bindPhoneManager.sendCaptcha();
    }

    /**
     * Adapts BindUnionManager results to a bridge callback. Bind and unbind successes share one
     * JSON shape, and both failures pass code and message through unchanged. A null callback makes
     * every method a no-op.
     */
    public static class BindCallBack implements BindUnionManager.Callback {

        public static PatchRedirect patch$Redirect;

        public DYBridgeCallback callback;

        public BindCallBack(DYBridgeCallback callback) {
            this.callback = callback;
        }

        private void onSuccess(List<Member> members) {
            if (callback != null) {
                JSONObject result = new JSONObject();
                JSONArray arr = new JSONArray();
                // A null or empty member list still yields {"unionInfo": []}, so a successful
                // reply always has the key.
                if (members != null && members.size() > 0) {
                    for (Member member : members) {
                        JSONObject obj = new JSONObject();
                        obj.put("nickname", member.nickname);
                        obj.put("isBind", member.isBinded());
                        // unionType holds what BindUnionManager.platformCode returns for the
                        // member's type, not the raw field.
                        obj.put("unionType", BindUnionManager.platformCode(member.unionType));
                        arr.add(obj);
                    }
                }
                result.put("unionInfo", arr);
                callback.onResult(result);
            }
        }

        private void onFailed(int errcode, String error) {
            if (callback != null) {
                callback.onError(errcode, error);
            }
        }

        @Override
        public void onBindSuccess(List<Member> memberList) {
            onSuccess(memberList);
        }

        @Override
        public void onBindFail(int errcode, String error) {
            onFailed(errcode, error);
        }

        @Override
        public void unBindSuccess(List<Member> memberList) {
            onSuccess(memberList);
        }

        @Override
        public void unBindFail(int errcode, String error) {
            onFailed(errcode, error);
        }
    }
}
