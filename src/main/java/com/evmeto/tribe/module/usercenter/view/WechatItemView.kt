/*
 * Renders a WeChat binding row whose two text views take turns: a prompt to bind, or a label with
 * the bound nickname. Initialization inflates the layout, sends both views' clicks to onClick and
 * gives the BindUnionManager a callback that reacts to bind and unbind results. A tap on the
 * prompt starts WEIXIN authorization, and a tap on the label opens a confirm dialog whose confirm
 * button requests the unbind.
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

class WechatItemView : ConstraintLayout, View.OnClickListener {

    lateinit var wechatBindTv: TextView
    lateinit var wechatBindedTv: TextView
    private lateinit var bindUnionManager: BindUnionManager

    private fun bindWechat() {
        bindUnionManager.apply {
            startAuth(ThirdPartyLoginProcessor.ThirdParty.WEIXIN)
        }
    }

    /**
     * All three constructors call initView, so the row is set up whether it is built in code or
     * inflated from XML.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_wechat_bind, this, true)
        wechatBindTv = findViewById(R.id.wechat_bind_tv)
        wechatBindedTv = findViewById(R.id.wechat_binded_tv)
        wechatBindTv.setOnClickListener(this)
        wechatBindedTv.setOnClickListener(this)

        // The text view fields are already assigned at this point, and the callback methods rely
        // on that.
        bindUnionManager = BindUnionManager.getInstance(context)
        bindUnionManager.setCallback(object : BindUnionManager.Callback {

            override fun onBindSuccess(data: List<Member>?) {
                wechatBindTv.visibility = View.GONE
                wechatBindedTv.visibility = View.VISIBLE
                // Only entries whose unionType is weixin count, and each one calls
                // updateBindState, so with two such entries the later one decides; an unbound
                // entry switches back to the prompt despite the lines above.
                data?.forEach {
                    if (it.unionType == "weixin") {
                        updateBindState(it.isBinded(), it.nickname)
                    }
                }
            }

            override fun onBindFail(code: Int, msg: String?) {
                wechatBindTv.visibility = View.VISIBLE
                wechatBindedTv.visibility = View.GONE
                ToastUtils.showToast("$msg($code)")
            }

            override fun unBindSuccess(data: List<Member>?) {
                wechatBindTv.visibility = View.VISIBLE
                wechatBindedTv.visibility = View.GONE
            }

            // A failed unbind leaves the account bound, so the label stays visible and the toast
            // shows msg followed by the code in parentheses.
            override fun unBindFail(code: Int, msg: String?) {
                wechatBindTv.visibility = View.GONE
                wechatBindedTv.visibility = View.VISIBLE
                ToastUtils.showToast("$msg($code)")
            }
        })

    }

    private fun showUnbindDialog() {
        object : ConfirmDialog(context as Activity) {
            override fun onCancelClicked() {
                // Cancelling sends no request, so the row keeps its current state.
                cancel()
            }

            override fun onConfirmClicked() {
                bindUnionManager.unBind(ThirdPartyLoginProcessor.ThirdParty.WEIXIN)
                dismiss()
            }
        }.apply {
            setDialogTitle("是否解除绑定？")
            show()
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.wechat_bind_tv -> bindWechat()
            R.id.wechat_binded_tv -> showUnbindDialog()
        }
    }

    /**
     * With bound true and no name, the default empty string leaves the label blank.
     */
    fun updateBindState(bound: Boolean, name: String = "") {
        if (bound) {
            wechatBindedTv.visibility = View.VISIBLE
            wechatBindTv.visibility = View.GONE
            wechatBindedTv.text = name
        } else {
            wechatBindTv.visibility = View.VISIBLE
            wechatBindedTv.visibility = View.GONE
            wechatBindedTv.text = ""
        }
    }
}
