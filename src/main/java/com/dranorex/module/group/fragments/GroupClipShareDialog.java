/*
 * Shows a centered, content-sized dialog with a shared group's card: cover, name, member line,
 * background image and a horizontal row of top members, all read from the ShareGroupBean given at
 * construction. onCreate runs configureWindow, which also inflates and binds the views, then
 * bindData, then bindListeners. That order matters because the later two use the view fields that
 * initViews assigns. A tap on the root view or the close icon dismisses the dialog, and the join
 * button asks the routed IModuleGroup to check join status for the stored groupId.
 */
package com.dranorex.module.group.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDensityUtils;
import com.dranorex.api.group.IModuleGroup;
import com.dranorex.api.group.bean.ShareGroupBean;
import com.dranorex.api.group.bean.ShareGroupInfo;
import com.dranorex.module.group.adapter.ShareGroupKOLAdapter;
import com.dranorex.module.group.R;

/**
 * 群分享卡片弹窗
 */
public class GroupClipShareDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Passed to each PatchProxy.proxy check in this class's own methods; the anonymous classes
     * below use their own static fields.
     */
    public static PatchRedirect patchRedirect;

    public Activity activity;
    public View rootView;
    public ConstraintLayout card;
    public DYImageView groupIcon;
    public TextView groupName;
    public RecyclerView topMembers;
    public TextView memberInfo;
    public DYImageView background;
    public DYImageView userAvatar;
    public TextView userNickname;
    public TextView joinButton;
    public ImageView dismissButton;

    public String groupId;
    public ShareGroupBean shareGroup;

    /**
     * Only stores references; shareGroup and its groupInfo must be non-null by the time onCreate
     * runs, since fillGroup reads them without checks.
     */
    public GroupClipShareDialog(Activity activity, String groupId, ShareGroupBean shareGroup) {
        super(activity, R.style.ShareClipDialog);
        this.activity = activity;
        this.groupId = groupId;
        this.shareGroup = shareGroup;
    }

    @Override
    public void onCreate(Bundle extra) {
        // When the proxy reports support, the whole body is skipped, including super.onCreate and
        // all view setup.
        if (PatchProxy.proxy(new Object[]{extra}, this, patchRedirect, false, 4639, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }

        super.onCreate(extra);
        // Must come first: it inflates the views that bindData and bindListeners read, so
        // reordering these calls would hit null fields.
        configureWindow();
        bindData();
        bindListeners();
    }

    private void configureWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4640, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        Window window = getWindow();

        if (window != null) {
            // The attributes are changed here and written back with setAttributes so that the
            // wrap-content size and the 0.6 dim behind the dialog take effect.
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.dimAmount = 0.6f;
            window.setAttributes(attributes);
        }

        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4641, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // Inflated with no parent, so the window's wrap-content size follows the measured card
        // layout.
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_clip_share_group, null);
        card = rootView.findViewById(R.id.share_group_card);
        groupIcon = rootView.findViewById(R.id.group_share_icon);
        groupName = rootView.findViewById(R.id.share_group_name);
        topMembers = rootView.findViewById(R.id.share_group_top_members);
        memberInfo = rootView.findViewById(R.id.share_group_member_info);
        background = rootView.findViewById(R.id.share_group_background);
        userAvatar = rootView.findViewById(R.id.share_group_user_avatar);
        userNickname = rootView.findViewById(R.id.share_group_user_nickname);
        joinButton = rootView.findViewById(R.id.share_group_join_btn);
        dismissButton = rootView.findViewById(R.id.clip_share_group_dismiss);

        // Pulls every member after the first 6dp to the left so the avatars overlap; with three
        // members the row ends up 12dp narrower than if laid end to end, in pixels set by dp2px
        // for the screen density.
        topMembers.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static PatchRedirect offsetPatch;

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, offsetPatch, false, 4853, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
                // Position 0 keeps the default offset, so the first avatar starts flush with the
                // list's left edge.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = DYDensityUtils.dp2px(-6.0F);
                }
            }
        });

        setContentView(rootView);
    }

    private void bindData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4642, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        fillGroup(shareGroup);
    }

    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4643, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // Taps on the area around the card reach the root view and dismiss the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 5036, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                dismiss();
            }
        });

        // The card gets a listener too, so a tap on it is handled there instead of reaching the
        // root's dismiss listener; onClick has no branch for its id, so that tap does nothing.
        card.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        dismissButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 4644, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }

        int id = view.getId();

        // Branches on view ids; the card's id matches neither branch and is ignored.
        if (id == R.id.share_group_join_btn) {
            // The router may return null when no IModuleGroup is available, in which case the join
            // tap does nothing.
            IModuleGroup module = DYRouter.getInstance().navigation(IModuleGroup.class);
            if (module != null) {
                module.checkJoinStatus(getContext(), groupId, null);
            }
        } else if (id == R.id.clip_share_group_dismiss) {
            dismiss();
        }
    }

    /**
     * Called once from bindData after the views exist; image loads go through DYImageLoader into
     * the icon and background views.
     */
    private void fillGroup(ShareGroupBean target) {
        ShareGroupInfo info = target.groupInfo;
        DYImageLoader.getInstance().loadImageInto(getContext(), groupIcon, info.cover);
        groupName.setText(info.name);
        // The member line reads as the group header's: count, then mname.
        memberInfo.setText(info.num + info.mname);
        DYImageLoader.getInstance().loadImageInto(getContext(), background, info.bg);
        // With no groupMember the list stays empty; the bean holds no user, so avatar and nickname
        // keep what the layout gives them.
        if (target.groupMember != null) {
            // Horizontal and not reversed, so the first member is leftmost, which is the one the
            // item decoration leaves unshifted.
            topMembers.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            topMembers.setAdapter(new ShareGroupKOLAdapter(target.groupMember));
        }
    }
}
