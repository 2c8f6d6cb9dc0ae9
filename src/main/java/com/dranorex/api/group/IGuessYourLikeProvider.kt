/*
 * Declares the routing contract a module implements to supply the guess-you-like fragment, plus
 * the Bundle keys its arguments use.
 */
package com.dranorex.api.group

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evmeto.lib.dyrouter.api.IDYProvider

/**
 * 猜你喜欢 组件路由接口
 */
interface IGuessYourLikeProvider : IDYProvider {
    /**
     * The caller and the implementer must use these same key strings in the Bundle.
     */
    companion object {
        const val GUESS_YOUR_LIKE_CONTENT_ID_KEY = "guessYourLikeContentIdKey"
        const val CONTENT_DETAIL_INFO_KEY = "contentDetailInfoKey"

    }

    fun getGuessYourLikeFragment(bundle: Bundle): Fragment
}
