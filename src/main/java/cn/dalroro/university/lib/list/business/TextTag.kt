/*
 * Contract for an item that supplies a tag type code and its text.
 */
package cn.dalroro.university.lib.list.business

interface TextTag {
    fun getTagType(): Int
    fun getTagText(): String
}
