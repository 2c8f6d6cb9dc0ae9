/*
 * Lets the user edit a major. The field starts with the MAJOR_KEY extra, and the confirm button is
 * enabled only while the field is non-empty. Confirming posts the text as "major" through
 * saveStudentProp. On success the activity returns RESULT_OK with the text under
 * resultMajorTextKey and finishes; on failure it shows the server message and stays open.
 */
package cn.dalroro.usercenter.edit.material

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalroro.tribe.view.TitleBar
import com.evmeto.lib.utils.DYStatusBarUtil
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.module.base.SoraActivity
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.tribe.module.usercenter.R

class EditMaterialMajorActivity : SoraActivity() {

    companion object {

        const val MAJOR_KEY = "majorKey"
    }

    override fun initToolbarLayout(layoutRes: Int) {

    }

    override fun bindToolbarViews() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_material_major_activity)
        DYStatusBarUtil.setStatusBarLightMode(window, true)
        // Unlike EditMaterialActivity, this activity applies the status-bar padding on every SDK
        // level.
        findViewById<View>(R.id.root_layout).setPadding(0, DYStatusBarUtil.getStatusBarHeight(context), 0, 0)
        initView()
    }

    private fun initView() {
        val titleBar: TitleBar = findViewById(R.id.edit_material_major_title_bar)
        titleBar.setTitle("修改专业")
        titleBar.setLeftIconClick { finish() }

        val majorEditText: EditText = findViewById(R.id.edit_material_major_edit_text)
        val confirmTextView: TextView = findViewById(R.id.edit_material_major_confirm)
        majorEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                confirmTextView.isEnabled = majorEditText.text.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Set after the watcher is attached, so the prefilled value also sets the confirm button's
        // initial enabled state.
        majorEditText.setText(intent.getStringExtra(MAJOR_KEY))
        confirmTextView.setOnClickListener {
            // The form carries a single field named "major".
            val queryMap = mapOf("major" to majorEditText.text.toString())
            // Disabled while the request runs, so that repeated taps cannot send duplicate saves.
            confirmTextView.isEnabled = false
            ServiceGenerator.createService(EditMaterialApi::class.java).saveStudentProp(queryMap).subscribe(object : NewAPISubscriber<String>() {
                override fun onNext(t: String?) {
                    // Re-enabled from the current text, since the field may have changed while the
                    // request was pending.
                    confirmTextView.isEnabled = majorEditText.text.isNotEmpty()
                    val intent = Intent()
                    intent.putExtra("resultMajorTextKey", majorEditText.text.toString())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                override fun handleError(code: Int, message: String?, errorModel: ErrorModel?) {
                    ToastUtils.showToast(errorModel?.showMessage)
                    confirmTextView.isEnabled = majorEditText.text.isNotEmpty()
                }
            })
        }
    }
}
