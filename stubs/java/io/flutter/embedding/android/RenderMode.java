// Stand-in for the Flutter embedding (io.flutter): no Dart VM; channels pass Java values directly and record what crosses them.
package io.flutter.embedding.android;

public enum RenderMode {
    surface, texture, image
}
