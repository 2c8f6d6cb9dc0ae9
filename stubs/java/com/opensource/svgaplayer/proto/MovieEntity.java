// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android, not served): reads an SVGA
// movie's header (size, fps, frame count, images) and runs its timeline, reporting frames to the
// callback; the frames themselves are not rendered. Only the members this app uses.
package com.opensource.svgaplayer.proto;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The protobuf movie of an SVGA 2.x file (movie.binary or the inflated .svga): version (1), params
 * (2: viewBoxWidth 1, viewBoxHeight 2, fps 3, frames 4) and images (3: name to image bytes).
 * Sprites (4) and audios (5) are skipped.
 */
public final class MovieEntity {
    public static final Adapter ADAPTER = new Adapter();

    public String version;
    public MovieParams params;
    public final Map<String, byte[]> images = new HashMap<>();

    public static final class MovieParams {
        public float viewBoxWidth;
        public float viewBoxHeight;
        public int fps;
        public int frames;
    }

    public static final class Adapter {
        public MovieEntity decode(byte[] bytes) throws IOException {
            return read(CodedInputStream.newInstance(bytes));
        }

        public MovieEntity decode(InputStream stream) throws IOException {
            return read(CodedInputStream.newInstance(stream));
        }

        private static MovieEntity read(CodedInputStream input) throws IOException {
            MovieEntity movie = new MovieEntity();
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                }
                switch (tag >>> 3) {
                    case 1:
                        movie.version = input.readString();
                        break;
                    case 2: {
                        int limit = input.pushLimit(input.readRawVarint32());
                        movie.params = readParams(input);
                        input.popLimit(limit);
                        break;
                    }
                    case 3: {
                        int limit = input.pushLimit(input.readRawVarint32());
                        String key = null;
                        byte[] value = null;
                        while (true) {
                            int entryTag = input.readTag();
                            if (entryTag == 0) {
                                break;
                            }
                            if ((entryTag >>> 3) == 1) {
                                key = input.readString();
                            } else if ((entryTag >>> 3) == 2) {
                                value = input.readByteArray();
                            } else {
                                input.skipField(entryTag);
                            }
                        }
                        input.popLimit(limit);
                        if (key != null && value != null) {
                            movie.images.put(key, value);
                        }
                        break;
                    }
                    default:
                        input.skipField(tag);
                        break;
                }
            }
            if (movie.params == null) {
                throw new IOException("not an SVGA movie: no params");
            }
            return movie;
        }

        private static MovieParams readParams(CodedInputStream input) throws IOException {
            MovieParams params = new MovieParams();
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                }
                switch (tag >>> 3) {
                    case 1:
                        params.viewBoxWidth = input.readFloat();
                        break;
                    case 2:
                        params.viewBoxHeight = input.readFloat();
                        break;
                    case 3:
                        params.fps = input.readInt32();
                        break;
                    case 4:
                        params.frames = input.readInt32();
                        break;
                    default:
                        input.skipField(tag);
                        break;
                }
            }
            return params;
        }
    }
}
