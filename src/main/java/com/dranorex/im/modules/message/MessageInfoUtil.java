/*
 * Turns text or a picture uri into a new SDK message wrapped in a MessageInfo that is marked as
 * the logged-in user's own, read and still sending. It also converts received SDK messages, one at
 * a time or as a list, into MessageInfo. For a received message the type and display text come
 * only from its first element, and its state is mapped onto the MessageInfo status codes by
 * toStatus. The builders need an SDK user to be logged in, because the sender is read from the SDK
 * manager.
 */
package com.dranorex.im.modules.message;

import android.content.ContentResolver;
import android.net.Uri;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds outgoing messages (text, image) and turns SDK messages into MessageInfo.
 */
public class MessageInfoUtil {

    /**
     * The text goes both into the SDK element that is sent and into extra, which is what the list
     * shows.
     */
    public static MessageInfo buildTextMessage(String text) {
        TIMMessage timMessage = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        timMessage.addElement(elem);
        MessageInfo info = buildOutgoing(timMessage);
        info.setExtra(text);
        info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
        return info;
    }

    /**
     * @param uri        file or http uri of the picture
     * @param compressed true to send the compressed picture, false the original
     */
    public static MessageInfo buildImageMessage(Uri uri, boolean compressed) {
        TIMMessage timMessage = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        String path = uri == null ? "" : (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : uri.toString());
        elem.setPath(path);
        // Level 1 asks the SDK to send the compressed picture and level 0 the original.
        elem.setLevel(compressed ? 1 : 0);
        timMessage.addElement(elem);
        MessageInfo info = buildOutgoing(timMessage);
        info.setDataUri(uri);
        info.setDataPath(path);
        info.setExtra("[图片]");
        info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
        return info;
    }

    /**
     * Shared by both builders. The id and time are read from the SDK message right after it is
     * created, and the message is marked as self, read and sending until the send result sets its
     * final status.
     */
    private static MessageInfo buildOutgoing(TIMMessage timMessage) {
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(timMessage);
        info.setId(timMessage.getMsgId());
        info.setSelf(true);
        info.setRead(true);
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        info.setMsgTime(timMessage.timestamp());
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        return info;
    }

    public static MessageInfo TIMMessage2MessageInfo(TIMMessage timMessage) {
        // Returns null for a message with no elements, and the list version drops such entries.
        if (timMessage == null || timMessage.getElementCount() == 0) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(timMessage);
        info.setId(timMessage.getMsgId());
        info.setFromUser(timMessage.getSender());
        info.setSelf(timMessage.isSelf());
        info.setRead(timMessage.isRead());
        info.setMsgTime(timMessage.timestamp());
        info.setStatus(toStatus(timMessage.status()));
        // Only the first element decides the type. An image's path is taken from its element, but
        // its uri stays null.
        TIMElem elem = timMessage.getElement(0);
        if (elem instanceof TIMTextElem) {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(((TIMTextElem) elem).getText());
        } else if (elem instanceof TIMImageElem) {
            info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
            info.setDataPath(((TIMImageElem) elem).getPath());
            info.setExtra("[图片]");
        } else {
            info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
            info.setExtra("[自定义消息]");
        }
        return info;
    }

    /**
     * Never returns null: a null list gives an empty one, and the result keeps the input order
     * minus the skipped messages.
     */
    public static List<MessageInfo> TIMMessages2MessageInfos(List<TIMMessage> timMessages) {
        List<MessageInfo> infos = new ArrayList<>();
        if (timMessages == null) {
            return infos;
        }
        for (TIMMessage m : timMessages) {
            MessageInfo info = TIMMessage2MessageInfo(m);
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * A null state and any state not listed here, including the SDK's own sending state, map to
     * sending. A failed send therefore shows as failed only when the SDK reports SendFail.
     */
    public static int toStatus(TIMMessageStatus status) {
        if (status == null) {
            return MessageInfo.MSG_STATUS_SENDING;
        }
        switch (status) {
            case SendSucc:
                return MessageInfo.MSG_STATUS_SEND_SUCCESS;
            case SendFail:
                return MessageInfo.MSG_STATUS_SEND_FAIL;
            case HasDeleted:
                return MessageInfo.MSG_STATUS_DELETE;
            case HasRevoked:
                return MessageInfo.MSG_STATUS_REVOKE;
            default:
                return MessageInfo.MSG_STATUS_SENDING;
        }
    }
}
