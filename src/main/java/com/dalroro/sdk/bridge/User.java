/*
 * Exposes user-account operations to a script bridge as static handlers that each take a Context,
 * a params map and a DYBridgeCallback: phone, captcha, SIM and third-party login, logout, reading
 * and editing profile fields, token and login-state queries, and login-state subscriptions.
 * Handlers that need params check them first and report the first missing one by name with
 * ERROR_PARAMS_NOT_FOUND. They then delegate to UserKit, UserInfoManager or QuickLoginHelper and
 * turn those callbacks into onResult or onError. Two static fields hold shared state:
 * loginCallbacks pairs onLoginChanged with offLoginChanged by event id, and sLastClickTime
 * throttles captcha sending.
 */
package com.dalroro.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.bridge.BridgeHandler;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.utils.DYActivityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.sdk.user.UserKit;
import com.evmeto.sdk.user.bean.LoginBean;
import com.evmeto.sdk.user.bean.UserInfo;
import com.evmeto.sdk.user.callback.Callback;
import com.evmeto.sdk.user.callback.DefaultUserStateInterface;
import com.evmeto.sdk.user.callback.LoginCallback;
import com.evmeto.sdk.user.processor.CaptchaLoginProcessor;
import com.evmeto.sdk.user.processor.LoginProcessor;
import com.evmeto.sdk.user.verify.QuickLoginHelper;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

public class User extends BridgeHandler {

    /**
     * Maps a caller-chosen eventId to the listener registered for it, so a later offLoginChanged
     * with the same id can find and unregister that exact listener.
     */
    public static Map<String, DefaultUserStateInterface> loginCallbacks = new HashMap<>();

    // ----------- login start -----------

    public static void loginPhone(final Context context, Map params, final DYBridgeCallback callback){
        // Params are cast to String, so a non-string value under these keys throws
        // ClassCastException before any check runs.
        String phoneNum = (String) params.get("phoneNum");
        String areaCode = (String) params.get("areaCode");
        // TextUtils.isEmpty rejects both null and "". phoneNum is checked before areaCode, so when
        // both are missing only "phoneNum" is reported.
        if (TextUtils.isEmpty(phoneNum)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "phoneNum");
            return;
        }
        if (TextUtils.isEmpty(areaCode)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "areaCode");
            return;
        }

        // The incoming phoneNum is sent under the key "phone". The fixed bizType value is the same
        // one loginCaptchaSend sends.
        Map<String, String> fields = new HashMap<>();
        fields.put("areaCode", areaCode);
        fields.put("phone", phoneNum);
        fields.put("bizType", "12");
        UserKit.quickLogin(fields, new LoginCallback() {

            @Override
            public void onLoginSuccess() {
                JSONObject object = new JSONObject();
                // isSuccess is sent as the string "true", not as a JSON boolean.
                object.put("isSuccess", "true");
                callback.onResult(object);
            }

            @Override
            public void onLoginFail(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

        });

    }

    public static void loginCaptcha(final Context context, Map params, final DYBridgeCallback callback){
        String phoneNum = (String) params.get("phoneNum");
        String areaCode = (String) params.get("areaCode");
        String phoneCaptcha = (String) params.get("captcha");
        if (TextUtils.isEmpty(phoneNum)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "phoneNum");
            return;
        }
        if (TextUtils.isEmpty(areaCode)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "areaCode");
            return;
        }
        // The missing-value error names "phoneCaptcha", the key it is forwarded under, while the
        // value itself is read from the incoming key "captcha".
        if (TextUtils.isEmpty(phoneCaptcha)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "phoneCaptcha");
            return;
        }

        Map<String, String> fields = new HashMap<>();
        fields.put("areaCode", areaCode);
        fields.put("phone", phoneNum);
        fields.put("phoneCaptcha", phoneCaptcha);
        UserKit.login(context, fields, new LoginProcessor.LoginCallback() {
            @Override
            public void fail(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            @Override
            public void success(LoginBean loginBean, Map<String, String> map) {
                JSONObject object = new JSONObject();
                object.put("isRegister", DYNumberUtils.toInt(loginBean.isReg));
                callback.onResult(object);
                // The result is delivered before the hosting Activity is finished, so the script
                // side receives it while the page still exists. Non-Activity contexts are left
                // open.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }

            }
        });
    }

    public static void loginAccess(Context context, Map params, final DYBridgeCallback callback) {
        // The object is captured by the listener and filled only when checkValid reports back, so
        // nothing is sent before that.
        final JSONObject jsonObject = new JSONObject();

        QuickLoginHelper.getInstance().init(context);
        QuickLoginHelper.getInstance().checkValid(new QuickLoginHelper.OnSdkValidListener() {
            @Override
            public void onValid(boolean valid) {
                jsonObject.put("sim", valid);
                // wechat and qq are always reported as available; only sim depends on the device
                // check.
                jsonObject.put("wechat", true);
                jsonObject.put("qq", true);

                callback.onResult(jsonObject);
            }
        });
    }

    public static void loginSim(Context context, Map params, final DYBridgeCallback callback) {
        // init must run before startLogin, as it does in loginAccess.
        QuickLoginHelper.getInstance().init(context);
        QuickLoginHelper.getInstance().startLogin(new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                callback.onResult(null);
            }

            @Override
            public void onLoginFail(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    public static void loginCaptchaSend(final Context context, Map params, final DYBridgeCallback callback){
        // The throttle runs before param validation, so a request within 3000 ms of the last
        // accepted one is rejected even if its params are bad. An accepted call updates the
        // timestamp even if validation then fails. Example: calls at t=0, 1000 and 3500 ms are
        // accepted, rejected and accepted.
        if (isBtnFastClick(3000)){
            callback.onError(DYBridgeCallback.ERROR_ACTIVE_INTERVAL, "操作过于频繁, 请稍后再试");
            return;
        }
        String phoneNum = (String) params.get("phoneNum");
        String areaCode = (String) params.get("areaCode");
        if (TextUtils.isEmpty(phoneNum)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "phoneNum");
            return;
        }
        if (TextUtils.isEmpty(areaCode)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "areaCode");
            return;
        }

        Map<String, String> fields = new HashMap<>();
        fields.put("areaCode", areaCode);
        fields.put("phone", phoneNum);
        fields.put("bizType", "12");
        UserKit.loginWithCaptcha(context, fields, new CaptchaLoginProcessor.CaptchaCallback() {
            @Override
            public void onCaptchaSuccess() {
                JSONObject object = new JSONObject();
                object.put("isSuccess", "true");
                callback.onResult(object);
            }

            @Override
            public void onCaptchaFail(final int errorCode, final String errorMsg) {
                Activity activity = DYActivityUtils.scanForActivity(context);
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(errorCode, errorMsg);
                        }
                    });
                } else {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    public static void loginUnion(final Context context, Map params, final DYBridgeCallback callback){

        String unionType = (String) params.get("unionType");

        if (TextUtils.isEmpty(unionType)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "unionType");
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("unionType", unionType);

        // On success, the third-party profile fields in extra are renamed: name becomes nickname,
        // iconurl becomes avatar and gender becomes sex.
        UserKit.loginAndFetch(context, fields, new LoginProcessor.LoginCallback() {

            @Override
            public void success(LoginBean loginBean, Map<String, String> extra) {
                JSONObject object = new JSONObject();
                object.put("isRegister", DYNumberUtils.toInt(loginBean.isReg));
                object.put("nickname", extra.get("name"));
                object.put("avatar", extra.get("iconurl"));
                object.put("sex", extra.get("gender"));
                callback.onResult(object);
                // As in loginCaptcha, the page is finished only after the result is sent.
                if (context instanceof Activity) ((Activity)context).finish();
            }

            @Override
            public void fail(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    // ----------- login end -----------

    public static void logout(Context context, Map params, DYBridgeCallback callback) {
        UserKit.logout();
        callback.onResult(null);
    }

    /**
     * Reads only cached values from UserInfoManager, with no fetch. The same JSON is both sent to
     * the callback and returned as a string, so a synchronous caller gets it too.
     */
    public static String getUserInfo(Context context, Map params, DYBridgeCallback callback) {
        JSONObject object = new JSONObject();
        object.put("username", UserInfoManager.getInstance().getNickname());
        object.put("uid", UserInfoManager.getInstance().getUserId());
        object.put("sex", UserInfoManager.getInstance().getSex());
        object.put("phone", UserInfoManager.getInstance().getPhone());
        object.put("avatar", UserInfoManager.getInstance().getAvatar());
        object.put("birthday", UserInfoManager.getInstance().getBirthday());
        object.put("nation", UserInfoManager.getInstance().getString2("nation"));
        object.put("province", UserInfoManager.getInstance().getString2("province"));
        object.put("city", UserInfoManager.getInstance().getString2("city"));
        callback.onResult(object);
        return object.toJSONString();
    }

    public static void setUserInfo(Context context, Map params, DYBridgeCallback callback) {
        // Being logged out is reported with the ERROR_PARAMS_NOT_FOUND code.
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "请先登陆");
            return;
        }

        // Each changed field is written both to the preferences editor and to the in-memory
        // UserInfo. Neither is persisted or pushed until the changeCount check below.
        SharedPreferences.Editor editor = UserInfoManager.getInstance().getPreferences().edit();
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();

        // Counts only fields whose new value differs. A key that is present with its current value
        // adds nothing.
        int changeCount = 0;

        if (params.containsKey("username")) {
            // String.valueOf turns a null value into the text "null" and a number into its digits,
            // so {"sex": 1} is stored as "1". username is stored under the preference key
            // "nickname".
            String username = String.valueOf(params.get("username"));
            if (!TextUtils.equals(userInfo.nickname, username)) {
                editor.putString("nickname", String.valueOf(params.get("username")));
                userInfo.nickname = username;
                changeCount++;
            }
        }

        if (params.containsKey("sex")) {
            String sex = String.valueOf(params.get("sex"));
            if (!TextUtils.equals(userInfo.sex, sex)) {
                editor.putString("sex", String.valueOf(params.get("sex")));
                userInfo.sex = sex;
                changeCount++;
            }
        }

        if (params.containsKey("avatar")) {
            String avatar = String.valueOf(params.get("avatar"));
            if (!TextUtils.equals(userInfo.avatar, avatar)) {
                editor.putString("avatar", String.valueOf(params.get("avatar")));
                userInfo.avatar = avatar;
                changeCount++;
            }
        }

        if (params.containsKey("birthday")) {
            String birthday = String.valueOf(params.get("birthday"));
            if (!TextUtils.equals(userInfo.birthday, birthday)) {
                editor.putString("birthday", String.valueOf(params.get("birthday")));
                userInfo.birthday = birthday;
                changeCount++;
            }
        }

        if (params.containsKey("nation")) {
            String nation = String.valueOf(params.get("nation"));
            if (!TextUtils.equals(userInfo.nation, nation)) {
                editor.putString("nation", String.valueOf(params.get("nation")));
                userInfo.nation = nation;
                changeCount++;
            }
        }

        if (params.containsKey("province")) {
            String province = String.valueOf(params.get("province"));
            if (!TextUtils.equals(userInfo.province, province)) {
                editor.putString("province", String.valueOf(params.get("province")));
                userInfo.province = province;
                changeCount++;
            }
        }

        if (params.containsKey("city")) {
            String city = String.valueOf(params.get("city"));
            if (!TextUtils.equals(userInfo.city, city)) {
                editor.putString("city", String.valueOf(params.get("city")));
                userInfo.city = city;
                changeCount++;
            }
        }

        // apply writes the preferences asynchronously, then UserKit receives the updated object.
        // Example: params {"city":"A"} when userInfo.city is already "A" gives changeCount 0, so
        // the "not modified" error is sent and nothing is written. An empty params map ends the
        // same way.
        if (changeCount > 0) {
            editor.apply();

            UserKit.updateUserInfo(userInfo);
        } else {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "用户信息没有修改");
            return;
        }

        callback.onResult(null);
    }

    public static void refreshUserInfo(Context context, Map params, final DYBridgeCallback callback) {
        // The fetched UserInfo is not forwarded, because success sends null. A caller wanting the
        // data calls getUserInfo afterwards.
        UserKit.fetchUserInfo(new Callback<UserInfo>() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                callback.onResult(null);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    public static void getToken(Context context, Map params, DYBridgeCallback callback) {
        // The token is read and packed before the login check, but it is sent only in the
        // logged-in branch. Otherwise ERROR_UNKNOWN is reported.
        String token = UserInfoManager.getInstance().getAccessToken();
        JSONObject object = new JSONObject();
        object.put("token", token);
        if (UserInfoManager.getInstance().isLoggedIn()) {
            // 兼容处理,如果没有登陆也不返回token
           callback.onResult(object);
        } else {
            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "未登录");
        }
    }

    public static boolean isLogin(Context context, Map params, DYBridgeCallback callback) {
        boolean isLogin = UserInfoManager.getInstance().isLoggedIn();
        JSONObject object = new JSONObject();
        object.put("isLogin", isLogin);
        // The state is both sent through the callback and returned, like getUserInfo.
        callback.onResult(object);
        return isLogin;
    }

    public static void onLoginChanged(Context context, Map params, final DYBridgeCallback callback) {
        final String eventId = (String) params.get("eventId");
        // A missing eventId is logged and reported under the name "id".
        if (TextUtils.isEmpty(eventId)) {
            MasterLog.logError("event id is null...");
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "id");
            return;
        }

        DefaultUserStateInterface userStateInterface = new DefaultUserStateInterface() {

            @Override
            public void onLoginSuccess() {
                JSONObject object = new JSONObject();
                // Here isLogin is the string "1" or "0", whereas the isLogin handler sends a
                // boolean.
                object.put("isLogin", "1");
                callback.onResult(object);
            }

            @Override
            public void onLogout() {
                JSONObject object = new JSONObject();
                object.put("isLogin", "0");
                callback.onResult(object);
            }
        };

        // The callback can fire many times, once per login or logout, until offLoginChanged
        // removes the listener.
        UserKit.addUserStateListener(userStateInterface);
        // The new listener is added first and any earlier one under the same id is removed
        // afterwards. Registering the same id again therefore replaces the listener instead of
        // stacking a second one.
        DefaultUserStateInterface previous = loginCallbacks.put(eventId, userStateInterface);
        if (previous != null) {
            UserKit.removeUserStateListener(previous);
        }
    }

    public static void offLoginChanged(Context context, Map params, DYBridgeCallback callback) {
        String eventId = (String) params.get("eventId");
        if (TextUtils.isEmpty(eventId)) {
            MasterLog.logError("event id is null...");
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "id");
            return;
        }
        // An unknown eventId is not an error; the call still reports success.
        if (loginCallbacks.containsKey(eventId)) {
            UserKit.removeUserStateListener(loginCallbacks.get(eventId));
            loginCallbacks.remove(eventId);
        }
        callback.onResult(null);
    }


    /**
     * Time in milliseconds of the last accepted call, shared by every caller of isBtnFastClick.
     */
    public static long sLastClickTime;

    /**
     * Returns true when fewer than interval ms have passed since the last accepted call; otherwise
     * it records the current time and returns false. Because sLastClickTime starts at 0, the first
     * call is always accepted. timeD must be positive, so an identical timestamp or a clock that
     * moved backwards counts as accepted and resets the mark.
     */
    public static boolean isBtnFastClick(int interval) {
        // fully qualified: this package has its own System bridge handler
        long time = java.lang.System.currentTimeMillis();
        long timeD = time - sLastClickTime;
        if (0 < timeD && timeD < interval) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }

}
