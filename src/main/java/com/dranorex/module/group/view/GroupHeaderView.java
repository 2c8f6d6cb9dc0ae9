/*
 * Renders a group's header (cover, first KOL avatar, name, level with experience bar, and a join
 * button) and keeps the join state in step with JoinGroupManger. setGroupInfo fills the views from
 * a GroupAndChatInfoBean. setGroupId sets the id that later join results are matched against.
 * While attached to a window the view is registered as a JoinGroupListener, and a successful
 * result for the same group switches the layout through updateJoinState. Tapping the join button
 * asks the IModuleGroup found through DYRouter to check the join status.
 */
package com.dranorex.module.group.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.dranorex.api.group.IModuleGroup;
import com.dranorex.api.group.JoinGroupListener;
import com.dranorex.api.group.JoinGroupManger;
import com.dranorex.api.group.bean.GroupAndChatInfoBean;
import com.dranorex.api.group.bean.GroupKolBean;
import com.dranorex.module.group.R;

import java.util.List;

import tv.douyu.lib.ui.progressbar.DYProgressBar;

/**
 * 描述 ：Group Header detail
 */
public class GroupHeaderView extends ConstraintLayout implements JoinGroupListener, View.OnClickListener {

    public static PatchRedirect patchRedirect;
    public DYImageView headIcon;
    public TextView nameView;
    public TextView joinOrExitView;
    public TextView levelView;
    public DYProgressBar levelProgress;
    public TextView descView;
    public TextView degreeView;
    /**
     * Compared with incoming join results in onJoinResult and passed to checkJoinStatus; only
     * setGroupId sets it, setGroupInfo does not.
     */
    public String groupId;

    /**
     * Distinct from headIcon: headIcon shows the group cover, headerIcon the avatar of the first
     * entry in groupKOL.
     */
    public DYImageView headerIcon;

    public GroupHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public GroupHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GroupHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns how far currExp lies between currExpThreshold and nextExpThreshold as a whole
     * percent clamped to 0..100. For thresholds 100 and 300 with currExp 150 it gives (50*100)/200
     * = 25, and currExp 350 would give 125, clamped to 100.
     */
    private int calcExpProgress(GroupAndChatInfoBean groupInfo) {
        long range = groupInfo.nextExpThreshold - groupInfo.currExpThreshold;
        // Equal thresholds would divide by zero, so the bar shows 0 instead.
        if (range == 0)
            return 0;
        long progress = (groupInfo.currExp - groupInfo.currExpThreshold) * 100 / (groupInfo.nextExpThreshold
                - groupInfo.currExpThreshold);
        // Integer division truncates, and a currExp below the current threshold gives a negative
        // value that is clamped to 0.
        return (int) (progress >= 0 ? (progress > 100 ? 100 : progress) : 0);
    }

    private void initView(Context context) {

        // When PatchProxy reports isSupport for this call, the method returns without running its
        // body; the other guarded methods in this class follow the same pattern.
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 4192, new Class[]{Context.class},
                Void.TYPE).isSupport) {
            return;
        }

        // Attaches group_top_head as children of this layout, so the findViewById lookups below
        // search inside it.
        LayoutInflater.from(context).inflate(R.layout.group_top_head, this,
                true);
        headIcon = (DYImageView) findViewById(R.id.groupHead_icon);
        nameView = (TextView) findViewById(R.id.groupHead_name);
        joinOrExitView = (TextView) findViewById(R.id.groupHead_JoinOrExit);
        levelView = (TextView) findViewById(R.id.groupHead_level);
        levelProgress = (DYProgressBar) findViewById(R.id.level_progress);
        descView = (TextView) findViewById(R.id.group_desc);
        degreeView = (TextView) findViewById(R.id.groupHead_degree);
        headerIcon = (DYImageView) findViewById(R.id.header_icon);

        degreeView.setOnClickListener(this);
    }

    private void updateJoinState(boolean joined) {

        if (PatchProxy.proxy(new Object[]{new Byte(joined ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4194, new
                Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        // Joined: the button becomes an inert badge because its listener is removed, and the
        // level, progress and degree views replace the description.
        if (joined) {
            joinOrExitView.setText("已加入");
            joinOrExitView.setBackgroundResource(R.drawable.shape_group_exit);
            // #82FFFFFF is white with alpha 0x82, about half opacity, which mutes the joined
            // label.
            joinOrExitView.setTextColor(Color.parseColor("#82FFFFFF"));
            joinOrExitView.setOnClickListener(null);
            levelProgress.setVisibility(VISIBLE);
            levelView.setVisibility(VISIBLE);
            degreeView.setVisibility(VISIBLE);
            descView.setVisibility(GONE);
        } else {
            joinOrExitView.setText("+加入");
            joinOrExitView.setBackgroundResource(R.drawable.shape_group_join);
            joinOrExitView.setTextColor(Color.parseColor("#ffffff"));
            joinOrExitView.setOnClickListener(this);
            levelProgress.setVisibility(GONE);
            levelView.setVisibility(GONE);
            degreeView.setVisibility(GONE);
            descView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onAttachedToWindow() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4190, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        super.onAttachedToWindow();
        // Registration is paired with removal in onDetachedFromWindow, so join results reach this
        // view only while it is attached.
        JoinGroupManger.getInstance().addListener(this);
    }

    @Override
    public void onClick(View v) {

        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4196, new Class[]{View.class}, Void.TYPE)
                .isSupport) {
            return;
        }

        // Only taps on joinOrExitView act, and that view carries this listener only in the
        // not-joined state.
        if (v == joinOrExitView) {
            IModuleGroup moduleGroup = DYRouter.getInstance().navigation(IModuleGroup.class);
            if (moduleGroup != null) {
                // Passes groupId as last set by setGroupId and a null third argument; the header
                // itself changes only when a matching successful result reaches onJoinResult.
                moduleGroup.checkJoinStatus(getContext(), groupId, null);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4191, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        super.onDetachedFromWindow();
        JoinGroupManger.getInstance().removeListener(this);
    }

    @Override
    public void onJoinResult(boolean join, String groupId, boolean success) {
        if (PatchProxy.proxy(new Object[]{new Byte(join ? (byte) 1 : (byte) 0), groupId, new Byte(success ? (byte) 1
                : (byte) 0)}, this, patchRedirect, false, 4195, new Class[]{Boolean.TYPE, String.class, Boolean.TYPE},
                Void.TYPE).isSupport) {
            return;
        }

        // Failed attempts and results for other groups leave the layout unchanged;
        // TextUtils.equals also treats two null ids as equal.
        if (success) {
            if (TextUtils.equals(groupId, this.groupId)) {
                updateJoinState(join);
            }
        }
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupInfo(GroupAndChatInfoBean groupInfo) {
        if (PatchProxy.proxy(new Object[]{groupInfo}, this, patchRedirect, false, 4193, new Class[]{GroupAndChatInfoBean
                .class}, Void.TYPE).isSupport) {
            return;
        }

        // A null bean is ignored, leaving every view as it was.
        if (groupInfo == null)
            return;
        DYImageLoader.getInstance().loadImageInto(getContext(), headIcon, groupInfo.cover);

        List<GroupKolBean> list = groupInfo.groupKOL;
        // When groupKOL is null or empty, headerIcon keeps whatever image it already had.
        if (list != null && !list.isEmpty()) {
            DYImageLoader.getInstance().loadImageInto(getContext(), headerIcon, groupInfo.groupKOL.get(0).avatar);
        }
        nameView.setText(groupInfo.name);
        // Visibility comes from the bean's join flag here; later changes come through
        // onJoinResult.
        updateJoinState(groupInfo.isGroupJoined());
        // For a currLevel of 3 the label reads LV.3.
        levelView.setText("LV." + groupInfo.currLevel);
        levelProgress.setProgress(calcExpProgress(groupInfo));
        descView.setText(groupInfo.num + groupInfo.mname);

    }
}
