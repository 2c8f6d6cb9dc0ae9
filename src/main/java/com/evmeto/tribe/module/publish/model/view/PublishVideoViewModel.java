/*
 * Row data for the video row. It carries the local video path, the cover path, the duration and
 * the last scroll position of the cover picker, and it reports Type.PUBLISH_VIDEO.
 */
package com.evmeto.tribe.module.publish.model.view;

import com.evmeto.tribe.module.publish.model.Type;

/**
 * 视频行：草稿中的本地视频、封面、时长，以及选封面时的滚动位置 lastCoverScrollX。
 */
public class PublishVideoViewModel implements BaseViewModel {
    public String videoLocalPath;
    public String coverPath;
    public long duration;
    /**
     * The constructor does not set this, so it starts at 0 until the cover picker writes it.
     */
    public int lastCoverScrollX;

    public PublishVideoViewModel(String videoLocalPath, String coverPath, long duration) {
        this.videoLocalPath = videoLocalPath;
        this.coverPath = coverPath;
        this.duration = duration;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public Type getType() {
        return Type.PUBLISH_VIDEO;
    }
}
