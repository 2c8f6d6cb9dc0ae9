/*
 * Holds compile-time values for the publish module: durations in milliseconds, a byte cap (100 *
 * 1024 * 1024 = 104857600), text length caps, list counts, cover sizes in pixels, and string names
 * for stored entries and extras. Only the values are defined here; how they are enforced lies with
 * their users.
 */
package com.evmeto.tribe.module.publish.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface Constants {
    String SHARED_PREFS_NAME = "sp_video_recorder";
    String VIDEO_DIR_NAME = "yubaVideo";
    // 最大录制时长：15分钟
    long MAX_RECORD_DURATION = 900000L;
    // 最大片段时长：5分钟
    long MAX_SEGMENT_DURATION = 300000L;
    // 最小的视频录制时长
    long MIN_VIDEO_DURATION = 10000L;
    // 最大录制视频存储空间：100M
    long MAX_FILE_SIZE = 100 * 1024 * 1024;

    // 动态内容最大长度
    int MAX_CONTENT_LENGTH = 140;

    // 标题最大长度
    int MAX_TITLE_LENGTH = 40;

    // 标签最大长度
    int MAX_TAG_LENGTH = 40;

    // id
    String NO_ID_VALUE = "-1";

    /**
     * 视频段落
     */
    // 默认标题
    String DEFAULT_TITLE = "我的";
    // 段落最小数量
    int MIN_SEGMENT_COUNT = 3;
    // 段落最大数量
    int MAX_SEGMENT_COUNT = 6;

    /**
     * 话题选择
     */
    // 话题置顶数量
    int MAX_TOPIC_COUNT = 18;
    // 音乐置顶数量
    int MAX_MUSIC_COUNT = 30;

    String EXTRA_MUSIC_KEY = "key_extra_music";

    String LOCAL_PASTER_LIST_KEY = "KEY_LOCAL_PASTER_LIST_JSON";
    String LOCAL_MUSIC_LIST_KEY = "key_local_music_list_json";
    String LOCAL_RECENT_TOPICS_KEY = "key_local_recent_topics";
    int MAX_RECENT_TOPICS = 8;

    // 预览图片数量
    int PREVIEW_FRAME_COUNT = 6;


    // 封面宽度
    int TARGET_WIDTH = 540;
    // 封面缩略图高度
    int THUMB_HEIGHT = 303;
    // 封面图宽度
    int FRAME_WIDTH = 540;
    // 封面图高度
    int FRAME_HEIGHT = 720;

    /**
     * These names identify cover paths, the final product and the cover scroll offset.
     */
    String VERTICAL_COVER_PATH_KEY = "KEY_VERTICAL_COVER_PATH";
    String COVER_PATH_KEY = "KEY_COVER_PATH";
    String V_FINAL_PRODUCT_KEY = "KEY_V_FINAL_PRODUCT";
    String COVER_SCROLL_X_KEY = "KEY_COVER_SCROLL_X";
    /**
     * As an interface field this is implicitly public, static and final, so it stays null and can
     * never be assigned.
     */
    PatchRedirect patchRedirect = null;
}
