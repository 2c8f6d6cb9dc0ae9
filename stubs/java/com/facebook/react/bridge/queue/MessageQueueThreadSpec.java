// Stand-in for React Native (com.facebook.react.bridge.queue.MessageQueueThreadSpec), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.bridge.queue;

public class MessageQueueThreadSpec {
    private final String name;

    private MessageQueueThreadSpec(String name) {
        this.name = name;
    }

    public static MessageQueueThreadSpec newBackgroundThreadSpec(String name) {
        return new MessageQueueThreadSpec(name);
    }

    public String getName() {
        return name;
    }
}
