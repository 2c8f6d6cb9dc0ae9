/*
 * Implements the user-authority provider by opening the Flutter page at "/userCenter/report" with
 * the caller's parameters; a null context throws.
 */
package cn.dalroro.university.module.usercenter.authority.provider

import android.content.Context
import com.evmeto.lib.dyrouter.annotation.Route
import com.dranorex.api.usercenter.IUserAuthorityProvider
import com.dranorex.sdk.flutter.FlutterPageManager

@Route
class AuthorityProvider : IUserAuthorityProvider {

    override fun updateAuthority(context: Context?, parameters: Map<String, Any?>) {
        FlutterPageManager.openPage(
            context!!,
            "/userCenter/report",
            parameters
        )
    }

}
