/*
 * Shows a bottom-anchored publish chooser that, once its views are bound, waits 400ms and then
 * slides and fades in the picture entry and the close icon. Callers build it with newInstance, or
 * with newInstanceWithArgs, whose group id, group name and join flag travel through the fragment
 * arguments and are read back in onViewCreated. A publish click sends a signed-out user to login.
 * Otherwise it opens the publish screen through the router with a media type, carrying the group
 * only when both id and name are set, and then dismisses the dialog. Most methods first ask
 * PatchProxy and skip their own body when that call reports support.
 */
package com.evmeto.tribe.module.publish.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dalroro.tribe.dialog.BaseDialog;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.lib.util.AuditUtil;
import com.evmeto.tribe.module.publish.R;
import com.dranorex.api.publish.IModulePublishProvider;
import com.dranorex.api.usercenter.IModuleUserCenterProvider;

import tv.douyu.lib.ui.utils.DensityUtils;

public class PublishSelectDialog extends BaseDialog implements View.OnClickListener {
    public static PatchRedirect patchRedirect;
    /**
     *<p>Values as follows: </p>
     *<p>Value: PublishSelectDialog.class.getSimpleName()</p>
     *<p>Type:  String</p>
     */
    public static final String TAG = PublishSelectDialog.class.getSimpleName();
    /**
     * picLayout and closeIcon are bound in initViews and read later by the entrance animation and
     * its listeners through the static getters, so they are null until onViewCreated has run.
     */
    public LinearLayout picLayout;
    public ImageView closeIcon;
    /**
     * isJoin, groupId and groupName keep their defaults of false, null and null when the dialog
     * has no arguments, as with newInstance.
     */
    public boolean isJoin = false;

    /**
     * These keys are written by newInstanceWithArgs and read back by readArguments, so changing
     * one side alone loses the group context.
     */
    public static final String KEY_GID = "gid";
    public static final String KEY_GNAME = "gname";
    public static final String KEY_IS_JOIN = "is_join";

    public String groupId;
    public String groupName;

    private void readArguments() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8412, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Bundle arg = getArguments();
        // A dialog made by newInstance has no Bundle, so the fields stay untouched and
        // navigateToPublish later takes the branch without a group.
        if (arg != null) {
            groupId = arg.getString(KEY_GID);
            groupName = arg.getString(KEY_GNAME);
            // A missing is_join entry reads as false.
            isJoin = arg.getBoolean(KEY_IS_JOIN, false);
        }
    }

    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 8411, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        picLayout = view.findViewById(R.id.publish_pic);
        closeIcon = view.findViewById(R.id.icon_publish_select_close);
        // Both views report their clicks to this dialog's onClick.
        picLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        // The entrance animation starts 400ms after the views are bound, and the Runnable holds
        // this dialog until it runs.
        picLayout.postDelayed(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8501, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                PublishSelectDialog.runEntranceAnimation(PublishSelectDialog.this);
            }
        }, 400);
    }

    public static PublishSelectDialog newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8407, new Class[0], PublishSelectDialog.class);
        if (result.isSupport) {
            return (PublishSelectDialog) result.result;
        }
        return new PublishSelectDialog();
    }

    public static PublishSelectDialog newInstanceWithArgs(String gid, String gname, boolean isJoin) {
        // isJoin reaches PatchProxy as a Byte of 1 or 0 because the argument array holds objects.
        // When the proxy reports support, its result is returned in place of a new dialog.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{gid, gname, new Byte(isJoin ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 8408, new Class[]{String.class, String.class, Boolean.TYPE}, PublishSelectDialog.class);
        if (result.isSupport) {
            return (PublishSelectDialog) result.result;
        }
        PublishSelectDialog dialog = new PublishSelectDialog();

        Bundle args = new Bundle();
        args.putString(KEY_GID, gid);
        args.putString(KEY_GNAME, gname);
        args.putBoolean(KEY_IS_JOIN, isJoin);
        // The arguments are attached before the dialog is shown, so readArguments can find them in
        // onViewCreated.
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public int getLayoutResId(boolean isFullScreen) {
        return R.layout.dialog_publish_select;
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8409, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onStart();

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // The window spans the full width, is 290dp tall and sits at the bottom of the screen.
            // These settings are applied after super.onStart, so they come last.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(getContext(), 290f));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 8410, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        setDimAmount2(.5f);
        // Views are bound before the arguments are read. The order does no harm because the group
        // fields are only used once a click reaches navigateToPublish, after this method has
        // returned.
        initViews(view);

        readArguments();
    }

    /**
     * Static entry point used by the delayed Runnable; it only forwards to the private
     * playEntranceAnimation.
     */
    public static void runEntranceAnimation(PublishSelectDialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, null, patchRedirect, true, 8417, new Class[]{PublishSelectDialog.class}, Void.TYPE).isSupport) {
            return;
        }
        dialog.playEntranceAnimation();
    }

    private void playEntranceAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8416, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();

        float distanceOf1 = 260f;
        float distanceOf2 = -30f;
        // The picture entry moves from a translationY of 260 to -30 over 150ms, overshooting its
        // resting place by 30, while its alpha goes from 0 to 1.
        final ObjectAnimator picLayoutEntranceAnim1 = ObjectAnimator.ofFloat(picLayout, "translationY", distanceOf1, distanceOf2);
        final ObjectAnimator picLayoutEntranceAnim2 = ObjectAnimator.ofFloat(picLayout, "alpha", 0, 1);
        picLayoutEntranceAnim1.setDuration(150);
        picLayoutEntranceAnim2.setDuration(150);
        picLayoutEntranceAnim1.addListener(new Animator.AnimatorListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onAnimationStart(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 8470, new Class[]{Animator.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Setting VISIBLE here ties the entry's appearance to the moment the slide starts,
                // after any start delay.
                getPicLayout(PublishSelectDialog.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 8471, new Class[]{Animator.class}, Void.TYPE).isSupport) {
                    return;
                }
                // A second 50ms animation settles the overshoot from -30 back to 0, so the whole
                // path runs 260 to -30 to 0 in about 200ms.
                ObjectAnimator picLayoutEntranceAnim3 = ObjectAnimator.ofFloat(getPicLayout(PublishSelectDialog.this), "translationY", -30f, 0f);
                picLayoutEntranceAnim3.setDuration(50);
                picLayoutEntranceAnim3.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        float disX1 = 50f;
        float disY = 0f;
        // The close icon moves from a translationY of 50 to 0 over 200ms with a bounce, and its
        // alpha rises alongside.
        final ObjectAnimator closeIconEntranceAnim1 = ObjectAnimator.ofFloat(closeIcon, "translationY", disX1, disY);
        final ObjectAnimator closeIconEntranceAnim2 = ObjectAnimator.ofFloat(closeIcon, "alpha", 0, 1);
        closeIconEntranceAnim1.setDuration(200);
        closeIconEntranceAnim2.setDuration(200);
        closeIconEntranceAnim1.setInterpolator(new BounceInterpolator());
        closeIconEntranceAnim1.addListener(new Animator.AnimatorListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onAnimationStart(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 8608, new Class[]{Animator.class}, Void.TYPE).isSupport) {
                    return;
                }
                // As with the picture entry, the icon becomes visible only when its own slide
                // begins.
                getCloseIcon(PublishSelectDialog.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The two branches differ only in start delays. In the first, the picture entry starts at
        // once and the close icon 50ms later. In the second, they start at 100ms and 200ms. In
        // both, the icon trails the entry.
        if (AuditUtil.isAppVersionNewer()) {

            closeIconEntranceAnim1.setStartDelay(50);
            closeIconEntranceAnim2.setStartDelay(50);
            animatorSet.playTogether(
                    picLayoutEntranceAnim1,
                    picLayoutEntranceAnim2,
                    picLayoutEntranceAnim2,
                    closeIconEntranceAnim1,
                    closeIconEntranceAnim2
            );
        } else {
            picLayoutEntranceAnim1.setStartDelay(100);
            picLayoutEntranceAnim2.setStartDelay(100);
            closeIconEntranceAnim1.setStartDelay(200);
            closeIconEntranceAnim2.setStartDelay(200);
            animatorSet.playTogether(
                    picLayoutEntranceAnim1,
                    picLayoutEntranceAnim2,
                    picLayoutEntranceAnim2,
                    closeIconEntranceAnim1,
                    closeIconEntranceAnim2
            );
        }

        animatorSet.start();
    }

    /**
     * Static getters let the anonymous listeners reach the views; they return the fields as they
     * are, which is null before initViews.
     */
    public static LinearLayout getPicLayout(PublishSelectDialog dialog) {
        return dialog.picLayout;
    }

    public static ImageView getCloseIcon(PublishSelectDialog dialog) {
        return dialog.closeIcon;
    }

    private void reportPublishType(String type) {
        if (PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, 8415, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("ea", "publish-type");
        dotExt.putExt("ec", "publish");
        dotExt.putExt("oid", "");
        dotExt.putExt("ot", type);
    }

    @Override
    public void onCloseClick() {

    }

    private void navigateToPublish(int mediaType) {
        if (PatchProxy.proxy(new Object[]{new Integer(mediaType)}, this, patchRedirect, false, 8414, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // A signed-out user is sent to login when the user-center provider resolves. The dialog
        // stays open either way, because this branch returns before dismissSafely.
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            //未登录
            IModuleUserCenterProvider userCenterProvider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
            if (userCenterProvider != null) {
                userCenterProvider.openLogin(getActivity());
            }
            return;
        }
        IModulePublishProvider publishProvider = DYRouter.getInstance().navigation(IModulePublishProvider.class);
        // If the publish provider cannot be resolved, the click does nothing and the dialog stays
        // open.
        if (publishProvider == null)
            return;

        //进入发布
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(groupName)) {
            publishProvider.startPublishActivity(getActivity(), mediaType, groupId, groupName, isJoin);
        } else {
            publishProvider.startPublishForResult(getActivity(), mediaType);
        }
        // The dialog is dismissed only after a publish screen has been requested.
        dismissSafely();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 8413, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int viewId = view.getId();
        // Each entry maps to a media type for navigateToPublish: video is 2, picture 1 and rich
        // content 3.
        if (viewId == R.id.publish_video) {
            // 发布视频
            reportPublishType("video");
            navigateToPublish(2);
        } else if (viewId == R.id.publish_pic) {
            reportPublishType("article");
            navigateToPublish(1);

        } else if (viewId == R.id.publish_rich_content) {
            reportPublishType("richtxt");
            navigateToPublish(3);

        } else if (viewId == R.id.icon_publish_select_close) {
            dismissSafely();
        }
    }
}
