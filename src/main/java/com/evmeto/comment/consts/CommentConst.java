/*
 * Groups the string key names for extras describing a comment context: model id, post uid, floor
 * number, news id, fid, detail info, comment count and a lazy-load flag.
 */
package com.evmeto.comment.consts;

public interface CommentConst {

    interface ExtraKey{
        String MODEL_ID = "model_id";
        /**
         * 帖子 uid
         */
        String FEED_UID = "feed_uid";
        /**
         * 楼层 num（数字）
         */
        String FLOOR_NUM = "floor_num";
        /**
         * 新闻id
         */
        String NEWS_ID = "news_id";
        String FID = "fid";
        /**
         * 详情信息
         */
        String DETAIL_INFO = "detail_info";
        /**
         *设置显示评论数量
         */
        String NEED_COMMENT_COUNT = "need_comment_count";

        /**
         * 是否延迟加载
         */
        String IS_LAZY = "is_lazy";

    }

}
