/*
 * Hosts one LabelFragment under a light status bar. The fragment's arguments are the bundle stored
 * in the intent under LabelConstant.LABEL_KEY.
 */
package cn.dalroro.university

import android.os.Build
import android.os.Bundle
import android.view.View
import com.evmeto.lib.utils.DYStatusBarUtil
import com.evmeto.module.base.SoraActivity
import com.dranorex.module.group.R

class LabelActivity : SoraActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.label_activity)
        DYStatusBarUtil.setStatusBarLightMode(window, true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pads the fragment container down by the status bar height, so content starts below
            // the bar.
            findViewById<View>(R.id.label_fragment_layout).setPadding(0, DYStatusBarUtil.getStatusBarHeight(context), 0, 0)
        }

        // Skipped on recreation, because the fragment manager then restores the existing fragment
        // itself.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                .add(R.id.label_fragment_layout,
                        LabelFragment.newInstance(intent.getBundleExtra(LabelConstant.LABEL_KEY))).commitAllowingStateLoss()
    }

    override fun initToolbarLayout(layoutResId: Int) {
    }

    override fun bindToolbarViews() {
    }
}
