/*
 * Gathers the publish page's input by scanning the shared list of view holders and reading each
 * holder's presenter, then uses that snapshot to check for unsaved work, save or clear drafts,
 * validate and publish. The mode value picks the rules: 1 checks images, 2 a video, and 3
 * rich-text content with a cover. The holder list is stored by reference, so holders the caller
 * adds later are seen on the next scan. While the list is empty, an activity result and a
 * university are parked in fields and replayed by flushPendingData.
 */
package com.evmeto.tribe.module.publish.manager;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.dalroro.tribe.alert.CommonAlertDialog;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.lib.util.UIUtils;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.adapter.viewholder.CoverViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.GroupCategoryHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.GroupSelectViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.LocationSelectViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.MessageViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.PublishImageViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.PublishVideoViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.RichContentEditorViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.RichContentTitleViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.TagSelectViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.TitleViewHolder;
import com.evmeto.tribe.module.publish.bean.LocalVideoModel;
import com.evmeto.tribe.module.publish.bean.PublishDataBean;
import com.evmeto.tribe.module.publish.contract.PublishContract;
import com.evmeto.tribe.module.publish.manager.richtext.TagImageManager;
import com.evmeto.tribe.module.publish.model.CreateContentBean;
import com.evmeto.tribe.module.publish.model.PublishImageBean;
import com.evmeto.tribe.module.publish.presenter.PublishPresenter;
import com.dranorex.api.group.bean.UniversityInfoBean;
import com.dranorex.api.usercenter.IModuleUserCenterProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇总发布页面各 ViewHolder 的数据；ViewHolder 尚未创建时缓存回调事件，待创建后再分发。
 */
public final class PublishEditDataManager {
    public static PatchRedirect patchRedirect;

    public static final String TAG = "PublishEditDataManager";

    public final List<RecyclerView.ViewHolder> viewHolders;
    /**
     * Only 1, 2 and 3 have rules; with any other value hasUnsavedContent reports false and publish
     * runs no mode checks or upload.
     */
    public final int mode;
    public final PublishEditDrafts drafts;
    /**
     * Not final, because publish creates a PublishPresenter when this is null and keeps it for
     * later calls.
     */
    public PublishContract.IPresenter presenter;
    /**
     * Holds only the most recent result delivered while the holder list was empty; an earlier one
     * is overwritten.
     */
    public CacheIntentResult cachedIntentResult;
    /**
     * University waiting for a GroupCategoryHolder; only setUniversity changes it.
     */
    public UniversityInfoBean pendingUniversity;

    public PublishEditDataManager(List<RecyclerView.ViewHolder> viewHolders, int mode, PublishEditDrafts drafts, PublishContract.IPresenter publishPresenter) {
        this.viewHolders = viewHolders;
        this.mode = mode;
        this.drafts = drafts;
        presenter = publishPresenter;
    }

    /**
     * Maps the collected snapshot onto the request builder field by field, adding the user id from
     * UserInfoManager and the mode as text via String.valueOf, so a change to PublishDataBean
     * fields needs a matching change here.
     */
    private CreateContentBean.Builder buildContentBuilder(PublishDataBean data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 8600, new Class[]{PublishDataBean.class}, CreateContentBean.Builder.class);
        if (result.isSupport) {
            return (CreateContentBean.Builder) result.result;
        }
        CreateContentBean.Builder builder = new CreateContentBean.Builder()
                .setGid(UserInfoManager.getInstance().getUid())
                .setTitle(data.gid)
                .setContent(data.nid)
                .setGroupName(data.category_name)
                .setGeospatial(data.gName)
                .setCoverPath(data.title)
                .setVoteText(data.content)
                .setGeoName(String.valueOf(mode))
                .setVoteDeadLineType(data.locationName)
                .setTags(data.tagList);
        // The coordinate pair is sent only when both parts are non-empty, joined latitude first:
        // latitude "30.5" and longitude "114.3" give "30.5,114.3"; with either missing the value
        // stays unset.
        if (!TextUtils.isEmpty(data.longitude) && !TextUtils.isEmpty(data.latitude)) {
            builder.setVoteDeadLine(data.latitude + "," + data.longitude);
        }
        return builder;
    }

    /**
     * Builds a fresh snapshot on each call by visiting every holder once and copying values from
     * its presenter; fields whose holder is absent keep the bean's defaults. Because the list is
     * scanned in order, when two holders fill the same field (MessageViewHolder and
     * RichContentEditorViewHolder both set content, TitleViewHolder and RichContentTitleViewHolder
     * both set title) the later holder in the list wins.
     */
    private PublishDataBean collectPublishData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8596, new Class[0], PublishDataBean.class);
        if (result.isSupport) {
            return (PublishDataBean) result.result;
        }
        PublishDataBean data = new PublishDataBean();
        for (RecyclerView.ViewHolder holder : viewHolders) {
            if (holder instanceof TitleViewHolder) {
                data.title = ((TitleViewHolder) holder).presenter.getMessage();
            } else if (holder instanceof MessageViewHolder) {
                data.content = ((MessageViewHolder) holder).presenter.getMessage();
            } else if (holder instanceof LocationSelectViewHolder) {
                // The presenter's district, province and city values become location name,
                // latitude and longitude, which buildContentBuilder later joins into one
                // coordinate string.
                String address = ((LocationSelectViewHolder) holder).presenter.getDistrict();
                String latitude = ((LocationSelectViewHolder) holder).presenter.getProvince();
                String longitude = ((LocationSelectViewHolder) holder).presenter.getCity();
                data.locationName = address;
                data.latitude = latitude;
                data.longitude = longitude;
            } else if (holder instanceof GroupSelectViewHolder) {
                String tid = ((GroupSelectViewHolder) holder).presenter.getGroupId();
                String gName = ((GroupSelectViewHolder) holder).presenter.getGroupName();
                data.gid = tid;
                data.gName = gName;
            } else if (holder instanceof PublishImageViewHolder) {
                data.imagesCount = ((PublishImageViewHolder) holder).presenter.getImagesCount();
                data.imageStoreBeanUrl = ((PublishImageViewHolder) holder).presenter.getLocalPath();
                data.imageData = ((PublishImageViewHolder) holder).presenter.getImageData();
            } else if (holder instanceof PublishVideoViewHolder) {
                LocalVideoModel video = ((PublishVideoViewHolder) holder).presenter.getLocalVideoModel();
                data.localVideoModel = video;
                // The scroll offset is read only when a video is present, so with no video
                // lastScrollX keeps its default.
                if (((PublishVideoViewHolder) holder).presenter.getLocalVideoModel() != null) {
                    data.lastScrollX = ((PublishVideoViewHolder) holder).presenter.getLocalVideoModel().getLastCoverScrollX();
                }
            } else if (holder instanceof RichContentEditorViewHolder) {
                data.content = ((RichContentEditorViewHolder) holder).presenter.getHtmlString();
            } else if (holder instanceof CoverViewHolder) {
                String path = ((CoverViewHolder) holder).presenter.getPath();
                data.coverPath = path;
            } else if (holder instanceof RichContentTitleViewHolder) {
                String title = ((RichContentTitleViewHolder) holder).presenter.getTitle();
                data.title = title;
            } else if (holder instanceof TagSelectViewHolder) {
                data.tagList = ((TagSelectViewHolder) holder).presenter.getTags();
            } else if (holder instanceof GroupCategoryHolder) {
                data.nid = ((GroupCategoryHolder) holder).presenter.getNid();
                data.category_name = ((GroupCategoryHolder) holder).presenter.getUniversityName();
            }
        }
        return data;
    }

    public void clearDraft() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8598, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        drafts.clear();
    }

    /**
     * Runs a full holder scan to return one field; getGroupId and getNid do the same, so calling
     * several of them repeats the scan each time.
     */
    public String getContent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8595, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return collectPublishData().content;
    }

    public String getGroupId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8593, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return collectPublishData().gid;
    }

    public String getNid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8594, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return collectPublishData().nid;
    }

    /**
     * Replays parked input in a fixed order: the cached activity result first, then the
     * university. The cached result is nulled after replay so it is delivered once. On a
     * still-empty list the replay re-caches it and the next line then clears it, so this must run
     * only after the holders are in the list.
     */
    public void flushPendingData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8588, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (cachedIntentResult != null) {
            onActivityResult(cachedIntentResult.requestCode, cachedIntentResult.resultCode, cachedIntentResult.data);
            cachedIntentResult = null;
        }
        // pendingUniversity is not cleared here; setUniversity clears it only when a
        // GroupCategoryHolder takes it, so without that holder it stays parked for the next flush.
        if (pendingUniversity != null) {
            setUniversity(pendingUniversity);
        }
    }

    /**
     * Decides from a fresh snapshot whether leaving would lose input. A non-empty title or content
     * counts in modes 1 to 3, a chosen video also counts in mode 2, and at least one image also
     * counts in mode 1.
     */
    public boolean hasUnsavedContent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8597, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        PublishDataBean data = collectPublishData();
        String title = data.title;
        String content = data.content;
        if (mode == 2) {
            LocalVideoModel video = data.localVideoModel;
            return !TextUtils.isEmpty(title) ||
                    !TextUtils.isEmpty(content) ||
                    video != null;
        } else if (mode == 1) {
            int imagesCount = data.imagesCount;
            return !TextUtils.isEmpty(title) ||
                    !TextUtils.isEmpty(content) ||
                    imagesCount != 0;
        } else if (mode == 3) {
            return !TextUtils.isEmpty(title) ||
                    !TextUtils.isEmpty(content);
        } else{
            // Other modes never report unsaved input, so confirmExit then clears the draft and
            // finishes without asking.
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 8589, new Class[]{Integer.TYPE, Integer.TYPE, android.content.Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        // With no holders yet, the result is parked for flushPendingData, and the loop below has
        // nothing to visit.
        if (viewHolders.isEmpty()) {
            cachedIntentResult =
                    new CacheIntentResult(requestCode, resultCode, data);
        }
        // Every matching holder receives the same result, so each presenter has to check the
        // request code itself; holder types not listed here, such as TitleViewHolder, never see
        // results.
        for (RecyclerView.ViewHolder holder : viewHolders) {
            if (holder instanceof CoverViewHolder) {
                ((CoverViewHolder) holder).presenter.onActivityResult(requestCode, resultCode, data);
            } else if (holder instanceof PublishImageViewHolder) {
                ((PublishImageViewHolder) holder).presenter.onActivityResult(requestCode, resultCode, data);
            } else if (holder instanceof PublishVideoViewHolder) {
                ((PublishVideoViewHolder) holder).presenter.onActivityResult(requestCode, resultCode, data);
            } else if (holder instanceof RichContentEditorViewHolder) {
                ((RichContentEditorViewHolder) holder).presenter.onActivityResult(requestCode, resultCode, data);
            } else if (holder instanceof TagSelectViewHolder) {
                ((TagSelectViewHolder) holder).presenter.onActivityResult(requestCode, resultCode, data);
            } else if (holder instanceof GroupCategoryHolder) {
                ((GroupCategoryHolder) holder).presenter.onActivityResult(requestCode, resultCode, data);
            } else if (holder instanceof GroupSelectViewHolder) {
                ((GroupSelectViewHolder) holder).presenter.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8590, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Only the RichContentTitleViewHolder, TitleViewHolder and GroupCategoryHolder presenters
        // are torn down; other holders are not notified.
        for (RecyclerView.ViewHolder holder : viewHolders) {
            if (holder instanceof RichContentTitleViewHolder) {
                ((RichContentTitleViewHolder) holder).presenter.onDestroy();
            } else if (holder instanceof TitleViewHolder) {
                ((TitleViewHolder) holder).presenter.onDestroy();
            } else if (holder instanceof GroupCategoryHolder) {
                ((GroupCategoryHolder) holder).presenter.onDestroy();
            }
        }
    }

    public void setUniversity(UniversityInfoBean universityInfoBean) {
        if (PatchProxy.proxy(new Object[]{universityInfoBean}, this, patchRedirect, false, 8591, new Class[]{UniversityInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null bean or an empty holder list overwrites pendingUniversity, so passing null
        // discards a university that was already waiting.
        if (viewHolders == null || viewHolders.isEmpty() || universityInfoBean == null) {
            pendingUniversity = universityInfoBean;
            return;
        }
        // Only the first GroupCategoryHolder is updated. If the list has none, the bean is neither
        // applied nor parked, and pendingUniversity keeps whatever it held.
        for (RecyclerView.ViewHolder holder : viewHolders) {
            if (holder instanceof GroupCategoryHolder) {
                ((GroupCategoryHolder) holder).presenter.setUniversity(universityInfoBean);
                pendingUniversity = null;
                return;
            }
        }
    }

    /**
     * Validates the snapshot, then hands it to the presenter and closes the activity; it returns
     * true only on that path. Each rejection returns false and leaves the activity open, most of
     * them with a toast naming the missing input.
     */
    public boolean publish(Activity activity,  boolean isAnonymous) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Byte(isAnonymous ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 8599, new Class[]{Activity.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        PublishDataBean data = collectPublishData();
        if (TextUtils.isEmpty(data.title)) {
            ToastUtils.showToast(R.string.publish_no_title);
            return false;
        }
        // The double-click guard runs after the title check, so a missing title still shows its
        // toast on a rapid second tap.
        if (UIUtils.isFastDoubleClick()) {
            return false;
        }
        if (mode == 2) {
            if (data.localVideoModel == null) {
                ToastUtils.showToast(R.string.publish_no_video);
                return false;
            }
            if (TextUtils.isEmpty(data.gid)) {
                ToastUtils.showToast(R.string.publish_no_group);
                return false;
            }
        } else if (mode == 1) {
            if (TextUtils.isEmpty(data.gid)) {
                ToastUtils.showToast(R.string.publish_no_group);
                return false;
            }
        } else if (mode == 3) {
        	// Mode 3 checks run in this order: empty text, missing cover, missing group, then the
        	// length limit from TagImageManager.getContentLength. So 10001 characters with cover
        	// and group set fail only on the last check, while 0 characters fails first whatever
        	// the other fields hold.
        	int textLength = TagImageManager.getContentLength(data.content);
            if (textLength == 0) {
                ToastUtils.showToast(R.string.publish_no_content);
                return false;
            }
            if (TextUtils.isEmpty(data.coverPath)) {
                ToastUtils.showToast(R.string.publish_no_cover);
                return false;
            }
            if (TextUtils.isEmpty(data.gid)) {
                ToastUtils.showToast(R.string.publish_no_group);
                return false;
            }
            if (textLength > 10000) {
                // 字数不能超出10000字
                ToastUtils.showToast(R.string.publish_length_limit);
                return false;
            }
        }
        // A user without a phone number is sent to the profile page of the user-center module
        // found through DYRouter; publishing stops even when that module is not found.
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getPhone())) {
            IModuleUserCenterProvider route = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
            if (route != null) {
                route.openProfile(activity);
            }
            return false;
        }
        // The draft is saved before upload starts, so it is kept after a successful hand-off;
        // nothing in this method clears it.
        CreateContentBean.Builder contentBuilder = buildContentBuilder(data);
        saveDraft();
        ToastUtils.showToast(R.string.publish_ing_background);
        if (presenter == null) {
            presenter = new PublishPresenter();
        }
        // Any mode other than 1, 2 or 3 dispatches nothing here but still finishes the activity
        // and returns true.
        if (mode == 2) {
            presenter.publishVideo(isAnonymous, contentBuilder.build(),  data.localVideoModel);
        } else if (mode == 1) {
            presenter.publishWithImages(isAnonymous,contentBuilder.build(), data.imageData);
        } else if (mode == 3) {
        	List<PublishImageBean> imageList = new ArrayList<>();
        	// Image sources are pulled from the HTML content, with duplicates removed by
        	// TagImageManager; a null or empty result publishes an empty list.
        	List<String> imageUrl = TagImageManager.extractUniqueImageSrcs(data.content);
            if (imageUrl != null && imageUrl.size() > 0) {
                for (String string : imageUrl) {
                	imageList.add(new PublishImageBean(string));
                }
            }
            PublishImageBean cover = null;
            // coverPath was already checked to be non-empty above, so in mode 3 a cover bean is
            // always created.
            if (data.coverPath != null) {
            	cover = new PublishImageBean(data.coverPath);
            }
            presenter.publishWithCover(isAnonymous,contentBuilder.build(), imageList, cover);
        }
        activity.finish();
        return true;
    }

    /**
     * Takes a new snapshot at call time, so it records the holders' current state; publish calls
     * it before upload, and confirmExit calls it on the save choice.
     */
    public void saveDraft() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8592, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        PublishDataBean bean = collectPublishData();
        drafts.save(bean);
    }

    /**
     * Each branch ends by finishing the activity. With unsaved input, the dialog lets the user
     * keep the draft through saveDraft or drop it through clearDraft; without unsaved input, the
     * draft is cleared silently.
     */
    public void confirmExit(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 8601, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        if (hasUnsavedContent()) {
            CommonAlertDialog dialog = new CommonAlertDialog(activity);
            dialog.showMessageRes(R.string.publish_save_draft_confirm);
            dialog.showPositiveButtonRes(R.string.publish_save_draft_confirm_yes);
            dialog.setNegativeTextRes(R.string.publish_save_draft_confirm_no);
            dialog.setEventCallBack(new CommonAlertDialog.EventCallBack() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onPositiveClick() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8349, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    saveDraft();
                    activity.finish();
                }

                @Override
                public void onNegativeClick() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8350, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    clearDraft();
                    activity.finish();
                }
            });
            dialog.show();
        } else {
            clearDraft();
            activity.finish();
        }
    }

    /**
     * Keeps the three onActivityResult arguments together so flushPendingData can replay them
     * unchanged.
     */
    public static class CacheIntentResult {
        public static PatchRedirect patchRedirect;
        public int requestCode;
        public int resultCode;
        public android.content.Intent data;

        public CacheIntentResult(int requestCode, int resultCode, android.content.Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}
