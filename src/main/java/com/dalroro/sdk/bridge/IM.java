/*
 * Exposes the chat features of the IM kit to bridge calls. These cover conversation and message
 * listing; sending, deleting and revoking messages; profile lookup; and three kinds of event
 * subscription. Most message calls act on the chat that C2CChatManagerKit currently holds, which
 * loadConversation and the send methods set from the page's convId. Every message sent to the page
 * is converted by getMessageModel into one JSON shape. Subscriptions live in three static maps
 * keyed by the page's eventId. An on call with an eventId already in use replaces the earlier
 * listener, and the matching off call removes it from both the map and the kit.
 */
package com.dalroro.sdk.bridge;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.bridge.BridgeHandler;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.user.UserInfoManager;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.dranorex.im.IMKit;
import com.dranorex.im.base.IMEventListener;
import com.dranorex.im.base.IMKitCallBack;
import com.dranorex.im.modules.chat.C2CChatManagerKit;
import com.dranorex.im.modules.chat.base.ChatInfo;
import com.dranorex.im.modules.chat.interfaces.C2CChatListener;
import com.dranorex.im.modules.conversation.ConversationManagerKit;
import com.dranorex.im.modules.conversation.ConversationProvider;
import com.dranorex.im.modules.conversation.base.ConversationInfo;
import com.dranorex.im.modules.message.MessageInfo;
import com.dranorex.im.modules.message.MessageInfoUtil;
import com.dranorex.im.modules.message.MessageResp;
import com.dranorex.im.modules.message.MessageRevokedManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IM extends BridgeHandler {

    /**
     * Chat listeners added by onMessageReceived, by eventId; an entry is kept while its listener
     * is attached to C2CChatManagerKit.
     */
    public static Map<String, C2CChatListener> callbacks = new HashMap<>();
    /**
     * Refresh listeners from onRefreshConversation, attached to IMKit.
     */
    public static Map<String, IMEventListener> eventListeners = new HashMap<>();
    /**
     * Revoke handlers from onMessageRevokeEvent, attached to MessageRevokedManager.
     */
    public static Map<String, MessageRevokedManager.MessageRevokeHandler> handlerMap = new HashMap<>();

    public static PatchRedirect patch$Redirect;

    public static void deleteConversation(Context activity, Map params, final DYBridgeCallback callback) {
        String convId = String.valueOf(params.get("convId"));
        // The page gets null right after this call, without waiting for any result from the kit.
        ConversationManagerKit.getInstance().deleteConversation(convId, false);
        callback.onResult(null);
    }

    public static void deleteMessage(Context activity, Map params, final DYBridgeCallback callback) {
        String convId = String.valueOf(params.get("convId"));
        String msgId = String.valueOf(params.get("msgId"));
        // Only the messages loaded in the current provider are searched; an id not found there
        // ends in ERROR_UNKNOWN with an empty message.
        List<MessageInfo> infos = C2CChatManagerKit.getInstance().getCurrentProvider().getDataSource();
        MessageInfo target = null;
        int index = 0;
        for (MessageInfo info : infos) {
            if (TextUtils.equals(info.getId(), msgId)) {
                target = info;
                // indexOf gives the position of the first equal element, which is passed to
                // deleteMessage together with the message.
                index = infos.indexOf(info);
                break;
            }
        }
        if (target != null) {
            C2CChatManagerKit.getInstance().deleteMessage(index, target);
            callback.onResult(null);
        } else {
            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "");
        }
    }

    public static void getConversationList(Context activity, Map params, final DYBridgeCallback callback) {
        // On success the provider's data source is mapped to one JSON object per conversation,
        // collected under "conversations".
        ConversationManagerKit.getInstance().loadConversation(new IMKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(Object data) {
                if (data != null && data instanceof ConversationProvider) {
                    List<ConversationInfo> infos = ((ConversationProvider) data).getDataSource();
                    JSONArray list = new JSONArray();
                    for (ConversationInfo info : infos) {
                        JSONObject obj = new JSONObject();
                        obj.put("convId", info.getId());
                        // Every conversation is reported with type 1.
                        obj.put("type", 1);
                        obj.put("nickname", info.getTitle());
                        obj.put("avatar", info.getIconUrl());
                        obj.put("unReadCount",info.getUnRead());
                        obj.put("latestMsgTimestamp", info.getLastMessageTime());
                        // The last message uses the same getMessageModel shape as history and new
                        // messages.
                        obj.put("latestMsg", getMessageModel(info.getLastMessage()));
                        list.add(obj);
                    }
                    JSONObject result = new JSONObject();
                    result.put("conversations", list);
                    callback.onResult(result);
                }
            }
        }, true);
    }

    public static void getHistoryMessageList(Context activity, Map params, final DYBridgeCallback callback) {
        String convId = String.valueOf(params.get("convId"));
        String lastMsgId = String.valueOf(params.get("lastMsgId"));
        String limit = String.valueOf(params.get("limit"));
        // The load is anchored on the anchor message of the current chat's provider.
        MessageInfo info = C2CChatManagerKit.getInstance().getCurrentProvider().getAnchorMessage();
        C2CChatManagerKit.getInstance().loadChatMessages(info, new IMKitCallBack() {

            // Builds the empty reply {"messages": []} used when the kit reports success with no
            // data.
            private void handleResult(final DYBridgeCallback callback) {
                JSONObject result = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                result.put("messages", jsonArray);
                callback.onResult(result);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(Object data) {
                // A List is mapped in order, one getMessageModel object per message.
                if (data instanceof List) {
                    List<MessageInfo> infoList = (List<MessageInfo>) data;
                    JSONObject result = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    for (MessageInfo i : infoList) {
                        jsonArray.add(getMessageModel(i));
                    }
                    result.put("messages", jsonArray);
                    callback.onResult(result);
                } else if (data == null) {
                    handleResult(callback);
                }
            }
        });
    }

    /**
     * Converts a MessageInfo into the JSON sent to the page: id, mapped status, read flag, sender
     * details, time, and one entry per element of the underlying message. For own messages, avatar
     * and name come from the logged-in user's info; otherwise they come from the friendship
     * manager's profile for the sender.
     */
    public static JSONObject getMessageModel(MessageInfo info) {
        JSONObject message = new JSONObject();
        message.put("messageId", info.getId());
        // map the IM message status to the bridge status code
        int status = 0;
        switch (info.getStatus()) {
            case 1:
                status = 1;
                break;
            case 2:
                status = 2;
                break;
            case 3:
                status = 3;
                break;
            // 274 maps to 4 and 275 maps to 6; any status not listed, for example 5, keeps the
            // initial 0.
            case 274:
                status = 4;
                break;
            case 275:
                status = 6;
                break;
        }
        message.put("status", status);
        message.put("isRead", info.isRead());
        message.put("senderId", info.getFromUser());
        if (info.isSelf()) {
            message.put("senderAvatar", UserInfoManager.getInstance().getAvatar());
            message.put("senderName", UserInfoManager.getInstance().getNickname());
        } else {
            TIMUserProfile profile = TIMFriendshipManager.getInstance().queryUserProfile(info.getFromUser());
            // When no profile is returned, senderAvatar and senderName are left out of the object
            // rather than set to null.
            if (profile != null) {
                message.put("senderAvatar", profile.getFaceUrl());
                message.put("senderName", profile.getNickName());
            }
        }
        message.put("senderIsSelf", info.isSelf());
        message.put("timestamp", info.getMsgTime());
        JSONArray elements = new JSONArray();
        // getTIMMessage is read on every pass, so info must wrap a non-null message.
        for (int i = 0; i < info.getTIMMessage().getElementCount(); i++) {
            JSONObject element = new JSONObject();
            TIMElem elem = info.getTIMMessage().getElement(i);
            if (elem instanceof TIMTextElem) {
                TIMTextElem textElem = (TIMTextElem) elem;
                element.put("type", "text");
                element.put("text", textElem.getText());
            } else if (elem instanceof TIMImageElem) {
                TIMImageElem imageElem = (TIMImageElem) elem;
                element.put("type", "image");
                JSONObject image = new JSONObject();
                // Every image element carries the MessageInfo's data path, next to the per-size
                // list from the image element.
                image.put("path", info.getDataPath());
                JSONArray items = new JSONArray();
                for (TIMImage timImage : imageElem.getImageList()) {
                    JSONObject obj = new JSONObject();
                    obj.put("url", timImage.getUrl());
                    obj.put("width", timImage.getWidth());
                    obj.put("height", timImage.getHeight());
                    // type is the numeric value of the image type, not its name.
                    obj.put("type", timImage.getType().value());
                    items.add(obj);
                }
                image.put("items", items);
                element.put("image", image);
            } else {
                // Any element that is neither text nor image is reported only as type "custom",
                // with no payload.
                element.put("type", "custom");
            }
            elements.add(element);
        }
        message.put("elements", elements);
        return message;
    }

    public static void loadConversation(Context activity, Map params, final DYBridgeCallback callback) {
        String convId = String.valueOf(params.get("convId"));
        // The chat info gets only its id before it becomes the current chat of C2CChatManagerKit;
        // the page gets null at once.
        ChatInfo info = new ChatInfo();
        info.setId(convId);
        C2CChatManagerKit.getInstance().setCurrentChatInfo(info);
        callback.onResult(null);
    }

    public static void offMessageReceived(Context activity, Map params, final DYBridgeCallback callback) {
        // destroyChat runs on every call, even when eventId has no registered listener.
        C2CChatManagerKit.getInstance().destroyChat();
        String eventId = String.valueOf(params.get("eventId"));
        if (callbacks.containsKey(eventId)) {
            C2CChatManagerKit.getInstance().removeChatListener(callbacks.get(eventId));
            callbacks.remove(eventId);
        }
    }

    public static void offMessageRevokeEvent(Context activity, Map params, final DYBridgeCallback callback) {
        // A direct cast, unlike the other off methods: an eventId that is not a String throws
        // ClassCastException, and a missing one is looked up as the null key.
        String eventId = (String) params.get("eventId");
        if (handlerMap.containsKey(eventId)) {
            MessageRevokedManager.getInstance().removeHandler(handlerMap.get(eventId));
            handlerMap.remove(eventId);
        }
    }

    public static void offRefreshConversation(Context activity, Map params, final DYBridgeCallback callback) {
        String eventId = String.valueOf(params.get("eventId"));
        if (eventListeners.containsKey(eventId)) {
            IMKit.removeIMEventListener(eventListeners.get(eventId));
            eventListeners.remove(eventId);
        }
    }

    public static void onMessageReceived(Context activity, Map params, final DYBridgeCallback callback) {
        String convId = String.valueOf(params.get("convId"));
        String eventId = String.valueOf(params.get("eventId"));
        C2CChatListener obj = new C2CChatListener() {

            @Override
            public void onNewMessage(List<MessageInfo> messages) {
                // onResult is called once per message, so a batch of three new messages reaches
                // the page as three separate results.
                for (MessageInfo i : messages) {
                    callback.onResult(getMessageModel(i));
                }
            }
        };
        // A listener already stored under this eventId is detached before the new one is added, so
        // repeated calls with one eventId do not stack listeners.
        C2CChatListener previous = callbacks.put(eventId, obj);
        if (previous != null) {
            C2CChatManagerKit.getInstance().removeChatListener(previous);
        }
        C2CChatManagerKit.getInstance().addChatListener(obj);
    }

    public static void onMessageRevokeEvent(Context activity, Map params, final DYBridgeCallback callback) {
        String eventId = (String) params.get("eventId");
        MessageRevokedManager.MessageRevokeHandler handler = new MessageRevokedManager.MessageRevokeHandler() {
            @Override
            public void handleInvoke(TIMMessageLocator locator) {
                JSONObject result = new JSONObject();
                result.put("convId", locator.getConversationId());
                // msgId is the locator's rand value turned into a string.
                result.put("msgId", locator.getRand() + "");
                callback.onResult(result);
            }
        };
        // The new handler is attached before any earlier handler for the same eventId is removed.
        MessageRevokedManager.getInstance().addHandler(handler);
        MessageRevokedManager.MessageRevokeHandler previous = handlerMap.put(eventId, handler);
        if (previous != null) {
            MessageRevokedManager.getInstance().removeHandler(previous);
        }
    }

    public static void onRefreshConversation(Context activity, Map params, final DYBridgeCallback callback) {
        String eventId = String.valueOf(params.get("eventId"));
        IMEventListener listener = new IMEventListener() {
            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                super.onRefreshConversation(conversations);
                // The conversations are not forwarded; the page only receives a null result as a
                // signal.
                callback.onResult(null);
            }
        };
        IMKit.addIMEventListener(listener);
        IMEventListener previous = eventListeners.put(eventId, listener);
        if (previous != null) {
            IMKit.removeIMEventListener(previous);
        }
    }

    public static void queryUserProfile(Context activity, Map params, final DYBridgeCallback callback) {
        String identifier = String.valueOf(params.get("identifier"));
        // Boolean.parseBoolean accepts "true" in any letter case; a missing key becomes "null" and
        // so gives false.
        boolean forceUpdate = Boolean.parseBoolean(String.valueOf(params.get("forceUpdate")));
        // One identifier is requested, and only the first returned profile is read.
        List<String> ids = Arrays.asList(new String[]{identifier});
        TIMFriendshipManager.getInstance().getUsersProfile(ids, forceUpdate, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                if (timUserProfiles != null && timUserProfiles.size() > 0) {
                    TIMUserProfile profile = timUserProfiles.get(0);
                    JSONObject result = new JSONObject();
                    result.put("nickname", profile.getNickName());
                    result.put("avatar", profile.getFaceUrl());
                    callback.onResult(result);
                }
            }
        });
    }

    public static void revokeMessage(Context activity, Map params, final DYBridgeCallback callback) {
        String convId = String.valueOf(params.get("convId"));
        String msgId = String.valueOf(params.get("msgId"));
        MessageInfo target = null;
        // Same lookup as deleteMessage, over the loaded messages of the current provider; the
        // first id match is revoked and null is returned at once.
        for (MessageInfo info : C2CChatManagerKit.getInstance().getCurrentProvider().getDataSource()) {
            if (TextUtils.equals(info.getId(), msgId)) {
                target = info;
                break;
            }
        }
        if (target != null) {
            C2CChatManagerKit.getInstance().revokeMessage(target);
            callback.onResult(null);
        } else {
            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "");
        }
    }

    public static void sendImageMessage(Context activity, Map params, final DYBridgeCallback callback) {
        String convId = String.valueOf(params.get("convId"));
        String path = String.valueOf(params.get("path"));
        Uri uri;
        if (path.startsWith("file") || path.startsWith("http")) {
            uri = Uri.parse(path);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        MessageInfo info = MessageInfoUtil.buildImageMessage(uri, true);
        // openChat runs after the message is built and before it is sent, so the send goes to
        // convId.
        openChat(convId);
        sendMessage(callback, info);
    }

    /**
     * Shared by text and image sends. A MessageResp reply is returned as the sent message's model
     * together with the kit's errCode and errMsg.
     */
    public static void sendMessage(final DYBridgeCallback callback, MessageInfo info) {
        C2CChatManagerKit.getInstance().sendMessage(info, false, new IMKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(Object data) {
                if (data instanceof MessageResp) {
                    MessageResp resp = (MessageResp) data;
                    JSONObject result = new JSONObject();
                    result.put("message", getMessageModel(resp.message));
                    result.put("errCode", resp.errCode);
                    result.put("errMsg", resp.errMsg);
                    callback.onResult(result);
                }
            }
        });
    }

    public static void sendTextMessage(Context activity, Map params, final DYBridgeCallback callback) {
        String convId = String.valueOf(params.get("convId"));
        // A missing text key is sent as the literal text "null".
        String text = String.valueOf(params.get("text"));
        MessageInfo info = MessageInfoUtil.buildTextMessage(text);
        openChat(convId);
        sendMessage(callback, info);
    }

    // Sends go to the chat the page names: when it is not the open one, it is opened as loadConversation does.
    private static void openChat(String convId) {
        ChatInfo current = C2CChatManagerKit.getInstance().getCurrentChatInfo();
        if (current == null || !TextUtils.equals(current.getId(), convId)) {
            ChatInfo info = new ChatInfo();
            info.setId(convId);
            C2CChatManagerKit.getInstance().setCurrentChatInfo(info);
        }
    }

    public static void sendCustomMessage(Context activity, Map params, final DYBridgeCallback callback) {

    }
}
