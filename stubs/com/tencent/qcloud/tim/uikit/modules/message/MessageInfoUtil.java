package com.tencent.qcloud.tim.uikit.modules.message;

import android.net.Uri;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;

import java.io.File;

/** Stand-in for TUIKit's MessageInfoUtil: builds messages to send and turns SDK messages into MessageInfo. */
public class MessageInfoUtil {
    public static final String GROUP_CREATE = "group_create";

    /** The "group created" tip, a custom message as the kit sends it. */
    static class GroupTip {
        String businessID;
        String opUser;
        String content;
        int version = 4;
    }

    public static MessageInfo buildTextMessage(String text) {
        return createMessageInfo(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    /** A custom message whose bytes are the given string, e.g. the app's JSON card. */
    public static MessageInfo buildCustomMessage(String data) {
        return createMessageInfo(V2TIMManager.getMessageManager().createCustomMessage(data.getBytes()));
    }

    /** A file message for a picked file; null when it can't be read. */
    public static MessageInfo buildFileMessage(Uri uri) {
        String path = FileUtil.getPath(TUIKit.getAppContext(), uri);
        if (path == null) {
            return null;
        }
        return createMessageInfo(V2TIMManager.getMessageManager().createFileMessage(path, new File(path).getName()));
    }

    /** The tip "<nick>创建群组" put into a new group. */
    public static MessageInfo buildGroupCreateMessage(String opUser) {
        GroupTip tip = new GroupTip();
        tip.businessID = GROUP_CREATE;
        tip.opUser = opUser;
        tip.content = "创建群组";
        return buildCustomMessage(new Gson().toJson(tip));
    }

    /**
     * Puts a custom message into the signed-in user's own copy of the conversation with chatId (a
     * group when the id is a group id, "@TGS#…"), sent by senderUserId; it is not sent to anyone.
     */
    public static void insertCustomLocal(String data, String chatId, String senderUserId) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(data.getBytes());
        if (chatId.startsWith("@TGS#")) {
            V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(message, chatId, senderUserId, null);
        } else {
            V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(message, chatId, senderUserId, null);
        }
    }

    public static MessageInfo createMessageInfo(V2TIMMessage message) {
        MessageInfo info = new MessageInfo();
        info.setTimMessage(message);
        info.setSelf(message.getSender() == null || message.isSelf());
        info.setFromUser(message.getSender() == null ? V2TIMManager.getInstance().getLoginUser() : message.getSender());
        info.setGroup(message.getGroupID() != null);
        info.setMsgTime(message.getTimestamp() == 0 ? System.currentTimeMillis() / 1000 : message.getTimestamp());
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(message.getTextElem().getText());
        } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
            info.setMsgType(MessageInfo.MSG_TYPE_FILE);
            info.setExtra("[文件]" + message.getFileElem().getFileName());
        } else {
            info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
            info.setExtra("[自定义消息]");
            String data = new String(message.getCustomElem().getData());
            if (data.contains(GROUP_CREATE)) {
                try {
                    GroupTip tip = new Gson().fromJson(data, GroupTip.class);
                    if (GROUP_CREATE.equals(tip.businessID)) {
                        info.setMsgType(MessageInfo.MSG_TYPE_GROUP_CREATE);
                        info.setExtra(tip.opUser + tip.content);
                    }
                } catch (Exception ignored) {
                    // not the kit's tip: an ordinary custom message
                }
            }
        }
        return info;
    }
}
