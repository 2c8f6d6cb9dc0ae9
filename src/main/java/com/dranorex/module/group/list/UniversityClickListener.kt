package com.dranorex.module.group.list

/**
 * Callbacks for taps inside a list item. Only sourceUrl and the id of onUserInfoClick are
 * non-null. Every other argument except type may be null and must be checked.
 */
interface UniversityClickListener {

    /**
     *@param sourceUrl:原始图片地址
     *@param url:加载图片地址
     *@param type:0  原图，1 中图， 2 小图
     *@param extra:额外参数
     */
    fun onImageClick(sourceUrl: String, url: String?, type: Int, extra: String?)

    /**
     *@param topic:话题
     *@param type:类型
     *@param extra:额外参数
     */
    fun onTopicClick(topic: String?, type: Int, extra: String?)

    /**
     *@param id:user_id 或者uid
     *@param name:用户名字
     *@param type:类型
     *@param extra:额外参数
     */
    fun onUserInfoClick(id: String, name: String?, type: Int, extra: String?)

    /**
     *@param id:user_id 或者uid
     *@param name:用户名字
     *@param type:类型
     *@param extra:额外参数
     */
    fun onLikeClick(id: String?, name: String?, type: Int, extra: String?)

    /**
     *@param id:user_id 或者uid
     *@param type:类型
     *@param extra:额外参数
     */
    fun onCommentClick(id: String?, type: Int, extra: String?)
}
