/*
 * Hosts SystemMessageFragment full screen, with dark status bar icons and the root layout padded
 * below the status bar.
 */
package cn.dalroro.university.system.message

import android.os.Build
import android.os.Bundle
import android.view.View
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.utils.DYStatusBarUtil
import com.evmeto.module.base.SoraActivity
import com.evmeto.tribe.module.usercenter.R

class SystemMessageActivity : SoraActivity() {
    public companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.system_message_activity)
        DYStatusBarUtil.setStatusBarLightMode(window, true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The top padding equals the status bar height, so content starts below it.
            val statusHeight = DYStatusBarUtil.getStatusBarHeight(context)
            findViewById<View>(R.id.root_layout).setPadding(0, statusHeight, 0, 0)
        }
        // On recreation the FragmentManager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            val fragment = SystemMessageFragment.newInstance(Bundle())
            // commitAllowingStateLoss does not throw if the state has already been saved.
            supportFragmentManager.beginTransaction()
                .add(R.id.root_layout, fragment)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Left empty; the fragment sets up its own TitleBar.
     */
    override fun initToolbarLayout(layoutId: Int) {

    }

    override fun bindToolbarViews() {

    }
}
