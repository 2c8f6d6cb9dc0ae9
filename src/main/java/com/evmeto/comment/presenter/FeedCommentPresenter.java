/*
 * Posts comments and replies through CommentApi, uploads a comment's images through UploadManager,
 * and reports every result to the inherited FeedCommentView `view`. Call setImageItems first,
 * because the upload, status and URL methods loop over imageItems with no null check. startUpload
 * sends one upload per image. Each success records the returned fileUrl on its item and enables
 * publishing once every item is uploaded, after which getUploadedUrls joins those URLs. Each
 * method that calls PatchProxy.proxy does so first with its own numeric id, and when the result
 * reports isSupport it returns the proxied result instead of running its own body.
 */
package com.evmeto.comment.presenter;

import android.content.Context;

import com.evmeto.comment.model.CommentItemBean;
import com.evmeto.comment.model.CommentReplyItemBean;
import com.evmeto.comment.net.CommentApi;
import com.evmeto.comment.presenter.iview.FeedCommentView;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.tribe.sdk.upload.UploadManager;
import com.evmeto.tribe.sdk.upload.bean.ImageUploadBean;
import com.evmeto.tribe.sdk.upload.callback.UploadCallback;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

public class FeedCommentPresenter extends BasePresenter<FeedCommentView> {
    /**
     * Redirect handed to every PatchProxy.proxy call made by the presenter's own methods; each
     * anonymous callback below declares its own separate static field.
     */
    public static PatchRedirect  patchRedirect155;
    public static final String TAG = "FeedCommentPresenter";
    /**
     * Images attached to the comment being written; the same ImageItem objects are mutated by
     * upload callbacks and read by getUploadedUrls and isAllUploaded.
     */
    public List<ImageItem> imageItems;
    public Context context;

    public FeedCommentPresenter(Context context) {
        this.context = context;
    }


    /**
     * Static so the anonymous subscribers can log under the presenter's tag.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Overrides the base hook without doing any setup work.
     */
    @Override
    public void initialize() {

    }

    /**
     * Static entry point (proxied with a null instance and the static flag set) that stamps one
     * URL onto every image via markAllUploaded.
     */
    public static void onUploadSuccess(FeedCommentPresenter presenter, String url) {
        if (PatchProxy.proxy(new Object[]{presenter, url}, null, patchRedirect155, true, 7182, new Class[]{FeedCommentPresenter.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        presenter.markAllUploaded(url);

    }

    /**
     * 获取尚未压缩的所有文件路径
     */
    private List<String> getNotUploadedPaths() {
        PatchRedirect patchRedirect = patchRedirect155;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7180, new Class[0], List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        // Keeps only items whose hasCompressed flag is false, in list order; returns an empty list
        // when all are compressed or the list is empty.
        List<String> paths = new ArrayList<>();
        for (ImageItem item : imageItems) {
            if (!item.hasCompressed) {
                paths.add(item.path);
            }

        }
        return paths;
    }

    private List<String> getAllPaths() {
        PatchRedirect patchRedirect = patchRedirect155;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7181, new Class[0], List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        // Every item's path in list order, whether or not it is already uploaded.
        List<String> paths = new ArrayList<>();
        for (ImageItem item : imageItems) {
            paths.add(item.path);
        }
        return paths;
    }

    /**
     * 修改所有文件的状态和 完成的回调地址
     */
    private void markAllUploaded(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect155, false, 7179, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // All items receive the same url, so afterwards getUploadedUrls repeats that one URL once
        // per item.
        for (ImageItem item : imageItems) {
            item.url = url;
            item.hasUploaded = true;
        }
    }

    /**
     * Sends addComment with operatorId, topicId, content, audit and atJson, then returns at once;
     * results arrive later through the subscriber below.
     */
    public void postComment(String operatorId, String topicId, String content, int audit, String atJson, String aid, int topicSource) {
        if (PatchProxy.proxy(new Object[]{operatorId, topicId, content, new Integer(audit), atJson, aid, new Integer(topicSource)}, this, patchRedirect155, false, 7174, new Class[]{String.class, String.class, String.class, Integer.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        ServiceGenerator.createService(CommentApi.class)
                .addComment(operatorId, topicId, content, audit, atJson)
                .subscribe(new APISubscriber<CommentItemBean>() {
                    // Separate redirect field for this anonymous subscriber's own proxy checks.
                    public static PatchRedirect patchRedirect;

                    /**
                     * 发送网络请求失败的回调
                     */
                    @Override
                    public void onError(int errorCode, String msg, Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg, throwable}, this, patchRedirect, false, 7199, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        MasterLog.d(getTag(), "error result is : code | " + errorCode + " | message " + msg);
                        // The view gets operatorId as the third argument, so it can tell which
                        // post failed.
                        view.onPublishError(errorCode, msg, operatorId);
                    }

                    @Override
                    public void onNext(CommentItemBean data) {
                        // The parameter type is listed as Object because that is the erased
                        // signature of the generic onNext.
                        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 7200, new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Routes the single response through onSuccess so the logging and view
                        // updates happen in one place.
                        onSuccess(data);
                    }

                    public void onSuccess(CommentItemBean comment) {
                        if (PatchProxy.proxy(new Object[]{comment}, this, patchRedirect, false, 7198, new Class[]{CommentItemBean.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        MasterLog.d(getTag(), "result is : " + comment);
                        // Progress is set to 100 before the success callback, so the view shows
                        // completion before it handles the new comment.
                        view.showProgress(100);
                        view.onPublishSuccess(comment);

                    }

                });
    }

    public void postCommentWithoutTarget(String sourceId, String commentId, String content, int isOwn, String atJson, String imgs, int topicSource) {
        if (PatchProxy.proxy(new Object[]{sourceId, commentId, content, new Integer(isOwn), atJson, imgs, new Integer(topicSource)}, this, patchRedirect155, false, 7175, new Class[]{String.class, String.class, String.class, Integer.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Reuses postReply with commentId as the parent id and an empty target id; every other
        // argument is passed through unchanged.
        postReply(sourceId, commentId, "", content, isOwn, atJson, imgs, topicSource);
    }

    public void postReply(String sourceId, String parentCommentId, String commentId, String content, int isOwn, String atJson, String imgs, int topicSource) {
        if (PatchProxy.proxy(new Object[]{sourceId, parentCommentId, commentId, content, new Integer(isOwn), atJson, imgs, new Integer(topicSource)}, this, patchRedirect155, false, 7176, new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // addReply takes content before commentId, which is a different order from postReply's own
        // parameters; keep the two orders straight when editing.
        ServiceGenerator.createService(CommentApi.class)
                .addReply(sourceId, parentCommentId, content, commentId, isOwn, atJson)
                .subscribe(new APISubscriber<CommentReplyItemBean>() {
                    public static PatchRedirect patchRedirect;

                    /**
                     * 发送网络请求失败的回调
                     */
                    @Override
                    public void onError(int errorCode, String msg, Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg, throwable}, this, patchRedirect, false, 7230, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        MasterLog.d(getTag(), "error result is : code | " + errorCode + " | message " + msg);
                        // Failures are reported with the parent comment id so the view can match
                        // them to the right thread.
                        view.onReplyError(errorCode, msg, parentCommentId);
                    }

                    @Override
                    public void onNext(CommentReplyItemBean data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 7231, new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        onSuccess(data);
                    }

                    public void onSuccess(CommentReplyItemBean data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 7229, new Class[]{CommentReplyItemBean.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        MasterLog.d(getTag(), "result is : " + data);
                        // The view gets the created reply bean as returned by the server.
                        view.onReplySuccess(data);

                    }
                });
    }


    public String getUploadedUrls() {
        PatchRedirect patchRedirect = patchRedirect155;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7177, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Joins the URLs of uploaded items only, in list order; for example, urls a and b produce
        // "a,b," and then "a,b" after the trailing comma is removed.
        StringBuilder urls = new StringBuilder();
        for (ImageItem item : imageItems) {
            if (item.hasUploaded) {
                urls.append(item.url).append(",");
            }

        }
        // Strips the last comma; with no uploaded items the builder is empty and the method
        // returns "".
        return urls.length() > 0 ? urls.substring(0, urls.length() - 1) : "";
    }

    public void setImageItems(List<ImageItem> imageItems) {
        this.imageItems = imageItems;
    }

    public void startUpload() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect155, false, 7178, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        List<String> paths = getAllPaths();
        // With no images there is nothing to upload, so progress jumps to 99 and publishing is
        // enabled immediately.
        if (paths.size() == 0) {
            view.showProgress(99);
            view.setPublishEnabled(true);
            return;
        }
        // Only the first path is logged; the size check above guarantees it exists.
        MasterLog.d(TAG, "file url : " + paths.get(0));
        // Each item's path is handed to UploadManager, and each item keeps its own url.
        for (final ImageItem item : imageItems) {
        UploadManager.getInstance().uploadImage(item.path, new UploadCallback<ImageUploadBean>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onError(int errorCode, int errorKind, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), new Integer(errorKind), message}, this, patchRedirect, false, 6660, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // A failed upload only shows a toast; the item stays not uploaded, so
                // isAllUploaded never becomes true and publishing is not enabled here.
                ToastUtils.showToast("发布失败");

            }

            @Override
            public void onSuccess(ImageUploadBean result) {
                if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 6659, new Class[]{ImageUploadBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                item.url = result.fileUrl;
                item.hasUploaded = true;
                // For example, with three images the first two successes find an item still
                // pending, and only the third enables publishing.
                if (isAllUploaded()) {
                    view.setPublishEnabled(true);
                }


            }
        });
        }
    }

    /**
     * Returns true for an empty list and false as soon as one item lacks hasUploaded; it makes no
     * proxy check.
     */
    private boolean isAllUploaded() {
        for (ImageItem item : imageItems) {
            if (!item.hasUploaded) {
                return false;
            }
        }
        return true;
    }

}
