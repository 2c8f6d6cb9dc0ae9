/*
 * Serializable holder for one avatar string, kept from shrinking by @Keep.
 */
package com.dranorex.api.group.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class Avatar : Serializable {
    var avatar: String? = null
}
