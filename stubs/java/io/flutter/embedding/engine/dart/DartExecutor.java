// Stand-in for the Flutter embedding (io.flutter): no Dart VM; channels pass Java values directly and record what crosses them.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs no Dart: it holds the channels registered on it so the Dart side of a test can call into
 * them by name.
 */
public class DartExecutor implements BinaryMessenger {

    private final Map<String, MethodChannel> methodChannels = new HashMap<>();
    private final Map<String, EventChannel> eventChannels = new HashMap<>();
    private boolean executingDart;

    @Override
    public synchronized void registerMethodChannel(String name, MethodChannel channel) {
        methodChannels.put(name, channel);
    }

    @Override
    public synchronized void registerEventChannel(String name, EventChannel channel) {
        eventChannels.put(name, channel);
    }

    public synchronized MethodChannel getMethodChannel(String name) {
        return methodChannels.get(name);
    }

    public synchronized EventChannel getEventChannel(String name) {
        return eventChannels.get(name);
    }

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        executingDart = true;
    }

    public boolean isExecutingDart() {
        return executingDart;
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }
}
