/*
 * Declares the publish module's services offered through the router's IDYProvider: opening publish
 * screens and the draft box, publishing to a topic, re-editing, managing drafts by id, and reading
 * publish records and their progress.
 */
package com.dranorex.api.publish;

import android.content.Context;
import android.content.Intent;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.model.PublishInfo;
import com.evmeto.tribe.module.publish.model.PublishProgressInfo;

import java.util.List;

public interface IModulePublishProvider extends IDYProvider {

    PatchRedirect patchRedirect = null;

    Intent getPublishIntent(Context context);

    void openDraftBox(Context context);

    void removeDraft(String draftId);

    void startPublishActivity(Context context, int requestCode, String topic, String yid, boolean hasTopic);

    void publishTopic(Context context, String yid, String topicId, boolean anonymousFlag);

    void reEditPublish(Context context, String taskId, String publishType, String activityInfo);

    void openPublishWithTag(Context context, String tag);

    void startPublishWithDraft(Context context, String publishId);

    /**
     * Registers a progress listener; removePublishProgressCallback takes the same object back,
     * while getPublishProgressInfo reads progress for given ids on demand.
     */
    void addPublishProgressCallback(PublishProgressCallback callback);

    void removePublishProgressCallback(PublishProgressCallback callback);

    List<PublishInfo> getPublishInfoList();

    List<PublishProgressInfo> getPublishProgressInfo(List<String> id);

    void startPublishForResult(Context context, int requestCode);

    void deleteDraft(String id);
}
