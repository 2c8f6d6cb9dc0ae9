// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android, not served): reads an SVGA
// movie (size, fps, frame count, images, each sprite's image and per-frame alpha and layout), runs its
// timeline, reporting frames to the callback, and draws each sprite's image at its frame's layout
// (transforms, shapes, masks and audio are not played). Only the members this app uses.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.opensource.svgaplayer.proto.MovieEntity;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A parsed movie: its size, frame rate, frame count and images (decoded, or read from the
 * unzipped movie's folder).
 */
public class SVGAVideoEntity {
    private final File cacheDir;
    private boolean antiAlias = true;
    private double videoWidth;
    private double videoHeight;
    private int fps = 20;
    private int frames;
    private final HashMap<String, Bitmap> images = new HashMap<>();
    private List<MovieEntity.SpriteEntity> sprites = Collections.emptyList();

    public SVGAVideoEntity(MovieEntity entity, File cacheDir) {
        this.cacheDir = cacheDir;
        if (entity.params != null) {
            videoWidth = entity.params.viewBoxWidth;
            videoHeight = entity.params.viewBoxHeight;
            fps = entity.params.fps > 0 ? entity.params.fps : 20;
            frames = entity.params.frames;
        }
        sprites = entity.sprites;
        for (Map.Entry<String, byte[]> entry : entity.images.entrySet()) {
            byte[] bytes = entry.getValue();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                // Unzipped movies name an image file instead of holding its bytes.
                bitmap = readImage(new String(bytes));
            }
            if (bitmap != null) {
                images.put(entry.getKey(), bitmap);
            }
        }
    }

    public SVGAVideoEntity(JSONObject json, File cacheDir) {
        this.cacheDir = cacheDir;
        JSONObject movie = json.optJSONObject("movie");
        if (movie != null) {
            JSONObject viewBox = movie.optJSONObject("viewBox");
            if (viewBox != null) {
                videoWidth = viewBox.optDouble("width", 0);
                videoHeight = viewBox.optDouble("height", 0);
            }
            fps = movie.optInt("fps", 20);
            if (fps <= 0) {
                fps = 20;
            }
            frames = movie.optInt("frames", 0);
        }
        JSONObject imagesJson = json.optJSONObject("images");
        if (imagesJson != null) {
            Iterator<String> keys = imagesJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Bitmap bitmap = readImage(imagesJson.optString(key));
                if (bitmap != null) {
                    images.put(key, bitmap);
                }
            }
        }
    }

    private Bitmap readImage(String name) {
        if (cacheDir == null || name == null || name.length() == 0) {
            return null;
        }
        File file = new File(cacheDir, name);
        if (!file.isFile()) {
            file = new File(cacheDir, name + ".png");
        }
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public boolean getAntiAlias() {
        return antiAlias;
    }

    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }

    public double getVideoWidth() {
        return videoWidth;
    }

    public double getVideoHeight() {
        return videoHeight;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    public HashMap<String, Bitmap> getImages() {
        return images;
    }

    public List<MovieEntity.SpriteEntity> getSprites() {
        return sprites;
    }
}
