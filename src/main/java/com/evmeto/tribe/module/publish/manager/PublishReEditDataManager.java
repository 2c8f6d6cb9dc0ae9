/*
 * Collects the current state of a post being edited again from a list of RecyclerView view
 * holders. It asks each known holder's presenter for the title, message, cover path or URL, and
 * selected tags. submitEdit checks these values against the original post carried in the Activity
 * intent extras and sends them through PublishApi.editPost, uploading a new local cover first when
 * there is one. showExitDialog uses a similar comparison to decide whether leaving offers to keep
 * a draft, and saveDraft writes the values to PublishReEditDrafts. onActivityResult only relays
 * activity results to the cover and tag presenters.
 */
package com.evmeto.tribe.module.publish.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalroro.tribe.alert.CommonAlertDialog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.bean.ErrorModel;
import com.evmeto.sdk.net.callback.NewAPISubscriber;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.adapter.viewholder.CoverViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.MessageViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.TagSelectViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.TitleViewHolder;
import com.evmeto.tribe.module.publish.bean.PublishTagBean;
import com.evmeto.tribe.module.publish.net.PublishApi;
import com.evmeto.tribe.module.publish.utils.PublishHistoryTagUtils;
import com.evmeto.tribe.sdk.upload.UploadManager;
import com.evmeto.tribe.sdk.upload.bean.ImageUploadBean;
import com.evmeto.tribe.sdk.upload.callback.UploadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于帖子二次编辑，接受VH数据
 */
public final class PublishReEditDataManager {
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing in this class assigns it.
     */
    public static PatchRedirect patchRedirect;

    public static final String TAG = "PublishReEditDataManager";

    /**
     * VH数据列表
     */
    public final List<RecyclerView.ViewHolder> viewHolders;

    /**
     * 帖子id
     */
    public final String draftId;

    /**
     * Written by saveDraft when the user keeps an edit on exit, and cleared after a successful
     * editPost response.
     */
    public final PublishReEditDrafts drafts;

    /**
     * Keeps the caller's list itself rather than a copy, so holders later added to or removed from
     * it change what the reads below see.
     */
    public PublishReEditDataManager(List<RecyclerView.ViewHolder> pubViewHolders, String draftId, PublishReEditDrafts drafts) {
        this.viewHolders = pubViewHolders;
        this.draftId = draftId;
        this.drafts = drafts;
    }

    /**
     * 触发activity回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only cover and tag presenters receive the result; title and message holders are skipped.
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 7965, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        for (RecyclerView.ViewHolder holder : viewHolders) {
            if (holder instanceof CoverViewHolder) {
                ((CoverViewHolder) holder).presenter.onActivityResult(requestCode, resultCode, data);
            } else if (holder instanceof TagSelectViewHolder) {
                ((TagSelectViewHolder) holder).presenter.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 离开发布页面
     */
    public void showExitDialog(final Activity activity) {
        // Reads the holders once when called, so the dialog's choices reflect the state at that
        // moment.
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 7966, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        // Declared final so the anonymous dialog callback can read it; true means there is nothing
        // worth keeping, so the dialog offers a plain exit instead of keeping a draft.
        final boolean no;
        String mainTitle = null;
        String message = null;
        String cover = null, coverUrl = null;
        List<PublishTagBean> to = new ArrayList<>();
        // When several holders of one kind are present, the last one in list order wins; without a
        // tag holder the tag list stays empty.
        for (RecyclerView.ViewHolder holder : viewHolders) {
            if (holder instanceof TitleViewHolder) {
                mainTitle = ((TitleViewHolder) holder).presenter.getMessage();
            } else if (holder instanceof MessageViewHolder) {
                message = ((MessageViewHolder) holder).presenter.getMessage();
            } else if (holder instanceof CoverViewHolder) {
                cover = ((CoverViewHolder) holder).presenter.getPath();
                coverUrl = ((CoverViewHolder) holder).presenter.getUrl();
            } else if (holder instanceof TagSelectViewHolder) {
                to = ((TagSelectViewHolder) holder).presenter.getTags();
            }
        }

        // 原始贴子
        String originalTitle = activity.getIntent().getStringExtra("title");
        String originalCoverUrl = activity.getIntent().getStringExtra("url");
        String originalMessage = activity.getIntent().getStringExtra("message");

        List<PublishTagBean> tagList = to;

        String originalTagListIds = joinTagIds(JSON.parseArray(activity.getIntent().getStringExtra("tag_list"), PublishTagBean.class));
        // The no-keep case holds when title, message, cover path and cover URL are all empty, with
        // tags not checked there. It also holds when the title equals a non-null original and the
        // cover URL, message and tag ids all match. Null and empty count as different, so a
        // message of "" against a missing original counts as a change.
        String tagListIds = joinTagIds(tagList);

        // 草稿全空或整个贴子无修改时，不保留草稿
        no = (TextUtils.isEmpty(mainTitle) && TextUtils.isEmpty(message) && TextUtils.isEmpty(cover) && TextUtils.isEmpty(coverUrl))
                || (originalTitle != null && originalTitle.equals(mainTitle)
                && ((originalCoverUrl != null && originalCoverUrl.equals(coverUrl)) || (originalCoverUrl == null && coverUrl == null))
                && ((originalMessage != null && originalMessage.equals(message)) || (originalMessage == null && message == null))
                && TextUtils.equals(originalTagListIds, tagListIds));

        // In the no-keep case the positive button exits without saving and the negative callback
        // does nothing; otherwise positive keeps the edit through saveDraft and negative exits
        // without saving.
        String dialogMainTitle = no ? "确认退出此次编辑" : "将此次编辑保留";
        String dialogMessage = no ? "退出后，保持上一次已发布内容不变" : "";
        String dialogNegText = no ? "取消" : "不保留";
        String dialogPosText = no ? "确定" : "保留";
        CommonAlertDialog dialog = new CommonAlertDialog(activity);
        dialog.setTitle(dialogMainTitle);
        // The message is empty outside the no-keep case, so only that dialog shows one.
        if (!TextUtils.isEmpty(dialogMessage)) {
            dialog.showMessage(dialogMessage);
        }
        dialog.setNegativeText(dialogNegText);
        dialog.showPositiveButton(dialogPosText);
        dialog.setEventCallBack(new CommonAlertDialog.EventCallBack() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onPositiveClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8049, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // saveDraft runs before finish, so the draft is written from the holders' values
                // before the activity closes.
                if (!no) {
                    saveDraft();
                }
                activity.finish();
            }

            @Override
            public void onNegativeClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8050, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                if (!no) {
                    // 不保存贴子
                    activity.finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds the comparison key used by showExitDialog and submitEdit from ids in list order. For
     * example, ids "3","7" give "3,7", and reordering them to "7,3" counts as a change. A null or
     * empty list gives "", so a missing original list equals an empty current one.
     */
    public String joinTagIds(List<PublishTagBean> tags) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tags}, this, patchRedirect, false, 7969, new Class[]{List.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        String idsJoined = "";
        if (tags == null || tags.size() == 0) {
            return idsJoined;
        }
        for (int i = 0; i < tags.size(); i++) {
            if (i != 0) {
                idsJoined = idsJoined.concat(",");
            }
            idsJoined = idsJoined.concat(tags.get(i).id);
        }
        return idsJoined;
    }

    /**
     * 检查、提交二编
     */
    public boolean submitEdit(final Activity activity) {
        // Returns false when nothing is submitted, and true as soon as an upload or request has
        // been started; the server's answer arrives later only as a toast and, on success, a
        // cleared draft.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 7968, new Class[]{Activity.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        String title = null;
        String message = null;
        String cover = null, coverUrl = null;
        List<PublishTagBean> to = new ArrayList<>();
        // Same collection loop as showExitDialog, so both work from the same presenter values.
        for (RecyclerView.ViewHolder holder : viewHolders) {
            if (holder instanceof TitleViewHolder) {
                title = ((TitleViewHolder) holder).presenter.getMessage();
            } else if (holder instanceof MessageViewHolder) {
                message = ((MessageViewHolder) holder).presenter.getMessage();
            } else if (holder instanceof CoverViewHolder) {
                cover = ((CoverViewHolder) holder).presenter.getPath();
                coverUrl = ((CoverViewHolder) holder).presenter.getUrl();
            } else if (holder instanceof TagSelectViewHolder) {
                to = ((TagSelectViewHolder) holder).presenter.getTags();
            }
        }

        // Only a null title is rejected here; an empty title passes this check.
        if (title == null) {
            ToastUtils.showToastRes(R.string.publish_no_title);
            return false;
        }

        // A non-empty tag list is required before any comparison or request; otherwise the else
        // branch at the end rejects the edit.
        if (to != null && to.size() != 0) {
            // Only types 1, 2 and 3 run an unchanged check; any other value, including the default
            // 0 for a missing extra, goes straight to submission.
            int configType = activity.getIntent().getIntExtra("type", 0);
            String originalTitle = activity.getIntent().getStringExtra("title");
            String originalMessage = activity.getIntent().getStringExtra("message");
            String originalTagListIds = joinTagIds(JSON.parseArray(activity.getIntent().getStringExtra("tag_list"), PublishTagBean.class));

            List<PublishTagBean> tagList = to;
            String tagListIds = joinTagIds(tagList);

            // Type 1 compares only title and tag ids, so a changed message or cover alone is still
            // rejected as unchanged.
            if (configType == 1) {
                // 仅标题
                if (originalTitle.equals(title) && TextUtils.equals(originalTagListIds, tagListIds)) {
                    ToastUtils.showToast("提交失败,内容信息尚未发生变化");
                    return false;
                }
            } else if (configType == 3) {
                // 仅标题、封面
                if (originalTitle.equals(title) && cover == null && TextUtils.equals(originalTagListIds, tagListIds)) {
                    ToastUtils.showToast("提交失败,内容信息尚未发生变化");
                    return false;
                }
            } else if (configType == 2) {
                // 标题、封面、正文
                if (originalTitle.equals(title) && originalMessage.equals(message) && cover == null && TextUtils.equals(originalTagListIds, tagListIds)) {
                    ToastUtils.showToast("提交失败,内容信息尚未发生变化");
                    return false;
                }
            }

            // Kept for the success callbacks, which add exactly the submitted tags to the local
            // history.
            List<PublishTagBean> finalTagList = tagList;

            // Converted once here and reused by either request path below.
            String historyTags = PublishHistoryTagUtils.toTagsParam(tagList);

            // 提交
            ToastUtils.showToastRes(R.string.publish_ing_background);
            // title and message are reassigned in the loop, so they are not effectively final;
            // these copies let the anonymous upload callback capture them.
            String finalTitle = title;
            String finalMessage = message;
            // A local cover must be uploaded first so the request can carry the returned remote
            // URL instead of a device path.
            if (cover != null) {
                UploadManager.getInstance().uploadImage(cover, new UploadCallback() {
                    public static PatchRedirect patchRedirect;

                    // Runs only after a successful upload, sending the uploaded file's URL as the
                    // cover.
                    public void submitWithCover(ImageUploadBean t) {

                        if (PatchProxy.proxy(new Object[]{t}, this, patchRedirect, false, 8203, new Class[]{ImageUploadBean.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        PublishApi api = ServiceGenerator.createService(PublishApi.class);
                        api.editPost(draftId, finalTitle, finalMessage, t.fileUrl, historyTags)
                                .subscribe(new NewAPISubscriber<String>() {

                                    public static PatchRedirect patchRedirect;

                                    // On success the stored draft is cleared, the tags go to
                                    // history, and the user is told the post is under review.
                                    public void onNext(String response) {
                                        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 8339, new Class[]{String.class}, Void.TYPE).isSupport) {
                                            return;
                                        }
                                        // 二编后清空缓存
                                        PublishReEditDataManager.this.drafts.clearDraft();

                                        // 将此贴子标签加入本地历史记录存储
                                        PublishHistoryTagUtils.addHistoryTags(finalTagList);

                                        ToastUtils.showToast("已进入审核");
                                    }

                                    @Override
                                    public void handleError(int code, String msg, ErrorModel errorModel) {
                                        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, errorModel}, this, patchRedirect, false, 8338, new Class[]{Integer.TYPE, String.class, ErrorModel.class}, Void.TYPE).isSupport) {
                                            return;
                                        }
                                        // Failure leaves the draft and tag history untouched and
                                        // only shows the server's message.
                                        ToastUtils.showToast(errorModel.getShowMessage());
                                    }
                                });
                    }

                    @Override
                    public void onSuccess(Object response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 8205, new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // The upload result is cast to ImageUploadBean here before the edit
                        // request is built.
                        submitWithCover((ImageUploadBean) response);
                    }

                    @Override
                    public void onError(int requestCode, int errorCode, String msg) {
                        if (PatchProxy.proxy(new Object[]{requestCode, errorCode, msg}, this, patchRedirect, false, 8204, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // When the upload fails, no edit request is sent; the user sees the
                        // message and error code joined by a comma.
                        ToastUtils.showToast(msg + "," + errorCode);
                    }

                    @Override
                    public void onProgress(float project) {
                    }
                });
            } else {
                // Without a new local cover, the existing cover URL is sent as it is, which may be
                // null.
                PublishApi api = ServiceGenerator.createService(PublishApi.class);
                api.editPost(draftId, title, message, coverUrl, historyTags)
                        .subscribe(new NewAPISubscriber<String>() {
                            public static PatchRedirect patchRedirect;

                            public void onNext(String response) {
                                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 8157, new Class[]{String.class}, Void.TYPE).isSupport) {
                                    return;
                                }

                                // 二编后清空缓存
                                PublishReEditDataManager.this.drafts.clearDraft();

                                // 将此贴子标签加入本地历史记录存储
                                PublishHistoryTagUtils.addHistoryTags(finalTagList);

                                ToastUtils.showToast("已进入审核");
                            }

                            @Override
                            public void handleError(int code, String msg, ErrorModel errorModel) {
                                if (PatchProxy.proxy(new Object[]{new Integer(code), msg, errorModel}, this, patchRedirect, false, 8156, new Class[]{Integer.TYPE, String.class, ErrorModel.class}, Void.TYPE).isSupport) {
                                    return;
                                }
                                ToastUtils.showToast(errorModel.getShowMessage());
                            }
                        });
            }
        } else {
            // Rejected for a null or empty tag list, before any request is made.
            ToastUtils.showToastRes(R.string.publish_no_tags);
            return false;
        }
        // Reaching here means a request or upload is already under way.
        return true;
    }

    /**
     * 保存草稿
     */
    public void saveDraft() {
        // Reads the holders at call time; showExitDialog calls it only when the edit differs from
        // the original.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7967, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        String mainTitle = null;
        String message = null;
        String cover = null, coverUrl = null;
        List<PublishTagBean> tagList = new ArrayList<>();
        for (RecyclerView.ViewHolder holder : viewHolders) {
            if (holder instanceof TitleViewHolder) {
                mainTitle = ((TitleViewHolder) holder).presenter.getMessage();
            } else if (holder instanceof MessageViewHolder) {
                message = ((MessageViewHolder) holder).presenter.getMessage();
            } else if (holder instanceof CoverViewHolder) {
                cover = ((CoverViewHolder) holder).presenter.getPath();
                coverUrl = ((CoverViewHolder) holder).presenter.getUrl();
            } else if (holder instanceof TagSelectViewHolder) {
                tagList = ((TagSelectViewHolder) holder).presenter.getTags();
            }
        }

        // A newly chosen local path takes precedence over the existing URL, so the draft holds one
        // cover string: with a path set the path is stored, otherwise the URL, which may be null.
        drafts.saveDraft(
                mainTitle,
                message,
                cover == null ? coverUrl : cover,
                tagList
        );
    }

}
