package cn.dalroro.university.lib.launch

import android.net.Uri

class UriParseUtil {

    companion object {

        /**
         * Parses a URI with a scheme into its last path segment ("route") and query parameters,
         * otherwise splits the string into "&"-joined key=value pairs.
         */
        fun parseUrlParams(url: String?): Map<String, String> {
            val result = hashMapOf<String, String>()
            if (url == null) {
                return result
            }
            val parse = Uri.parse(url)
            if (parse.scheme == null) {
                url.split("&".toRegex()).forEach {
                    if (!it.contains("=")) return@forEach
                    // Splits at the first "=", so "a=b=c" gives key "a" and value "b=c". A
                    // repeated key keeps its last value.
                    val paramName = it.substring(0, it.indexOf("="))
                    val paramValue = it.substring(it.indexOf("=") + 1)
                    result[paramName] = paramValue
                }
            } else {
                // A URI with no last path segment returns an empty map, so no query parameters are
                // read either.
                result["route"] = parse.lastPathSegment ?: return result
                parse.queryParameterNames.forEach {
                    result[it] = parse.getQueryParameter(it)!!
                }
            }

            return result
        }

    }

}
