/*
 * View type number 4, which PublishTextItem reports, distinct from the image row's 3.
 */
package cn.dalroro.usercenter.homepage.list

const val itemType: Int = 4
