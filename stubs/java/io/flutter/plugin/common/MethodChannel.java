// Stand-in for the Flutter embedding (io.flutter): no Dart VM; channels pass Java values directly and record what crosses them.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MethodChannel {

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;
    private final MethodCodec codec;
    private MethodCallHandler handler;
    /** Calls Java made towards Dart (invokeMethod), recorded in order. */
    private final List<MethodCall> invocations = Collections.synchronizedList(new ArrayList<MethodCall>());

    public MethodChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, null);
    }

    public MethodChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        if (messenger != null) {
            messenger.registerMethodChannel(name, this);
        }
    }

    public String getName() {
        return name;
    }

    public MethodCodec getCodec() {
        return codec;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    public MethodCallHandler getMethodCallHandler() {
        return handler;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** No Dart side answers here: the call is recorded and the callback told notImplemented. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        invocations.add(new MethodCall(method, arguments));
        if (callback != null) {
            callback.notImplemented();
        }
    }

    public List<MethodCall> getInvocations() {
        synchronized (invocations) {
            return new ArrayList<>(invocations);
        }
    }

    /** Delivers a call as the Dart side would; answers notImplemented without a handler. */
    public void dispatchFromDart(MethodCall call, Result result) {
        if (handler == null) {
            result.notImplemented();
            return;
        }
        handler.onMethodCall(call, result);
    }
}
