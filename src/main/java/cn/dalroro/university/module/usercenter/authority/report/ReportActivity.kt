/*
 * Shows a report form built from intent extras: author, optional detail text, report type and
 * target id. Six radio buttons in two RadioGroups act as one choice, because this activity listens
 * to every button and clears the other group when one is checked. The report button requires a
 * category and maps the checked button to categoryId 1–6. It then puts the target id under a key
 * chosen by report type and submits it through AuthorityApi with the typed description. Success
 * shows a toast and finishes; failure shows the server's message.
 */
package cn.dalroro.university.module.usercenter.authority.report

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import cn.dalroro.university.module.usercenter.authority.AuthorityApi
import com.dalroro.tribe.view.TitleBar
import com.evmeto.lib.utils.DYStatusBarUtil
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.module.base.SoraActivity
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.tribe.module.usercenter.R

class ReportActivity : SoraActivity(), CompoundButton.OnCheckedChangeListener {
    /**
     * Both toolbar hooks do nothing; the screen's TitleBar is looked up from the content layout in
     * initView instead.
     */
    override fun initToolbarLayout(toolbarLayoutId: Int) {
    }

    override fun bindToolbarViews() {
    }

    /**
     * Kept as fields so onCheckedChanged can clear one group from the other; they stay null until
     * initView has run.
     */
    private var firstRadioGroup: RadioGroup? = null
    private var secondRadioGroup: RadioGroup? = null

    /**
     * Only a button becoming checked acts; the unchecks caused by clearCheck come back here with
     * isChecked false and do nothing, so clearing cannot loop.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // A null buttonView gives a null id, which matches no branch.
        val checkedId = buttonView?.id
        if (isChecked) {
            // 两组单选按钮互斥：选中一组时清空另一组
            when (checkedId) {
                R.id.report_radio_button_1,
                R.id.report_radio_button_2,
                R.id.report_radio_button_3 -> {
                    secondRadioGroup?.clearCheck()
                }
                R.id.report_radio_button_4,
                R.id.report_radio_button_5,
                R.id.report_radio_button_6 -> {
                    firstRadioGroup?.clearCheck()
                }
                else -> {

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.report_activity)

        // With an immersive status bar the content is drawn under it, so on KitKat and later the
        // root layout is padded down by the status bar height.
        DYStatusBarUtil.setImmersiveStatusBar(getWindow(), true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val content = findViewById<View>(R.id.root_layout)
            val statusBarHeight = DYStatusBarUtil.getStatusBarHeight(context)

            content.setPadding(0, statusBarHeight, 0, 0)
        }

        // Must follow setContentView, since initView looks up views in that layout.
        initView()
    }

    private fun initView() {

        val navigationBar = findViewById<TitleBar>(R.id.report_title_bar)
        navigationBar.setLeftIconWithClick(View.OnClickListener { finish() })
        navigationBar.setTitle("举报")

        // Missing string extras come back null, and a missing type defaults to 1.
        val author = intent.getStringExtra(KEY_AUTHOR)
        val detail = intent.getStringExtra(KEY_DETAIL)
        val reportType = intent.getIntExtra(KEY_TYPE, 1)
        val reportId = intent.getStringExtra(KEY_REPORT_ID)

        val textAuthor = findViewById<TextView>(R.id.report_author)
        val textDetail = findViewById<TextView>(R.id.report_detail_text)
        val textType = findViewById<TextView>(R.id.report_type)

        // Type 2 hides the type label; every other type shows it.
        when (reportType) {
            2 -> {
                // 举报作者
                textType.visibility = View.GONE
            }
            else -> {
                textType.visibility = View.VISIBLE
            }
        }

        textAuthor.text = author
        textDetail.text = detail

        // The detail line is hidden when that extra is missing or empty.
        if (TextUtils.isEmpty(detail)) {
            textDetail.visibility = View.GONE
        }

        // 第一个组
        firstRadioGroup = findViewById(R.id.report_radio_group_first)

        // 第二个组
        secondRadioGroup = findViewById(R.id.report_radio_group_second)

        val radio1 = findViewById<RadioButton>(R.id.report_radio_button_1)
        val radio2 = findViewById<RadioButton>(R.id.report_radio_button_2)
        val radio3 = findViewById<RadioButton>(R.id.report_radio_button_3)
        val radio4 = findViewById<RadioButton>(R.id.report_radio_button_4)
        val radio5 = findViewById<RadioButton>(R.id.report_radio_button_5)
        val radio6 = findViewById<RadioButton>(R.id.report_radio_button_6)

        radio1.setOnCheckedChangeListener(this)
        radio2.setOnCheckedChangeListener(this)
        radio3.setOnCheckedChangeListener(this)
        radio4.setOnCheckedChangeListener(this)
        radio5.setOnCheckedChangeListener(this)
        radio6.setOnCheckedChangeListener(this)

        val textStatistics = findViewById<TextView>(R.id.report_detail_statistics)
        val editDetailText = findViewById<EditText>(R.id.report_detail_edit)

        editDetailText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Recomputed on every edit from the field's current length, e.g. 12 typed
                // characters show "12/250".
                textStatistics.text = "${editDetailText.length()}/250"
            }

        })


        val reportButton = findViewById<TextView>(R.id.report_report_button)

        reportButton.setOnClickListener {
            // Without any checked category the request is not sent.
            if (!radio1.isChecked && !radio2.isChecked && !radio3.isChecked
                && !radio4.isChecked && !radio5.isChecked && !radio6.isChecked
            ) {
                ToastUtils.showToast("请选择举报类别")
                return@setOnClickListener
            }

            // Each later check overwrites the earlier one, so the result is the number of the
            // checked button; e.g. radio 4 gives 0, then 4. Because the groups are mutually
            // exclusive, only one button should be checked.
            var categoryId = if (radio1.isChecked) {
                1
            } else {
                0
            }

            if (radio2.isChecked) {
                categoryId = 2
            }
            if (radio3.isChecked) {
                categoryId = 3
            }
            if (radio4.isChecked) {
                categoryId = 4
            }
            if (radio5.isChecked) {
                categoryId = 5
            }
            if (radio6.isChecked) {
                categoryId = 6
            }

            // At most one id key is set, chosen by reportType; a type outside 1–4 sends an empty
            // map.
            val paramMap = HashMap<String, String>()


            when (reportType) {
                1 -> {
                    paramMap["contentId"] = reportId
                }

                2 -> {
                    paramMap["uid"] = reportId
                }

                3 -> {
                    paramMap["commentId"] = reportId
                }

                4 -> {
                    paramMap["replyId"] = reportId
                }
            }

            // The chosen category, the report type, the id map and the typed description go to
            // AuthorityApi.submitReport.
            ServiceGenerator.createService(AuthorityApi::class.java)
                .submitReport(categoryId, reportType, paramMap, editDetailText.text.toString())
                .subscribe(object : NewAPISubscriber<String>() {
                    // Any successful response confirms the report and closes the screen.
                    override fun onNext(t: String?) {

                        ToastUtils.showToast("举报成功")
                        finish()
                    }

                    // The toast text is the error model's showMessage, which is null when there is
                    // no model.
                    override fun handleError(i: Int, error: String?, errorModel: ErrorModel?) {
                        val msg = errorModel?.showMessage
                        ToastUtils.showToast(msg)
                    }

                })
        }
    }

    /**
     * Callers must build the launching intent with these extra keys.
     */
    companion object {
        const val KEY_AUTHOR = "1"
        const val KEY_DETAIL = "2"
        const val KEY_TYPE = "3"
        const val KEY_REPORT_ID = "4"
    }

}
