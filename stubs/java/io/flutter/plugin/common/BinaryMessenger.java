// Stand-in for the Flutter embedding (io.flutter): no Dart VM; channels pass Java values directly and record what crosses them.
package io.flutter.plugin.common;

/**
 * Carries channel traffic between Java and Dart. Channels register themselves here by name; the
 * Dart side of a test reaches them through the messenger (see DartExecutor).
 */
public interface BinaryMessenger {

    void registerMethodChannel(String name, MethodChannel channel);

    void registerEventChannel(String name, EventChannel channel);
}
