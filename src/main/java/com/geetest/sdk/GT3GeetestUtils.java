/*
 * Runs a captcha check in stages on background threads. Each AsyncTask stage starts the next one
 * from its onPostExecute on the main thread, in this order: first check, type config, server
 * addresses, then the ajax request. The ajax result ends the chain in one of three ways: a second
 * validation POST, a dialog the user must solve, or an error code. A failed first check instead
 * leads to a fallback validation. The outer instance holds the state the stages share: challenge,
 * server strings, the type map, the current dialog, the timer, and the noerror and iserror flags.
 * getGeetest must be called to start a run; cancelAllTask and gt3TestFinish tear it down.
 */
package com.geetest.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.geetest.sdk.hooklistener.HookCallbackHelper;
import com.geetest.sdk.hooklistener.LifecycleHookRegistrar;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GT3GeetestUtils {
    public static PatchRedirect patch$Redirect;

    public GT3Dialog dialog;
    public GT3Listener gtListener;
    /**
     * Milliseconds before the TimeoutTask first fires; getGeetest reads it when it schedules the
     * timer, so a new value only affects later runs. The default 10000 is 10 seconds, separate
     * from the 5000 ms timeout set on captcha.
     */
    public int timeout = 10000;
    public GT3Geetest captcha;
    /**
     * Applied to each dialog that openGtTest creates; setDialogTouch updates it and the open
     * dialog.
     */
    public boolean iscancele = true;//点击旁边dialog消失
    /**
     * When true, failing stages skip their gt3DialogOnError call; getGeetest resets it to false at
     * the start of each run.
     */
    public boolean iserror = false;
    /**
     * Gate checked by every handle method and by openGtTest. A stage's result is acted on only
     * while this is true. It is cleared by cancelAllTask and by each failing stage, and set true
     * again by getGeetest.
     */
    public boolean noerror = true;//为了清除全部任务
    /**
     * Set only by getISonto and never reset here, so it stays in force for every later run on this
     * instance.
     */
    public boolean isonto = false;

    /**
     * Filled from data.aspect_radio of the type response. A key "k" with value 2 becomes the entry
     * k→2, so an ajax result of "k" later calls openGtTest(2).
     */
    public Map<String, Integer> maps = new HashMap<>();

    public AjaxDialogTask gtDlgTask;
    public Context context;
    /**
     * The context passed to getGeetest, used to build the dialog; gt3TestFinish sets it back to
     * null.
     */
    public Context context2 = null;

    public OneValidateTask gtOneValidateTask;
    public DownTimeValidateTask gtDownTimeValidateTask;
    public PhpDialogTask gtphpDlgTask;
    public TypeDialogTask gttypeDlgTask;
    public FirstCheckTask mGtAppDlgTask;
    public AppValidateTask mGtAppValidateTask;
    /**
     * gt and challenge are copied from captcha after the first check succeeds; challenge is also
     * sent in every second validation.
     */
    public String gt, challenge;
    /**
     * result and slide come from the ajax stage; api_server and static_servers come from the
     * server-address stage; all four are passed to the dialog.
     */
    public String result, slide, api_server, static_servers;
    public String validate;
    public JSONObject onejson;
    /**
     * Hook state and stored uuid taken at the start of getGeetest and sent with the ajax request.
     */
    public String getLight;
    public String senMsg;
    public Timer timer;

    public interface GT3Listener {
        public static PatchRedirect patch$Redirect = null;

        /**
         * 二次验证请求发出前回调
         */
        void gt3DialogReady();

        /**
         * 验证流程出错时回调
         *
         * @param msg 错误码，如 "205"、"206"、"207"、"208"、"203_n"、"_108"
         */
        void gt3DialogOnError(String msg);

        void gt3CloseDialog(int closeCount);

        /**
         * 作为二次验证请求的附加参数，在子线程中调用
         */
        Map<String, String> gt3SecondResult();


        /**
         * 此方法通过返回boolean，来判断是否是自定义，
         * 如果返回的是true的话，则不会进行二次调用，而是把二次调用需要的参数通过下边的gt3GetDialogResult
         * 返回。否则直接进行二次验证
         */
        boolean gtSetIsCustom();

        /**
         * 自定义二次验证时回调，validate 为二次验证所需参数的json字符串
         *
         * @param success
         * @param validate
         */
        void gt3GetDialogResult(boolean success, String validate);

        /**
         * 当第一次返回数据后，会回调这个方法
         */
        void gt3FirstResult(JSONObject jsonObject);

        /**
         * 返回二次验证的结果
         *
         * @param result
         */

        void gt3DialogSuccessResult(String result);

        /**
         * 第一次返回非成功状态且非自定义时回调，result 为第一次返回的json字符串
         *
         * @param result
         */

        void gt3GetDialogResult(String result);

        @Deprecated
        void gt3CancelDialog();

        /**
         * 第一次请求时调用，可返回自定义的参数，如果没有可返回null
         */
        Map<String, String> captchaHeaders();
    }

    /**
     * Stores the JSON that FirstCheckTask sends in place of the listener headers, but it is used
     * only once getISonto has set isonto.
     */
    public void setISonto(JSONObject jsonObject) {
        onejson = jsonObject;
    }

    public void settimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setGtListener(GT3Listener gtListener) {
        this.gtListener = gtListener;
    }

    /**
     * noerror is set false before the tasks are cancelled, so a task whose onPostExecute still
     * runs finds the gate closed and does nothing. A task is cancelled only when it is RUNNING and
     * not already cancelled; PENDING or FINISHED tasks are left alone. For a cancelled AsyncTask,
     * onPostExecute is not called.
     */
    public void cancelAllTask() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        noerror = false;
        dismissDialog();
        if (this.mGtAppDlgTask != null) {
            if (!this.mGtAppDlgTask.isCancelled() && this.mGtAppDlgTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.mGtAppDlgTask.cancel(true);
            }
        }
        if (this.gttypeDlgTask != null) {
            if (!this.gttypeDlgTask.isCancelled() && this.gttypeDlgTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.gttypeDlgTask.cancel(true);
            }
        }
        if (this.gtphpDlgTask != null) {
            if (!this.gtphpDlgTask.isCancelled() && this.gtphpDlgTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.gtphpDlgTask.cancel(true);
            }
        }
        if (this.gtDlgTask != null) {
            if (!this.gtDlgTask.isCancelled() && this.gtDlgTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.gtDlgTask.cancel(true);
            }
        }
        if (this.mGtAppValidateTask != null) {
            if (!this.mGtAppValidateTask.isCancelled() && this.mGtAppValidateTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.mGtAppValidateTask.cancel(true);
            }
        }
        if (this.gtOneValidateTask != null) {
            if (!this.gtOneValidateTask.isCancelled() && this.gtOneValidateTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.gtOneValidateTask.cancel(true);
            }
        }
        if (this.gtDownTimeValidateTask != null) {
            if (!this.gtDownTimeValidateTask.isCancelled() && this.gtDownTimeValidateTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.gtDownTimeValidateTask.cancel(true);
            }
        }
    }


    /**
     * Keeps the application context rather than the caller's, so this object does not hold on to
     * an activity.
     */
    public GT3GeetestUtils(Context context) {
        this.context = context.getApplicationContext();
        /**
         * 开启生命周期回调
         */
        Application application = (Application) context.getApplicationContext();
        // Unregistering before registering the same singleton means that building several
        // instances leaves only one lifecycle registration in place.
        application.unregisterActivityLifecycleCallbacks(LifecycleHookRegistrar.getInstance());
        application.registerActivityLifecycleCallbacks(LifecycleHookRegistrar.getInstance());
        SdkPrefsHelper.getInstance(context.getApplicationContext()).init();
        SharedPreferences mysp = context.getSharedPreferences("mydata", Context.MODE_PRIVATE);
        String uuid = mysp.getString("uuid", "unknown");
        // "unknown" is the default for a missing key, so a uuid is generated and saved only the
        // first time; commit writes synchronously.
        if ("unknown".equals(uuid)) {
            uuid = UUID.randomUUID().toString();
            mysp.edit().putString("uuid", uuid).commit();
        }
        Log.i("GT3GeetestUtils", "GTVersion: " + SdkVersion.VERSION_NAME);
    }

    //根据验证类型打开验证dialog，已打开时不重复创建
    private void openGtTest(int i) {
        // Does nothing once noerror is false, or when a dialog is already open. It stops the timer
        // before building the dialog, so the timeout cannot fire while the user is solving.
        // Without context2 it reports "203_n" instead. The three listeners get this instance so
        // they can reach its shared state.
        if (noerror)
            if (dialog != null && dialog.isOpen) {
            } else {
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                if (context2 == null) {
                    gtListener.gt3DialogOnError("203_n");
                } else {
                    dialog = new GT3Dialog(context2, gt, challenge, api_server, static_servers
                            , result, slide, i);

                    dialog.setOnCancelListener(new DialogCancelListener(this));
                    dialog.setCanceledOnTouchOutside(iscancele);
                    dialog.setOnKeyListener(new DialogKeyListener(this));

                    dialog.setGtListener(new DialogGtListener(this));
                }
            }
    }


    public void cancelCallBack() {
        HookCallbackHelper.getInstance(context).reset();
    }

    /**
     * 第一次进入获取数据，获取成功之后回调第一次的信息
     */
    public class FirstCheckTask extends AsyncTask<Void, Void, JSONObject> {
        public static PatchRedirect patch$Redirect;

        /**
         * First stage: it asks the server whether the captcha is available. It sends either
         * onejson (when isonto is set) or the listener's captchaHeaders, which may be null.
         */
        @Override
        public JSONObject doInBackground(Void... params) {
            if (this.isCancelled()) {
                return null;
            }
            Map captchaHeaders = null;
            if (gtListener != null) {
                captchaHeaders = gtListener.captchaHeaders();
            }
            if (isonto) {
                return captcha.check2Server(onejson);
            } else {
                return captcha.check2Server(captchaHeaders);
            }

        }

        @Override
        public void onPostExecute(JSONObject jsonObject) {
            handleFirstResult(jsonObject);
        }

        /**
         * gt and challenge are read from captcha after check2Server has filled them. On success
         * the chain goes on to TypeDialogTask. Otherwise the timer is stopped and the fallback
         * path runs: a custom listener gets the raw first JSON with true, while a non-custom one
         * gets it through the one-argument callback and then DownTimeValidateTask. A null result
         * or a closed gate ends the run with "205".
         */
        public void handleFirstResult(JSONObject jsonObject) {
            if (jsonObject != null && noerror) {
                if (gtListener != null) {
                    gtListener.gt3FirstResult(jsonObject);
                }
                gt = captcha.getGt();
                challenge = captcha.getChallenge();
                if (captcha.getSuccess()) {
                    //获取验证类型配置
                    gttypeDlgTask = new TypeDialogTask();
                    gttypeDlgTask.execute();
                } else {
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                    }
                    if (gtListener != null) {
                        boolean isCustom = gtListener.gtSetIsCustom();
                        if (isCustom) {
                            gtListener.gt3GetDialogResult(true, jsonObject + "");
                        } else {
                            gtListener.gt3GetDialogResult(jsonObject + "");
                            gtDownTimeValidateTask = new DownTimeValidateTask();
                            gtDownTimeValidateTask.execute();
                        }
                    }
                }
            } else {
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                noerror = false;
                if (gtListener != null) {
                    if (!iserror) {
                        gtListener.gt3DialogOnError("205");
                    }
                }
            }

        }

    }

    /**
     * Posts a second validation built from a JSON string given as the first task parameter, with
     * the same three keys as the other validation tasks.
     */
    public class AppValidateTask extends AsyncTask<String, Void, String> {
        public static PatchRedirect patch$Redirect;

        @Override
        public String doInBackground(String[] params) {
            if (this.isCancelled()) {
                return null;
            }
            try {
                // getString throws when any of the three keys is missing; the catch below then
                // makes the result "invalid result".
                JSONObject jsonObject = new JSONObject(params[0]);
                Map map = new HashMap<String, String>();
                map.put("geetest_challenge", jsonObject.getString("geetest_challenge"));
                map.put("geetest_validate", jsonObject.getString("geetest_validate"));
                map.put("geetest_seccode", jsonObject.getString("geetest_seccode"));
                if (gtListener != null) {
                    Map<String, String> mapret = gtListener.gt3SecondResult();
                    if (mapret != null) {
                        // Listener extras are added after the three fixed keys, so an extra with
                        // the same key replaces the fixed value.
                        for (String key : mapret.keySet()) {
                            map.put(key, mapret.get(key));
                        }
                    }
                }
                return captcha.submitPostData(map, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                return "invalid result";
            }

        }

        @Override
        public void onPostExecute(String result) {
            handleAppValidateResult(result);

        }

        /**
         * Stops the timer and drops the dialog reference without dismissing it; "invalid result"
         * or a null server reply is passed to the listener like any other result.
         */
        public void handleAppValidateResult(String result) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            dialog = null;
            if (gtListener != null) {

                gtListener.gt3DialogSuccessResult(result);
            }
        }
    }

    /**
     * Unlike dismissDialog, this calls dismiss without checking isShowing and keeps the dialog
     * reference.
     */
    public void closeDig() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public class TypeDialogTask extends AsyncTask<Void, Void, JSONObject> {
        public static PatchRedirect patch$Redirect;

        @Override
        public JSONObject doInBackground(Void... params) {
            if (this.isCancelled()) {
                return null;
            }
            return captcha.gettypeServer();
        }

        @Override
        public void onPostExecute(JSONObject jsonObject) {
            handleTypeResult(jsonObject);
        }

        /**
         * A non-null response is enough to move on to PhpDialogTask. A JSON error is only logged,
         * so maps may be empty or partly filled when the dialog type is later looked up. Each
         * value must be an Integer for the int cast to succeed.
         */
        public void handleTypeResult(JSONObject jsonObject) {
            if (jsonObject != null && noerror) {
                try {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject object = data.getJSONObject("aspect_radio");
                    if (object != null) {
                        for (Iterator iterator = object.keys(); iterator.hasNext(); ) {
                            String key = (String) iterator.next();
                            int value = (int) object.get(key);
                            maps.put(key, value);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                gtphpDlgTask = new PhpDialogTask();
                gtphpDlgTask.execute();
            } else {
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                noerror = false;
                if (gtListener != null) {
                    if (!iserror) {
                        gtListener.gt3DialogOnError("206");
                    }
                }
            }
        }
    }

    public class PhpDialogTask extends AsyncTask<Void, Void, JSONObject> {
        public static PatchRedirect patch$Redirect;

        @Override
        public JSONObject doInBackground(Void... params) {
            if (this.isCancelled()) {
                return null;
            }
            return captcha.getphpServer();
        }

        @Override
        public void onPostExecute(JSONObject jsonObject) {
            handlePhpResult(jsonObject);
        }

        /**
         * Saves the server addresses from captcha for the dialog and starts AjaxDialogTask; a null
         * response or a closed gate ends the run with "207".
         */
        public void handlePhpResult(JSONObject jsonObject) {
            if (jsonObject != null && noerror) {
                //保存服务器地址，之后用于创建dialog
                api_server = captcha.getApi_server();
                static_servers = captcha.getStatic_servers();
                gtDlgTask = new AjaxDialogTask();
                gtDlgTask.execute();
            } else {
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                noerror = false;
                if (gtListener != null) {
                    if (!iserror) {
                        gtListener.gt3DialogOnError("207");
                    }
                }
            }
        }
    }

    public class AjaxDialogTask extends AsyncTask<Void, Void, JSONObject> {
        public static PatchRedirect patch$Redirect;

        @Override
        public JSONObject doInBackground(Void... params) {
            if (this.isCancelled()) {
                return null;
            }
            // Sends the built SDK parameters together with the uuid and hook state captured by
            // getGeetest.
            return captcha.getajaxServer(SdkVersion.buildParams(context), senMsg, getLight);
        }

        @Override
        public void onPostExecute(JSONObject jsonObject) {
            handleAjaxResult(jsonObject);
        }

        /**
         * There are three outcomes, tested in order. "success" means no dialog is needed, so a
         * result JSON is built and either handed to a custom listener or posted by
         * OneValidateTask. A result found as a substring of slide opens the dialog. Anything else
         * reports "_108", but without clearing noerror. For example, with slide "a,b" and result
         * "b", the dialog opens with maps.get("b") or type 0.
         */
        public void handleAjaxResult(JSONObject jsonObject) {
            if (jsonObject != null && noerror) {
                result = captcha.getResult();
                slide = captcha.getSlide();
                //判断是否是自定义二次验证
                if (result.equals("success")) {
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                    }
                    validate = captcha.getValidate();
                    // This local shadows the result field, which keeps the server string.
                    JSONObject result = new JSONObject();
                    try {
                        result.put("geetest_challenge", challenge);
                        result.put("geetest_validate", validate);
                        // The seccode is always validate followed by "|jordan", the same form the
                        // validation tasks post.
                        result.put("geetest_seccode", validate + "|jordan");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (gtListener != null) {
                        boolean isCustom = gtListener.gtSetIsCustom();
                        if (isCustom) {
                            gtListener.gt3GetDialogResult(true, result + "");
                        } else {
                            gtOneValidateTask = new OneValidateTask();
                            gtOneValidateTask.execute();
                        }
                    }
                } else if (slide.contains(result)) {
                    if (maps != null && maps.size() > 0 && maps.get(result) != null) {
                        //根据type选择逻辑类型
                        openGtTest(maps.get(result));
                    } else {
                        openGtTest(0);
                    }
                }
                else {
                    if (gtListener != null) {
                        if (!iserror) {
                            if (timer != null) {
                                timer.cancel();
                                timer.purge();
                            }
                            gtListener.gt3DialogOnError("_108");
                        }
                    }
                }

            } else {
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                noerror = false;
                if (gtListener != null) {
                    if (!iserror) {
                        gtListener.gt3DialogOnError("208");
                    }
                }
            }
        }
    }

    public class OneValidateTask extends AsyncTask<String, Void, String> {
        public static PatchRedirect patch$Redirect;

        /**
         * Posts the second validation for the ajax "success" case. gt3DialogReady and
         * gt3SecondResult are called here on the background thread, not the main thread.
         */
        @Override
        public String doInBackground(String[] params) {
            if (this.isCancelled()) {
                return null;
            }
            if (gtListener != null) {
                gtListener.gt3DialogReady();
            }
            try {
                Map map = new HashMap<String, String>();
                map.put("geetest_challenge", challenge);
                map.put("geetest_validate", validate);
                map.put("geetest_seccode", validate + "|jordan");
                if (gtListener != null) {
                    Map<String, String> mapret = gtListener.gt3SecondResult();
                    if (mapret != null) {
                        for (String key : mapret.keySet()) {
                            map.put(key, mapret.get(key));
                        }
                    }
                }
                return captcha.submitPostData(map, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                return "invalid result";
            }
        }

        @Override
        public void onPostExecute(String s) {
            handleOneValidateResult(s);
        }

        /**
         * Same ending as handleAppValidateResult: the timer stops, the dialog reference is
         * dropped, and the server reply or "invalid result" goes to gt3DialogSuccessResult.
         */
        public void handleOneValidateResult(String s) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            dialog = null;
            if (gtListener != null) {

                gtListener.gt3DialogSuccessResult(s);
            }
        }
    }

    public class DownTimeValidateTask extends AsyncTask<String, Void, String> {
        public static PatchRedirect patch$Redirect;

        /**
         * Fallback validation used when the first check does not report success. validate is
         * computed locally as md5(challenge), not taken from the server. If challenge is empty,
         * md5 returns "", so the posted seccode is just "|jordan".
         */
        @Override
        public String doInBackground(String[] params) {
            if (this.isCancelled()) {
                return null;
            }
            if (gtListener != null) {
                gtListener.gt3DialogReady();
            }
            try {
                Map map = new HashMap<String, String>();
                String validate = md5(challenge);
                map.put("geetest_challenge", challenge);
                map.put("geetest_validate", validate);
                map.put("geetest_seccode", validate + "|jordan");
                if (gtListener != null) {
                    Map<String, String> mapret = gtListener.gt3SecondResult();
                    if (mapret != null) {
                        for (String key : mapret.keySet()) {
                            map.put(key, mapret.get(key));
                        }
                    }
                }
                //降级的处理
                return captcha.submitPostData(map, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                return "invalid result";
            }
        }

        @Override
        public void onPostExecute(String s) {
            handleDownTimeValidateResult(s);
        }

        /**
         * Unlike the other validation endings, this dismisses an existing dialog and keeps the
         * reference.
         */
        public void handleDownTimeValidateResult(String s) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            if (gtListener != null) {
                gtListener.gt3DialogSuccessResult(s);
            }
        }
    }


    /**
     * 加载验证码
     */
    public void getGeetest(Context context2, String firstapi, String secondapi) {
        // The order matters here. cancelAllTask clears noerror, so noerror must be set true only
        // after it, or the new stages would be gated off. The hook state and uuid are read and
        // then reset, so each run reports what was gathered since the previous run.
        iserror = false;
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        cancelAllTask();
        noerror = true;
        this.context2 = context2;
        captcha = new GT3Geetest(context2, firstapi, secondapi);

        getLight = LifecycleHookRegistrar.getInstance().getHookState();
        LifecycleHookRegistrar.getInstance().reset();

        senMsg = SdkPrefsHelper.getInstance(context2).getUuid();
        SdkPrefsHelper.getInstance(context2).clear();

        mGtAppDlgTask = new FirstCheckTask();
        mGtAppDlgTask.execute();
        timer = new Timer();
        TimeoutTask task = new TimeoutTask(this);
        // The timer first fires after timeout ms and then every 1 ms, until a stage or
        // cancelAllTask cancels it.
        timer.schedule(task, this.timeout, 1);
        captcha.setTimeout(5000);
        //和服务器交互的接口
        captcha.setGeetestListener(new CaptchaListener(this));
    }

    /**
     * Makes FirstCheckTask send onejson; it must be called before getGeetest for that run to use
     * it.
     */
    public void getISonto() {
        isonto = true;
    }

    public void changeDialogLayout() {
        if (dialog != null) {
            dialog.changeLayout();
        }
    }

    /**
     * Returns the digest as lowercase hex, two characters per byte, for 32 characters in all. b &
     * 0xff turns a negative byte into 0–255: -1 becomes "ff", and 10 becomes "a", padded to "0a".
     * A null or empty input gives "". The string is encoded with the platform default charset.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The stored flag applies to dialogs created later; the current dialog, if any, is updated at
     * once.
     */
    public void setDialogTouch(boolean b) {
        iscancele = b;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(b);
        }
    }

    /**
     * 隐藏正在显示的dialog
     */
    public void dismissDialog() {
        // Dismisses only a dialog that is showing and keeps the reference, so isOpen checks in
        // openGtTest still see it.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * 加载gt3test完毕
     */
    public void gt3TestFinish() {
        // With context2 cleared, a later openGtTest reports "203_n" until getGeetest supplies a
        // new context.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        context2 = null;
    }
}
