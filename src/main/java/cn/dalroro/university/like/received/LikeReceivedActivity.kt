/*
 * Hosts LikeReceivedFragment inside root_layout under an immersive status bar, leaving its own
 * toolbar hooks empty.
 */
package cn.dalroro.university.like.received

import android.os.Build
import android.os.Bundle
import android.view.View
import com.evmeto.lib.utils.DYStatusBarUtil
import com.evmeto.module.base.SoraActivity
import com.evmeto.tribe.module.usercenter.R

class LikeReceivedActivity :SoraActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.like_received_activity)
        DYStatusBarUtil.setImmersiveStatusBar(window, true)
        // The root is padded down by the status-bar height so content sits below the bar; below
        // KitKat no padding is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.findViewById<View>(R.id.root_layout).setPadding(0, DYStatusBarUtil.getStatusBarHeight(context), 0, 0)
        }
        val fragment =LikeReceivedFragment.newInstance(Bundle())
        // Added only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.root_layout, fragment).commitAllowingStateLoss()
    }

    /**
     * Toolbar hooks stay empty; the fragment draws its own TitleBar.
     */
    override fun initToolbarLayout(layoutResId: Int) { }

    override fun bindToolbarViews() { }
}
