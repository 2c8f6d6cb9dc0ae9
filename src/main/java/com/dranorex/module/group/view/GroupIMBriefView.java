/*
 * Shows a preview of a group's chat room: a member-count label and a ViewFlipper that cycles
 * through sample text messages. setChatInfo takes a GroupAndChatInfoBean and writes
 * chatRoomDetail.memberNum into the label. It then hands chatRecRes.messages to
 * fillMessageFlipper, which turns each text section into one slide showing the sender's image,
 * then starts flipping.
 */
package com.dranorex.module.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.dranorex.api.group.bean.GroupAndChatInfoBean;
import com.dranorex.module.group.R;
import com.dranorex.module.home.recommend.bean.ChatRoomMessageItemBean;
import com.dranorex.module.home.recommend.bean.ChatSections;
import com.dranorex.module.home.recommend.bean.TextContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 ：Group Header IM sample message
 */
public class GroupIMBriefView extends ConstraintLayout {

    public static PatchRedirect patchRedirect;
    public TextView memberCountView;
    public ViewFlipper messageFlipper;

    public GroupIMBriefView(Context context) {
        super(context);
        initView(context);
    }

    public GroupIMBriefView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GroupIMBriefView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Rebuilds the flipper from scratch. The loops iterate messages and each message's sections
     * directly, so both must be non-null.
     */
    private void fillMessageFlipper(ViewFlipper flipper, List<ChatRoomMessageItemBean> messages) {

        if (PatchProxy.proxy(new Object[]{flipper, messages}, this, patchRedirect, false, 4468, new Class[]{ViewFlipper.class, List.class}, Void.TYPE).isSupport) {
            return;
        }

        // Clearing first keeps repeated calls from stacking slides left over from earlier data.
        flipper.removeAllViews();
        List<String> faceList = new ArrayList<>();
        List<String> contentList = new ArrayList<>();

        for (ChatRoomMessageItemBean message : messages) {

            List<ChatSections> sections = message.sections;
            for (ChatSections section : sections) {
                // Only sections of kind "0" are used, and their content is parsed as
                // TextContentBean JSON; other kinds produce no slide. Two messages with section
                // kinds {0,1} and {0,0} give three slides, with the second message's image
                // appearing twice.
                if ("0".equals(section.kind)) {
                    TextContentBean textContentBean = JSON.parseObject(section.content, TextContentBean.class);
                    // faceList and contentList are appended together, so index i in both always
                    // refers to the same section.
                    faceList.add(message.fromIonic);
                    contentList.add(textContentBean.text);
                }
            }
        }
        for (int i = 0; i < faceList.size(); i++) {
            // Inflated without a parent; addView then gives it the flipper's default layout
            // params.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_message_item, null, false);
            ((TextView) view.findViewById(R.id.message_item_message_1)).setText(contentList.get(i));
            DYImageView icon = (DYImageView) view.findViewById(R.id.message_item_image_1);
            DYImageLoader.getInstance().loadImageInto(getContext(), icon, faceList.get(i));
            flipper.addView(view);
        }
        // Flipping starts even when no slide was added.
        flipper.startFlipping();
    }

    private void initView(Context context) {

        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 4466, new Class[]{Context.class}, Void
                .TYPE).isSupport) {
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.group_top_brief_im, this, true);
        memberCountView = (TextView) findViewById(R.id.groupIM_currentGroupNum);
        messageFlipper = (ViewFlipper) findViewById(R.id.group_chat_item_view_flipper);
    }

    public void setChatInfo(GroupAndChatInfoBean groupInfo) {

        if (PatchProxy.proxy(new Object[]{groupInfo}, this, patchRedirect, false, 4467, new Class[]{GroupAndChatInfoBean
                .class}, Void.TYPE).isSupport) {
            return;
        }

        // groupInfo, chatRoomDetail and chatRecRes are dereferenced without checks; a memberNum of
        // 12 yields 群聊(12)人.
        memberCountView.setText(String.format("群聊(%s)人", groupInfo.chatRoomDetail.memberNum));
        // Setting any click listener makes the view clickable, so taps on it are consumed here
        // instead of reaching the parent; the handler itself does nothing.
        setOnClickListener(new OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
            }
        });
        fillMessageFlipper(messageFlipper, groupInfo.chatRecRes.messages);
    }
}
