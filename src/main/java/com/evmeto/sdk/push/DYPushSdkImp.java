/*
 * Keeps per-user push tags in a local store reached through IDYPushTagManager and mirrors them to
 * an IPush backend, while forwarding backend events to an IDYPushSdkCallback. Single-value tag
 * additions and removals are serialized: the idle flag and actionQueue let only one load, edit and
 * save cycle run at a time, and each cycle ends by calling processNextAction once its save reports
 * back. A cycle loads the tag list, edits it in memory, saves it through syncTags and sends the
 * backend one comma-joined value string built by buildTagString. Until initPush sets callback,
 * forwarded events are dropped and requestPermission returns false. Most methods first consult
 * PatchProxy and return at once when its result reports isSupport.
 */
package com.evmeto.sdk.push;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.push.hook.IPushCallback;
import com.evmeto.push.hook.IPushTrackCallback;
import com.evmeto.push.hook.impl.IPush;
import com.evmeto.push.model.Message;
import com.evmeto.push.model.PushNotificationBean;
import com.evmeto.push.utils.Platform;
import com.evmeto.push.utils.TagUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import rx.Single;
import rx.SingleSubscriber;

/**
 * description:新业务推项目sdk默认实现方式
 */

public class DYPushSdkImp implements IDYPushSdk, IPushCallback {

    /**
     * Log tag for the numbered tag-flow step messages; messages about a null backend are logged
     * under "push" instead.
     */
    public static final String PUSH_TAGS_TAG = "push_tags";

    public static PatchRedirect patchRedirect;

    /**
     * Backend that receives tag strings and aliases; it may be null, and each call site then skips
     * the backend call and only logs.
     */
    public IPush push;

    /**
     * Set only by initPush; the forwarding methods do nothing while it is null, and buildTagString
     * then treats every tag name as enabled.
     */
    public IDYPushSdkCallback callback;

    /**
     * Local tag store whose Singles load and save the whole tag list; a null Single from it is
     * treated as a step that has already finished.
     */
    public IDYPushTagManager tagManager;

    /**
     * FIFO of add and delete actions that arrive while a cycle is running; processNextAction
     * drains it one action at a time.
     */
    public Queue<DYPushAction> actionQueue;

    /**
     * True when no tag cycle is running; doAddTag and doDelTag clear it just before subscribing,
     * and only processNextAction sets it back, when it finds the queue empty.
     */
    public boolean idle = true;

    /**
     * The tag store is always a new DYPushTagHelper; push is kept as given, including null.
     */
    public DYPushSdkImp(IPush push) {
        this.push = push;
        this.tagManager = new DYPushTagHelper();
        actionQueue = new LinkedBlockingQueue<>();
    }

    /**
     * Merges one value into the tag named tagKey, in place. The first tag with an equal name gets
     * a comma and the value appended, or the value alone if it had none: "1" plus "2" gives "1,2".
     * Existing values are not checked, so adding "1" to "1" gives "1,1". Without a match a new
     * DYPushTag(tagKey, tagValue) is added, so the list must be mutable.
     */
    private void appendTagValue(List<DYPushTag> tags, String tagValue, String tagKey) {
        // When PatchProxy reports isSupport the normal body is skipped; the same guard opens most
        // other methods, returning the proxied result where the method has a return value.
        if (PatchProxy.proxy(new Object[]{tags, tagValue, tagKey}, this, patchRedirect, false, 7626, new Class[]{List.class, String.class, String.class}, Void.TYPE).isSupport) {
            return ;
        }
        for (int i = 0; i < tags.size(); i++) {
            DYPushTag tag = tags.get(i);
            if (TextUtils.equals(tag.getTagName(), tagKey)) {
                String oldValue = tag.getTagValue();
                oldValue = !TextUtils.isEmpty(oldValue) ? oldValue + DYPushConstants.TAG_SEPARATOR + tagValue : tagValue;
                tag.setTagValue(oldValue);
                return;
            }
        }
        DYPushTag tag = new DYPushTag(tagKey, tagValue);
        tags.add(tag);
    }

    /**
     * Removes values from the first tag named tagKey, in place. Each stored piece is kept only if
     * it does not occur inside tagValue as a substring, and the kept pieces are re-joined with
     * commas: "a,b,c" minus "b" gives "a,c". An empty list, no matching tag or an empty stored
     * value changes nothing; the tag stays in the list even when its value becomes "".
     */
    private void removeTagValue(List<DYPushTag> tags, String tagValue, String tagKey) {
        if(PatchProxy.proxy(new Object[]{tags, tagValue, tagKey}, this, patchRedirect, false, 7627, new Class[]{List.class, String.class, String.class}, Void.TYPE).isSupport){
            return ;
        }
        if (tags.size() == 0) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            DYPushTag tag = tags.get(i);
            if (TextUtils.equals(tag.getTagName(), tagKey)) {
                String oldValue = tag.getTagValue();

                if (TextUtils.isEmpty(oldValue)) {
                    return;
                }
                String[] array = oldValue.split(DYPushConstants.TAG_SEPARATOR);
                StringBuilder newValue = new StringBuilder();
                for (String exist : array) {
                    if (!tagValue.contains(exist)) {
                        if (TextUtils.isEmpty(newValue)) {
                            newValue.append(exist);
                        } else {
                            newValue.append(DYPushConstants.TAG_SEPARATOR);
                            newValue.append(exist);
                        }
                    }
                }
                tag.setTagValue(newValue.toString());
                return;
            }
        }
    }

    /**
     * One add cycle: load the stored tags, append the value, save, then send the flattened string
     * to the backend. idle is cleared before subscribing, so addAlias and setUserData calls made
     * meanwhile are queued instead of starting a second, overlapping cycle.
     */
    private void doAddTag(final String tagName, final String tagValue){
        if(PatchProxy.proxy(new Object[]{tagName, tagValue}, this, patchRedirect, false, 7616, new Class[]{String.class, String.class}, Void.TYPE).isSupport){
            return ;
        }
        Single<List<DYPushTag>> single = getTags();
        // A null Single means there is nothing to load, so the cycle ends at once and the next
        // queued action runs, or idle becomes true.
        if (single != null) {
            idle = false;
            single.subscribe(new SingleSubscriber<List<DYPushTag>>() {
                public static PatchRedirect patchRedirect;
                @Override
                public void onSuccess(List<DYPushTag> tagList) {
                    if(PatchProxy.proxy(new Object[]{tagList}, this, patchRedirect, false, 7602, new Class[]{Object.class}, Void.TYPE).isSupport){
                        return ;
                    }
                    onTagsLoaded(tagList);
                }

                @Override
                public void onError(Throwable e) {
                    if(PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 7601, new Class[]{Throwable.class}, Void.TYPE).isSupport){
                        return ;
                    }
                    // A failed load drops this action but still advances the queue; without this
                    // call idle would stay false and every later action would only be queued.
                    processNextAction();
                }

                public void onTagsLoaded(List<DYPushTag> tagList) {
                    if(PatchProxy.proxy(new Object[]{tagList}, this, patchRedirect, false, 7600, new Class[]{List.class}, Void.TYPE).isSupport){
                        return ;
                    }
                    // The store may yield null when it holds no tags; an empty list lets
                    // appendTagValue create the first tag.
                    if (tagList == null) {
                        tagList = new ArrayList<>();
                    }
                    //将tag append上
                    appendTagValue(tagList, tagValue, tagName);
                    // processNext = true makes the save's success or error start the next queued
                    // action; the backend update below uses this same edited list.
                    syncTags(tagList, true);

                    if (push == null) {
                        StepLog.logMessage("push", "DYPushSdkImp doAddTagAction onSuccess; mPush is null");
                    } else {
                        // The string carries only tag values, never tag names, and only those
                        // buildTagString lets through.
                        String tagsString = buildTagString(tagList);
                        StepLog.logMessage(PUSH_TAGS_TAG, "No.11 addTag; tags:" + tagsString);
                        push.updateTag(tagsString, new IPushTrackCallback() {
                            public static PatchRedirect patchRedirect;
                            @Override
                            public void onMessage(boolean success, String message) {
                            }
                        });
                    }
                }
            });
        } else {
            processNextAction();
        }
    }

    /**
     * Same cycle as doAddTag, with the same idle, load-error and null-Single handling, but the
     * value is taken out with removeTagValue.
     */
    private void doDelTag(final String tagName, final String tagValue){
        if(PatchProxy.proxy(new Object[]{tagName, tagValue}, this, patchRedirect, false, 7618, new Class[]{String.class, String.class}, Void.TYPE).isSupport){
            return ;
        }
        Single<List<DYPushTag>> single = getTags();
        if (single != null) {
            idle = false;
            single.subscribe(new SingleSubscriber<List<DYPushTag>>() {
                public static PatchRedirect patchRedirect;
                @Override
                public void onSuccess(List<DYPushTag> tagList) {
                    if(PatchProxy.proxy(new Object[]{tagList}, this, patchRedirect, false, 7605, new Class[]{Object.class}, Void.TYPE).isSupport){
                        return ;
                    }
                    onTagsLoaded(tagList);
                }

                @Override
                public void onError(Throwable e) {
                    if(PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 7604, new Class[]{Throwable.class}, Void.TYPE).isSupport){
                        return ;
                    }
                    processNextAction();
                }

                public void onTagsLoaded(List<DYPushTag> tagList) {
                    if(PatchProxy.proxy(new Object[]{tagList}, this, patchRedirect, false, 7603, new Class[]{List.class}, Void.TYPE).isSupport){
                        return ;
                    }
                    // As in doAddTag, a null result is replaced so that the save and the backend
                    // update still run.
                    if (tagList == null) {
                        tagList = new ArrayList<>();
                    }
                    // 将tag值删除
                    removeTagValue(tagList, tagValue, tagName);
                    // The list is saved even when removeTagValue changed nothing, because the next
                    // queued action is only started from the save's callbacks.
                    syncTags(tagList, true);

                    if (push == null) {
                        StepLog.logMessage("push", "DYPushSdkImp doDelTagAction succ; mPush is null");
                    } else {
                        String tagsString = buildTagString(tagList);
                        StepLog.logMessage(PUSH_TAGS_TAG, "No.12  removeTag; tags:" + tagsString);
                        push.updateTag(tagsString, new IPushTrackCallback() {
                            public static PatchRedirect patchRedirect;
                            @Override
                            public void onMessage(boolean success, String message) {

                            }
                        });
                    }
                }
            });
        } else {
            processNextAction();
        }
    }

    /**
     * Runs the oldest queued action, or marks the SDK idle when the queue is empty. It is the only
     * method that sets idle back to true, so every way a cycle ends (load error, null Single, save
     * result) must reach it directly or through syncTags.
     */
    private void processNextAction() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7631, new Class[0], Void.TYPE).isSupport){
            return ;
        }
        if (actionQueue != null && actionQueue.size() > 0) {
            // poll removes the action before it runs, so an action whose load or save fails is not
            // retried.
            DYPushAction action = actionQueue.poll();
            int actionType = action.getType();
            switch (actionType) {
                case DYPushAction.TYPE_ADD_TAG:
                    doAddTag(action.getTagName(), action.getTagValue());
                    break;
                case DYPushAction.TYPE_DEL_TAG:
                    doDelTag(action.getTagName(), action.getTagValue());
                    break;
                default:
                    break;
            }
        } else {
            idle = true;
        }
    }

    /**
     * Keeps the comma-separated pieces of rawTags that TagUtil.isValidTagAndAlias accepts and
     * re-joins them: "x,y,z" with y rejected builds "x,z," and the trailing comma is cut to give
     * "x,z". Null or empty input, or any exception, gives "".
     */
    private String filterValidTags(String rawTags) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rawTags}, this, patchRedirect, false, 7629, new Class[]{String.class}, String.class);
        if(result.isSupport){
            return ( String ) result.result;
        }
        if (TextUtils.isEmpty(rawTags)) {
            return "";
        }

        try {
            StringBuilder tagBuilder = new StringBuilder();
            String[] tagsArray = rawTags.split(",");
            for (String item : tagsArray) {
                if (TagUtil.isValidTagAndAlias(item)) {
                    tagBuilder.append(item);
                    tagBuilder.append(",");
                }
            }
            String tags = tagBuilder.toString();
            // Trimming only when something was kept avoids substring(0, -1) on an empty builder.
            if (!TextUtils.isEmpty(tags)) {
                tags = tags.substring(0, tags.length() - 1);
            }
            return tags;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Flattens the tag list into one comma-joined value string for push.updateTag. A tag is
     * skipped when the callback reports its name disabled or when none of its values pass
     * filterValidTags; with no callback every tag counts. For example [("a","1,2"), ("b","3")]
     * gives "1,2,3", and an empty list gives "".
     */
    private String buildTagString(List<DYPushTag> tagList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tagList}, this, patchRedirect, false, 7628, new Class[]{List.class}, String.class);
        if(result.isSupport){
            return ( String ) result.result;
        }
        StringBuilder tagBuilder = new StringBuilder();
        if (tagList.size() == 0) {
            return "";
        }
        for (int i = 0; i < tagList.size(); i++) {
            DYPushTag tag = tagList.get(i);
            if (callback != null && callback.isTagEnabled(tag.getTagName()) == false) {
                continue;
            }
            String tagString = filterValidTags(tag.getTagValue());
            if (TextUtils.isEmpty(tagString)) {
                continue;
            }
            // The separator goes only between non-empty parts, so skipped tags leave no ",," gaps.
            if (TextUtils.isEmpty(tagBuilder)) {
                tagBuilder.append(tagString);
            } else {
                tagBuilder.append(DYPushConstants.TAG_SEPARATOR);
                tagBuilder.append(tagString);
            }
        }
        return tagBuilder.toString();
    }

    /**
     * Saves the whole list through the tag store. processNext says whether this save ends a queued
     * cycle: true from doAddTag and doDelTag, false from setTags, which runs outside the queue and
     * must not start queued actions.
     */
    private void syncTags(List<DYPushTag> tagList, final boolean processNext) {
        if(PatchProxy.proxy(new Object[]{tagList,new Byte(processNext?(byte)1:(byte)0)}, this, patchRedirect, false, 7630, new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupport){
            return ;
        }
        Single<String> single = tagManager.saveTags(tagList);
        // With no Single there is no result to wait for, so the queue is advanced straight away.
        if(single == null) {
            if(processNext) {
                processNextAction();
            }
            return;
        }

        single.subscribe(new SingleSubscriber<String>(){
            public static PatchRedirect patchRedirect;
            @Override
            public void onSuccess(String value) {
                if(PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, 7606, new Class[]{String.class}, Void.TYPE).isSupport){
                    return ;
                }
                if (processNext) {
                    processNextAction();
                }
            }

            // A failed save is not retried, but it still advances the queue so later actions are
            // not stuck behind it.
            @Override
            public void onError(Throwable e) {
                if(PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 7607, new Class[]{Throwable.class}, Void.TYPE).isSupport){
                    return ;
                }
                if (processNext) {
                    processNextAction();
                }
            }
        });
    }

    /**
     * Passes the token and its platform to the callback; dropped while no callback is set.
     */
    @Override
    public void onToken(Context context, String token, Platform platform) {
        if(PatchProxy.proxy(new Object[]{context, token, platform}, this, patchRedirect, false, 7621, new Class[]{Context.class, String.class, Platform.class}, Void.TYPE).isSupport){
            return ;
        }
        if (callback == null) {
            return;
        }
        callback.onTokenReceived(token, platform);
    }

    @Override
    public void onReceiveAction(Context context, int pid) {
    }

    @Override
    public void onReceivePid(Context context, int pid, Platform platform) {
    }

    @Override
    public void onServiceState(Context context, boolean success, Platform platform) {
        if(PatchProxy.proxy(new Object[]{context, new Byte(success?(byte)1:(byte)0), platform}, this, patchRedirect, false, 7622, new Class[]{Context.class, Boolean.TYPE, Platform.class}, Void.TYPE).isSupport){
            return ;
        }
        if (callback == null) {
            return;
        }
        callback.onPushStateChanged(success, platform);
    }

    /**
     * Wraps the backend Message in a DYPushSdkMsg before handing it to the callback along with the
     * context.
     */
    @Override
    public void onTransmissionMsg(Context context, Message message) {
        if(PatchProxy.proxy(new Object[]{context, message}, this, patchRedirect, false, 7623, new Class[]{Context.class, Message.class}, Void.TYPE).isSupport){
            return ;
        }
        if (callback == null) {
            return;
        }
        callback.onMsgReceived(context, new DYPushSdkMsg(message));
    }

    @Override
    public void onPushMsgShow(PushNotificationBean notification) {
        if(PatchProxy.proxy(new Object[]{notification}, this, patchRedirect, false, 7624, new Class[]{PushNotificationBean.class}, Void.TYPE).isSupport){
            return ;
        }
        if (callback == null) {
            return;
        }
        callback.onPushMsgShow(notification);
    }

    @Override
    public void onPushMsgClick(PushNotificationBean notification) {
        if(PatchProxy.proxy(new Object[]{notification}, this, patchRedirect, false, 7625, new Class[]{PushNotificationBean.class}, Void.TYPE).isSupport){
            return ;
        }
        if (callback == null) {
            return;
        }
        callback.onPushMsgClick(notification);
    }

    /**
     * Returns false while no callback is set; otherwise the callback decides.
     */
    @Override
    public boolean requestPermission(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 7620, new Class[]{Context.class}, Boolean.TYPE);
        if(result.isSupport){
            return ((Boolean) result.result).booleanValue();
        }
        if (callback == null) {
            return false;
        }
        return callback.requestPermission(context);
    }

    /**
     * 更新当前用户的标签，使多个业务都可以添加自己的标签
     *
     * @param tagList 业务自己的标签列表
     */
    @Override
    public void setTags(List<DYPushTag> tagList) {
        if(PatchProxy.proxy(new Object[]{tagList}, this, patchRedirect, false, 7610, new Class[]{List.class}, Void.TYPE).isSupport){
            return ;
        }
        // A null list is ignored entirely; an empty list clears the store, and since
        // buildTagString returns "" for it, the backend is also sent an empty tag string.
        if (tagList == null) {
            return;
        }
        if (tagList.size() == 0) {
            tagManager.clearTags();
        } else {
            // Saved with processNext = false: setTags does not check idle or use actionQueue, so
            // it can run while an add or delete cycle is in progress and must not start a queued
            // action itself.
            syncTags(tagList, false);
        }
        if (push == null) {
            StepLog.logMessage("push", "DYPushSdkImp updateTags mPush is null");
        } else {
            StepLog.logMessage(PUSH_TAGS_TAG, "No.7 updateTags");
            // The string is built from tagList as passed in, not reloaded from the store.
            push.updateTag(buildTagString(tagList), new IPushTrackCallback() {
                public static PatchRedirect patchRedirect;
                @Override
                public void onMessage(boolean success, String message) {

                }
            });
        }
    }

    @Override
    public void initPush(Context context, boolean isDebug, IDYPushSdkCallback mCallback) {
        if(PatchProxy.proxy(new Object[]{context,new Byte(isDebug?(byte)1:(byte)0), mCallback}, this, patchRedirect, false, 7609, new Class[]{Context.class, Boolean.TYPE, IDYPushSdkCallback.class}, Void.TYPE).isSupport){
            return ;
        }
        // callback is stored before push.start, which receives this object as its IPushCallback,
        // so events reported from there on can be forwarded.
        this.callback = mCallback;
        StepLog.logMessage(PUSH_TAGS_TAG, "No.6 init");
        if (push != null) {
            push.start(context, this);
        } else {
            StepLog.logMessage("push", "DYPushSdkImp init mPush is null");
        }
    }

    @Override
    public void addAlias(String alias, String aliasName) {
        if(PatchProxy.proxy(new Object[]{alias, aliasName}, this, patchRedirect, false, 7615, new Class[]{String.class, String.class}, Void.TYPE).isSupport){
            return ;
        }
        // Null or empty arguments are ignored. When no cycle runs, the add starts now with alias
        // as tag name and aliasName as value; otherwise it waits in actionQueue as TYPE_ADD_TAG.
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(aliasName)) {
            return;
        }

        if (idle) {
            doAddTag(alias, aliasName);
        } else {
            actionQueue.add(new DYPushAction(DYPushAction.TYPE_ADD_TAG, alias, aliasName));
        }
    }

    @Override
    public Single<List<DYPushTag>> getTags() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7614, new Class[0], Single.class);
        if(result.isSupport){
            return ( Single<List<DYPushTag>> ) result.result;

        }
        // May return null; doAddTag and doDelTag treat that as nothing to edit and move on to the
        // next action.
        return tagManager.loadTags();
    }

    @Override
    public void removeAlias(String alias, String aliasName) {
        if(PatchProxy.proxy(new Object[]{alias, aliasName}, this, patchRedirect, false, 7612, new Class[]{String.class, String.class}, Void.TYPE).isSupport){
            return ;
        }
        if (push == null) {
            StepLog.logMessage("push", "DYPushSdkImp addAlias mPush is null");
        } else {
            StepLog.logMessage(PUSH_TAGS_TAG, "No.9 addAlias alias:" + alias + " aliasName:" + aliasName);
            push.addAlias(alias, aliasName, new IPushTrackCallback() {
                public static PatchRedirect patchRedirect;
                @Override
                public void onMessage(boolean success, String message) {
                }
            });
        }
    }

    @Override
    public void removeUserData(String alias, String aliasName) {
        if(PatchProxy.proxy(new Object[]{alias, aliasName}, this, patchRedirect, false, 7613, new Class[]{String.class, String.class}, Void.TYPE).isSupport){
            return ;
        }
        if (push == null) {
            StepLog.logMessage("push", "DYPushSdkImp removeAlias mPush is null");
        } else {
            StepLog.logMessage(PUSH_TAGS_TAG, "No.10 removeAlias alias:" + alias + " aliasName:" + aliasName);
            push.removeAlias(alias, aliasName, new IPushTrackCallback() {
                public static PatchRedirect patchRedirect;
                @Override
                public void onMessage(boolean success, String message) {

                }
            });
        }
    }

    @Override
    public void setUserData(String tagName, String tagValue) {
        if(PatchProxy.proxy(new Object[]{tagName, tagValue}, this, patchRedirect, false, 7617, new Class[]{String.class, String.class}, Void.TYPE).isSupport){
            return ;
        }
        if (TextUtils.isEmpty(tagName) || TextUtils.isEmpty(tagValue)) {
            return;
        }
        // Same gating as addAlias, but what starts or is queued (as TYPE_DEL_TAG) is removal of
        // tagValue from the tag named tagName.
        if (idle) {
            doDelTag(tagName, tagValue);
        } else {
            actionQueue.add(new DYPushAction(DYPushAction.TYPE_DEL_TAG, tagName, tagValue));
        }
    }

    @Override
    public void stopPush() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7611, new Class[0], Void.TYPE).isSupport){
            return ;
        }
        // Clears the local store and sends an empty string to the backend; actionQueue and idle
        // are left as they are.
        tagManager.clearTags();
        if (push == null) {
            StepLog.logMessage("push", "DYPushSdkImp delAllTags mPush is null");
        } else {
            StepLog.logMessage(PUSH_TAGS_TAG, "No.8 delete all tags");
            push.updateTag("", new IPushTrackCallback() {
                public static PatchRedirect patchRedirect;
                @Override
                public void onMessage(boolean success, String message) {

                }
            });
        }
    }

    @Override
    public boolean requestPushPermission(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 7619, new Class[]{Context.class}, Boolean.TYPE);
        if(result.isSupport){
            return ((Boolean) result.result).booleanValue();
        }
        // Without a backend this reports true; otherwise the backend's pushEnable decides.
        return push != null ? push.pushEnable(context) : true;
    }


}
