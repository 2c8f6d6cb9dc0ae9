/*
 * Intent and argument keys: the outer bundle key, then the yid, tag id and title.
 */
package cn.dalroro.university

class LabelConstant {
    companion object {
        const val LABEL_KEY = "label"
        const val LABEL_YID = "labelYid"
        const val LABEL_TAG_ID = "labelTagId"
        const val LABEL_TITLE = "labelTitle"
    }
}
