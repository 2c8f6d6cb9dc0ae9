/*
 * Shows a QQ binding row that switches between an unbound prompt and a bound label, and drives a
 * BindUnionManager to authorize or unbind. Every constructor runs initView, which inflates the
 * layout, routes clicks on both text views to onClick and registers the manager callback. Each
 * callback, and updateBindState, leaves one of the two views visible and the other gone.
 */
package com.evmeto.tribe.module.usercenter.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.sdk.user.bean.Member
import com.evmeto.sdk.user.bind.bindUnion.BindUnionManager
import com.evmeto.sdk.user.processor.ThirdPartyLoginProcessor
import com.evmeto.tribe.module.usercenter.R
import com.evmeto.tribe.module.usercenter.dialog.ConfirmDialog

class QQItemView : ConstraintLayout, View.OnClickListener {

    lateinit var qqBindTv: TextView
    lateinit var qqBindedTv: TextView
    private lateinit var bindUnionManager: BindUnionManager

    private fun bindQq() {
        bindUnionManager.apply {
            startAuth(ThirdPartyLoginProcessor.ThirdParty.QQ)
        }
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Attaching to this view makes the layout's children its own, so the findViewById calls
        // below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_qq_bind, this, true)
        qqBindTv = findViewById(R.id.qq_bind_tv)
        qqBindedTv = findViewById(R.id.qq_binded_tv)
        qqBindTv.setOnClickListener(this)
        qqBindedTv.setOnClickListener(this)

        bindUnionManager = BindUnionManager.getInstance(context)
        bindUnionManager.setCallback(object : BindUnionManager.Callback {

            override fun onBindSuccess(data: List<Member>?) {
                qqBindTv.visibility = View.GONE
                qqBindedTv.visibility = View.VISIBLE
                // The bound view is shown first, and each member whose unionType is qq then
                // refines it: a bound entry with nickname Tom shows Tom, while a null list or a
                // list with no qq entry keeps the bound view with its old text.
                data?.forEach {
                    if (it.unionType == "qq") {
                        updateBindState(it.isBinded(), it.nickname)
                    }
                }
            }

            override fun onBindFail(code: Int, msg: String?) {
                qqBindTv.visibility = View.VISIBLE
                qqBindedTv.visibility = View.GONE
                // With msg "denied" and code 3 the toast reads denied(3), and a null msg prints as
                // null.
                ToastUtils.showToast("$msg($code)")
            }

            override fun unBindSuccess(data: List<Member>?) {
                qqBindTv.visibility = View.VISIBLE
                qqBindedTv.visibility = View.GONE
            }

            override fun unBindFail(code: Int, msg: String?) {
                qqBindTv.visibility = View.GONE
                qqBindedTv.visibility = View.VISIBLE
                ToastUtils.showToast("$msg($code)")
            }
        })
    }

    private fun showUnbindDialog() {
        // The view's context must be an Activity, or this cast throws.
        object : ConfirmDialog(context as Activity) {
            override fun onCancelClicked() {
                cancel()
            }

            override fun onConfirmClicked() {
                bindUnionManager.unBind(ThirdPartyLoginProcessor.ThirdParty.QQ)
                dismiss()
            }
        }.apply {
            setDialogTitle("是否解除绑定？")
            show()
        }
    }


    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.qq_bind_tv -> bindQq()
            R.id.qq_binded_tv -> showUnbindDialog()
        }
    }

    fun updateBindState(bound: Boolean, name: String = "") {
        if (bound) {
            qqBindedTv.visibility = View.VISIBLE
            qqBindTv.visibility = View.GONE
            qqBindedTv.text = name
        } else {
            qqBindTv.visibility = View.VISIBLE
            qqBindedTv.visibility = View.GONE
            // Clearing the text stops an old nickname from reappearing if onBindSuccess later
            // shows this view without setting text.
            qqBindedTv.text = ""
        }
    }
}
