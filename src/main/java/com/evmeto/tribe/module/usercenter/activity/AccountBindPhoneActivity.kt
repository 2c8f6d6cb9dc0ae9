/*
 * Drives a screen that binds, verifies or replaces the account's phone number by SMS code through
 * BindPhoneManager. onCreate reads the action type and an optional current number from the intent,
 * then applyActionType sets up the views and installs click listeners and a captcha callback that
 * all capture that type. Sending a code goes through requestCode and a 60-second countdown;
 * submitting goes through doSubmitBinding, and BindPhoneManager reports back through the callback.
 * Modifying takes two stages in the same activity: once the old number is verified,
 * applyActionType(ACTION_RE_BIND) resets the form for a new number, and a successful bind or
 * re-bind returns the number as the activity result. Most methods first pass their call to
 * PatchProxy.proxy and return early when the result reports isSupport.
 */
package com.evmeto.tribe.module.usercenter.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.huskar.core.PatchProxyResult
import com.evmeto.lib.utils.DYStatusBarUtil
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.module.base.SoraActivity
import com.evmeto.sdk.user.bind.bindPhone.BindPhoneManager
import com.evmeto.tribe.module.usercenter.R
import com.orhanobut.logger.MasterLog

class AccountBindPhoneActivity : SoraActivity() {
    /**
     * Rebuilt on each applyActionType call, and its methods branch on the type captured at that
     * moment. It must be assigned before requestCode or doSubmitBinding hand it to the manager.
     */
    lateinit var captchaCallback: BindPhoneManager.ICaptchaCallback
    lateinit var bindPhoneManager: BindPhoneManager
    lateinit var titleBar: TextView
    lateinit var backTv: TextView
    lateinit var phoneNumInput: EditText
    lateinit var sendCodeView: TextView
    lateinit var verifyCodeInput: EditText
    lateinit var phoneNumCommit: TextView
    /**
     * Created in requestCode but started only from onCaptchaSuccess; it is cancelled in onDestroy
     * and when the screen switches to ACTION_RE_BIND.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * True from the moment a code is requested until the request fails or the countdown finishes.
     * While it is true, requestCode returns early and the phone watcher keeps the send button
     * disabled.
     */
    var codeSending = false

    /**
     * Filled only by the ACTION_MODIFY branch, from initialPhoneNum.
     */
    var phoneNumber: String? = null
    /**
     * Sent with every captcha and submit call. ACTION_BIND sets "86", ACTION_MODIFY parses it from
     * initialPhoneNum, and doSubmitBinding falls back to "0086" while it is still null.
     */
    var areaCode: String? = null

    var initialPhoneNum: String? = null

    /**
     * Stays ACTION_BIND when the intent carries no EXTRA_ACTION_KEY.
     */
    var actionType = ACTION_BIND

    override fun bindToolbarViews() {
    }

    override fun initToolbarLayout(layoutType: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, patchRedirect, false, 3246, arrayOf(Bundle::class.java), Void.TYPE).isSupport) {
            return
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.tribe_account_phone)
        DYStatusBarUtil.setLightStatusBar(window, true)
        // Pads the root by the status bar height so the content starts below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById<View>(R.id.setting_phone_root).setPadding(0, DYStatusBarUtil.getStatusBarHeight(context), 0, 0)
        }

        // Both extras are read before initView because applyActionType depends on them.
        actionType = intent.getIntExtra(EXTRA_ACTION_KEY, ACTION_BIND)
        initialPhoneNum = intent.getStringExtra(EXTRA_HINT_PHONE)

        initView()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 3247, arrayOf(), Void.TYPE).isSupport) {
            return
        }

        super.onDestroy()
        // Stops pending ticks from writing to sendCodeView after the screen is gone.
        countDownTimer?.cancel()
    }

    private fun initView() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 3248, arrayOf(), Void.TYPE).isSupport) {
            return
        }

        bindPhoneManager = BindPhoneManager(this)
        phoneNumInput = findViewById(R.id.phone_num_input)
        sendCodeView = findViewById(R.id.please_send_code)
        verifyCodeInput = findViewById(R.id.verify_code_input)
        phoneNumCommit = findViewById(R.id.phone_num_commit)
        titleBar = findViewById(R.id.title_bar_title)
        backTv = findViewById(R.id.title_back)
        backTv.setOnClickListener{finish()}

        // The text watchers are not attached yet, so the starting state is computed once here;
        // with both fields empty this gives false.
        phoneNumCommit.isEnabled = isFormValid(phoneNumInput.text.toString(), verifyCodeInput.text.toString())

        applyActionType(actionType)
    }

    private fun applyActionType(type: Int) {
        if (PatchProxy.proxy(arrayOf(type), this, patchRedirect, false, 3249, arrayOf(Int::class.java), Void.TYPE).isSupport) {
            return
        }

        // Stored so that a later call, such as the switch to ACTION_RE_BIND, keeps this field in
        // step with the listeners installed below.
        actionType = type
        when (type) {
            ACTION_BIND -> {
                phoneNumInput.isEnabled = true
                sendCodeView.isEnabled = false
                areaCode = "86"
                titleBar.text = "手机号绑定"
                phoneNumCommit.text = "绑定"
            }
            ACTION_MODIFY -> {
                MasterLog.d(logTag, "phoneArea is : $initialPhoneNum")
                // The existing number is shown locked and can be sent to at once, since the user
                // does not type it.
                phoneNumInput.isEnabled = false
                sendCodeView.isEnabled = true
                titleBar.text = "修改手机号"
                phoneNumCommit.text = "修改"

                if (TextUtils.isEmpty(initialPhoneNum)) {
                    MasterLog.logWarnWithTag(logTag, "phoneArea is null, perhaps some mistake")
                    phoneNumInput.setText(phoneNumber)
                } else if (initialPhoneNum!!.contains(" ") && initialPhoneNum!!.split(" ").size >= 2) {
                    // Stored value is "<area code> <number>"; without a space it is a bare number
                    // For example, "86 12345678901" gives areaCode "86" and phoneNumber
                    // "12345678901". Tokens after the second are ignored.
                    areaCode = initialPhoneNum?.split(" ")?.get(0)
                    phoneNumber = initialPhoneNum?.split(" ")?.get(1)
                } else {
                    // A value without a space is taken as a bare number with the area code "0086".
                    areaCode = "0086"
                    phoneNumber = initialPhoneNum
                }

                phoneNumInput.setText(phoneNumber)
            }
            ACTION_RE_BIND -> {
                phoneNumInput.isEnabled = true
                titleBar.text = "修改手机号"
                phoneNumCommit.text = "修改"

                // Clears the old number and code, and stops any running countdown so that a code
                // for the new number can be requested right away.
                phoneNumInput.setText("")
                phoneNumInput.requestFocus()
                countDownTimer?.cancel()
                codeSending = false
                sendCodeView.text = "发送验证码"
                sendCodeView.isEnabled = false

                verifyCodeInput.isEnabled = true
                verifyCodeInput.setText("")
            }
        }

        // Each call replaces these listeners, so sending and submitting always use the type from
        // the latest applyActionType call.
        sendCodeView.setOnClickListener {
            if (TextUtils.isEmpty(phoneNumInput.text)) {
                ToastUtils.showToast("请填写手机号")
            } else {
                requestCode(type)
            }
        }

        phoneNumCommit.setOnClickListener {
            doSubmitBinding(type)
        }

        captchaCallback = object : BindPhoneManager.ICaptchaCallback {
            override fun onCaptchaSuccess() {
                if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 3286, arrayOf(), Void.TYPE).isSupport) {
                    return
                }
                Log.d(logTag, "onCaptchaSuccess")
                ToastUtils.showToast("验证码发送成功")
                // Sets the starting label before the countdown begins; onTick then updates it once
                // per second.
                sendCodeView.text = "重新发送60s"
                countDownTimer?.cancel()
                countDownTimer?.start()
            }

            override fun onCaptchaFail(code: Int, msg: String?) {
                if (PatchProxy.proxy(arrayOf(code, msg), this, patchRedirect, false, 3287, arrayOf(Int::class.java, String::class.java), Void.TYPE).isSupport) {
                    return
                }
                Log.d(logTag, "onCaptchaFail $code $msg")
                ToastUtils.showToast("$msg($code)")
                // Reset so the user can try again; the send button comes back only if the phone
                // field is not empty.
                codeSending = false
                sendCodeView.text = "发送验证码"
                if (!TextUtils.isEmpty(phoneNumInput.text.toString())) {
                    sendCodeView.isEnabled = true
                }
            }

            override fun onActionSuccess(phone: String?) {
                if (PatchProxy.proxy(arrayOf(phone), this, patchRedirect, false, 3288, arrayOf(String::class.java), Void.TYPE).isSupport) {
                    return
                }
                Log.d(logTag, "onActionSuccess $phone")
                when (type) {
                    ACTION_BIND -> {
                        ToastUtils.showToast("绑定成功")
                        setResult(Activity.RESULT_OK, Intent().apply { putExtra(EXTRA_PHONE_NUM, phone) })
                        finish()
                    }
                    ACTION_MODIFY -> {
                        // Verifying the old number keeps the activity open and resets the form, so
                        // the next send and submit go out with ACTION_RE_BIND.
                        applyActionType(ACTION_RE_BIND)
                    }
                    ACTION_RE_BIND -> {
                        ToastUtils.showToast("修改手机号成功")
                        setResult(Activity.RESULT_OK, Intent().apply { putExtra(EXTRA_PHONE_NUM, phone) })
                        finish()
                    }
                }
            }

            override fun onActionFail(code: Int, msg: String?) {
                if (PatchProxy.proxy(arrayOf(code, msg), this, patchRedirect, false, 3289, arrayOf(Int::class.java, String::class.java), Void.TYPE).isSupport) {
                    return
                }
                Log.d(logTag, "onActionFail $code $msg")
                // phoneNumCommit stays disabled after a failure until one of the text watchers
                // recomputes it.
                ToastUtils.showToast("$msg($code)")
            }

        }
        bindTextWatchers()
    }

    private fun bindTextWatchers() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 3250, arrayOf(), Void.TYPE).isSupport) {
            return
        }

        phoneNumInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (PatchProxy.proxy(arrayOf(s), this, patchRedirect, false, 3229, arrayOf(Editable::class.java), Void.TYPE).isSupport) {
                    return
                }

                val phone = s?.toString()
                // The send button follows phone validity but stays off while a code request or
                // countdown is in progress.
                if (isPhoneValid(phone)) {
                    if (!codeSending) {
                        sendCodeView.isEnabled = true
                    }
                } else {
                    sendCodeView.isEnabled = false
                }
                phoneNumCommit.isEnabled = isFormValid(s?.toString(), verifyCodeInput.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        verifyCodeInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (PatchProxy.proxy(arrayOf(s), this, patchRedirect, false, 3326, arrayOf(Editable::class.java), Void.TYPE).isSupport) {
                    return
                }

                phoneNumCommit.isEnabled = s?.length ?: 0 > 0
                // The final state requires a valid phone as well as a non-empty code.
                phoneNumCommit.isEnabled = isFormValid(phoneNumInput.text.toString(), s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun requestCode(type: Int) {
        if (PatchProxy.proxy(arrayOf(type), this, patchRedirect, false, 3251, arrayOf(Int::class.java), Void.TYPE).isSupport) {
            return
        }

        // Blocks a second request while one is pending or counting down.
        if (codeSending) {
            return
        }
        val phone = phoneNumInput.text.toString()
        // The manager is configured with the current area code, phone, type and callback before
        // each send.
        bindPhoneManager.configure(areaCode, phone, type, captchaCallback).sendCaptcha()
        codeSending = true
        sendCodeView.isEnabled = false
        sendCodeView.text = "发送中"

        // Runs 60 seconds with one-second ticks; for example, 45,300 ms left gives 45,300 / 1000 =
        // 45, shown as 45s.
        countDownTimer = object : CountDownTimer(60*1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (PatchProxy.proxy(arrayOf(millisUntilFinished), this, patchRedirect, false, 3373, arrayOf(Long::class.java), Void.TYPE).isSupport) {
                    return
                }
                sendCodeView.text = "重新发送${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 3372, arrayOf(), Void.TYPE).isSupport) {
                    return
                }
                codeSending = false
                // Only checks that the field is non-empty, unlike the watcher, which requires 11
                // characters.
                if (!TextUtils.isEmpty(phoneNumInput.text.toString())) {
                    sendCodeView.isEnabled = true
                }
                sendCodeView.text = "发送验证码"
            }

        }
    }

    private fun isFormValid(phoneNum: String?, code: String?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(phoneNum, code), this, patchRedirect, false, 3254, arrayOf(String::class.java, String::class.java), Boolean::class.java)
        if (result.isSupport) {
            return result.result as Boolean
        }
        // For example, "12345678901" with code "" gives false, and the same phone with code "1234"
        // gives true.
        return isPhoneValid(phoneNum) && !TextUtils.isEmpty(code)
    }

    private fun isPhoneValid(phoneNum: String?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(phoneNum), this, patchRedirect, false, 3253, arrayOf(String::class.java), Boolean::class.java)
        if (result.isSupport) {
            return result.result as Boolean
        }
        // The length is counted after trimming: " 12345678901 " passes with 11 characters, while
        // "1234567890" fails with 10.
        return !TextUtils.isEmpty(phoneNum) && phoneNum?.trim()?.length == 11
    }


    private fun doSubmitBinding(type: Int) {
        if (PatchProxy.proxy(arrayOf(type), this, patchRedirect, false, 3252, arrayOf(Int::class.java), Void.TYPE).isSupport) {
            return
        }

        val phone = phoneNumInput.text.toString()
        // Launching straight into ACTION_RE_BIND never sets areaCode, so this default applies
        // there.
        areaCode = areaCode ?: "0086"
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号码")
            return
        }
        // The manager is configured again because the type or area code may have changed since the
        // code was sent.
        bindPhoneManager.configure(areaCode, phone, type, captchaCallback)
                .submitPhoneCaptcha(verifyCodeInput.text.toString())
        // Prevents repeated submits while the request is pending; the callback reports the
        // outcome.
        phoneNumCommit.isEnabled = false
    }

    companion object {

        /**
         * Passed to every PatchProxy.proxy call in this class.
         */
        @JvmField
        var patchRedirect: PatchRedirect? = null

        /**
         * The first two keys are read in onCreate; the third carries the bound number back in the
         * result intent.
         */
        const val EXTRA_ACTION_KEY = "account_bind_action_type"
        const val EXTRA_HINT_PHONE = "account_bind_phone_num"
        const val EXTRA_PHONE_NUM = "intent_extra_phone"

        /**
         * Chosen by EXTRA_ACTION_KEY, and ACTION_RE_BIND is also entered after an ACTION_MODIFY
         * success.
         */
        const val ACTION_BIND = 1
        const val ACTION_MODIFY = 2
        const val ACTION_RE_BIND = 3

        val logTag: String = AccountBindPhoneActivity::class.java.simpleName

    }
}
