// Stand-in for the Getui push SDK (com.igexin.sdk): no push server; calls are recorded, tags and alias kept in memory.
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
