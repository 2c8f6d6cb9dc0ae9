/*
 * Hosts the browsing-history screen: it sets a light status bar, pads the root layout below the
 * status bar, and adds one HistoryFragment into that layout.
 */
package cn.dalroro.usercenter.history

import android.os.Build
import android.os.Bundle
import android.view.View
import com.evmeto.lib.utils.DYStatusBarUtil
import com.evmeto.module.base.SoraActivity
import com.evmeto.tribe.module.usercenter.R

/**
 * Description : 浏览历史
 */
class HistoryActivity : SoraActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.history_activity)

        // 动态修改状态栏的模式
        DYStatusBarUtil.setStatusBarLightMode(window, true)

        // On KITKAT and above, the root layout gets top padding equal to DYStatusBarUtil.getStatusBarHeight for
        // this context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val rootLayout = findViewById<View>(R.id.root_layout)
            rootLayout.setPadding(0, DYStatusBarUtil.getStatusBarHeight(context), 0, 0)
        }

        val bundle = Bundle()
        // The fragment is added only on first creation, because after recreation the
        // FragmentManager restores it itself and a second add would stack a copy.
        // commitAllowingStateLoss avoids the exception a plain commit throws once state has been
        // saved.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                .add(R.id.root_layout, HistoryFragment.newInstance(bundle))
                .commitAllowingStateLoss()
    }

    override fun bindToolbarViews() {
    }

    override fun initToolbarLayout(layoutId: Int) {
    }
}
