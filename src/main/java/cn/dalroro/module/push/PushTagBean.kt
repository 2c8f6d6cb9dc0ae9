/*
 * Serializable holder for the server's tag payload; @Keep stops code shrinking from removing it.
 */
package cn.dalroro.module.push

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class PushTagBean : Serializable {

    var tags: String? = null
}
