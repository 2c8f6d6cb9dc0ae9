/*
 * Hosts a single LocationFragment in root_layout under a light status bar, and offers each back
 * press to that fragment before the activity handles it.
 */
package cn.dalroro.university.publish.location

import android.os.Build
import android.os.Bundle
import android.view.View
import com.evmeto.lib.utils.DYStatusBarUtil
import com.evmeto.module.base.SoraActivity
import com.evmeto.tribe.module.publish.R

class LocationActivity : SoraActivity() {

    var locationFragment: LocationFragment? = null

    override fun onBackPressed() {
        // A true result means the fragment consumed the press, so the activity stays open.
        if (locationFragment?.onBackPressed()!!) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.location_activity)
        DYStatusBarUtil.setStatusBarLightMode(window, true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pads the root by the status bar height so content starts below the bar; only done on
            // KitKat and later.
            findViewById<View>(R.id.root_layout)!!.setPadding(0, DYStatusBarUtil.getStatusBarHeight(context), 0, 0)
        }
        val args = Bundle()
        // After recreation the FragmentManager may already hold a restored fragment in
        // root_layout; reusing it avoids adding a second copy.
        locationFragment = supportFragmentManager.findFragmentById(R.id.root_layout) as? LocationFragment
        if (locationFragment == null) {
            locationFragment = LocationFragment.newInstance(args)
            // Committed allowing state loss, so the add does not throw if state was already saved.
            supportFragmentManager.beginTransaction()
                .add(R.id.root_layout, locationFragment!!)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Left empty along with bindToolbarViews; this activity binds no toolbar views.
     */
    override fun initToolbarLayout(layoutRes: Int) {
    }

    override fun bindToolbarViews() {
    }
}
