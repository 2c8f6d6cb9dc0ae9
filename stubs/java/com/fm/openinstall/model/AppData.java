// Stand-in for OpenInstall (com.fm.openinstall.model.AppData), written from the project's calls: the channel and
// the data bound to an install or wake-up link.
package com.fm.openinstall.model;

public class AppData {
    public final String channel;
    public final String data;

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * The bound data, a JSON text (e.g. {"route":"home"}); may be empty.
     */
    public String getData() {
        return data;
    }
}
