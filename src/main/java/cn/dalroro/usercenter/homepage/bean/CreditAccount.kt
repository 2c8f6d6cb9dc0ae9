/*
 * Holds a credit account summary: an owner uid and an optional amount string.
 */
package cn.dalroro.usercenter.homepage.bean

import androidx.annotation.Keep

@Keep
class CreditAccount {
    var uid = ""
    var amount: String? = null
}
