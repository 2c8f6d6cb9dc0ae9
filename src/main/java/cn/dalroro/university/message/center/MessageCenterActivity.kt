package cn.dalroro.university.message.center

import android.os.Bundle
import android.view.View
import com.evmeto.module.base.SoraActivity
import com.evmeto.tribe.module.usercenter.R

/**
 * The message center as its own screen (opened from a comment push): a back bar and the same
 * page as the messages tab.
 */
class MessageCenterActivity : SoraActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.message_center_activity)
        findViewById<View>(R.id.message_center_back)?.setOnClickListener { finish() }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.message_center_container, MessageCenterFragment.newInstance())
                .commitAllowingStateLoss()
        }
    }

    /**
     * Left empty: the layout draws its own back bar.
     */
    override fun initToolbarLayout(layoutResId: Int) {}

    override fun bindToolbarViews() {}
}
