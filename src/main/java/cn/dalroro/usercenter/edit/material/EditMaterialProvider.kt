/*
 * Routed implementation of IEditMaterialProvider that opens EditMaterialActivity. It passes the
 * caller's Bundle nested as one extra under IEditMaterialProvider.EDIT_MATERIAL_KEY, rather than
 * merged into the intent.
 */
package cn.dalroro.usercenter.edit.material

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evmeto.lib.dyrouter.annotation.Route
import com.dranorex.api.usercenter.IEditMaterialProvider

@Route
class EditMaterialProvider : IEditMaterialProvider {

    override fun openEditMaterial(context: Context, bundle: Bundle) {
        val intent = Intent(context, EditMaterialActivity::class.java).apply {
            putExtra(IEditMaterialProvider.EDIT_MATERIAL_KEY, bundle)
        }
        context.startActivity(intent)
    }
}
