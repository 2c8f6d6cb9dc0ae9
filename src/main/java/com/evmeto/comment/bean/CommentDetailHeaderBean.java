package com.evmeto.comment.bean;

import java.io.Serializable;

/**
 * 评论列表顶部头部行（帖子详情视图）的占位数据：列表中只放一个，由 CommentDetailHeaderItem 把外部传入的头部视图放进这一行。
 */
public class CommentDetailHeaderBean implements Serializable {
}
