/*
 * Hosts a HomepageFragment for another user's homepage, passing it the uid from the intent and
 * isMinePage false as arguments. start filters out fast double taps and uids that are empty or "0"
 * before launching. On back press, it records a "success" result through FlutterPageManager and
 * then runs the default back handling. The toolbar hooks are overridden with empty bodies.
 */
package cn.dalroro.usercenter.homepage.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.dalroro.usercenter.homepage.fragment.HomepageFragment

import com.evmeto.lib.utils.DYStatusBarUtil
import com.evmeto.module.base.SoraActivity
import com.evmeto.tribe.lib.util.UIUtils
import com.evmeto.tribe.module.usercenter.R
import com.dranorex.sdk.flutter.FlutterPageManager

import kotlin.jvm.JvmStatic

class PersonalHomePageActivity : SoraActivity() {

    override fun onBackPressed() {
        val result: HashMap<String, String> = HashMap()
        result["data"] = "success"
        FlutterPageManager.setPageResult(this, result)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_homepage_activity)
        DYStatusBarUtil.setStatusBarMode(window, true)
        val intent = intent
        // The uid may be null when the activity is started without going through start; it is
        // passed to the fragment unchanged.
        val uid = intent?.getStringExtra(EXTRA_UID)
        val argument = Bundle()
        argument.putString(EXTRA_UID, uid)
        argument.putBoolean(EXTRA_IS_MINE_PAGE, false)
        // The fragment is added only on first creation, because after a recreate the fragment
        // manager restores the existing one and adding again would duplicate it.
        if (savedInstanceState == null) {
            val fragment = HomepageFragment.newInstance(argument)
            // commitAllowingStateLoss lets the commit go through even after state has been saved;
            // the cost is that the change may not survive a restore.
            supportFragmentManager.beginTransaction()
                    .add(R.id.mine_fragment_layout, fragment)
                    .commitAllowingStateLoss()
        }
    }

    override fun initToolbarLayout(toolbarLayoutRes: Int) {

    }

    override fun bindToolbarViews() {

    }

    companion object {
        const val EXTRA_UID = "uid"
        const val EXTRA_IS_MINE_PAGE: String = "isMinePage"

        @JvmStatic
        fun start(context: Context, uid: String) {
            // A second tap within the double-click window is dropped, so the page is not opened
            // twice.
            if (UIUtils.isFastDoubleClick()) {
                return
            }
            // Both "" and "0" count as no user; for example, start(context, "0") returns without
            // launching.
            if (TextUtils.isEmpty(uid) || TextUtils.equals("0", uid)) {
                return
            }
            val intent = Intent(context, PersonalHomePageActivity::class.java)
            intent.putExtra(EXTRA_UID, uid)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
