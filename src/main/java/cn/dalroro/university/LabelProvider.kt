/*
 * Entry point registered through @Route that supplies new CommonTextItem and CommonImageItem
 * instances and starts LabelActivity. The yid, tag and title are nested in one Bundle, so
 * LabelActivity must read them through LABEL_KEY.
 */
package cn.dalroro.university

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evmeto.lib.dyrouter.annotation.Route
import com.evmeto.tribe.module.label.ILabelProvider

@Route
class LabelProvider:ILabelProvider {

    override fun getLabelData(): Any {
        return CommonTextItem()
    }

    override fun getCommonImageItem(position: Int): Any {
        return CommonImageItem()
    }

    /**
     * yid may be null and is stored as is; the position argument of getCommonImageItem is ignored,
     * and each call returns a new item.
     */
    override fun openLabelPage(context: Context, yid: String?, tagId: String, title: String) {

        val intent : Intent = Intent(context, LabelActivity::class.java)
        val args: Bundle = Bundle()
        args.putString(LabelConstant.LABEL_YID, yid)
        args.putString(LabelConstant.LABEL_TAG_ID, tagId)
        args.putString(LabelConstant.LABEL_TITLE,title)
        intent.putExtra(LabelConstant.LABEL_KEY, args)
        context.startActivity(intent)
    }

}
