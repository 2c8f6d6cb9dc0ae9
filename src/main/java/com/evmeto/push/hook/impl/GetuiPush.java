/*
 * Connects the com.igexin push SDK to the app's IPush and IMessageRouter interfaces and turns SDK
 * events into IPushCallback calls. start stores the application context and callback, then
 * initializes the SDK with GetuiPushService and registers GetuiMessageHandleService. The
 * constructor has already added this instance to that service through addJob. Tag and alias calls
 * build Tag arrays on an AsyncTask worker, pass them to PushManager.setTag on the main thread, and
 * report the int result through handleTagResult. Incoming SDK events are posted as MSG_* codes to
 * GetuiHandler on the main looper, which reads mCallback and mContext and dispatches them. Most
 * methods first ask PatchProxy, and when it reports isSupport, its result replaces the rest of the
 * method body.
 */
package com.evmeto.push.hook.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.push.hook.IPushCallback;
import com.evmeto.push.hook.IPushExtraListener;
import com.evmeto.push.hook.IPushResultCallback;
import com.evmeto.push.hook.IPushTrackCallback;
import com.evmeto.push.model.Message;
import com.evmeto.push.model.PushNotificationBean;
import com.evmeto.push.platform.BaseHandler;
import com.evmeto.push.platform.IMessageRouter;
import com.evmeto.push.platform.getui.GetuiMessageHandleService;
import com.evmeto.push.platform.getui.GetuiPushService;
import com.evmeto.push.utils.LogUtil;
import com.evmeto.push.utils.Platform;
import com.evmeto.push.utils.PushExtraTagManager;
import com.evmeto.push.utils.PushUtil;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.igexin.sdk.message.GTNotificationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * FileName: GetuiPush
 * Description: 个推推送类
 */
public class GetuiPush implements IPush, IMessageRouter {

    public static final String TAG = "GetuiPush";

    /**
     * Passed to every PatchProxy.proxy call in the outer class's methods. Each call also passes
     * its own integer id and the parameter types, so the calls can be told apart.
     */
    public static PatchRedirect patch$Redirect;

    /**
     * 接受 pid
     */
    public static final int MSG_RECEIVE_SERVICE_PID = 1001;

    /**
     * 获取 clientId
     */
    public static final int MSG_RECEIVE_CLIENT_ID = 1002;

    /**
     * 消息到达（透传）
     */
    public static final int MSG_RECEIVE_MESSAGE_DATA = 1003;

    /**
     * 获取推送服务状态
     */
    public static final int MSG_RECEIVE_ONLINE_STATE = 1004;

    /**
     * 操作的执行结果
     */
    public static final int MSG_RECEIVE_COMMAND_RESULT = 1005;

    /**
     * 通知栏消息, 用户点击
     */
    public static final int MSG_NOTIFICATION_MSG_CLICKED = 1006;

    /**
     * 通知栏消息到达, 实际上是展示到通知栏
     */
    public static final int MSG_NOTIFICATION_MSG_ARRAIVED = 1007;

    /**
     * Created in the constructor on the main looper, so every routed event reaches the callback on
     * the main thread, whichever thread the SDK called the router from.
     */
    public BaseHandler mPushHandler;

    /**
     * Set only by start. Until then GetuiHandler finds it null and drops each event without
     * notifying anyone.
     */
    public IPushCallback mCallback;

    /**
     * Holds the application context taken in start, or is filled lazily from
     * DYEnvConfig.application by checkIsNull. It is used by the tag, alias and enable calls and is
     * passed into each callback event.
     */
    public Context mContext;

    /**
     * Registers with GetuiMessageHandleService before start runs, so the service can route events
     * here as soon as the SDK delivers them. The handler is bound to the main looper.
     */
    public GetuiPush() {
        mPushHandler = new GetuiHandler(Looper.getMainLooper(), this);
        GetuiMessageHandleService.addJob(this);
    }

    /**
     * Read by GetuiHandler at dispatch time, so it sees whatever callback start stored most
     * recently.
     */
    private IPushCallback getCallback(){
        return mCallback;
    }

    /**
     * A null context or a null callback returns before anything is stored, leaving the SDK
     * uninitialized. Otherwise the callback and context are stored first, and only then is SDK
     * initialization decided.
     */
    @Override
    public void start(Context context, IPushCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, patch$Redirect, false, 10158, new Class[]{Context.class, IPushCallback.class}, Void.TYPE).isSupport) {
            return;
        }

        if (context == null || callback == null) {
            return;
        }

        // Keeps the application context rather than the passed one, so the instance does not hold
        // on to an activity. Methods that use mContext rely on this value.
        mContext = context.getApplicationContext();
        mCallback = callback;
        LogUtil.d(TAG, "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // requestPermission is called once here. Its result is logged and reused by the check
        // below.
        boolean permissionGranted = callback.requestPermission(context);
        LogUtil.d(TAG, "callback.requestPermission(context):" + permissionGranted);

        // On API 23 (M) and above, the SDK is initialized only when requestPermission returned
        // true. For example, on API 30 with false, mCallback is set but initialize and
        // registerPushIntentService are never called. Below API 23 both calls run whatever the
        // permission result was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionGranted) {
                StepLog.logMessage("push_init", "No.4 getui invoke initialize");
                PushManager.getInstance().initialize(context.getApplicationContext(), GetuiPushService.class);
                PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GetuiMessageHandleService.class);
            }
        } else {
            PushManager.getInstance().initialize(context.getApplicationContext(), GetuiPushService.class);
            PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GetuiMessageHandleService.class);
        }
    }

    /**
     * Returns true when no context can be found, so callers bail out on true. When mContext is
     * null it falls back to DYEnvConfig.application and caches that value in mContext, so later
     * calls reuse it without repeating the lookup.
     */
    private boolean checkIsNull() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 10169, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean contextMissing = true;
        if (this.mContext == null) {
            this.mContext = DYEnvConfig.application;
        }
        if (this.mContext != null) {
            contextMissing = false;
        }
        if (contextMissing) {
            StepLog.logMessage("push_init", "context is null");
        }
        return contextMissing;
    }

    /**
     * Asks the SDK directly with the given context. It does not depend on start or on mContext.
     */
    @Override
    public boolean pushEnable(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patch$Redirect, false, 10157, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        return PushManager.getInstance().isPushTurnedOn(context);
    }

    /**
     * The body is empty, so neither the SDK nor the callback is touched.
     */
    @Override
    @Deprecated
    public void setTags(Map<String, String> tagMaps, IPushTrackCallback callback) {
    }

    /**
     * Builds a single Tag whose name is the empty string and sends it through setTag, with the
     * result going to handleTagResult. The update tag paths fall back to it when their parsed tag
     * array is empty.
     */
    @Override
    public void resetTag(final IPushTrackCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patch$Redirect, false, 10168, new Class[]{IPushTrackCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        new AsyncTask<String, Void, Tag[]>() {
            public static PatchRedirect patch$Redirect;

            // Runs on the AsyncTask worker thread and ignores params. execute("") only starts the
            // task.
            @Override 
            public Tag[] doInBackground(String... params) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, patch$Redirect, false, 10147, new Class[]{String[].class}, Tag[].class);
                if (result.isSupport) {
                    return (Tag[]) result.result;
                }
                Tag tag = new Tag();
                tag.setName("");
                return new Tag[]{tag};
            }

            // Runs on the main thread. checkIsNull comes before setTag because mContext may not
            // have been set by start. The current time in milliseconds, as a string, is passed as
            // setTag's third argument.
            @Override 
            public void onPostExecute(Tag[] tags) {
                if (PatchProxy.proxy(new Object[]{tags}, this, patch$Redirect, false, 10148, new Class[]{Tag[].class}, Void.TYPE).isSupport) {
                    return;
                }
                if (checkIsNull()) {
                    return;
                }
                PushManager pushManager = PushManager.getInstance();
                handleTagResult(pushManager.setTag(mContext, tags, String.valueOf(System.currentTimeMillis())), callback);
            }

            @Override 
            public void onPreExecute() {
            }
        }.execute("");
    }

    /**
     * A null context falls back to DYEnvConfig.application, but that fallback is not stored in
     * mContext. An empty alias returns without calling the callback. On success or failure the
     * callback receives the boolean and its text form, "true" or "false".
     */
    @Override
    public void setAlias(Context context, String alias, IPushTrackCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, alias, callback}, this, patch$Redirect, false, 10163, new Class[]{Context.class, String.class, IPushTrackCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (context == null) {
            context = DYEnvConfig.application;
        }
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        boolean isSuccess = PushManager.getInstance().bindAlias(context, alias);
        if (callback != null) {
            callback.onMessage(isSuccess, isSuccess + "");
        }
    }

    /**
     * aliasType is not used. The stored mContext is used through checkIsNull, and an empty alias
     * ends without a callback.
     */
    @Override
    public void addAlias(String alias, String aliasType, IPushTrackCallback callback) {
        if (PatchProxy.proxy(new Object[]{alias, aliasType, callback}, this, patch$Redirect, false, 10164, new Class[]{String.class, String.class, IPushTrackCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (checkIsNull()) {
            return;
        }
        if (!TextUtils.isEmpty(alias)) {
            boolean isSuccess = PushManager.getInstance().bindAlias(mContext, alias);
            if (callback != null) {
                callback.onMessage(isSuccess, isSuccess + "");
            }
        }
    }

    /**
     * Mirrors addAlias but calls unBindAlias with a third argument of true. aliasType is not used
     * here either.
     */
    @Override
    public void removeAlias(String alias, String aliasType, IPushTrackCallback callback) {
        if (PatchProxy.proxy(new Object[]{alias, aliasType, callback}, this, patch$Redirect, false, 10165, new Class[]{String.class, String.class, IPushTrackCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (checkIsNull()) {
            return;
        }
        if (!TextUtils.isEmpty(alias)) {
            boolean isSuccess = PushManager.getInstance().unBindAlias(mContext, alias, true);
            if (callback != null) {
                callback.onMessage(isSuccess, isSuccess + "");
            }
        }
    }

    /**
     * turnOnPush is followed by an immediate isPushTurnedOn check. onSuccess fires only if that
     * check returns true; otherwise the callback gets nothing, because no failure call exists.
     */
    @Override
    public void enable(IPushResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patch$Redirect, false, 10161, new Class[]{IPushResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (checkIsNull()) {
            return;
        }
        PushManager.getInstance().turnOnPush(mContext);
        if (PushManager.getInstance().isPushTurnedOn(mContext) && callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Same flow as enable, but it uses the passed context instead of mContext. It neither reads
     * nor fills mContext, and a null context returns silently.
     */
    @Override
    public void startPush(Context context, IPushResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, patch$Redirect, false, 10159, new Class[]{Context.class, IPushResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (context == null) {
            return;
        }
        PushManager.getInstance().turnOnPush(context);
        if (PushManager.getInstance().isPushTurnedOn(context) && callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Mirror of enable. onSuccess fires only if isPushTurnedOn reports false right after
     * turnOffPush.
     */
    @Override
    public void disable(IPushResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patch$Redirect, false, 10162, new Class[]{IPushResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (checkIsNull()) {
            return;
        }
        PushManager.getInstance().turnOffPush(mContext);
        if (!PushManager.getInstance().isPushTurnedOn(mContext) && callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Mirror of startPush that uses the passed context, so it does not depend on start having run.
     */
    @Override
    public void stopPush(Context context, IPushResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, patch$Redirect, false, 10160, new Class[]{Context.class, IPushResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (context == null) {
            return;
        }
        PushManager.getInstance().turnOffPush(context);
        if (!PushManager.getInstance().isPushTurnedOn(context) && callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * A null tags value reports false with "tags is null" and stops. An empty string still
     * proceeds, so only the listener tags are sent. The tag string is built on the worker thread
     * and applied on the main thread.
     */
    @Override
    public void updateTag(final String tags, final IPushTrackCallback callback) {
        if (PatchProxy.proxy(new Object[]{tags, callback}, this, patch$Redirect, false, 10170, new Class[]{String.class, IPushTrackCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        LogUtil.e(TAG, "tags: " + tags);
        if (tags == null) {
            if (callback != null) {
                callback.onMessage(false, "tags is null");
            }
            return;
        }
        new AsyncTask<String, Void, Tag[]>() {
            public static PatchRedirect patch$Redirect;

            @Override 
            public Tag[] doInBackground(String... params) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, patch$Redirect, false, 10151, new Class[]{String[].class}, Tag[].class);
                if (result.isSupport) {
                    return (Tag[]) result.result;
                }
                LogUtil.e(TAG, "params: " + params[0]);
                // Each non-empty listener tag string comes first, followed by the caller's string,
                // and each is followed by a comma. For example, listener values "a,b" and "" plus
                // the caller's "c" give "a,b,c,". The result goes to PushUtil.getTags.
                StringBuilder tag = new StringBuilder();
                List<IPushExtraListener> list = new ArrayList<>();
                List<IPushExtraListener> pushExtraListeners = PushExtraTagManager.getInstance().getPushExtraListeners();
                if (pushExtraListeners != null && pushExtraListeners.size() > 0) {
                    // Iterates a local copy of the listeners, so changes to the manager's list
                    // during the loop do not affect this pass.
                    list.addAll(pushExtraListeners);
                    for (int i = 0; i < list.size(); i++) {
                        String pushExtraTags = (list.get(i)).getPushExtraTags();
                        if (!TextUtils.isEmpty(pushExtraTags)) {
                            tag.append(pushExtraTags);
                            tag.append(",");
                        }
                    }
                }
                if (!TextUtils.isEmpty(params[0])) {
                    tag.append(params[0]);
                    tag.append(",");
                }
                String tagString = tag.toString();
                StepLog.logMessage("push_update_tag", tagString);
                return PushUtil.getTags(tagString);
            }

            // A non-empty array goes to setTag. An empty one goes to resetTag, which starts
            // another AsyncTask. Any exception here is caught and logged under push_update_tag,
            // and in that case the callback is not notified.
            @Override 
            public void onPostExecute(Tag[] tags) {
                if (PatchProxy.proxy(new Object[]{tags}, this, patch$Redirect, false, 10152, new Class[]{Tag[].class}, Void.TYPE).isSupport) {
                    return;
                }
                try {
                    if (tags.length > 0) {
                        PushManager pushManager = PushManager.getInstance();
                        handleTagResult(pushManager.setTag(mContext, tags, String.valueOf(System.currentTimeMillis())), callback);
                    } else {
                        resetTag(callback);
                    }
                } catch (Exception e) {
                    StepLog.logMessage("push_update_tag", e.getMessage());
                }
            }

            @Override 
            public void onPreExecute() {
            }
        }.execute(tags);
    }

    /**
     * The given string is parsed with PushUtil.getTags and applied with setTag, exactly as addTag
     * does. An empty input, or a string that parses to no tags, goes to resetTag instead.
     */
    @Override
    public void deleteTag(final String tag, final IPushTrackCallback callback) {
        if (PatchProxy.proxy(new Object[]{tag, callback}, this, patch$Redirect, false, 10167, new Class[]{String.class, IPushTrackCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!TextUtils.isEmpty(tag)) {
            new AsyncTask<String, Void, Tag[]>() {
                public static PatchRedirect patch$Redirect;

                @Override 
                public Tag[] doInBackground(String... params) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, patch$Redirect, false, 10143, new Class[]{String[].class}, Tag[].class);
                    if (result.isSupport) {
                        return (Tag[]) result.result;
                    }
                    return PushUtil.getTags(params[0]);
                }

                @Override 
                public void onPostExecute(Tag[] result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, patch$Redirect, false, 10144, new Class[]{Tag[].class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The array length is checked before checkIsNull, so an empty result reaches
                    // resetTag even when no context is available.
                    if (result.length > 0) {
                        if (checkIsNull()) {
                            return;
                        }
                        PushManager pushManager = PushManager.getInstance();
                        handleTagResult(pushManager.setTag(mContext, result, String.valueOf(System.currentTimeMillis())), callback);
                    } else {
                        resetTag(callback);
                    }
                }

                @Override 
                public void onPreExecute() {
                }
            }.execute(tag);
            return;
        }
        resetTag(callback);
    }

    /**
     * An empty tag string does nothing and never calls the callback. The same silence follows when
     * the string parses to an empty array or when checkIsNull finds no context.
     */
    @Override
    public void addTag(final String tag, final IPushTrackCallback callback) {
        if (PatchProxy.proxy(new Object[]{tag, callback}, this, patch$Redirect, false, 10166, new Class[]{String.class, IPushTrackCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!TextUtils.isEmpty(tag)) {
            new AsyncTask<String, Void, Tag[]>() {
                public static PatchRedirect patch$Redirect;

                @Override 
                public Tag[] doInBackground(String... params) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, patch$Redirect, false, 10139, new Class[]{String[].class}, Tag[].class);
                    if (result.isSupport) {
                        return (Tag[]) result.result;
                    }
                    return PushUtil.getTags(params[0]);
                }

                @Override 
                public void onPostExecute(Tag[] result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, patch$Redirect, false, 10140, new Class[]{Tag[].class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Unlike deleteTag, the context is checked first, and an empty parse result
                    // does not fall back to resetTag.
                    if (checkIsNull()) {
                        return;
                    }
                    if (result.length > 0) {
                        PushManager pushManager = PushManager.getInstance();
                        handleTagResult(pushManager.setTag(mContext, result, String.valueOf(System.currentTimeMillis())), callback);
                    }
                }

                @Override 
                public void onPreExecute() {
                }
            }.execute(tag);
        }
    }

    /**
     * Turns the int returned by PushManager.setTag into a boolean and a fixed message for the
     * callback, then logs the message under push_update_tag.
     */
    private void handleTagResult(int result, final IPushTrackCallback callback) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(result), callback}, this, patch$Redirect, false, 10176, new Class[]{Integer.TYPE, IPushTrackCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        String resultMessage = "";
        // Zero reports success. Each listed non-zero code reports false with a fixed message. When
        // callback is null, resultMessage stays empty and the log line carries no message text.
        if (result != 0) {
            if (result == 20006) {
                if (callback != null) {
                    resultMessage = "设置标签失败, tag 为空";
                    callback.onMessage(false, resultMessage);
                }
            } else if (result == 20008) {
                if (callback != null) {
                    resultMessage = "还未登陆成功";
                    callback.onMessage(false, resultMessage);
                }
            } else if (result == 20009) {
                if (callback != null) {
                    resultMessage = "\u8be5\u5e94\u2f64\u7528\u5df2\u7ecf\u5728\u2fca\u9ed1\u540d\u5355\u4e2d,\u8bf7\u8054\u7cfb\u552e\u540e\u652f\u6301!";
                    callback.onMessage(false, resultMessage);
                }
            } else if (result == 20010) {
                if (callback != null) {
                    resultMessage = "已存 tag 超过限制";
                    callback.onMessage(false, resultMessage);
                }
            } else {
                // The codes from 20001 to 20005 have their own cases. Any other non-zero code
                // lands in default. For example, 20002 reports false with its fixed message, while
                // 20007 matches none of the earlier checks and reports false with the default
                // message.
                switch (result) {
                    case 20001:
                        if (callback != null) {
                            resultMessage = "\u8bbe\u7f6e\u6807\u7b7e\u5931\u8d25, tag\u6570\u91cf\uf97e\u8fc7\u2f24\u5927, \u6700\u2f24\u5927\u4e0d\uf967\u80fd\u8d85\u8fc7200\u4e2a";
                            callback.onMessage(false, resultMessage);
                            break;
                        }
                        break;
                    case 20002:
                        if (callback != null) {
                            resultMessage = "\u8bbe\u7f6e\u6807\u7b7e\u5931\u8d25, \u9891\u7387\u8fc7\u5feb, \u4e24\u6b21\u95f4\u9694\u5e94\u2f24\u5927\u4e8e1s";
                            callback.onMessage(false, resultMessage);
                            break;
                        }
                        break;
                    case 20003:
                        if (callback != null) {
                            resultMessage = "设置标签失败, 标签重复";
                            callback.onMessage(false, resultMessage);
                            break;
                        }
                        break;
                    case 20004:
                        if (callback != null) {
                            resultMessage = "设置标签失败, 服务未初始化成功";
                            callback.onMessage(false, resultMessage);
                            break;
                        }
                        break;
                    case 20005:
                        if (callback != null) {
                            resultMessage = "设置标签失败, 未知异常";
                            callback.onMessage(false, resultMessage);
                            break;
                        }
                        break;
                    default:
                        if (callback != null) {
                            resultMessage = "未知错误";
                            callback.onMessage(false, resultMessage);
                            break;
                        }
                        break;
                }
            }
        } else {
            if (callback != null) {
                resultMessage = "设置标签成功";
                callback.onMessage(true, resultMessage);
            }
        }
        // Logged whether or not a callback exists, so the step log records every setTag result.
        StepLog.logMessage("push_update_tag", "update tag result: " + resultMessage);
    }

    /**
     * Each router method only posts to mPushHandler, so the callback work happens later on the
     * main thread. pid is autoboxed into msg.obj through obtainMessage(int, Object), and the
     * handler unboxes it.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(pid)}, this, patch$Redirect, false, 10171, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        BaseHandler baseHandler = mPushHandler;
        if (baseHandler != null) {
            baseHandler.sendMessage(baseHandler.obtainMessage(MSG_RECEIVE_SERVICE_PID, pid));
        }
    }

    /**
     * The client id is posted as msg.obj. GetuiHandler hands it to onToken tagged with
     * Platform.GETUI.
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        if (PatchProxy.proxy(new Object[]{context, clientId}, this, patch$Redirect, false, 10172, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        BaseHandler baseHandler = mPushHandler;
        if (baseHandler != null) {
            baseHandler.sendMessage(baseHandler.obtainMessage(MSG_RECEIVE_CLIENT_ID, clientId));
        }
    }

    /**
     * The app-level Message is posted unchanged. GetuiHandler shows it to the extra listeners
     * before the callback sees it.
     */
    @Override
    public void onReceiveMessageData(Context context, Message message) {
        if (PatchProxy.proxy(new Object[]{context, message}, this, patch$Redirect, false, 10173, new Class[]{Context.class, Message.class}, Void.TYPE).isSupport) {
            return;
        }
        BaseHandler baseHandler = mPushHandler;
        if (baseHandler != null) {
            baseHandler.sendMessage(baseHandler.obtainMessage(MSG_RECEIVE_MESSAGE_DATA, message));
        }
    }

    /**
     * Copies content, messageId, taskId and title from the SDK message into a
     * PushNotificationBean. The handler and the callback therefore deal only in the app model, not
     * in the SDK type.
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        if (PatchProxy.proxy(new Object[]{context, gtNotificationMessage}, this, patch$Redirect, false, 10177, new Class[]{Context.class, GTNotificationMessage.class}, Void.TYPE).isSupport) {
            return;
        }
        PushNotificationBean notificationBean = new PushNotificationBean();
        notificationBean.content = gtNotificationMessage.getContent();
        notificationBean.messageId = gtNotificationMessage.getMessageId();
        notificationBean.taskId = gtNotificationMessage.getTaskId();
        notificationBean.title = gtNotificationMessage.getTitle();
        if (mPushHandler != null) {
            Handler handler = mPushHandler;
            handler.sendMessage(handler.obtainMessage(MSG_NOTIFICATION_MSG_CLICKED, notificationBean));
        }
    }

    /**
     * Builds the same four-field bean as the click path but posts it under the arrival code, which
     * GetuiHandler turns into onPushMsgShow.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        if (PatchProxy.proxy(new Object[]{context, gtNotificationMessage}, this, patch$Redirect, false, 10178, new Class[]{Context.class, GTNotificationMessage.class}, Void.TYPE).isSupport) {
            return;
        }
        PushNotificationBean notificationBean = new PushNotificationBean();
        notificationBean.content = gtNotificationMessage.getContent();
        notificationBean.messageId = gtNotificationMessage.getMessageId();
        notificationBean.taskId = gtNotificationMessage.getTaskId();
        notificationBean.title = gtNotificationMessage.getTitle();
        if (mPushHandler != null) {
            Handler handler = mPushHandler;
            handler.sendMessage(handler.obtainMessage(MSG_NOTIFICATION_MSG_ARRAIVED, notificationBean));
        }
    }

    /**
     * The state is posted as a boxed Boolean, and GetuiHandler unboxes it for onServiceState.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(online ? (byte) 1 : 0)}, this, patch$Redirect, false, 10174, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        BaseHandler baseHandler = mPushHandler;
        if (baseHandler != null) {
            baseHandler.sendMessage(baseHandler.obtainMessage(MSG_RECEIVE_ONLINE_STATE, Boolean.valueOf(online)));
        }
    }

    /**
     * action is autoboxed into msg.obj and unboxed again for onReceiveAction.
     */
    @Override
    public void onReceiveCommandResult(Context context, int action) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(action)}, this, patch$Redirect, false, 10175, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        BaseHandler baseHandler = mPushHandler;
        if (baseHandler != null) {
            baseHandler.sendMessage(baseHandler.obtainMessage(MSG_RECEIVE_COMMAND_RESULT, action));
        }
    }

    /**
     * A static nested handler that receives its owning GetuiPush through the BaseHandler
     * constructor. The constructor of GetuiPush creates it on the main looper.
     */
    public static final class GetuiHandler extends BaseHandler {
        public static PatchRedirect patch$Redirect;

        public GetuiHandler(Looper looper, GetuiPush pushWeakRef) {
            super(looper, pushWeakRef);
        }

        @Override 
        public void handleTransmissionMsg(Object push, android.os.Message message) {
            if (PatchProxy.proxy(new Object[]{push, message}, this, patch$Redirect, false, 10156, new Class[]{Object.class, android.os.Message.class}, Void.TYPE).isSupport) {
                return;
            }
            // push must be a GetuiPush, otherwise the cast throws. The only constructor call in
            // this class passes the owning instance.
            handleTransmissionMsg((GetuiPush) push, message);
        }

        /**
         * Reads the callback at dispatch time, so events that arrive before start sets mCallback
         * are dropped. The pid, token and service state events are tagged with Platform.GETUI.
         */
        public void handleTransmissionMsg(GetuiPush pushWeakRef, android.os.Message msg) {
            if (PatchProxy.proxy(new Object[]{pushWeakRef, msg}, this, patch$Redirect, false, 10155, new Class[]{GetuiPush.class, android.os.Message.class}, Void.TYPE).isSupport) {
                return;
            }
            IPushCallback callback = pushWeakRef.getCallback();
            switch (msg.what) {
                case MSG_RECEIVE_SERVICE_PID:
                    if (callback != null) {
                        callback.onReceivePid(pushWeakRef.mContext, (int) msg.obj, Platform.GETUI);
                        return;
                    }
                    return;
                case MSG_RECEIVE_CLIENT_ID:
                    if (callback != null) {
                        callback.onToken(pushWeakRef.mContext, (String) msg.obj, Platform.GETUI);
                        return;
                    }
                    return;
                case MSG_RECEIVE_MESSAGE_DATA:
                    // Offers the message to each extra listener in list order and stops at the
                    // first one whose handlePushMsg returns true. The callback still receives
                    // onTransmissionMsg whatever the listeners returned.
                    Message message = (Message) msg.obj;
                    List<IPushExtraListener> list = PushExtraTagManager.getInstance().getPushExtraListeners();
                    if (list != null && list.size() > 0) {
                        for (IPushExtraListener listener : list) {
                            if (listener.handlePushMsg(message)) {
                                break;
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onTransmissionMsg(pushWeakRef.mContext, message);
                        return;
                    }
                    return;
                case MSG_RECEIVE_ONLINE_STATE:
                    if (callback != null) {
                        callback.onServiceState(pushWeakRef.mContext, ((Boolean) msg.obj).booleanValue(), Platform.GETUI);
                        return;
                    }
                    return;
                case MSG_RECEIVE_COMMAND_RESULT:
                    if (callback != null) {
                        callback.onReceiveAction(pushWeakRef.mContext, (int) msg.obj);
                        return;
                    }
                    return;
                case MSG_NOTIFICATION_MSG_CLICKED:
                    Object benObj = msg.obj;
                    // The instanceof check means a non-bean obj under this code is ignored rather
                    // than cast.
                    if (callback != null && (benObj instanceof PushNotificationBean)) {
                        callback.onPushMsgClick((PushNotificationBean) benObj);
                        return;
                    }
                    return;
                case MSG_NOTIFICATION_MSG_ARRAIVED:
                    Object arrObj = msg.obj;
                    if (callback != null && (arrObj instanceof PushNotificationBean)) {
                        callback.onPushMsgShow((PushNotificationBean) arrObj);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

}
