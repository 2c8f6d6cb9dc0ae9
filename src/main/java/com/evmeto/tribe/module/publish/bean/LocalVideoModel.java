/*
 * Serializable description of one local video chosen for publishing: file and folder paths, id,
 * name, thumbnail, author, creation time, rotation, duration and a saved cover scroll offset.
 * Every field is public and is also reached through plain getters and setters. Identity rests on
 * name and path alone, because equals and hashCode read only those two fields, so changing any
 * other field leaves set and map lookups unaffected.
 */
package com.evmeto.tribe.module.publish.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class LocalVideoModel implements Serializable {
    /**
     * Static hook read by PatchProxy.proxy; equals and toString consult it first and, when the
     * proxy reports isSupport, return its result instead of running their own body.
     */
    public static PatchRedirect patch$Redirect;
    public String videoPath;
    public String videoFolderPath;
    public long videoId;
    /**
     * Defaults to an empty string rather than null, as authorName and description do, so a fresh
     * model compares and prints with "" here.
     */
    public String videoName = "";
    public String thumbPath;
    public String authorName = "";
    public String createTime;
    public String description = "";
    public int rotate;
    public long duration = 0;
    /**
     * Stored and read back through the accessors only; nothing in this class interprets the value.
     */
    public int lastCoverScrollX;

    @Override
    public boolean equals(@Nullable Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this,
                patch$Redirect, false, 8550, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        if (obj instanceof LocalVideoModel) {
            LocalVideoModel model = (LocalVideoModel) obj;
            // TextUtils.equals counts two nulls as equal, so models whose names and paths are both
            // null are equal, while null and "" differ.
            if (TextUtils.equals(model.videoName, videoName) && TextUtils.equals(model.videoPath, videoPath))
                return true;
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, with null counting as 0; a null name and
        // a null path give 31 * 0 + 0 = 0.
        int hash = videoName != null ? videoName.hashCode() : 0;
        return 31 * hash + (videoPath != null ? videoPath.hashCode() : 0);
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public long getDuration() {
        return duration;
    }

    public int getLastCoverScrollX() {
        return lastCoverScrollX;
    }

    public int getRotate() {
        return rotate;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getVideoFolderPath() {
        return videoFolderPath;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLastCoverScrollX(int lastCoverScrollX) {
        this.lastCoverScrollX = lastCoverScrollX;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setVideoFolderPath(String videoFolderPath) {
        this.videoFolderPath = videoFolderPath;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
                patch$Redirect, false, 8549, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Prints only name, path, folder path and duration; id, thumbnail, author and the other
        // fields are left out.
        StringBuilder builder = new StringBuilder();
        builder.append("LocalVideoModel{videoName='");
        builder.append(videoName);
        builder.append('\'');
        builder.append(", videoPath='");
        builder.append(videoPath);
        builder.append('\'');
        builder.append(", videoFolderPath='");
        builder.append(videoFolderPath);
        builder.append('\'');
        builder.append(", duration=");
        builder.append(duration);
        builder.append('}');
        return builder.toString();
    }

}
