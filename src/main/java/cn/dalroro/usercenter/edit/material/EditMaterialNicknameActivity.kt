/*
 * Lets the user change their nickname through a presenter. initData shows loading and requests the
 * data. The presenter answers through showNickname, which stores the NicknameBean that every later
 * check reads, refreshes the confirm button, review label and tip, then fills the field. Each edit
 * re-checks the confirm button, and confirm validates length and audit state before submitting
 * "editNickname".
 */
package cn.dalroro.usercenter.edit.material

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalroro.tribe.view.TitleBar
import com.evmeto.lib.utils.DYStatusBarUtil
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.module.base.mvp.MvpActivity
import com.evmeto.tribe.module.usercenter.R
import com.dranorex.DYStatusView
import com.dranorex.api.usercenter.bean.NicknameBean

class EditMaterialNicknameActivity : MvpActivity<INicknameView, INicknamePresenter>(), INicknameView {

    private var titleBar: TitleBar? = null
    private var statusView: DYStatusView? = null
    private var editText: EditText? = null
    private var confirmButton: TextView? = null
    private var reviewText: TextView? = null
    private var tipsText: TextView? = null

    /**
     * Null until the first load; updateConfirmEnabled does nothing while it is null.
     */
    private var nicknameBean: NicknameBean? = null

    override fun createPresenter(): INicknamePresenter {
        return EditMaterialNicknamePresenter()
    }

    override fun initData() {
        statusView?.showLoading()
        presenter.loadNickname()
    }

    override fun getLayoutId(): Int {
        return R.layout.edit_material_nickname_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DYStatusBarUtil.setTranslucentStatusBar(window, true)
        // Keeps content below the translucent status bar.
        findViewById<View>(R.id.root_layout).setPadding(0, DYStatusBarUtil.getStatusBarHeight(context), 0, 0)
    }

    override fun initView() {
        titleBar = findViewById(R.id.edit_material_major_title_bar)
        titleBar?.title = "修改昵称"
        titleBar?.setLeftIconClick { onBackPressed() }

        editText = findViewById(R.id.edit_material_major_edit_text)
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Also fired by the setText in showNickname.
                updateConfirmEnabled()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        reviewText = findViewById(R.id.edit_material_nickname_review_text)
        tipsText = findViewById(R.id.edit_material_nickname_tips)

        confirmButton = findViewById(R.id.edit_material_major_confirm)
        confirmButton?.setOnClickListener {
            // Accepts 2 to 10 characters inclusive: "ab" passes, while one or eleven characters
            // get the length toast.
            if (editText?.text?.length!! >= 2 && editText?.text?.length!! <= 10) {
                // Status "0" means under review, so no new nickname is sent while one is pending.
                if (nicknameBean?.nicknameAudit?.status == "0") {
                    ToastUtils.show("昵称正在审核中")
                    return@setOnClickListener
                }

                presenter.submitField("editNickname", mapOf("newNickname" to editText?.text.toString()))
            } else {
                ToastUtils.show("昵称2~10个字哦")
            }
        }

        statusView = findViewById(R.id.edit_material_nickname_status_view)
    }

    private fun updateConfirmEnabled() {
        nicknameBean ?: return
        if (editText == null) return
        if (confirmButton == null) return

        // A change count of 0 always disables confirm. Otherwise it is enabled only when the text
        // differs from the shown name: shown "Tom" and typed "Tom" stays disabled, while "Tommy"
        // enables it.
        confirmButton?.isEnabled = if (nicknameBean?.nicknameTimes?.toInt() == 0) false else editText?.text?.toString() != getDisplayNickname()
    }

    // While a nickname is under review or was rejected, the submitted nickname is shown.
    private fun getDisplayNickname(): String? {
        // With no audit info this returns the plain nickname.
        nicknameBean?.nicknameAudit ?: return nicknameBean?.nickname
        // Only "2" and "0" use the audit's after value; other statuses fall back to the plain
        // nickname.
        return when (nicknameBean?.nicknameAudit?.status) {
            "2" -> nicknameBean?.nicknameAudit?.after
            "0" -> nicknameBean?.nicknameAudit?.after
            else -> nicknameBean?.nickname
        }
    }

    override fun showNickname(nicknameBean: NicknameBean?) {
        statusView?.hide()
        this.nicknameBean = nicknameBean

        // Runs before the field is filled. The setText below fires the watcher, so the final state
        // is computed against the filled text.
        updateConfirmEnabled()

        updateReviewStatus()

        updateTimesTip()

        editText?.setText(getDisplayNickname())
    }

    private fun updateReviewStatus() {
        // With no audit info the label keeps its layout state.
        nicknameBean?.nicknameAudit ?: return
        when (nicknameBean?.nicknameAudit?.status) {
            "2" -> reviewText?.text = "审核未通过"
            "0" -> reviewText?.text = "审核中"
            else -> reviewText?.visibility = View.GONE
        }
    }

    private fun updateTimesTip() {
        tipsText?.text = "只能修改${nicknameBean?.nicknameTimes}次昵称，请认真修改哟！"
    }

    override fun showLoading() {
        // Called by the presenter when loading fails, so it shows the error view.
        statusView?.showErrorView()
    }

    override fun showError(message: String) {

    }

    override fun hideLoading() {
        // Called by the presenter after a successful submit: says the change applies after review,
        // then leaves.
        ToastUtils.show("修改成功，审核通过后生效")
        onBackPressed()
    }

    override fun initToolbarLayout(layoutResID: Int) {

    }

    override fun bindToolbarViews() {

    }
}
