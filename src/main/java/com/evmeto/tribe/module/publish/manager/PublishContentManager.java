/*
 * Singleton that publishes four kinds of post (images, image lists, rich content and video) by
 * uploading their files one after another and then submitting a form to the content API. Each
 * publish call records a PublishInfo and a PublishProgressInfo under one task id and sets that
 * kind's publishing flag. It then starts a chain of upload runnables and callbacks that report
 * back through the static call* methods. The matching on*Success or on*Fail method clears the flag
 * and either removes the task and its draft or leaves it marked failed for retry or deletion.
 */
package com.evmeto.tribe.module.publish.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.dalroro.university.publish.PublishDataDrafts;
import cn.dalroro.university.publish.bean.UploadContentTypeBean;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.bean.ErrorModel;
import com.evmeto.sdk.net.callback.NewAPISubscriber;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.bean.LocalVideoModel;
import com.evmeto.tribe.module.publish.bean.PublishFailModel;
import com.evmeto.tribe.module.publish.callback.Callback;
import com.evmeto.tribe.module.publish.manager.richtext.TagImageManager;
import com.evmeto.tribe.module.publish.model.CreateContentBean;
import com.evmeto.tribe.module.publish.model.PublishContentResultBean;
import com.evmeto.tribe.module.publish.model.PublishImageBean;
import com.evmeto.tribe.module.publish.model.PublishInfo;
import com.evmeto.tribe.module.publish.model.PublishProgressInfo;
import com.evmeto.tribe.module.publish.runnable.UploadRunnable;
import com.evmeto.tribe.module.publish.utils.DYKVUtils;
import com.evmeto.tribe.module.publish.utils.PublishInfoUtils;
import com.evmeto.tribe.sdk.upload.UploadManager;
import com.evmeto.tribe.sdk.upload.bean.FileUploadResult;
import com.evmeto.tribe.sdk.upload.bean.ImageUploadBean;
import com.evmeto.tribe.sdk.upload.callback.UploadCallback;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.publish.PublishApi;
import com.dranorex.api.publish.PublishProgressCallback;
import com.dranorex.im.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishContentManager {

    /**
     * Passed to every PatchProxy.proxy call in this class. Whenever a call reports isSupport, the
     * method returns at once, giving back the proxy's result where it has one, and skips its own
     * body.
     */
    public static PatchRedirect patchRedirect;
    public static final String TAG = "PublishContentManager";
    /**
     * Retry limit for the cover upload; the per-image chains pass the literal 3 instead.
     */
    public static final int MAX_RETRY_COUNT = 3;
    public static final int RETRY_DELAY_MS = 3000;

    /**
     * volatile, so the double-checked locking in getInstance does not hand out a reference to a
     * half-built object.
     */
    public static volatile PublishContentManager instance;
    /**
     * Each flag is set when a publish of that kind starts and cleared by its success or failure
     * handler, and isPublishing reads them. There is one flag per kind, so two publishes of the
     * same kind running together share it, and the first to finish clears it.
     */
    public boolean imagePublishing;
    public boolean videoPublishing;
    public boolean richContentPublishing;
    public boolean imageListPublishing;
    /**
     * Tasks are kept newest first: saveProgressInfo inserts at index 0 after removing any entry
     * with the same taskId. Success handlers and deletePublishInfo remove entries; failure
     * handlers leave them in place.
     */
    public List<PublishInfo> publishInfos = new ArrayList<>();
    // 对应PublishInfo 的id
    public Map<String, PublishProgressInfo> progressInfos = new HashMap<>();
    /**
     * Listeners notified by the image-list chain; the runnables and callbacks reach this list
     * through getProgressCallbacks.
     */
    public List<PublishProgressCallback> progressCallbacks = new ArrayList<>();

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each creating one.
     */
    public static PublishContentManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 7744, new Class[0], PublishContentManager.class);
        if (result.isSupport) {
            return (PublishContentManager) result.result;
        }
        if (instance == null) {
            synchronized (PublishContentManager.class) {
                if (instance == null) {
                    instance = new PublishContentManager();
                }
            }
        }
        return instance;
    }

    private boolean isImagePublishing() {
        return imagePublishing;
    }

    private boolean isImageListPublishing() {
        return imageListPublishing;
    }

    private boolean isRichContentPublishing() {
        return richContentPublishing;
    }

    private boolean isVideoPublishing() {
        return videoPublishing;
    }

    public void addProgressCallback(PublishProgressCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, 7745, new Class[]{PublishProgressCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Duplicates are kept, so a listener added twice is notified twice per event.
        progressCallbacks.add(callback);
    }

    public void removeProgressCallback(PublishProgressCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, 7746, new Class[]{PublishProgressCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Removes one occurrence, so a listener added twice needs two calls.
        progressCallbacks.remove(callback);
    }

    /**
     * Re-runs the first task whose taskId matches through publishImageList, whatever kind it was
     * created as. Items whose value already starts with "http" are skipped by the runnables, so
     * only unfinished uploads repeat. An unknown taskId does nothing.
     */
    public void retryPublish(String taskId) {
        if (PatchProxy.proxy(new Object[]{taskId}, this, patchRedirect, false, 7747, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        for (PublishInfo info : publishInfos) {
            if (info.taskId.equals(taskId)) {
                publishImageList(info);
                // publishImageList reorders publishInfos, so the iteration must stop here
                break;
            }
        }
    }

    /**
     * Builds a full PublishInfo from the post and its items through PublishInfoUtils, then
     * publishes it as a new image-list task.
     */
    public void publishImageListContent(CreateContentBean contentBean, List<UploadContentTypeBean> contentItems,
                                        List<UploadContentTypeBean> imageItems) {
        if (PatchProxy.proxy(new Object[]{contentBean, contentItems, imageItems}, this, patchRedirect, false, 7749, new Class[]{CreateContentBean.class, List.class, List.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d(TAG, "publishImageContent");
        publishImageList(PublishInfoUtils.createFullPublishInfo(contentBean, contentItems, imageItems));
    }

    /**
     * Starts or restarts an image-list task. It registers the task and then either submits at once
     * when there are no items, or builds one PublishContentManager$2 per item and runs the first.
     * Each runnable, or its upload callback, runs the next one, and the last one submits the post.
     */
    private void publishImageList(final PublishInfo publishInfo) {

        if (PatchProxy.proxy(new Object[]{publishInfo}, this, patchRedirect, false, 7748, new Class[]{PublishInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        imageListPublishing = true;
        List<UploadContentTypeBean> content = publishInfo.imageList;
        final PublishProgressInfo progressInfo = new PublishProgressInfo(publishInfo.taskId);
        // One unit per item, so progress counts items; a three-item list reports a total of "3"
        // and completed values from "1" to "3".
        progressInfo.totalUnitCount = String.valueOf(content.size());
        // Registering before any upload makes the task visible to getPublishInfos and
        // getProgressInfo. For a retry, it also replaces the earlier entries with the same taskId.
        saveProgressInfo(publishInfo, progressInfo);
        if (content.isEmpty()) {
            // With no items there is nothing to upload, so the content beans are serialized and
            // sent straight away. The listener and outcome steps are the same as in
            // PublishContentManager$2$1$1.
            publishInfo.content = JSON.toJSONString(publishInfo.contentTypeBeanList);
            submitContentToServer(publishInfo, new Callback() {

                public static PatchRedirect patchRedirect;

                public void handleResult(String response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 7663, new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    for (PublishProgressCallback callback : (List<PublishProgressCallback>) PublishContentManager.getProgressCallbacks(PublishContentManager.this)) {
                        callback.onPublishStart(publishInfo);
                    }
                    PublishContentManager.callImageListPublishSuccess(PublishContentManager.this, publishInfo, progressInfo);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, patchRedirect, false, 7664, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    for (PublishProgressCallback callback : (List<PublishProgressCallback>) PublishContentManager.getProgressCallbacks(PublishContentManager.this)) {
                        callback.onPublishEnd(publishInfo);
                    }
                    PublishContentManager.callImageListPublishFail(PublishContentManager.this, publishInfo, progressInfo, new PublishFailModel(2, errCode, errMsg));
                }

                @Override
                public void onSuccess(Object result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 7665, new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    handleResult((String) result);
                }
            });
            return;
        }

        DYLogSdk.log(TAG, "publishImageContent with size : " + content.size());
        DYLogSdk.log(TAG, "publishImageContent = " + content.toString());
        // uploadRunnables is shared by every runnable of the task and indexed by position in
        // content. It must be full before the first run, since each step reads the next entry from
        // it.
        final List<UploadRunnable> uploadRunnables = new ArrayList<>();
        final int imageCount = content.size();
        for (final UploadContentTypeBean imageItem : content) {
            uploadRunnables.add(new PublishContentManager$2(this, imageItem, progressInfo, content, uploadRunnables, imageCount, publishInfo));
        }

        // Only the first runnable is started here; the rest run in list order as each step
        // completes, so the uploads of one task go one at a time.
        uploadRunnables.get(0).run();
    }

    /**
     * Publishes an image post. It registers the task with one unit per image and uploads the
     * images one at a time through PublishContentManager$5 runnables, collecting their URLs in
     * order. Once the last upload is done, it submits the post with the URL list.
     */
    public void publishImageContent(final CreateContentBean contentBean, final List<PublishImageBean> imageBeans) {
        if (PatchProxy.proxy(new Object[]{contentBean, imageBeans}, this, patchRedirect, false, 7751, new Class[]{CreateContentBean.class, List.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d(TAG, "publishImageContent");
        imagePublishing = true;
        final PublishInfo publishInfo = PublishInfoUtils.createPublishInfo(contentBean, imageBeans);
        final PublishProgressInfo progressInfo = new PublishProgressInfo(publishInfo.taskId);
        progressInfo.totalUnitCount = String.valueOf(imageBeans.size());
        saveProgressInfo(publishInfo, progressInfo);

        if (imageBeans == null || imageBeans.size() == 0) {
            // Without images the post is submitted at once with a null URL list, so the form
            // carries no imgUrls entry.
            submitContentWithImageUrls(contentBean, null, new Callback() {

                public static PatchRedirect patchRedirect;

                public void handleResult(PublishContentResultBean bean) {
                    if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 8452, new Class[]{PublishContentResultBean.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    PublishContentManager.callImagePublishSuccess(PublishContentManager.this, publishInfo, progressInfo);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, patchRedirect, false, 8453, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    PublishContentManager.callImagePublishFail(PublishContentManager.this, publishInfo, progressInfo, new PublishFailModel(2, errCode, errMsg));
                }

                @Override
                public void onSuccess(Object result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 8454, new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    handleResult((PublishContentResultBean) result);
                }
            });
            return;
        }
        DYLogSdk.log(TAG, "publishImageContent with size : " + imageBeans.size());
        DYLogSdk.log(TAG, "publishImageContent = " + imageBeans.toString());
        final List<UploadRunnable> uploadRunnables = new ArrayList<>();
        final int imageCount = imageBeans.size();
        // Shared by all runnables of this task; each successful upload appends its URL.
        final List<String> imageUrls = new ArrayList<>();

        for (final PublishImageBean imageBean : imageBeans) {
            uploadRunnables.add(new PublishContentManager$5(this, imageBean, imageUrls, progressInfo, imageBeans, imageCount, uploadRunnables, contentBean, publishInfo));
        }
        uploadRunnables.get(0).run();
    }

    /**
     * Publishes a rich-content post. The cover is uploaded first, then each inline image through
     * PublishContentManager$9 runnables. Finally the post is submitted with the cover URL and a
     * map from local image paths to uploaded URLs.
     */
    public void publishRichContent(final CreateContentBean contentBean, final List<PublishImageBean> imageBeans,
                                   final PublishImageBean uploadedCover) {
        if (PatchProxy.proxy(new Object[]{contentBean, imageBeans, uploadedCover}, this, patchRedirect, false, 7753, new Class[]{CreateContentBean.class, List.class, PublishImageBean.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d(TAG, "publishImageContent");
        richContentPublishing = true;
        final PublishInfo publishInfo = PublishInfoUtils.createImagePublishInfo(contentBean, uploadedCover);
        final PublishProgressInfo progressInfo = new PublishProgressInfo(publishInfo.taskId);
        // The extra unit is the cover; with two inline images the total is "3", the cover sets "1"
        // and the images set "2" and "3".
        progressInfo.totalUnitCount = String.valueOf(imageBeans.size() + 1);
        saveProgressInfo(publishInfo, progressInfo);
        MasterLog.d(TAG, "publishRichContentImage with size : " + imageBeans.size() + "1");
        // A missing cover undoes the registration made just above by clearing the flag and
        // removing both entries, so getPublishInfos has nothing left to show.
        if (uploadedCover == null || TextUtils.isEmpty(uploadedCover.path)) {
            richContentPublishing = false;
            publishInfos.remove(publishInfo);
            progressInfos.remove(progressInfo.taskId);
            ToastUtils.showText("请选择封面");
            return;
        }

        //封面上传
        uploadCoverImage(uploadedCover, new UploadCallback() {

            public static PatchRedirect patchRedirect;

            public void handleResult(ImageUploadBean uploadedBean) {
                if (PatchProxy.proxy(new Object[]{uploadedBean}, this, patchRedirect, false, 8209, new Class[]{ImageUploadBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The cover counts as the first finished unit before the inline images start.
                progressInfo.completedUnitCount = String.valueOf(1);
                PublishContentManager.callPublishContentWithImages(PublishContentManager.this, contentBean, imageBeans, publishInfo, progressInfo, uploadedBean);
            }

            @Override
            public void onError(int type, int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(errCode), errMsg}, this, patchRedirect, false, 8210, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // A cover that cannot be uploaded ends the task, and no inline image is tried.
                PublishContentManager.callRichContentPublishFail(PublishContentManager.this, publishInfo, progressInfo, new PublishFailModel(2, errCode, errMsg));
            }

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 8211, new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                handleResult((ImageUploadBean) result);
            }

            @Override
            public void onProgress(float progress) {

            }
        });

    }

    private void uploadCoverImage(PublishImageBean uploadedCover, UploadCallback<ImageUploadBean> callback) {
        if (PatchProxy.proxy(new Object[]{uploadedCover, callback}, this, patchRedirect, false, 7755, new Class[]{PublishImageBean.class, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        uploadImageWithRetry(uploadedCover.path, MAX_RETRY_COUNT, callback);
    }

    /**
     * Second stage of a rich-content post, entered after the cover upload has succeeded. Without
     * inline images the post is submitted at once with the cover URL and an empty map. Otherwise
     * one PublishContentManager$9 is built per image, all sharing imageUrlMap and uploadRunnables,
     * and the first is run.
     */
    private void publishContentWithImages(CreateContentBean contentBean, List<PublishImageBean> imageBeans,
                                          final PublishInfo publishInfo, final PublishProgressInfo progressInfo, final ImageUploadBean uploadedBean) {
        if (PatchProxy.proxy(new Object[]{contentBean, imageBeans, publishInfo, progressInfo, uploadedBean}, this, patchRedirect, false, 7754, new Class[]{CreateContentBean.class, List.class, PublishInfo.class, PublishProgressInfo.class, ImageUploadBean.class}, Void.TYPE).isSupport) {
            return;
        }

        final List<UploadRunnable> uploadRunnables = new ArrayList<>();

        if (imageBeans == null || imageBeans.size() == 0) {
            // An empty map gives TagImageManager no path to replace when submitContentWithMap
            // passes it the content text.
            Map<String, String> uploadedImages = new HashMap<>();
            // The cover URL travels in coverImageBase64, which submitContentWithMap sends as the
            // cover parameter.
            CreateContentBean buildedContent = contentBean.getBuilder().setCoverImageBase64(uploadedBean.fileUrl).build();
            submitContentWithMap(buildedContent, uploadedImages, new Callback() {

                public static PatchRedirect patchRedirect;

                public void handleResult(PublishContentResultBean bean) {
                    if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 7696, new Class[]{PublishContentResultBean.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    PublishContentManager.callRichContentPublishSuccess(PublishContentManager.this, publishInfo, progressInfo);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, patchRedirect, false, 7697, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    PublishContentManager.callRichContentPublishFail(PublishContentManager.this, publishInfo, progressInfo, new PublishFailModel(2, errCode, errMsg));
                }

                @Override
                public void onSuccess(Object result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 7698, new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    handleResult((PublishContentResultBean) result);
                }
            });
            return;
        }

        final Map<String, String> imageUrlMap = new HashMap<>();
        final int imageCount = imageBeans.size();

        for (final PublishImageBean imageBean : imageBeans) {
            uploadRunnables.add(new PublishContentManager$9(this, imageBean, imageUrlMap, progressInfo, imageBeans, imageCount, uploadRunnables, contentBean, uploadedBean, publishInfo));
        }
        uploadRunnables.get(0).run();
    }

    /**
     * Publishes a video post. The thumbnail, when there is one, is uploaded first to get a cover
     * URL. Then the video file is uploaded, with progress counted in bytes, and finally the post
     * is submitted with the file URL and the cover URL.
     */
    public void publishVideoContent(final CreateContentBean contentBean, final LocalVideoModel localVideoModel) {
        if (PatchProxy.proxy(new Object[]{contentBean, localVideoModel}, this, patchRedirect, false, 7752, new Class[]{CreateContentBean.class, LocalVideoModel.class}, Void.TYPE).isSupport) {
            return;
        }
        videoPublishing = true;
        final PublishInfo publishInfo = PublishInfoUtils.createVideoPublishInfo(contentBean, localVideoModel);
        final PublishProgressInfo progressInfo = new PublishProgressInfo(publishInfo.taskId);
        // The task is registered before the null check, so a call with a missing post or video
        // model still shows up as a failed task.
        saveProgressInfo(publishInfo, progressInfo);

        if (contentBean == null || localVideoModel == null) {
            // The failure model built here has code -1 and an empty message;
            // PublishFailModel.isFailTypeLocal decides which toast it gets.
            onVideoPublishFail(publishInfo, progressInfo, new PublishFailModel(1, -1, ""));
            return;
        }
        // Video progress is measured in bytes: totalUnitCount is the file size, and
        // PublishContentManager$10 sets completedUnitCount to that size times the upload fraction.
        progressInfo.totalUnitCount = String.valueOf(DYFileUtils.getFileSize(localVideoModel.getVideoPath()));
        DYLogSdk.log(TAG, localVideoModel.toString());
        DYLogSdk.log(TAG, "localVideoModel size = " + FileUtil.getFileSize(localVideoModel.getVideoPath()));

        if (localVideoModel.getThumbPath() != null) {
            uploadImageFile(localVideoModel.getThumbPath(), new UploadCallback() {

                public static PatchRedirect patchRedirect;

                public void handleResult(ImageUploadBean uploadedBean) {
                    if (PatchProxy.proxy(new Object[]{uploadedBean}, this, patchRedirect, false, 7837, new Class[]{ImageUploadBean.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    StepLog.log(TAG, "uploadImage video success " + uploadedBean.fileUrl);
                    PublishContentManager.callUploadVideoFile(PublishContentManager.this, contentBean, localVideoModel, publishInfo, progressInfo, uploadedBean.fileUrl);
                }

                @Override
                public void onProgress(float progress) {
                }

                @Override
                public void onError(int type, int errCode, String errMsg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(errCode), errMsg}, this, patchRedirect, false, 7838, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    StepLog.log(TAG, "uploadImage video onFail");
                    // A failed thumbnail upload does not stop the post; the video is still
                    // uploaded, just without a cover URL.
                    PublishContentManager.callUploadVideoFile(PublishContentManager.this, contentBean, localVideoModel, publishInfo, progressInfo, null);
                }

                @Override
                public void onSuccess(Object result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 7839, new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    handleResult((ImageUploadBean) result);
                }
            });
        } else {
            StepLog.log(TAG, "uploadVideo");
            uploadVideoFile(contentBean, localVideoModel, publishInfo, progressInfo, null);
        }
    }

    /**
     * Uploads the video file and lets PublishContentManager$10 submit the post with the resulting
     * URL and coverUrl, which may be null.
     */
    private void uploadVideoFile(CreateContentBean contentBean, LocalVideoModel localVideoModel, final PublishInfo publishInfo, final PublishProgressInfo progressInfo, final String coverUrl) {
        if (PatchProxy.proxy(new Object[]{contentBean, localVideoModel, publishInfo, progressInfo, coverUrl}, this, patchRedirect, false, 7756, new Class[]{CreateContentBean.class, LocalVideoModel.class, PublishInfo.class, PublishProgressInfo.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        uploadVideoToServer(localVideoModel.getVideoPath(), new PublishContentManager$10(this, contentBean, coverUrl, publishInfo, progressInfo));
    }

    /**
     * Persists publishInfo through DYKVUtils and makes it the newest entry in the in-memory lists.
     * Any task with the same taskId is replaced, so a retried task appears only once.
     */
    private void saveProgressInfo(PublishInfo publishInfo, PublishProgressInfo progressInfo) {
        if (PatchProxy.proxy(new Object[]{publishInfo, progressInfo}, this, patchRedirect, false, 7771, new Class[]{PublishInfo.class, PublishProgressInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        DYKVUtils.savePublishInfo(publishInfo);
        for (PublishInfo info : publishInfos) {
            if (TextUtils.equals(info.taskId, publishInfo.taskId)) {
                publishInfos.remove(info);
                // Stopping right after the removal keeps the for-each loop from going on over a
                // list it has just changed, which can throw ConcurrentModificationException.
                break;
            }
        }
        if (progressInfos.containsKey(progressInfo.taskId)) {
            progressInfos.remove(progressInfo.taskId);
        }
        publishInfos.add(0, publishInfo);
        progressInfos.put(publishInfo.taskId, progressInfo);
    }

    /**
     * Marks an image task failed with sendingStatus 3 on both objects and leaves it in the lists,
     * so it can still be listed, retried or deleted. A local failure shows the generic failure
     * string. Any other failure shows the server's message followed by the code in brackets, for
     * example "busy(500)".
     */
    private void onImagePublishFail(PublishInfo publishInfo, PublishProgressInfo progressInfo,
                                    @NonNull PublishFailModel failModel) {
        if (PatchProxy.proxy(new Object[]{publishInfo, progressInfo, failModel}, this, patchRedirect, false, 7765, new Class[]{PublishInfo.class, PublishProgressInfo.class, PublishFailModel.class}, Void.TYPE).isSupport) {
            return;
        }
        publishInfo.sendingStatus = 3;
        progressInfo.sendingStatus = 3;
        imagePublishing = false;
        if (failModel.isFailTypeLocal()) {
            ToastUtils.showToast(R.string.publish_fail);
        } else {
            ToastUtils.showText(failModel.message + "(" + failModel.code + ")");
        }
    }

    /**
     * Ends an image task: clears the flag, the primary draft and this task's draft key, and drops
     * the task from both lists before the success toast.
     */
    private void onImagePublishSuccess(PublishInfo publishInfo, PublishProgressInfo progressInfo) {
        if (PatchProxy.proxy(new Object[]{publishInfo, progressInfo}, this, patchRedirect, false, 7766, new Class[]{PublishInfo.class, PublishProgressInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        imagePublishing = false;
        DYKVUtils.clearPrimaryDraft();
        DYKVUtils.removeDraftKey(publishInfo.taskId);
        publishInfos.remove(publishInfo);
        progressInfos.remove(progressInfo.taskId);
        ToastUtils.showToast(R.string.publish_success);
    }

    /**
     * Same steps as the image failure handler, applied to a video task and its flag.
     */
    private void onVideoPublishFail(final PublishInfo publishInfo, PublishProgressInfo progressInfo,
                                    @NonNull PublishFailModel failModel) {
        if (PatchProxy.proxy(new Object[]{publishInfo, progressInfo, failModel}, this, patchRedirect, false, 7767, new Class[]{PublishInfo.class, PublishProgressInfo.class, PublishFailModel.class}, Void.TYPE).isSupport) {
            return;
        }
        publishInfo.sendingStatus = 3;
        progressInfo.sendingStatus = 3;
        videoPublishing = false;
        if (failModel.isFailTypeLocal()) {
            ToastUtils.showToast(R.string.publish_fail);
        } else {
            ToastUtils.showText(failModel.message + "(" + failModel.code + ")");
        }
    }

    /**
     * Ends a video task, clearing the tertiary draft and this task's draft key.
     */
    private void onVideoPublishSuccess(PublishInfo publishInfo, PublishProgressInfo progressInfo) {
        if (PatchProxy.proxy(new Object[]{publishInfo, progressInfo}, this, patchRedirect, false, 7768, new Class[]{PublishInfo.class, PublishProgressInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        videoPublishing = false;
        DYKVUtils.clearTertiaryDraft();
        DYKVUtils.removeDraftKey(publishInfo.taskId);
        publishInfos.remove(publishInfo);
        progressInfos.remove(progressInfo.taskId);
        ToastUtils.showToast(R.string.publish_success);
    }

    /**
     * Failure handler for image-list tasks. The task stays listed with status 3, which is the
     * entry retryPublish later restarts.
     */
    private void onImageListPublishFail(PublishInfo publishInfo, PublishProgressInfo progressInfo,
                                        @NonNull PublishFailModel failModel) {
        if (PatchProxy.proxy(new Object[]{publishInfo, progressInfo, failModel}, this, patchRedirect, false, 7763, new Class[]{PublishInfo.class, PublishProgressInfo.class, PublishFailModel.class}, Void.TYPE).isSupport) {
            return;
        }
        publishInfo.sendingStatus = 3;
        progressInfo.sendingStatus = 3;
        imageListPublishing = false;
        if (failModel.isFailTypeLocal()) {
            ToastUtils.showToast(R.string.publish_fail);
        } else {
            ToastUtils.showText(failModel.message + "(" + failModel.code + ")");
        }
    }

    private void onImageListPublishSuccess(final PublishInfo publishInfo, final PublishProgressInfo progressInfo) {
        if (PatchProxy.proxy(new Object[]{publishInfo, progressInfo}, this, patchRedirect, false, 7764, new Class[]{PublishInfo.class, PublishProgressInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        imageListPublishing = false;
        // Image-list drafts are kept per gid, so this draft is cleared through PublishDataDrafts
        // rather than DYKVUtils.
        new PublishDataDrafts(publishInfo.gid).clearDraft();
        publishInfos.remove(publishInfo);
        progressInfos.remove(progressInfo.taskId);
        ToastUtils.showToast(R.string.publish_success);
    }

    /**
     * Failure handler for rich-content tasks, reached from the cover upload, the inline image
     * uploads and the submit callbacks.
     */
    private void onRichContentPublishFail(PublishInfo publishInfo, PublishProgressInfo progressInfo,
                                          @NonNull PublishFailModel failModel) {
        if (PatchProxy.proxy(new Object[]{publishInfo, progressInfo, failModel}, this, patchRedirect, false, 7770, new Class[]{PublishInfo.class, PublishProgressInfo.class, PublishFailModel.class}, Void.TYPE).isSupport) {
            return;
        }
        publishInfo.sendingStatus = 3;
        progressInfo.sendingStatus = 3;
        richContentPublishing = false;
        if (failModel.isFailTypeLocal()) {
            ToastUtils.showToast(R.string.publish_fail);
        } else {
            ToastUtils.showText(failModel.message + "(" + failModel.code + ")");
        }
    }

    /**
     * Ends a rich-content task, clearing the secondary draft and this task's draft key.
     */
    private void onRichContentPublishSuccess(PublishInfo publishInfo, PublishProgressInfo progressInfo) {
        if (PatchProxy.proxy(new Object[]{publishInfo, progressInfo}, this, patchRedirect, false, 7769, new Class[]{PublishInfo.class, PublishProgressInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        richContentPublishing = false;
        DYKVUtils.clearSecondaryDraft();
        DYKVUtils.removeDraftKey(publishInfo.taskId);
        publishInfos.remove(publishInfo);
        progressInfos.remove(progressInfo.taskId);
        ToastUtils.showToast(R.string.publish_success);
    }


    /**
     * Looks up the progress of one task. An empty task list or an unknown id gives a new, empty
     * PublishProgressInfo instead of null, so callers can read it without a null check.
     */
    public PublishProgressInfo getProgressInfo(String taskId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{taskId}, this, patchRedirect, false, 7774, new Class[]{String.class}, PublishProgressInfo.class);
        if (result.isSupport) {
            return (PublishProgressInfo) result.result;
        }
        PublishProgressInfo info = new PublishProgressInfo();
        if (publishInfos == null || publishInfos.size() == 0) {
            return info;
        }
        if (progressInfos.containsKey(taskId)) {
            return progressInfos.get(taskId);
        }
        return info;
    }

    /**
     * Returns progress for the given ids in the order given and skips ids that have no entry, so
     * the result can be shorter than taskIds. A null list throws at the loop.
     */
    public List<PublishProgressInfo> getProgressInfos(List<String> taskIds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{taskIds}, this, patchRedirect, false, 7773, new Class[]{List.class}, List.class);
        if (proxyResult.isSupport) {
            return (List) proxyResult.result;
        }
        List<PublishProgressInfo> result = new ArrayList<>();
        for (String crewId : taskIds) {
            if (progressInfos.containsKey(crewId)) {
                result.add(progressInfos.get(crewId));
            }
        }
        return result;
    }

    /**
     * Logs each task and returns the live list rather than a copy. Callers see later changes, and
     * a change made by a caller changes this manager's list.
     */
    public List<PublishInfo> getPublishInfos() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7772, new Class[0], List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        MasterLog.d(TAG, "publishInfo is : " + publishInfos);
        if (publishInfos != null) {
            for (PublishInfo info : publishInfos) {
                MasterLog.d(TAG, "publishInfo : " + info);
            }
        }
        return publishInfos;
    }

    /**
     * Maps a post kind to its flag: 1 is image, 2 video, 3 rich content and 4 image list. Any
     * other value gives false.
     */
    public boolean isPublishing(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 7776, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        if (type == 1) {
            return isImagePublishing();
        }
        if (type == 2) {
            return isVideoPublishing();
        }
        if (type == 3) {
            return isRichContentPublishing();
        }
        if (type == 4) {
            return imageListPublishing;
        }
        return false;
    }

    /**
     * Deletes one task from both lists unless its progress status is 1; a task without a progress
     * entry is not removed. Returning right after the removal keeps the for-each loop from reading
     * the changed list.
     */
    public void deletePublishInfo(String taskId) {
        if (PatchProxy.proxy(new Object[]{taskId}, this, patchRedirect, false, 7775, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d(TAG, "deletePublishInfo with id : " + taskId + " | start");
        if (publishInfos == null || publishInfos.size() == 0 || TextUtils.isEmpty(taskId)) {
            return;
        }
        for (PublishInfo publishInfo : publishInfos) {
            if (TextUtils.equals(publishInfo.taskId, taskId)
                    && progressInfos.containsKey(taskId)
                    && progressInfos.get(taskId).sendingStatus != 1) {
                publishInfos.remove(publishInfo);
                progressInfos.remove(taskId);
                MasterLog.d(TAG, "deletePublishInfo with id : " + taskId + " | success");
                return;
            }
        }
    }

    /**
     * Builds the form for a video post and posts it. fid is set to the uploaded file's URL, and
     * cover is added only when coverUrl is non-empty.
     */
    private void submitContentWithFid(CreateContentBean contentBean, String fid, String coverUrl, @NonNull Callback<PublishContentResultBean> callback) {
        if (PatchProxy.proxy(new Object[]{contentBean, fid, coverUrl, callback}, this, patchRedirect, false, 7758, new Class[]{CreateContentBean.class, String.class, String.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // The post is dropped when contentBean.gid does not match the signed-in uid. The callback
        // is not called in that case, so the flag and the listed entries are left as they were.
        if (!TextUtils.equals(contentBean.gid, UserInfoManager.getInstance().getUid())) {
            MasterLog.d(TAG, "切换了用户，停止发布");
            return;
        }

        // Optional fields are added only when non-empty. The keys set with a ternary are always
        // present, as an empty string when their source is empty.
        Map<String, String> params = new HashMap<>();
        params.put("gid", TextUtils.isEmpty(contentBean.title) ? "" : contentBean.title);
        if (!TextUtils.isEmpty(contentBean.content)) {
            params.put("nid", contentBean.content);
        }
        params.put("contentType", TextUtils.isEmpty(contentBean.geoName) ? "" : contentBean.geoName);
        params.put("title", TextUtils.isEmpty(contentBean.coverPath) ? "" : contentBean.coverPath);
        params.put("fid", fid);
        if (!TextUtils.isEmpty(contentBean.voteText)) {
            params.put("content", contentBean.voteText);
        }
        if (!TextUtils.isEmpty(contentBean.voteDeadLineType)) {
            params.put("geoName", contentBean.voteDeadLineType);
        }
        if (!TextUtils.isEmpty(contentBean.voteDeadLine)) {
            params.put("geospatial", contentBean.voteDeadLine);
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            params.put("cover", coverUrl);
        }
        if (contentBean.tags != null && contentBean.tags.size() != 0) {
            params.put("tagIds", contentBean.getTagIds());
        }
        postContent(params, callback);
    }

    /**
     * Builds the form for a rich-content post and posts it, with the same user check as
     * submitContentWithFid. Before sending, the content text is passed to
     * TagImageManager.replaceImageSrcs together with otherParams, the local-path-to-URL map. The
     * cover comes from coverImageBase64, which publishContentWithImages set to the cover URL.
     */
    private void submitContentWithMap(CreateContentBean contentBean, Map<String, String> otherParams, @NonNull Callback<PublishContentResultBean> callback) {
        if (PatchProxy.proxy(new Object[]{contentBean, otherParams, callback}, this, patchRedirect, false, 7759, new Class[]{CreateContentBean.class, Map.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!TextUtils.equals(contentBean.gid, UserInfoManager.getInstance().getUid())) {
            MasterLog.d(TAG, "切换了用户，停止发布");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("gid", TextUtils.isEmpty(contentBean.title) ? "" : contentBean.title);
        if (!TextUtils.isEmpty(contentBean.content)) {
            params.put("nid", contentBean.content);
        }
        params.put("contentType", TextUtils.isEmpty(contentBean.geoName) ? "" : contentBean.geoName);
        params.put("title", TextUtils.isEmpty(contentBean.coverPath) ? "" : contentBean.coverPath);
        if (!TextUtils.isEmpty(contentBean.voteText)) {
            String content = TagImageManager.replaceImageSrcs(contentBean.voteText, otherParams);
            MasterLog.d(TAG, "new content is : " + content);
            params.put("content", content);
        }
        if (!TextUtils.isEmpty(contentBean.voteDeadLineType)) {
            params.put("geoName", contentBean.voteDeadLineType);
        }
        if (!TextUtils.isEmpty(contentBean.voteDeadLine)) {
            params.put("geospatial", contentBean.voteDeadLine);
        }
        if (!TextUtils.isEmpty(contentBean.coverImageBase64)) {
            params.put("cover", contentBean.coverImageBase64);
        }
        if (contentBean.tags != null && contentBean.tags.size() != 0) {
            params.put("tagIds", contentBean.getTagIds());
        }
        postContent(params, callback);
    }

    /**
     * Builds the form for an image post and posts it, with the same user check as the other submit
     * methods. The URLs are joined with commas into one imgUrls value, so ["u1", "u2", "u3"] gives
     * "u1,u2,u3". A null or empty list leaves imgUrls out.
     */
    private void submitContentWithImageUrls(CreateContentBean contentBean, List<String> imageUrls, @NonNull Callback<PublishContentResultBean> callback) {
        if (PatchProxy.proxy(new Object[]{contentBean, imageUrls, callback}, this, patchRedirect, false, 7757, new Class[]{CreateContentBean.class, List.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!TextUtils.equals(contentBean.gid, UserInfoManager.getInstance().getUid())) {
            MasterLog.d(TAG, "切换了用户，停止发布");
            return;
        }

        Map params = new HashMap<>();
        params.put("yid", TextUtils.isEmpty(contentBean.title) ? "" : contentBean.title);
        if (!TextUtils.isEmpty(contentBean.content)) {
            params.put("nid", contentBean.content);
        }
        StringBuilder urls = new StringBuilder();
        if (imageUrls != null && !imageUrls.isEmpty()) {
            if (imageUrls.size() >= 1) {
                urls.append(imageUrls.get(0));
            }
            // Starting at 1 puts a comma before every URL except the first.
            for (int i = 1; i < imageUrls.size(); i++) {
                urls.append(",");
                urls.append(imageUrls.get(i));
            }
            params.put("imgUrls", urls.toString());
        }
        params.put("contentType", TextUtils.isEmpty(contentBean.geoName) ? "" : contentBean.geoName);
        params.put("title", TextUtils.isEmpty(contentBean.coverPath) ? "" : contentBean.coverPath);
        if (!TextUtils.isEmpty(contentBean.voteText)) {
            params.put("content", contentBean.voteText);
        }
        if (!TextUtils.isEmpty(contentBean.voteDeadLineType)) {
            params.put("geoName", contentBean.voteDeadLineType);
        }
        if (!TextUtils.isEmpty(contentBean.voteDeadLine)) {
            params.put("geospatial", contentBean.voteDeadLine);
        }
        if (contentBean.tags != null && contentBean.tags.size() != 0) {
            params.put("tagIds", contentBean.getTagIds());
        }
        postContent(params, callback);
    }

    /**
     * Sends one built form to /v1/ugc/createContent (the same call as submitContentToServer); the
     * new content id comes back in the result bean.
     */
    private void postContent(Map<String, String> params, final Callback<PublishContentResultBean> callback) {
        ServiceGenerator.createService(PublishApi.class).publishContent(params).subscribe(new NewAPISubscriber<String>() {
            @Override
            public void handleError(int code, String msg, ErrorModel errorModel) {
                // Only the code and message reach the caller; errorModel is not passed on.
                callback.onFail(code, msg);
            }

            @Override
            public void onNext(String contentId) {
                PublishContentResultBean bean = new PublishContentResultBean();
                bean.contentId = contentId;
                callback.onSuccess(bean);
            }
        });
    }

    /**
     * Builds the form for an image-list post from publsihInfo and posts it. Each field is added
     * only when non-null, while isAnonym is always sent as "1" or "0". navigateCate itself must
     * not be null, since its nid is read without a check. The raw string reply goes to
     * callback.onSuccess, and a null callback is allowed on both paths.
     */
    private void submitContentToServer(PublishInfo publsihInfo, final Callback<String> callback) {

        if (PatchProxy.proxy(new Object[]{publsihInfo, callback}, this, patchRedirect, false, 7750, new Class[]{PublishInfo.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        if (publsihInfo.gid != null) {
            params.put("yid", publsihInfo.gid);
        }
        if (publsihInfo.content != null) {
            params.put("content", publsihInfo.content);
        }
        if (publsihInfo.title != null) {
            params.put("title", publsihInfo.title);
        }
        if (publsihInfo.navigateCate.nid != null) {
            params.put("nid", publsihInfo.navigateCate.nid);
        }
        if (publsihInfo.geospatial != null) {
            params.put("geospatial", publsihInfo.geospatial);
        }
        if (publsihInfo.geoName != null) {
            params.put("geoName", publsihInfo.geoName);
        }
        if (publsihInfo.contentType != null) {
            params.put("contentType", publsihInfo.contentType);
        }
        if (publsihInfo.voteTitle != null) {
            params.put("voteTitle", publsihInfo.voteTitle);
        }
        if (publsihInfo.voteDeadLineType != null) {
            params.put("voteDeadLineType", publsihInfo.voteDeadLineType);
        }
        if (publsihInfo.voteDeadLine != null) {
            params.put("voteDeadLine", publsihInfo.voteDeadLine);
        }
        if (publsihInfo.voteText != null) {
            params.put("voteText", publsihInfo.voteText);
        }
        if (publsihInfo.topicIds != null) {
            params.put("topicIds", publsihInfo.topicIds);
        }
        if (publsihInfo.innerChain != null) {
            params.put("innerChain", publsihInfo.innerChain);
        }
        params.put("isAnonym", publsihInfo.anonymous ? "1" : "0");
        PublishApi api = ServiceGenerator.createService(PublishApi.class);
        api.publishContent(params).subscribe(new NewAPISubscriber() {

            public static PatchRedirect patchRedirect;

            @Override
            public void handleError(int code, String message, ErrorModel errorModel) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message, errorModel}, this, patchRedirect, false, 7736, new Class[]{Integer.TYPE, String.class, ErrorModel.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onNext(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 7737, new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The untyped subscriber delivers an Object; this overload casts it to String and
                // passes it to the typed onNext, so a reply that is not a string throws
                // ClassCastException here.
                onNext((String) result);
            }

            public void onNext(String response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 7735, new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

        });
    }

    /**
     * Starts a fresh PublishContentManager$11 for path. It uploads the image and retries type 3
     * failures after a delay, up to retryCount times, before the callback hears of an error.
     */
    private void uploadImageWithRetry(String path, int retryCount, @NonNull final UploadCallback<ImageUploadBean> callback) {
        if (PatchProxy.proxy(new Object[]{path, new Integer(retryCount), callback}, this, patchRedirect, false, 7760, new Class[]{String.class, Integer.TYPE, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        new PublishContentManager$11(this, retryCount, path, callback).run();
    }

    /**
     * Single upload attempt through UploadManager, with no retry. The retrying runnable calls it
     * for each attempt, and the video flow calls it once for the thumbnail.
     */
    private void uploadImageFile(String path, @NonNull UploadCallback<ImageUploadBean> callback) {
        if (PatchProxy.proxy(new Object[]{path, callback}, this, patchRedirect, false, 7761, new Class[]{String.class, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        UploadManager.getInstance().uploadImage(path, callback);
    }

    /**
     * Uploads the video file through UploadManager; its callback receives a FileUploadResult.
     */
    private void uploadVideoToServer(String path, @NonNull UploadCallback<FileUploadResult> callback) {
        if (PatchProxy.proxy(new Object[]{path, callback}, this, patchRedirect, false, 7762, new Class[]{String.class, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        UploadManager.getInstance().uploadFile(path, callback);
    }

    // Static entry points used by the upload runnables and callbacks of this manager.

    public static List getProgressCallbacks(PublishContentManager manager) {
        // Returns the live listener list, not a copy, and the runnables iterate it directly.
        return manager.progressCallbacks;
    }

    /**
     * Forwards to onImageListPublishSuccess unless PatchProxy.proxy reports isSupport, in which
     * case nothing happens. The other call* methods follow the same pattern for their own targets.
     */
    public static void callImageListPublishSuccess(PublishContentManager manager, PublishInfo publishInfo, PublishProgressInfo progressInfo) {
        if (PatchProxy.proxy(new Object[]{manager, publishInfo, progressInfo}, null, patchRedirect, true, 7777, new Class[]{PublishContentManager.class, PublishInfo.class, PublishProgressInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        manager.onImageListPublishSuccess(publishInfo, progressInfo);
    }

    public static void callPublishContentWithImages(PublishContentManager manager, CreateContentBean contentBean, List imageBeans,
                                                    PublishInfo publishInfo, PublishProgressInfo progressInfo, ImageUploadBean uploadedBean) {
        if (PatchProxy.proxy(new Object[]{manager, contentBean, imageBeans, publishInfo, progressInfo, uploadedBean}, null, patchRedirect, true, 7785, new Class[]{PublishContentManager.class, CreateContentBean.class, List.class, PublishInfo.class, PublishProgressInfo.class, ImageUploadBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // Reached from the cover upload callback in publishRichContent once the cover URL is
        // known.
        manager.publishContentWithImages(contentBean, imageBeans, publishInfo, progressInfo, uploadedBean);
    }

    public static void callRichContentPublishFail(PublishContentManager manager, PublishInfo publishInfo, PublishProgressInfo progressInfo,
                                                  PublishFailModel failModel) {
        if (PatchProxy.proxy(new Object[]{manager, publishInfo, progressInfo, failModel}, null, patchRedirect, true, 7786, new Class[]{PublishContentManager.class, PublishInfo.class, PublishProgressInfo.class, PublishFailModel.class}, Void.TYPE).isSupport) {
            return;
        }
        manager.onRichContentPublishFail(publishInfo, progressInfo, failModel);
    }

    public static void callRichContentPublishSuccess(PublishContentManager manager, PublishInfo publishInfo, PublishProgressInfo progressInfo) {
        if (PatchProxy.proxy(new Object[]{manager, publishInfo, progressInfo}, null, patchRedirect, true, 7787, new Class[]{PublishContentManager.class, PublishInfo.class, PublishProgressInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        manager.onRichContentPublishSuccess(publishInfo, progressInfo);
    }

    public static void callSubmitContentWithMap(PublishContentManager manager, CreateContentBean contentBean, Map otherParams, Callback callback) {
        if (PatchProxy.proxy(new Object[]{manager, contentBean, otherParams, callback}, null, patchRedirect, true, 7788, new Class[]{PublishContentManager.class, CreateContentBean.class, Map.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        manager.submitContentWithMap(contentBean, otherParams, callback);
    }

    public static void callVideoPublishSuccess(PublishContentManager manager, PublishInfo publishInfo, PublishProgressInfo progressInfo) {
        if (PatchProxy.proxy(new Object[]{manager, publishInfo, progressInfo}, null, patchRedirect, true, 7789, new Class[]{PublishContentManager.class, PublishInfo.class, PublishProgressInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        // Reached from PublishContentManager$10$1 once the submit succeeds.
        manager.onVideoPublishSuccess(publishInfo, progressInfo);
    }

    public static void callVideoPublishFail(PublishContentManager manager, PublishInfo publishInfo, PublishProgressInfo progressInfo,
                                            PublishFailModel failModel) {
        if (PatchProxy.proxy(new Object[]{manager, publishInfo, progressInfo, failModel}, null, patchRedirect, true, 7790, new Class[]{PublishContentManager.class, PublishInfo.class, PublishProgressInfo.class, PublishFailModel.class}, Void.TYPE).isSupport) {
            return;
        }
        // Reached on an upload error, on an upload result without a URL and on a failed submit.
        manager.onVideoPublishFail(publishInfo, progressInfo, failModel);
    }

    public static void callSubmitContentWithFid(PublishContentManager manager, CreateContentBean contentBean, String fid, String coverUrl,
                                                Callback callback) {
        if (PatchProxy.proxy(new Object[]{manager, contentBean, fid, coverUrl, callback}, null, patchRedirect, true, 7791, new Class[]{PublishContentManager.class, CreateContentBean.class, String.class, String.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Called by PublishContentManager$10 with the uploaded video URL as fid.
        manager.submitContentWithFid(contentBean, fid, coverUrl, callback);
    }

    public static void callUploadImageFile(PublishContentManager manager, String path, UploadCallback callback) {
        if (PatchProxy.proxy(new Object[]{manager, path, callback}, null, patchRedirect, true, 7792, new Class[]{PublishContentManager.class, String.class, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Each attempt of the retrying runnable PublishContentManager$11 goes through here.
        manager.uploadImageFile(path, callback);
    }

    public static void callImageListPublishFail(PublishContentManager manager, PublishInfo publishInfo, PublishProgressInfo progressInfo,
                                                PublishFailModel failModel) {
        if (PatchProxy.proxy(new Object[]{manager, publishInfo, progressInfo, failModel}, null, patchRedirect, true, 7778, new Class[]{PublishContentManager.class, PublishInfo.class, PublishProgressInfo.class, PublishFailModel.class}, Void.TYPE).isSupport) {
            return;
        }
        manager.onImageListPublishFail(publishInfo, progressInfo, failModel);
    }

    public static void callSubmitContentToServer(PublishContentManager manager, PublishInfo publishInfo, Callback callback) {
        if (PatchProxy.proxy(new Object[]{manager, publishInfo, callback}, null, patchRedirect, true, 7779, new Class[]{PublishContentManager.class, PublishInfo.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Used by the image-list chain after the last item; the reply arrives as a raw string
        // rather than a result bean.
        manager.submitContentToServer(publishInfo, callback);
    }

    public static String getTag() {
        // Lets the runnables and callbacks log under the same tag as the manager.
        return TAG;
    }

    public static void callUploadImageWithRetry(PublishContentManager manager, String path, int retryCount, UploadCallback callback) {
        if (PatchProxy.proxy(new Object[]{manager, path, new Integer(retryCount), callback}, null, patchRedirect, true, 7780, new Class[]{PublishContentManager.class, String.class, Integer.TYPE, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // The image runnables pass 3 for retryCount.
        manager.uploadImageWithRetry(path, retryCount, callback);
    }

    public static void callImagePublishSuccess(PublishContentManager manager, PublishInfo publishInfo, PublishProgressInfo progressInfo) {
        if (PatchProxy.proxy(new Object[]{manager, publishInfo, progressInfo}, null, patchRedirect, true, 7781, new Class[]{PublishContentManager.class, PublishInfo.class, PublishProgressInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        manager.onImagePublishSuccess(publishInfo, progressInfo);
    }

    public static void callImagePublishFail(PublishContentManager manager, PublishInfo publishInfo, PublishProgressInfo progressInfo,
                                            PublishFailModel failModel) {
        if (PatchProxy.proxy(new Object[]{manager, publishInfo, progressInfo, failModel}, null, patchRedirect, true, 7782, new Class[]{PublishContentManager.class, PublishInfo.class, PublishProgressInfo.class, PublishFailModel.class}, Void.TYPE).isSupport) {
            return;
        }
        manager.onImagePublishFail(publishInfo, progressInfo, failModel);
    }

    public static void callSubmitContentWithImageUrls(PublishContentManager manager, CreateContentBean contentBean, List imageUrls, Callback callback) {
        if (PatchProxy.proxy(new Object[]{manager, contentBean, imageUrls, callback}, null, patchRedirect, true, 7783, new Class[]{PublishContentManager.class, CreateContentBean.class, List.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Called by PublishContentManager$5$1 after the last image, with the URLs in upload order.
        manager.submitContentWithImageUrls(contentBean, imageUrls, callback);
    }

    public static void callUploadVideoFile(PublishContentManager manager, CreateContentBean contentBean, LocalVideoModel localVideoModel,
                                           PublishInfo publishInfo, PublishProgressInfo progressInfo, String coverUrl) {
        if (PatchProxy.proxy(new Object[]{manager, contentBean, localVideoModel, publishInfo, progressInfo, coverUrl}, null, patchRedirect, true, 7784, new Class[]{PublishContentManager.class, CreateContentBean.class, LocalVideoModel.class, PublishInfo.class, PublishProgressInfo.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Called from the thumbnail callback in publishVideoContent, with a null coverUrl when the
        // thumbnail upload failed.
        manager.uploadVideoFile(contentBean, localVideoModel, publishInfo, progressInfo, coverUrl);
    }
}
