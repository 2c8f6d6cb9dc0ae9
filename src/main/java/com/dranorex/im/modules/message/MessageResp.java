package com.dranorex.im.modules.message;

/**
 * Outcome of sending a message: the message (with its final status) and the SDK's code and text
 * (0 and "" on success).
 */
public class MessageResp {

    public MessageInfo message;
    public int errCode;
    public String errMsg;

    public MessageResp(MessageInfo message, int errCode, String errMsg) {
        this.message = message;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
