/*
 * A RecyclerView that serves as the block editor, forwarding each IView call to an ElementsAdapter
 * that owns the block list. The adapter reports edits through onContentChanged, which refreshes
 * the hint on the first visible row. It then publishes the presenter's text count to an
 * activity-scoped TextCountChangeViewModel. The presenter arrives through setPresenter, and until
 * then the published count is null.
 */
package cn.dalroro.university.mix.editor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.mix.editor.adapter.ElementsAdapter
import cn.dalroro.university.mix.editor.controller.OnContentChangeListener
import cn.dalroro.university.publish.bean.UploadContentTypeBean
import com.evmeto.lib.utils.DYActivityUtils
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.lib.utils.DYKeyboardUtils
import com.evmeto.tribe.module.publish.R
import com.evmeto.tribe.module.publish.view.TextCountChangeViewModel

class MixRecyclerEditor : RecyclerView, IView, OnContentChangeListener {
    private lateinit var mAdapter: ElementsAdapter
    private var presenter: IPresenter? = null

    constructor(context: Context) : super(context) {
        initEditor()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initEditor()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initEditor()
    }

    /**
     * Reads the first laid-out child, which need not be block 0 once the list is scrolled; nothing
     * changes with no children, an empty list or no et_input in that row.
     */
    private fun updateHint() {
        if (childCount == 0) {
            return
        }
        val firstChild = getChildAt(0)
        // 只有一个元素时，输入框为空才显示提示文字
        val etText = firstChild.findViewById<EditText>(R.id.et_input)
        // The hint shows only when exactly one block exists and its input is empty; with two or
        // more blocks it is cleared.
        if (mAdapter.getContentList().size >= 1) {
            if (mAdapter.getContentList().size > 1) {
                etText?.hint = ""
            } else {
                if (TextUtils.isEmpty(etText?.text.toString())) {
                    etText?.setHint(R.string.edit_hint)
                } else {
                    etText?.hint = ""
                }
            }
        }
    }

    /**
     * 初始化内部的recyclerView的配置
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initEditor() {
        // 210dp is the default floor; setMinHeight from the presenter replaces it.
        minimumHeight = DYDensityUtils.dp2px(210f)
        mAdapter = ElementsAdapter()
        adapter = mAdapter
        layoutManager = LinearLayoutManager(context)
        mAdapter.contentChangeListener = this
        // On finger up, focus and the keyboard go to the adapter's current edit text; returning
        // false lets the RecyclerView still handle the touch for scrolling.
        setOnTouchListener { v, event ->
            val endAction = MotionEvent.ACTION_UP
            val hasEditText = event.action == endAction && mAdapter.currentEditText != null
            if (hasEditText) {
                mAdapter.currentEditText!!.requestFocus()
                DYKeyboardUtils.showKeyboard(mAdapter.currentEditText!!)
            }
            return@setOnTouchListener false
        }
        // 在富文本编辑器里面不需要动画,去除动画效果
        itemAnimator?.removeDuration = 0
        itemAnimator?.addDuration = 0
        itemAnimator?.changeDuration = 0
        itemAnimator?.moveDuration = 0
    }

    override fun setMinHeight(minHeight: Int) {
        setMinimumHeight(minHeight)
    }

    override fun getActivity(): Activity {
        return DYActivityUtils.scanForActivity(context)
    }

    override fun getContent(): List<UploadContentTypeBean> {
        return mAdapter.getContentList()
    }

    override fun setContent(contentList: List<UploadContentTypeBean>) {
        mAdapter.setContentList(contentList)
    }

    override fun showHint(text: String) {
        mAdapter.addText(text)
    }

    override fun insertImage(path: String) {
        mAdapter.addImage(path)
    }

    override fun onContentChanged() {
        updateHint()
        val textCount = presenter?.getTextCount()
        // Requires the view's context to be a FragmentActivity, so the count view model is shared
        // with the rest of that activity.
        ViewModelProviders.of(context as FragmentActivity)[TextCountChangeViewModel::class.java].countLiveData.value = textCount
    }

    override fun setPresenter(presenter: IPresenter?) {
        this.presenter = presenter
    }
}
