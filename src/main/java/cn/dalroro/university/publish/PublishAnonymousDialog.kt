/*
 * Shows a tip dialog about anonymous publishing once per stored flag. showOnce checks a boolean in
 * DYKV's default store, shows the dialog and then sets the flag. The dialog builds its content
 * view in onCreate, and its OK button runs the optional listener before dismissing.
 */
package cn.dalroro.university.publish

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.evmeto.lib.utils.DYKV
import com.evmeto.tribe.module.publish.R

/**
 * 匿名发布对话框
 */
class PublishAnonymousDialog : AlertDialog {

    private var okButton: View? = null

    private var clickListener: View.OnClickListener? = null

    /**
     * Without a theme argument, the AnonymousDialog style is used.
     */
    constructor(context: Context?) : this(context, R.style.AnonymousDialog)

    constructor(context: Context?, themeResId: Int) : super(context, themeResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupDialog()
    }

    private fun setupDialog() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setupContentView()
    }

    private fun setupContentView() {
        setContentView(R.layout.layout_anonymous_tips_dialog)

        okButton = findViewById(R.id.btn_ok)

        // The listener is read only at click time, so withClickListener may be called before show.
        okButton?.setOnClickListener {
            clickListener?.onClick(it)
            dismiss()
        }
    }

    fun withClickListener(clickListener: View.OnClickListener?): AlertDialog {
        this.clickListener = clickListener
        return this
    }

    companion object {

        /**
         * 只展示一次
         */
        const val KEY_TIPS_SHOWN = "anonymous_tips_has_show"

        fun showOnce(context: Context?, listener: View.OnClickListener? = null) {
            // The flag is written right after show, not on the OK tap, so closing the dialog by
            // touching outside it or by back still counts as shown.
            if (!DYKV.getDefault().getBoolean(KEY_TIPS_SHOWN, false)) {
                PublishAnonymousDialog(context).withClickListener(listener).show()
                DYKV.getDefault().putBoolean(KEY_TIPS_SHOWN, true)
            }
        }
    }
}
