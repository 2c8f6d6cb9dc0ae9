/*
 * View type number 3, which PublishImageItem reports for its rows.
 */
package cn.dalroro.usercenter.homepage.list

const val  ITEM_TYPE: Int = 3
