/*
 * Router provider that opens the profile-editing screen; callers pass the current profile values
 * in a Bundle, using the keys declared in the companion object.
 */
package com.dranorex.api.usercenter

import android.content.Context
import android.os.Bundle
import com.evmeto.lib.dyrouter.api.IDYProvider

/**
 * desc   : 编辑资料
 */
interface IEditMaterialProvider : IDYProvider {

    /**
     * Bundle keys shared by the caller and the editing screen; both sides must use these exact
     * strings, since a key spelled differently reads back as absent.
     */
    companion object {
        // 头像地址
        const val IMAGE_URL_KEY = "imageUrlKey"
        // 昵称
        const val NICKNAME_KEY = "nicknameKey"
        // 性别
        const val SEX_KEY = "sexKey"
        // 生日
        const val BIRTHDAY_KEY = "birthdayKey"
        // 学校
        const val UNIVERSITY_KEY = "universityKey"
        // 学号
        const val YID_KEY = "yidKey"
        // 入学年份
        const val ENROLLMENT_KEY = "enrollmentKey"
        // 学历
        const val EDUCATIONAL_KEY = "educationalKey"
        // 专业
        const val MAJOR_KEY = "majorKey"
        // bundle key
        const val EDIT_MATERIAL_KEY = "editMaterialKey"
    }

    /**
     * 打开编辑资料界面
     */
    fun openEditMaterial(context: Context, bundle: Bundle)
}
