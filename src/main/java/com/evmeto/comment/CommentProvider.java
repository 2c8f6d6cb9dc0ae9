/*
 * Routed implementation of the comment bridge interfaces: it builds and configures
 * CommentDetailFragment instances, opens the publisher screen and the image preview, and reads
 * drafts. Detail payloads arrive as JSON strings and are parsed into DetailInfoBean with fastjson
 * before use. A CommentHandler supplies the header view, refresh listener, comment callback and
 * refresh-enabled flag that are copied onto the fragment, and negative handler positions are
 * clamped to 0. Methods that take a Fragment act only when it is a CommentDetailFragment and
 * ignore anything else. Every method except setHttpClient first lets PatchProxy take over and
 * returns its result when isSupport is set.
 */
package com.evmeto.comment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.evmeto.comment.model.CommentDraftBean;
import com.evmeto.comment.utils.DraftCache;
import com.evmeto.comment.views.CommentPublisherActivity;
import com.evmeto.comment.views.fragment.CommentDetailFragment;
import com.evmeto.commentbridge.bean.CommentHandler;
import com.evmeto.commentbridge.callback.IPublisherCallBack;
import com.evmeto.commentbridge.router.ICommentNetProvider;
import com.evmeto.commentbridge.router.ICommentProvider;
import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.previewimage.module_image_preview.views.ImagePreviewActivity;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.orhanobut.logger.MasterLog;

import okhttp3.OkHttpClient;

@Route
public class CommentProvider implements ICommentProvider, ICommentNetProvider {

    public static PatchRedirect patchRedirect;

    /**
     * Accepts the client but stores nothing, so no network setup happens here.
     */
    @Override
    public void setHttpClient(OkHttpClient okHttpClient) {
    }

    @Override
    public void bindCommentFragment(Fragment fragment, String commentSecret, String floorContent, String publishObject, CommentHandler commentHandler) {
        if (PatchProxy.proxy(new Object[]{fragment, commentSecret, floorContent, publishObject, commentHandler}, this, patchRedirect, false, 6998, new Class[]{Fragment.class, String.class, String.class, String.class, CommentHandler.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d("CommentProvider", "setHeaderAndData");
        // Any other fragment type only gets the debug log line above and is left untouched.
        if (fragment instanceof CommentDetailFragment) {
            // Parsing happens before anything is applied, so malformed JSON throws from fastjson
            // and leaves the fragment unchanged.
            DetailInfoBean parseObject = JSON.parseObject(publishObject, DetailInfoBean.class);
            int position = commentHandler.getPosition();
            // A position of -1, for example, becomes 0, so the fragment never receives a negative
            // index.
            if (commentHandler.getPosition() < 0) {
                position = 0;
            }
            CommentDetailFragment commentDetailFragment = (CommentDetailFragment) fragment;
            commentDetailFragment.updateArguments(commentSecret, position, floorContent, parseObject);
            commentDetailFragment.setRefreshRequestListener(commentHandler.getRefreshListener());
            commentDetailFragment.setCommentCallBack(commentHandler.getCallBack());
            commentDetailFragment.setRefreshEnabled(commentHandler.isEnabled());
            commentDetailFragment.setHeaderView(commentHandler.getView());
        }
    }

    @Override
    public Fragment getFragment(String floorContent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{floorContent}, this, patchRedirect, false, 6991, new Class[]{String.class}, Fragment.class);
        if (proxy.isSupport) {
            return (Fragment) proxy.result;
        }
        // Only the floor content is passed; no handler or detail is bound until
        // bindCommentFragment or bindFragmentHandler is called.
        return CommentDetailFragment.newInstance(floorContent);
    }

    @Override
    public Fragment createFragment(String floorContent, boolean isShowTitle) {
        // The boolean is boxed as a Byte of 1 or 0 in the proxy arguments, while the declared
        // parameter type stays boolean.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{floorContent, new Byte(isShowTitle ? (byte) 1 : 0)}, this, patchRedirect, false, 6992, new Class[]{String.class, Boolean.TYPE}, Fragment.class);
        if (proxy.isSupport) {
            return (Fragment) proxy.result;
        }
        return CommentDetailFragment.newInstanceWithCount(floorContent, isShowTitle);
    }

    @Override
    public Fragment createCommentFragment(String commentSecret, String publishObject) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{commentSecret, publishObject}, this, patchRedirect, false, 6993, new Class[]{String.class, String.class}, Fragment.class);
        if (proxy.isSupport) {
            return (Fragment) proxy.result;
        }
        DetailInfoBean parseObject = JSON.parseObject(publishObject, DetailInfoBean.class);
        // No CommentHandler is applied here, so the header, listeners and refresh flag are not
        // set; bindFragmentHandler can apply them later.
        return CommentDetailFragment.newInstanceWithDetail(commentSecret, parseObject);
    }

    @Override
    public void openPublisherDialog(Context context, String fid, String commentSecret, String propsId, String detail, IPublisherCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{context, fid, commentSecret, propsId, detail, callBack}, this, patchRedirect, false, 6999, new Class[]{Context.class, String.class, String.class, String.class, String.class, IPublisherCallBack.class}, Void.TYPE).isSupport) {
            return;
        }
        // The callback is handed over through CommentManager's static field instead of being
        // passed to startPublish. A later open replaces it there, so an earlier caller's callback
        // is no longer reachable from that field.
        CommentManager.publisherCallBack = callBack;
        DetailInfoBean parseObject = JSON.parseObject(detail, DetailInfoBean.class);
        CommentPublisherActivity.startPublish(context, fid, propsId, commentSecret, parseObject);
    }

    @Override
    public void openPublisher(Context context, String fid, String commentSecret, String propsId, String detail, int type, IPublisherCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{context, fid, commentSecret, propsId, detail, new Integer(type), callBack}, this, patchRedirect, false, 7000, new Class[]{Context.class, String.class, String.class, String.class, String.class, Integer.TYPE, IPublisherCallBack.class}, Void.TYPE).isSupport) {
            return;
        }
        // Uses the same static hand-off as openPublisherDialog; type is forwarded unchanged to
        // startPublishWithAction.
        CommentManager.publisherCallBack = callBack;
        DetailInfoBean parseObject = JSON.parseObject(detail, DetailInfoBean.class);
        CommentPublisherActivity.startPublishWithAction(context, fid, propsId, commentSecret, parseObject, type);
    }

    @Override
    public void bindFragmentView(Fragment fragment, View view) {
        if (PatchProxy.proxy(new Object[]{fragment, view}, this, patchRedirect, false, 7001, new Class[]{Fragment.class, View.class}, Void.TYPE).isSupport) {
            return;
        }
        if (fragment instanceof CommentDetailFragment) {
            ((CommentDetailFragment) fragment).addBottomView(view);
        }
    }

    @Override
    public Fragment createInteractiveFragment(String fid, String commentSecret, String propsId, String detail, CommentHandler commentHandler) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fid, commentSecret, propsId, detail, commentHandler}, this, patchRedirect, false, 6990, new Class[]{String.class, String.class, String.class, String.class, CommentHandler.class}, Fragment.class);
        if (proxy.isSupport) {
            return (Fragment) proxy.result;
        }
        DetailInfoBean parseObject = JSON.parseObject(detail, DetailInfoBean.class);
        // A negative position is replaced by 0: a position of 3 is passed as 3, and -1 is passed
        // as 0.
        CommentDetailFragment newInstanceWithFeed = commentHandler.getPosition() >= 0 ? CommentDetailFragment.newInstanceForFloor(fid, commentSecret, commentHandler.getPosition(), propsId, parseObject) : CommentDetailFragment.newInstanceForFloor(fid, commentSecret, 0, propsId, parseObject);
        // All four handler values are applied before returning, so the caller receives a fully
        // configured fragment.
        newInstanceWithFeed.setHeaderView(commentHandler.getView());
        newInstanceWithFeed.setRefreshRequestListener(commentHandler.getRefreshListener());
        newInstanceWithFeed.setCommentCallBack(commentHandler.getCallBack());
        newInstanceWithFeed.setRefreshEnabled(commentHandler.isEnabled());
        return newInstanceWithFeed;
    }

    @Override
    public void bindFragmentHandler(Fragment fragment, CommentHandler commentHandler) {
        if (PatchProxy.proxy(new Object[]{fragment, commentHandler}, this, patchRedirect, false, 6994, new Class[]{Fragment.class, CommentHandler.class}, Void.TYPE).isSupport) {
            return;
        }
        // Unlike bindCommentFragment, this leaves the arguments untouched and reapplies only the
        // four handler values.
        if (fragment instanceof CommentDetailFragment) {
            CommentDetailFragment commentDetailFragment = (CommentDetailFragment) fragment;
            commentDetailFragment.setHeaderView(commentHandler.getView());
            commentDetailFragment.setRefreshRequestListener(commentHandler.getRefreshListener());
            commentDetailFragment.setCommentCallBack(commentHandler.getCallBack());
            commentDetailFragment.setRefreshEnabled(commentHandler.isEnabled());
        }
    }

    @Override
    public void updateFragmentText(Fragment fragment, String text) {
        if (PatchProxy.proxy(new Object[]{fragment, text}, this, patchRedirect, false, 6995, new Class[]{Fragment.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The text is handed to setFeedUid, so the caller's string becomes the fragment's feed
        // uid.
        if (fragment instanceof CommentDetailFragment) {
            ((CommentDetailFragment) fragment).setFeedUid(text);
        }
    }

    @Override
    public void attachFragment(Fragment fragment, int extraOffset) {
        if (PatchProxy.proxy(new Object[]{fragment, new Integer(extraOffset)}, this, patchRedirect, false, 6996, new Class[]{Fragment.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // extraOffset becomes the fragment's header offset; other fragment types are unaffected.
        if (fragment instanceof CommentDetailFragment) {
            ((CommentDetailFragment) fragment).setHeaderOffset(extraOffset);
        }
    }

    @Override
    public void setFragmentHeight(Fragment fragment, int height) {
        if (PatchProxy.proxy(new Object[]{fragment, new Integer(height)}, this, patchRedirect, false, 6997, new Class[]{Fragment.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The value is handed to scrollToPosition; no layout height is changed here.
        if (fragment instanceof CommentDetailFragment) {
            ((CommentDetailFragment) fragment).scrollToPosition(height);
        }
    }

    @Override
    public String getCommentTitle(String floorContent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{floorContent}, this, patchRedirect, false, 6989, new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Both appended parts are null references, and concatenation renders them as the text
        // null. For floor content "42", the key is therefore "42-null-null".
        String draft = DraftCache.getInstance().getDraft(floorContent + "-" + null + "-" + ((String) null));
        CommentDraftBean commentDraftBean = new CommentDraftBean();
        try {
            // The preset empty bean is replaced by the parse result; if parsing throws, the preset
            // survives and its content is returned.
            commentDraftBean = JSON.parseObject(draft, CommentDraftBean.class);
        } catch (Exception e) {
            MasterLog.logErrorWithTag(CommentProvider.class.getSimpleName(), "catch exception : " + e.getMessage());
        }
        // A null parse result yields an empty string instead of null.
        return commentDraftBean != null ? commentDraftBean.content : "";
    }

    @Override
    public void setRetryCount(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, patchRedirect, false, 6987, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The count goes to CommentManager.setConstant, and from there to Const.setEnvironment.
        CommentManager.setConstant(count);
    }

    @Override
    public void requestPermissions(Context context, String[] images, int indexImages) {
        if (PatchProxy.proxy(new Object[]{context, images, new Integer(indexImages)}, this, patchRedirect, false, 6988, new Class[]{Context.class, String[].class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // No permission request is made here; the images open in ImagePreviewActivity starting at
        // indexImages, with 0 as the last argument.
        ImagePreviewActivity.startPreview(context, images, indexImages, 0);
    }
}
