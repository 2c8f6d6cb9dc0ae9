/*
 * Runs the talent-plan H5 page on top of RewardsMallH5Activity, supplying the page URL, the share
 * title, text and image, and share tracking. onActivityResult hands each result first to the base
 * class and then to UMShareAPI, so social-share callbacks finish.
 */
package com.evmeto.tribe.module.usercenter.activity

import android.content.Intent

import androidx.lifecycle.ViewModelProvider

import com.evmeto.api.share.ShareViewModel
import com.evmeto.sdk.net.DYHostAPI
import com.evmeto.tribe.module.usercenter.dots.UserCenterDots
import com.umeng.socialize.UMShareAPI

class TalentPlanH5Activity : RewardsMallH5Activity() {

    override fun getPageUrl(): String {
        return DYHostAPI.H5_HOST + "/pact/talent-plan"
    }

    override fun trackShare() {
        // Observes ShareViewModel's share detail for as long as this activity is alive and reports
        // each event it emits to UserCenterDots.
        ViewModelProvider(this).get(ShareViewModel::class.java).getShareDetail().observe(this) {
            UserCenterDots.reportTalentShareChoice(it.event)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Unlike the other getters here, this one is not an override.
     */
    fun getPageTitle(): String {
        return "校园达人计划"
    }

    override fun getShareImageUrl(): String {
        return "https://static.example/university/20210305/6466fc56964df2dfb15315bfdbb8d312_400x400x77.png"
    }

    override fun getShareContent(): String {
        return "期待一呼百应的你。"
    }

    override fun getShareTitle(): String {
        return "加入青橡校园达人计划，赚现金！"
    }
}
