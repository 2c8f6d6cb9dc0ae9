/*
 * Hosts EditMaterialFragment under a light status bar and passes it the bundle stored in the
 * intent under EDIT_MATERIAL_KEY.
 */
package cn.dalroro.usercenter.edit.material

import android.os.Build
import android.os.Bundle
import android.view.View
import com.dranorex.api.usercenter.IEditMaterialProvider
import com.evmeto.lib.utils.DYStatusBarUtil
import com.evmeto.module.base.SoraActivity
import com.evmeto.tribe.lib.util.SoftHideKeyBoardUtil
import com.evmeto.tribe.module.usercenter.R

class EditMaterialActivity : SoraActivity() {

    override fun initToolbarLayout(layoutRes: Int) {

    }

    override fun bindToolbarViews() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_material_activity)
        DYStatusBarUtil.setStatusBarLightMode(window, true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pushes the content below the status bar by the bar's height, from KitKat on.
            findViewById<View>(R.id.root_layout).setPadding(0, DYStatusBarUtil.getStatusBarHeight(context), 0, 0)
        }
        SoftHideKeyBoardUtil.assistActivity(this)
        val bundle = intent.getBundleExtra(IEditMaterialProvider.EDIT_MATERIAL_KEY)
        // Adds the fragment only on first creation. After a restore the fragment manager brings
        // back the existing fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) supportFragmentManager
                .beginTransaction()
                .add(R.id.root_layout, EditMaterialFragment.newInstance(bundle))
                .commitAllowingStateLoss()
    }

}
