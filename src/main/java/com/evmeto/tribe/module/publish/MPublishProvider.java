/*
 * Implements the publish module's provider interface, exposed to other modules through @Route. It
 * hands draft, progress and callback work to the PublishContentManager singleton and opens publish
 * screens. Launch paths map a publish type to a screen: 1 and 2 open PublishActivityNew, 3 opens
 * RichContentPublishActivityNew, and other values open nothing. Before launching, a type that is
 * currently being published is refused with a toast. Per-type draft state lives in a DYKV store
 * from DYKVUtils.getKvByType, and login-gated entry points send users who are not logged in to the
 * user center's settings screen instead.
 */
package com.evmeto.tribe.module.publish;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalroro.tribe.alert.CommonAlertDialog;
import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.publish.activity.PublishActivityNew;
import com.evmeto.tribe.module.publish.activity.ReEditPublishActivity;
import com.evmeto.tribe.module.publish.activity.ReprintGroupActivity;
import com.evmeto.tribe.module.publish.activity.RichContentPublishActivityNew;
import com.evmeto.tribe.module.publish.activity.UniversitySelectActivity;
import com.evmeto.tribe.module.publish.dialog.PublishSelectDialog;
import com.evmeto.tribe.module.publish.manager.PublishContentManager;
import com.evmeto.tribe.module.publish.model.PublishInfo;
import com.evmeto.tribe.module.publish.model.PublishProgressInfo;
import com.evmeto.tribe.module.publish.utils.DYKVUtils;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.group.bean.ContentInfoBean;
import com.dranorex.api.publish.IModulePublishProvider;
import com.dranorex.api.publish.PublishConstants;
import com.dranorex.api.publish.PublishProgressCallback;
import com.dranorex.api.usercenter.IModuleUserCenterProvider;

import java.util.List;
import java.util.Locale;

/**
 * Desc: 发布模块服务提供
 */
@Route
public class MPublishProvider implements IModulePublishProvider {
    /**
     * Redirect handle for every method's PatchProxy check; a supported redirect returns early and
     * skips the method body.
     */
    public static PatchRedirect patchRedirect311;


    @Override
    public List<PublishInfo> getPublishInfoList() {
        PatchProxyResult result = PatchProxy
                .proxy(new Object[0], this, patchRedirect311, false, 8317,
                        new Class[0], List.class);
        if (result.isSupport) {
            return (List<PublishInfo>) result.result;
        }
        return PublishContentManager.getInstance().getPublishInfos();
    }

    @Override
    public void openPublishWithTag(Context context, String labelInfo) {
        if (PatchProxy
                .proxy(new Object[]{context, labelInfo}, this, patchRedirect311, false, 8322,
                        new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Parses labelInfo as DetailInfoBean JSON and opens the reprint screen with it; a parse or
        // launch failure is only logged, so nothing opens.
        try {
            DetailInfoBean detailInfoBean = JSON.parseObject(labelInfo, DetailInfoBean.class);
            ReprintGroupActivity.start(context, detailInfoBean);
        } catch (Exception e) {
            MasterLog.i(e);
        }
    }

    @Override
    public Intent getPublishIntent(Context context) {
        PatchProxyResult result = PatchProxy
                .proxy(new Object[]{context}, this, patchRedirect311, false, 8323,
                        new Class[]{Context.class}, Intent.class);
        if (result.isSupport) {
            return (Intent) result.result;
        }
        // Only builds the intent for the university picker; starting it is left to the caller.
        return new Intent(context, UniversitySelectActivity.class);
    }

    @Override
    public void openDraftBox(Context context) {
        if (PatchProxy
                .proxy(new Object[]{context}, this, patchRedirect311, false, 8315,
                        new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Not logged in: opens the user center's settings screen when that provider can be routed,
        // and never reaches the draft flow.
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            // 先登录
            IModuleUserCenterProvider moduleUserCenterProvider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
            if (moduleUserCenterProvider != null) {
                moduleUserCenterProvider.openSettings(context);
            }
            return;
        }
        // The draft box entry goes through the type 1 launch path, including its check for a
        // publish already in progress.
        startPublishForResult(context, 1);
    }

    @Override
    public void removeDraft(String taskId) {
        if (PatchProxy
                .proxy(new Object[]{taskId}, this, patchRedirect311, false, 8326,
                        new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        PublishContentManager.getInstance().retryPublish(taskId);
    }

    @Override
    public void reEditPublish(Context context, String taskId, String publishType, String activityInfo) {
        if (PatchProxy
                .proxy(new Object[]{context, taskId, publishType, activityInfo}, this, patchRedirect311, false, 8321,
                        new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Parses activityInfo as a ContentInfoBean and picks the re-edit screen by the string
        // type. "1" uses the article title and tag list, "2" the video title, cover URL and
        // content, and "3" the rich text title and cover URL. Any other type does nothing. A null
        // type, bad JSON or a missing nested object throws inside the try and is only logged.
        try {
            ContentInfoBean contentInfoBean = JSON.parseObject(activityInfo, ContentInfoBean.class);
            if (publishType.equals("1")) {
                ReEditPublishActivity.launchTagEdit(context, contentInfoBean.articleInfo.title, taskId, contentInfoBean.tagList);
            } else if (publishType.equals("2")) {
                ReEditPublishActivity.launchVideoEdit(context, contentInfoBean.videoInfo.title, contentInfoBean.videoInfo.cover.imgUrl,contentInfoBean.videoInfo.content , taskId, contentInfoBean.tagList);
            } else if (publishType.equals("3")) {
                ReEditPublishActivity.launchArticleEdit(context, contentInfoBean.richTextInfo.title, contentInfoBean.richTextInfo.cover.imgUrl, taskId, contentInfoBean.tagList);
            }
        } catch (Exception e) {
            MasterLog.i(e);
        }
    }

    @Override
    public void publishTopic(Context context, String groupName, String yid, boolean hasJoinGroup) {
        if (PatchProxy
                .proxy(new Object[]{context, groupName, yid, new Byte(hasJoinGroup ? (byte) 1 : (byte) 0)}, this, patchRedirect311, false, 8316,
                        new Class[]{Context.class, String.class, String.class, boolean.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            // 先登录
            IModuleUserCenterProvider moduleUserCenterProvider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
            if (moduleUserCenterProvider != null) {
                moduleUserCenterProvider.openSettings(context);
            }
            return;
        }
        // Logged-in users get the publish type chooser dialog, which carries the group name, yid
        // and join state and is shown under the tag "PublishSelectDialog".
        PublishSelectDialog selectDialog = PublishSelectDialog.newInstanceWithArgs(groupName, yid, hasJoinGroup);
        selectDialog.showDialog(context, "PublishSelectDialog");
    }

    @Override
    public void addPublishProgressCallback(PublishProgressCallback callback) {
        if (PatchProxy
                .proxy(new Object[]{callback}, this, patchRedirect311, false, 8325,
                        new Class[]{PublishProgressCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Registration and removal both go to the same manager, so a callback added here is taken
        // out again with removePublishProgressCallback.
        PublishContentManager.getInstance().addProgressCallback(callback);
    }

    @Override
    public List<PublishProgressInfo> getPublishProgressInfo(List<String> taskList) {
        PatchProxyResult result = PatchProxy
                .proxy(new Object[]{taskList}, this, patchRedirect311, false, 8318,
                        new Class[]{List.class}, List.class);
        if (result.isSupport) {
            return (List<PublishProgressInfo>) result.result;
        }
        return PublishContentManager.getInstance().getProgressInfos(taskList);
    }

    @Override
    public void deleteDraft(String taskId) {
        if (PatchProxy
                .proxy(new Object[]{taskId}, this, patchRedirect311, false, 8319,
                        new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        PublishContentManager.getInstance().deletePublishInfo(taskId);
    }

    /**
     * fromDialog is only passed to the proxy check; the flow below uses only type, yid and name.
     * The parameters are final because the dialog callback below captures them.
     */
    @Override
    public void startPublishActivity(final Context context, final int publishType, final String yid,
                                     final String name, boolean fromDialog) {
        if (PatchProxy
                .proxy(new Object[]{context, new Integer(publishType), yid, name, new Byte(fromDialog ? (byte) 1 : (byte) 0)}, this, patchRedirect311, false, 8314,
                        new Class[]{Context.class, Integer.TYPE, String.class, String.class, boolean.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only one publish per type runs at a time: while the manager reports this type as
        // publishing, the user gets a wait toast and nothing opens.
        if (PublishContentManager.getInstance().isPublishing(publishType)) {
            ToastUtils.showToast(R.string.publish_ing_wait);
            return;
        }

        // Each type has its own draft store, so a draft saved under type 2 does not affect a type
        // 1 launch.
        final DYKV kv = DYKVUtils.getKvByType(publishType);
        boolean hasDraft = kv.getBoolean(PublishConstants.KVMap.hasDraftKey);
        if (hasDraft) {
            String draftYid = kv.getString(PublishConstants.KVMap.draftYidKey, "");
            final String draftUniversityName = kv.getString(PublishConstants.KVMap.draftUniversityNameKey, "");
            // A draft bound to another group needs confirmation. For example, a draft saved with
            // yid "A" and a launch for yid "B" shows the dialog. A launch for "A", or a draft with
            // an empty yid, goes straight to the editor and leaves the draft in place.
            if (!TextUtils.isEmpty(draftYid) && !draftYid.equals(yid)) {
                final CommonAlertDialog dialog = new CommonAlertDialog(context);
                // The format string is loaded from resources, filled with the draft's university
                // name and passed through Html.fromHtml, so markup in the resource is rendered.
                dialog.showMessage(Html.fromHtml(String.format(Locale.CHINA, DYResUtils.getString(R.string.publish_dialog_draft_clear),
                        draftUniversityName)));
                dialog.showPositiveButtonRes(R.string.publish_clear_confirm);
                dialog.setNegativeTextRes(R.string.publish_clear_cancel);
                dialog.setEventCallBack(new CommonAlertDialog.EventCallBack() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onPositiveClick() {
                        if (PatchProxy
                                .proxy(new Object[0], this, patchRedirect, false, 7840,
                                        new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        // Confirming clears every entry in this type's draft store, then runs the
                        // same type dispatch as the direct paths.
                        kv.clear();
                        if (publishType == 3) {
                            RichContentPublishActivityNew.startWithGroup(context, yid, name);
                        } else if (publishType == 1 || publishType == 2) {
                            PublishActivityNew.launch(context, publishType, yid,name);
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        if (PatchProxy
                                .proxy(new Object[0], this, patchRedirect, false, 7841,
                                        new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        // Cancelling only dismisses the dialog; the draft stays and no editor
                        // opens.
                        dialog.dismiss();
                    }
                });
                // The callback is set before show, so both buttons are handled from the moment the
                // dialog appears.
                dialog.show();
            } else {
                if (publishType == 3) {
                    RichContentPublishActivityNew.startWithGroup(context, yid, name);
                } else if (publishType == 1 || publishType == 2) {
                    PublishActivityNew.launch(context, publishType, yid,name);
                }
            }
        } else {
            // No draft is saved for this type, so the editor opens directly.
            if (publishType == 3) {
                RichContentPublishActivityNew.startWithGroup(context, yid, name);
            } else if (publishType == 1 || publishType == 2) {
                PublishActivityNew.launch(context, publishType, yid,name);
            }
        }

    }

    /**
     * Finds which type owns the draft by comparing draftTaskId with each store's draft id in the
     * order 1, 2, 3. The first match wins and opens that type's editor, unless that type is
     * currently publishing.
     */
    @Override
    public void startPublishWithDraft(Context context, String draftTaskId) {
        if (PatchProxy
                .proxy(new Object[]{context, draftTaskId}, this, patchRedirect311, false, 8320,
                        new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DYKV tagKv = DYKVUtils.getKvByType(1);
        String taskId = tagKv.getString(PublishConstants.KVMap.draftIdKey);
        // TextUtils.equals accepts null on either side, so a null id is compared without throwing.
        if (TextUtils.equals(draftTaskId, taskId)) {
            if (PublishContentManager.getInstance().isPublishing(1)) {
                ToastUtils.showToast(R.string.publish_ing_wait);
                return;
            }
            // Drafts are resumed through the plain launch with empty yid and name, so no group is
            // passed from here.
            PublishActivityNew.launch(context, 1, "","");
            return;
        }

        DYKV videoKv = DYKVUtils.getKvByType(2);
        taskId = videoKv.getString(PublishConstants.KVMap.draftIdKey);
        if (TextUtils.equals(draftTaskId, taskId)) {
            if (PublishContentManager.getInstance().isPublishing(2)) {
                ToastUtils.showToast(R.string.publish_ing_wait);
                return;
            }
            PublishActivityNew.launch(context, 2, "","");
            return;
        }

        DYKV richKv = DYKVUtils.getKvByType(3);
        taskId = richKv.getString(PublishConstants.KVMap.draftIdKey);
        if (TextUtils.equals(draftTaskId, taskId)) {
            if (PublishContentManager.getInstance().isPublishing(3)) {
                ToastUtils.showToast(R.string.publish_ing_wait);
                return;
            }
            // The rich text type opens through start rather than startWithGroup, so no group is
            // passed.
            RichContentPublishActivityNew.start(context);
            return;
        }

        // No store holds this id, so nothing opens and only a debug log records it.
        MasterLog.d("MPublishProvider", "could not find taskId with : " + draftTaskId);
    }

    @Override
    public void removePublishProgressCallback(PublishProgressCallback callback) {
        if (PatchProxy
                .proxy(new Object[]{callback}, this, patchRedirect311, false, 8324,
                        new Class[]{PublishProgressCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        PublishContentManager.getInstance().removeProgressCallback(callback);
    }

    @Override
    public void startPublishForResult(Context context, int publishType) {
        if (PatchProxy
                .proxy(new Object[]{context, new Integer(publishType)}, this, patchRedirect311, false, 8313,
                        new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (PublishContentManager.getInstance().isPublishing(publishType)) {
            ToastUtils.showToast(R.string.publish_ing_wait);
            return;
        }

        // Same type dispatch as startPublishActivity, but with no draft check and with empty yid
        // and name.
        if (publishType == 3) {
            RichContentPublishActivityNew.start(context);
        } else if (publishType == 1 || publishType == 2) {
            PublishActivityNew.launch(context, publishType, "","");
        }

    }

}
