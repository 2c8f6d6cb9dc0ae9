package cn.dalroro.usercenter.edit.material

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalroro.tribe.view.TitleBar
import com.dranorex.api.usercenter.IEditMaterialProvider
import com.dranorex.api.usercenter.bean.AvatarStatusBean
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.module.base.mvp.MvpFragment
import com.evmeto.tribe.module.usercenter.R

/**
 * 基本资料: avatar (with its review state), nickname, sex, birthday, school, enrollment year,
 * education and major, filled from the bundle EditMaterialActivity hands over
 * (IEditMaterialProvider keys). The avatar is picked from the gallery and uploaded; nickname and
 * major open their own editing screens.
 */
class EditMaterialFragment : MvpFragment<IView, IPresenter>(), IView {

    companion object {
        /** Request code of the gallery pick for a new avatar. */
        const val REQUEST_PICK_AVATAR = 2001
        /** Request code of the major editing screen. */
        const val REQUEST_EDIT_MAJOR = 2002
        /** Longest side of the uploaded avatar, in pixels. */
        const val AVATAR_MAX_SIZE = 640

        @JvmStatic
        fun newInstance(bundle: Bundle?): EditMaterialFragment {
            val fragment = EditMaterialFragment()
            fragment.arguments = bundle ?: Bundle()
            return fragment
        }
    }

    private var avatarView: DYImageView? = null
    private var avatarStatusView: TextView? = null
    private var nicknameView: TextView? = null
    private var sexView: TextView? = null
    private var birthdayView: TextView? = null
    private var universityView: TextView? = null
    private var enrollmentView: TextView? = null
    private var educationView: TextView? = null
    private var majorView: TextView? = null
    private var uploadingView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.createView(inflater, container, savedInstanceState, R.layout.edit_material_fragment)
    }

    override fun onContentCreated() {
        val root = mRootView
        val titleBar = root.findViewById<TitleBar>(R.id.edit_material_title_bar)
        titleBar?.setTitle("编辑资料")
        titleBar?.setLeftIconClick(View.OnClickListener { activity?.finish() })

        avatarView = root.findViewById(R.id.edit_material_avatar)
        avatarStatusView = root.findViewById(R.id.edit_material_avatar_status)
        nicknameView = root.findViewById(R.id.edit_material_nickname)
        sexView = root.findViewById(R.id.edit_material_sex)
        birthdayView = root.findViewById(R.id.edit_material_birthday)
        universityView = root.findViewById(R.id.edit_material_university)
        enrollmentView = root.findViewById(R.id.edit_material_enrollment)
        educationView = root.findViewById(R.id.edit_material_education)
        majorView = root.findViewById(R.id.edit_material_major)
        uploadingView = root.findViewById(R.id.edit_material_uploading)

        root.findViewById<View>(R.id.edit_material_avatar_layout)?.setOnClickListener { showAvatarPicker() }
        root.findViewById<View>(R.id.edit_material_nickname_layout)?.setOnClickListener {
            startActivity(Intent(context, EditMaterialNicknameActivity::class.java))
        }
        root.findViewById<View>(R.id.edit_material_major_layout)?.setOnClickListener {
            val intent = Intent(context, EditMaterialMajorActivity::class.java)
            intent.putExtra(EditMaterialMajorActivity.MAJOR_KEY, majorView?.text?.toString())
            startActivityForResult(intent, REQUEST_EDIT_MAJOR)
        }

        showContent()
    }

    // The presenter is attached in onViewCreated, after onContentCreated.
    override fun afterViewCreated() {
        presenter.requestLoad()
    }

    override fun createPresenter(): IPresenter = EditMaterialPresenter()

    override fun getPageName(): String = "edit_material"

    private fun argument(key: String): String? = arguments?.getString(key)

    override fun showContent() {
        DYImageLoader.getInstance().loadImageInto(context, avatarView, argument(IEditMaterialProvider.IMAGE_URL_KEY))
        nicknameView?.text = argument(IEditMaterialProvider.NICKNAME_KEY)
        sexView?.text = when (argument(IEditMaterialProvider.SEX_KEY)) {
            "1" -> "男"
            "2" -> "女"
            else -> argument(IEditMaterialProvider.SEX_KEY)
        }
        birthdayView?.text = argument(IEditMaterialProvider.BIRTHDAY_KEY)
        universityView?.text = argument(IEditMaterialProvider.UNIVERSITY_KEY)
        educationView?.text = argument(IEditMaterialProvider.EDUCATIONAL_KEY)
        majorView?.text = argument(IEditMaterialProvider.MAJOR_KEY)
        refreshEnterYear()
    }

    /**
     * Status "2" means the last avatar was rejected; any other status with a newer avatar than the
     * shown one means it is still being reviewed.
     */
    override fun showAvatarStatus(avatarStatus: AvatarStatusBean?) {
        avatarStatus ?: return
        val avatar = avatarStatus.avatar
        val url = avatar?.middleAvatar ?: avatar?.bigAvatar ?: avatar?.smallAvatar
        if (!url.isNullOrEmpty()) {
            DYImageLoader.getInstance().loadImageInto(context, avatarView, url)
        }
        when (avatarStatus.status) {
            "2" -> {
                avatarStatusView?.text = "头像审核未通过"
                avatarStatusView?.visibility = View.VISIBLE
            }
            "1" -> avatarStatusView?.visibility = View.GONE
            else -> {
                avatarStatusView?.text = "头像审核中"
                avatarStatusView?.visibility = View.VISIBLE
            }
        }
    }

    override fun showAvatarPicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        try {
            startActivityForResult(Intent.createChooser(intent, "选择头像"), REQUEST_PICK_AVATAR)
        } catch (e: Exception) {
            ToastUtils.show("无法打开相册")
        }
    }

    override fun showUploadLoading() {
        uploadingView?.visibility = View.VISIBLE
    }

    override fun hideUploadLoading() {
        uploadingView?.visibility = View.GONE
    }

    override fun showUploadError() {
        hideUploadLoading()
        ToastUtils.show("保存失败，请稍后再试")
    }

    override fun refreshEnterYear() {
        enrollmentView?.text = argument(IEditMaterialProvider.ENROLLMENT_KEY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            REQUEST_EDIT_MAJOR -> {
                val major = data.getStringExtra("resultMajorTextKey")
                majorView?.text = major
                arguments?.putString(IEditMaterialProvider.MAJOR_KEY, major)
            }
            REQUEST_PICK_AVATAR -> {
                val bitmap = data.data?.let { loadAvatar(it) }
                if (bitmap == null) {
                    ToastUtils.show("无法读取图片")
                    return
                }
                avatarView?.setImageBitmap(bitmap)
                presenter.uploadAvatar(bitmap)
            }
        }
    }

    /**
     * Reads the picked picture scaled down so its longest side is at most AVATAR_MAX_SIZE.
     */
    private fun loadAvatar(uri: android.net.Uri): Bitmap? {
        val resolver = context?.contentResolver ?: return null
        return try {
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            var sample = 1
            while ((bounds.outWidth + sample - 1) / sample > AVATAR_MAX_SIZE || (bounds.outHeight + sample - 1) / sample > AVATAR_MAX_SIZE) {
                sample *= 2
            }
            val options = BitmapFactory.Options()
            options.inSampleSize = sample
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            null
        }
    }
}
