/*
 * Row that shows which group a post will be sent to, inflated from layout_group_select into a text
 * label and an icon. The presenter calls showGroupResult after loading groups. On failure the
 * whole row becomes clickable and calls presenter.loadGroups again, with the
 * publish_icon_range_select view shown. On success that view is hidden. setGroupName then paints a
 * non-empty name in dark text with the group icon, and for post type 3 with no name a grey prompt
 * is shown instead. getActivity resolves the hosting Activity from the view's context.
 */
package com.evmeto.tribe.module.publish.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYActivityUtils;
import com.evmeto.tribe.lib.util.UIUtils;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.view.mvp.GroupSelectContract;

public class GroupSelectView extends ConstraintLayout implements GroupSelectContract.IView {

    public static PatchRedirect patchRedirect;
    public GroupSelectContract.IPresenter presenter;
    public TextView sendToText;
    public ImageView rangeIcon;



    public GroupSelectView(Context context) {
        super(context);
        init(context);
    }

    public GroupSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 7970, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // attachToRoot is true, so the layout's children become children of this ConstraintLayout
        // and findViewById on this view can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_group_select, this, true);
        sendToText = findViewById(R.id.publish_send_to_txt);
        rangeIcon = findViewById(R.id.publish_icon_range);
    }

    public void setPresenter(GroupSelectContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setGroupName(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, patchRedirect, false, 7971, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null or empty name leaves the current text, colour and icon as they were.
        if (!TextUtils.isEmpty(name)) {
            sendToText.setText(name);
            sendToText.setTextColor(Color.parseColor("#353B50"));
            rangeIcon.setImageResource(R.drawable.publish_group_icon);
        }
    }

    @Override
    public void showGroupResult(int postType, boolean success, String groupId, String groupName) {
        if (PatchProxy.proxy(new Object[]{new Integer(postType), new Byte(success ? (byte) 1 : (byte) 0), groupId, groupName}, this, patchRedirect, false, 7972, new Class[]{Integer.TYPE, Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!success) {
            // Each failed result installs a fresh listener, replacing any earlier one.
            setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7878, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // A second tap in quick succession is dropped, so loadGroups is not started
                    // twice.
                    if (UIUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (presenter != null) {
                        presenter.loadGroups();
                    }
                }
            });
            findViewById(R.id.publish_icon_range_select).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.publish_icon_range_select).setVisibility(GONE);
        }
        // Because setGroupName ignores an empty name, the block below supplies the placeholder for
        // that case.
        setGroupName(groupName);

        // 未选择圈子时显示提示
        if (TextUtils.isEmpty(groupName) && postType == 3) {
            // Only post type 3 gets the grey prompt; other types with an empty name keep whatever
            // text the row already showed.
            sendToText.setText("请选择圈子");
            sendToText.setTextColor(getContext().getResources().getColor(R.color.lib_text_color_c2c4ca));
            rangeIcon.setImageResource(R.drawable.publish_group_grey_icon);
        }
    }

    @Override
    public Activity getActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7973, new Class[0], Activity.class);
        if (proxy.isSupport) {
            return (Activity) proxy.result;
        }
        // Resolves the Activity by passing the view's context to DYActivityUtils.scanForActivity.
        return DYActivityUtils.scanForActivity(getContext());
    }
}
