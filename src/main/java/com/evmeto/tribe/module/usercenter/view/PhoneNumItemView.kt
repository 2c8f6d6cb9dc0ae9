/*
 * Shows the user's phone binding either as a prompt to bind or as the bound number with its middle
 * digits masked. Tapping either text view opens the same Flutter bind-phone page, and the bound
 * view also passes the stored number to it. When that page returns, its result is ignored. The
 * number is read again from UserInfoManager, and the view switches to the bound state if that
 * number is at least 11 characters long. updateBindState expects a country code and the phone
 * digits, separated by a space.
 */
package com.evmeto.tribe.module.usercenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.tribe.module.usercenter.R
import com.orhanobut.logger.MasterLog
import com.dranorex.sdk.flutter.FlutterPageManager

class PhoneNumItemView : ConstraintLayout, View.OnClickListener

{

    lateinit var phoneBindTv: TextView

    lateinit var phoneBindedTv: TextView

    // Full string last passed to updateBindState as bound, country code included; this is what the
    // bind page receives.
    private var phoneNum: String = ""


    // Created on the first findCachedView call; maps view ids to views already looked up.
    private var viewCache: HashMap<Int, View>? = null


    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context)
    }


    private fun openBindPhone() {
        FlutterPageManager.openPageForResult(
            context,
            "/userCenter/bindPhone",
            null,
            object : FlutterPageManager.Callback {
                override fun callback(result: HashMap<Any, Any>?) {

                    // A null number or one shorter than 11 characters leaves the view unchanged.
                    val phoneStr = UserInfoManager.getInstance().phone
                    if (phoneStr != null && phoneStr.length >= 11) {
                        updateBindState(true, phoneStr)
                    }
                }
            })

    }


    private fun openBindPhoneWithNum() {
        val args = HashMap<String, String>().apply {
            put("phoneNum", phoneNum)
        }
        FlutterPageManager.openPageForResult(
            context,
            "/userCenter/bindPhone",
            args,
            object : FlutterPageManager.Callback {
                override fun callback(result: HashMap<Any, Any>?) {

                    val phoneStr = UserInfoManager.getInstance().phone
                    if (phoneStr != null && phoneStr.length >= 11) {
                        updateBindState(true, phoneStr)
                    }
                }
            })
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_phone_bind, this, true)
        phoneBindTv = findViewById(R.id.phone_bind_tv)
        phoneBindedTv = findViewById(R.id.phone_binded_tv)

        phoneBindTv.setOnClickListener(this)
        phoneBindedTv.setOnClickListener(this)
    }


    /**
     * 手机号中间四位脱敏处理
     */
    private fun showMaskedPhone(num: String) {
        MasterLog.d("PhoneNumItemView", "num is : $num")
        // With seven or fewer characters there is nothing after the masked span, so the number is
        // shown as is.
        if (num.length <= 7) {
            phoneBindedTv.text = num
            return
        }
        // Keeps the first three characters and everything from index 7 on, so 13812345678 becomes
        // 138****5678.
        phoneBindedTv.text = StringBuilder().apply {
            append(num.substring(0, 3))
            append("****")
            append(num.substring(7, num.length))
        }.toString()

    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches neither branch, so nothing opens.
        val id = v?.id
        if (id == R.id.phone_bind_tv) {
            openBindPhone()
        } else if (id == R.id.phone_binded_tv) {
            openBindPhoneWithNum()
        }
    }

    fun updateBindState(bound: Boolean, name: String = "") {
        if (bound) {
            phoneBindedTv.visibility = View.VISIBLE
            phoneBindTv.visibility = View.GONE

            // Set before splitting, so the field keeps the unsplit string with its country code.
            phoneNum = name
            //name 字段由国家区号、分隔符和手机号组成
            val separator = " "
            val phoneProperArray = name.split(separator)
            //取第二个元素
            val secondIndex = 1
            // A string without a space, such as 13812345678, returns here, and the now-visible
            // text view keeps its earlier text.
            if (phoneProperArray.size < secondIndex + 1) {
                return
            }
            val countryCode = phoneProperArray[0]

            // This local shadows the field, so only the part after the first space is masked and
            // shown; any further parts are ignored.
            val phoneNum = phoneProperArray[secondIndex]
            showMaskedPhone(num = phoneNum)

        } else {
            phoneBindTv.visibility = View.VISIBLE
            phoneBindedTv.visibility = View.GONE
        }
    }

    // Only empties the map, so later calls fall back to findViewById again.
    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null entry, whether missing or a stored null, triggers another findViewById on each
        // call.
        var cache = viewCache!![id]
        if (cache == null) {
            cache = findViewById(id)
            viewCache!![id] = cache
        }
        return cache
    }
}
