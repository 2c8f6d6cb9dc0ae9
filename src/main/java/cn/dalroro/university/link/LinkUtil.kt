/*
 * Helpers that check a link list for a URL and join the list's URLs.
 */
package cn.dalroro.university.link

import android.text.TextUtils

object LinkUtil {
    fun containsUrl(linkList: List<LinkBean>?, url: String?): Boolean {
        // A null list, or a null or empty url, is never reported as contained.
        if (linkList == null || TextUtils.isEmpty(url)) return false
        for (link in linkList) {
            if (link.url == url) return true
        }
        return false
    }

    /**
     * Example: urls a and b give "a,b", and a null url is appended as the text null.
     */
    fun joinUrls(linkList: List<LinkBean>?): String {
        val result = StringBuilder()
        linkList?.let {
            for (link in linkList) {
                if (TextUtils.isEmpty(result.toString())) {
                    result.append(link.url.toString())
                } else {
                    result.append(",")
                    result.append(link.url.toString())
                }
            }
        }
        return result.toString()
    }
}
