/*
 * Screen where a user picks a feedback type from six radio buttons split over two groups, writes
 * the feedback text, optionally attaches one image and a contact, and sends it. Checking any
 * button clears the other group, so at most one type is selected, and the submit button is
 * recomputed from the checked state and the text length. On submit, an attached image is uploaded
 * first through UploadManager and its returned file URL goes to submitFeedback; without an image
 * the request is sent with an empty image field. The picked image arrives in onActivityResult and
 * stays in imagePath until it is deleted.
 */
package cn.dalroro.university.module.usercenter.authority.feedback

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import cn.dalroro.university.module.usercenter.authority.AuthorityApi
import com.dalroro.tribe.view.TitleBar
import com.evmeto.lib.dylog.upload.DYLogUploadManager
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.lib.utils.DYStatusBarUtil
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.module.base.SoraActivity
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.tribe.module.usercenter.R
import com.evmeto.tribe.sdk.upload.UploadManager
import com.evmeto.tribe.sdk.upload.bean.ImageUploadBean
import com.evmeto.tribe.sdk.upload.callback.UploadCallback
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerActivity
import java.util.ArrayList

/**
 * The activity is itself the checked-change listener, so all six radio buttons share
 * onCheckedChanged.
 */
class FeedbackActivity : SoraActivity(), CompoundButton.OnCheckedChangeListener {
    private var firstRadioGroup: RadioGroup? = null
    /**
     * Buttons 1–3 clear the second group and buttons 4–6 clear the first, which makes the two
     * groups act as one choice.
     */
    private var secondRadioGroup: RadioGroup? = null

    private var radioButton1: RadioButton? = null
    private var radioButton2: RadioButton? = null
    private var radioButton3: RadioButton? = null
    private var radioButton4: RadioButton? = null
    private var radioButton5: RadioButton? = null
    private var radioButton6: RadioButton? = null
    private var contentEdit:EditText? = null
    private var contactEdit:EditText? = null
    private var submitView:TextView? = null
    private var imageView:DYImageView? = null
    private var deleteImage:ImageView? = null
    /**
     * Local path of the picked image, or null when none is attached; the submit click uses it to
     * decide whether to upload first.
     */
    private var imagePath:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        DYStatusBarUtil.setStatusBarLightMode(window, true)
        // From KitKat on, the root is padded by the status bar height so the content starts below
        // the light-mode status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById<View>(R.id.root_layout).setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0)
        }
        initView()
    }

    /**
     * Left empty because the title bar is the TitleBar from the layout, set up in initView.
     */
    override fun initToolbarLayout(layoutResID: Int) {
    }

    override fun bindToolbarViews() {
    }


    private fun initView(){
        val titleBar = findViewById<TitleBar>(R.id.feedback_title_bar)
        titleBar.setLeftIconClick { finish() }
        titleBar.let {
            it.setTitle("我要反馈")
        }

        firstRadioGroup = findViewById(R.id.feedback_radio_group_first)
        secondRadioGroup = findViewById(R.id.feedback_radio_group_second)

        radioButton1 = findViewById(R.id.feedback_radio_button_1)
        radioButton2 = findViewById(R.id.feedback_radio_button_2)
        radioButton3 = findViewById(R.id.feedback_radio_button_3)
        radioButton4 = findViewById(R.id.feedback_radio_button_4)
        radioButton5 = findViewById(R.id.feedback_radio_button_5)
        radioButton6 = findViewById(R.id.feedback_radio_button_6)

        radioButton1?.setOnCheckedChangeListener(this)
        radioButton2?.setOnCheckedChangeListener(this)
        radioButton3?.setOnCheckedChangeListener(this)
        radioButton4?.setOnCheckedChangeListener(this)
        radioButton5?.setOnCheckedChangeListener(this)
        radioButton6?.setOnCheckedChangeListener(this)

        contentEdit = findViewById(R.id.feedback_edit_text)

        contentEdit?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Recomputed on every edit so the length rule in updateSubmitEnabled follows the text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitEnabled()
            }
        })


        contactEdit = findViewById(R.id.feedback_contact_information_edit)

        submitView = findViewById(R.id.feedback_submit)
        submitView?.setOnClickListener { _ ->
             if (TextUtils.isEmpty(imagePath)){
                 submitFeedback("")
             }else{
                 // The image is uploaded first, and the feedback is sent only from onSuccess,
                 // using the uploaded file URL.
                 UploadManager.getInstance().uploadImage(imagePath,object : UploadCallback<ImageUploadBean>{
                     override fun onProgress(progress: Float) {

                     }

                     // On upload failure only the message is shown; the feedback is not sent, and
                     // the user can tap submit again.
                     override fun onError(errorType: Int, errorCode: Int, message: String?) {
                         ToastUtils.showTextToast(message)
                     }

                     override fun onSuccess(result:ImageUploadBean?) {
                         // If the result or its fileUrl is null, nothing is sent and no message
                         // appears.
                         result?.let {
                             it.fileUrl?.run {
                                 submitFeedback(this)
                             }
                         }
                     }
                 })
             }
        }
        imageView = findViewById(R.id.feedback_image_view)
        imageView?.setOnClickListener {
            // Configures the shared picker singleton before launching it; a selectLimit of 1
            // allows a single image even in multi mode.
            val pick = ImagePicker.getInstance()
            pick.isMultiMode = true
            pick.isShowCamera = true
            pick.isCrop = false
            pick.selectLimit = 1

            val nIntent = Intent(this@FeedbackActivity, ImagePickerActivity::class.java)
            // Request code 0 is the value onActivityResult checks for.
            startActivityForResult(nIntent, 0)
        }
        deleteImage = findViewById(R.id.feedback_delete_image)
        deleteImage?.setOnClickListener{
            // Loading a null source clears the preview, and resetting imagePath makes the next
            // submit skip the upload.
            DYImageLoader.getInstance().loadImageInto(this@FeedbackActivity,imageView,null)
            imagePath = null
            deleteImage?.visibility = View.GONE
        }
    }



    /**
     * Returns the text of the first checked button in order 1 to 6, or an empty string if none is
     * checked; because onCheckedChanged keeps at most one checked, this is the single chosen type.
     */
    private fun getFeedbackType() : String{
        if (radioButton1?.isChecked!!){
            return "${radioButton1?.text}"
        }
        if (radioButton2?.isChecked!!){
            return "${radioButton2?.text}"
        }
        if (radioButton3?.isChecked!!){
            return "${radioButton3?.text}"
        }
        if (radioButton4?.isChecked!!){
            return "${radioButton4?.text}"
        }
        if (radioButton5?.isChecked!!){
            return "${radioButton5?.text}"
        }
        if (radioButton6?.isChecked!!){
            return "${radioButton6?.text}"
        }
        return ""
    }

    private fun submitFeedback(image:String){
        // A new service is created on each call, and the content and contact are sent as their
        // current text.
        val api = ServiceGenerator.createService(AuthorityApi::class.java)
        api.submitFeedback(getFeedbackType(),"${contentEdit?.text}",image,"${contactEdit?.text}")
                .subscribe(object : NewAPISubscriber<String>(){
                    // Success shows a toast and closes the screen; handleError only shows the
                    // server's message and leaves the form open.
                    override fun onNext(result: String?) {
                        ToastUtils.showTextToast("反馈成功")
                        finish()
                    }

                    override fun handleError(code: Int, msg: String?, errorData: ErrorModel?) {
                        ToastUtils.showTextToast(errorData?.showMessage)
                    }
                })

        // Runs after subscribe returns rather than inside the callbacks, so the logs are uploaded
        // whether or not the feedback succeeds.
        DYLogUploadManager.getInstance().uploadAllLogs()
    }

    /**
     * Example: with button 2 checked, "abcd" keeps submit disabled and a fifth character enables
     * it; with no button checked it stays disabled at any length.
     */
    private fun updateSubmitEnabled() {
        // Enabled once a type is chosen and the content has at least 5 characters
        submitView?.isEnabled = (radioButton1?.isChecked!! || radioButton2?.isChecked!! || radioButton3?.isChecked!! ||
                radioButton4?.isChecked!! || radioButton5?.isChecked!! || radioButton6?.isChecked!!) &&
                contentEdit?.text!!.length >= 5
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to the picker request started from the image view (request code 0) that
        // returns result code 2004; any other result leaves the current image unchanged.
        if (resultCode == 2004 && requestCode == 0){
            @Suppress("UNCHECKED_CAST")
            val images = data?.getSerializableExtra("extra_result_items") as ArrayList<ImageItem?>?
            imagePath = images?.get(0)?.path
            // Only the first picked item is shown and kept; the delete button appears so the image
            // can be removed.
            DYImageLoader.getInstance().loadImageInto(this,imageView,imagePath)
            deleteImage?.visibility = View.VISIBLE
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The two RadioGroups each enforce only one choice inside themselves, so a check in one
        // group clears the other.
        when(buttonView?.id){
            R.id.feedback_radio_button_1,R.id.feedback_radio_button_2,R.id.feedback_radio_button_3->{
                if (isChecked) secondRadioGroup?.clearCheck()
            }

            R.id.feedback_radio_button_4,R.id.feedback_radio_button_5,R.id.feedback_radio_button_6->{
                if (isChecked) firstRadioGroup?.clearCheck()
            }
        }
        // Only checks trigger a recompute; the unchecks caused by clearCheck are skipped because
        // the newly checked button's own callback already covers them.
        if (isChecked)updateSubmitEnabled()
    }
}
