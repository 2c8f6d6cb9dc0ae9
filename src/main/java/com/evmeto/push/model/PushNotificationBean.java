package com.evmeto.push.model;

import java.io.Serializable;

/**
 * A notification the push service showed or the user tapped: ids of the message and its push
 * task, title and text.
 */
public class PushNotificationBean implements Serializable {

    public String messageId;
    public String taskId;
    public String title;
    public String content;

    @Override
    public String toString() {
        return "PushNotificationBean{messageId='" + messageId + "', taskId='" + taskId + "', title='" + title + "', content='" + content + "'}";
    }
}
