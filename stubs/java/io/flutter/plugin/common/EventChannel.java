// Stand-in for the Flutter embedding (io.flutter): no Dart VM; channels pass Java values directly and record what crosses them.
package io.flutter.plugin.common;

public class EventChannel {

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    private final String name;
    private final MethodCodec codec;
    private StreamHandler handler;

    public EventChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, null);
    }

    public EventChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
        this.name = name;
        this.codec = codec;
        if (messenger != null) {
            messenger.registerEventChannel(name, this);
        }
    }

    public String getName() {
        return name;
    }

    public MethodCodec getCodec() {
        return codec;
    }

    public void setStreamHandler(StreamHandler handler) {
        this.handler = handler;
    }

    /** The Dart side starts listening with these arguments; events go to sink. */
    public void listenFromDart(Object arguments, EventSink sink) {
        if (handler != null) {
            handler.onListen(arguments, sink);
        }
    }

    public void cancelFromDart(Object arguments) {
        if (handler != null) {
            handler.onCancel(arguments);
        }
    }
}
