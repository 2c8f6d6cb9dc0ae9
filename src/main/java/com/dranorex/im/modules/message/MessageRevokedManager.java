/*
 * Collects handlers in one shared instance that the SDK calls as its revoke listener, and passes
 * every revoke notice to each handler in the order they registered. The handler list is guarded by
 * its own lock. Dispatch works on a copy, so a handler may add or remove handlers while a notice
 * is being delivered.
 */
package com.dranorex.im.modules.message;

import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the SDK's revoke notices and passes each to the registered handlers.
 */
public class MessageRevokedManager implements TIMMessageRevokedListener {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final MessageRevokedManager instance = new MessageRevokedManager();
    private final List<MessageRevokeHandler> handlers = new ArrayList<>();

    public interface MessageRevokeHandler {
        void handleInvoke(TIMMessageLocator locator);
    }

    public static MessageRevokedManager getInstance() {
        return instance;
    }

    public void addHandler(MessageRevokeHandler handler) {
        synchronized (handlers) {
            // Null and duplicate handlers are ignored, so each handler is called at most once per
            // notice.
            if (handler != null && !handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public void removeHandler(MessageRevokeHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    @Override
    public void onMessageRevoked(TIMMessageLocator locator) {
        // Handlers run outside the lock, so a slow handler does not block add or remove, and
        // changes made during the loop apply from the next notice on.
        List<MessageRevokeHandler> copy;
        synchronized (handlers) {
            copy = new ArrayList<>(handlers);
        }
        for (MessageRevokeHandler handler : copy) {
            handler.handleInvoke(locator);
        }
    }
}
