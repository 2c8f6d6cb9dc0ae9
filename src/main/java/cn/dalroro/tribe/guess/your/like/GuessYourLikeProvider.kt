/*
 * Router-registered provider that lets other modules get a GuessYourLikeFragment, with the
 * caller's bundle set as its arguments.
 */
package cn.dalroro.tribe.guess.your.like

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evmeto.lib.dyrouter.annotation.Route
import com.dranorex.api.group.IGuessYourLikeProvider

@Route()
class GuessYourLikeProvider : IGuessYourLikeProvider {
    override fun getGuessYourLikeFragment(bundle: Bundle): Fragment {
        return GuessYourLikeFragment.newInstance(bundle)
    }

}
