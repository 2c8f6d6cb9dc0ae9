// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android, not served): reads an SVGA
// movie (size, fps, frame count, images, each sprite's image and per-frame alpha and layout), runs its
// timeline, reporting frames to the callback, and draws each sprite's image at its frame's layout
// (transforms, shapes, masks and audio are not played). Only the members this app uses.
package com.opensource.svgaplayer.proto;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The protobuf movie of an SVGA 2.x file (movie.binary or the inflated .svga): version (1), params
 * (2: viewBoxWidth 1, viewBoxHeight 2, fps 3, frames 4), images (3: name to image bytes) and sprites
 * (4: imageKey 1, frames 2: alpha 1, layout 2: x 1, y 2, width 3, height 4). Audios (5) are skipped.
 */
public final class MovieEntity {
    /**
     * This adapter has only the two decode methods, unlike the library's ADAPTER, which is a Wire
     * ProtoAdapter that can also encode and size messages.
     */
    public static final Adapter ADAPTER = new Adapter();

    public String version;
    public MovieParams params;
    /**
     * Image bytes are kept as plain byte arrays here, whereas the library's generated class holds
     * okio ByteString values.
     */
    public final Map<String, byte[]> images = new HashMap<>();
    public final List<SpriteEntity> sprites = new ArrayList<>();

    public static final class MovieParams {
        public float viewBoxWidth;
        public float viewBoxHeight;
        public int fps;
        public int frames;
    }

    public static final class SpriteEntity {
        public String imageKey;
        public final List<FrameEntity> frames = new ArrayList<>();
    }

    /** One frame of a sprite: its alpha and its layout rectangle in the movie's view box. */
    public static final class FrameEntity {
        public float alpha;
        public float x;
        public float y;
        public float width;
        public float height;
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
                    case 4: {
                        int limit = input.pushLimit(input.readRawVarint32());
                        movie.sprites.add(readSprite(input));
                        input.popLimit(limit);
                        break;
                    }
                    default:
                        input.skipField(tag);
                        break;
                }
            }
            // Throwing when params is absent is this stub's own check; the library's
            // Wire-generated decoder accepts a movie without params and leaves that field null.
            if (movie.params == null) {
                throw new IOException("not an SVGA movie: no params");
            }
            return movie;
        }

        private static SpriteEntity readSprite(CodedInputStream input) throws IOException {
            SpriteEntity sprite = new SpriteEntity();
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                }
                if ((tag >>> 3) == 1) {
                    sprite.imageKey = input.readString();
                } else if ((tag >>> 3) == 2) {
                    int limit = input.pushLimit(input.readRawVarint32());
                    sprite.frames.add(readFrame(input));
                    input.popLimit(limit);
                } else {
                    // Other sprite fields, such as the matte key, are skipped here, while the
                    // library's SpriteEntity keeps them.
                    input.skipField(tag);
                }
            }
            return sprite;
        }

        private static FrameEntity readFrame(CodedInputStream input) throws IOException {
            FrameEntity frame = new FrameEntity();
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                }
                if ((tag >>> 3) == 1) {
                    frame.alpha = input.readFloat();
                } else if ((tag >>> 3) == 2) {
                    int limit = input.pushLimit(input.readRawVarint32());
                    while (true) {
                        int field = input.readTag();
                        if (field == 0) {
                            break;
                        }
                        switch (field >>> 3) {
                            case 1:
                                frame.x = input.readFloat();
                                break;
                            case 2:
                                frame.y = input.readFloat();
                                break;
                            case 3:
                                frame.width = input.readFloat();
                                break;
                            case 4:
                                frame.height = input.readFloat();
                                break;
                            default:
                                input.skipField(field);
                                break;
                        }
                    }
                    input.popLimit(limit);
                } else {
                    // A frame's transform, clip path and shapes are skipped here, while the
                    // library's FrameEntity keeps them.
                    input.skipField(tag);
                }
            }
            return frame;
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
