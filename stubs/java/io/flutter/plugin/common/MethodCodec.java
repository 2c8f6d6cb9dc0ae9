// Stand-in for the Flutter embedding (io.flutter): no Dart VM; channels pass Java values directly and record what crosses them.
package io.flutter.plugin.common;

/**
 * Codec of a method or event channel. In this stand-in values cross the channel as Java objects,
 * so a codec only names the wire format the Dart side would use.
 */
public interface MethodCodec {
}
