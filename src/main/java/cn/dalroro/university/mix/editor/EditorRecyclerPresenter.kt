/*
 * Connects the editor view to its content. The constructor registers the presenter with the view
 * and inserts image paths received through an activity-scoped LiveData. bindViewModel seeds the
 * view once from the view model. The query methods read blocks back from the view to check
 * emptiness, build the upload list and count characters. Type 1 blocks are treated as text, which
 * is trimmed and measured; type 2 blocks count only when their value is non-empty; other types are
 * ignored.
 */
package cn.dalroro.university.mix.editor

import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.dalroro.university.publish.bean.UploadContentTypeBean
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.module.publish.model.view.MixEditorViewModel
import com.evmeto.tribe.module.publish.view.InsertImageLiveDataViewModel
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem

/**
 * 编辑器的manager，负责处理RecyclerEditor对应的各种逻辑
 */
class EditorRecyclerPresenter(private var view: IView) : IPresenter {
    private var initialized = false
    private var viewModel: MixEditorViewModel? = null

    init {
        view.setPresenter(this)
        // 图片选择返回后，把选中的图片插入编辑器
        (view.getActivity() as? FragmentActivity)?.let {
            ViewModelProviders.of(it).get(InsertImageLiveDataViewModel::class.java)
                    .getImageLiveData().observe(it, Observer<Intent> { intent ->
                (intent?.getSerializableExtra("extra_result_items") as ArrayList<ImageItem?>?)?.let {
                    for (imageItem in it) {
                        imageItem ?: continue
                        imageItem.path?.let(view::insertImage)
                    }
                }
            })
        }
    }

    fun bindViewModel(viewModel: MixEditorViewModel?) {
        // Only the first call has any effect; later calls return here, even with another view
        // model.
        if (initialized) {
            return
        }
        initialized = true
        this.viewModel = viewModel
        val list = viewModel?.getContentList()
        //如果是编辑内容，显示已有内容
        if (list == null || list.isEmpty()) {
            // With nothing stored, showHint("") reaches MixRecyclerEditor, which adds an empty
            // text block through its adapter.
            view.showHint("")
        } else {
            if (list[0].type == Integer.parseInt("2")) {
                view.showHint("")
            }
            view.setContent(list)
        }
    }


    override fun setMinHeight(minHeight: Int) {
        view.setMinHeight(minHeight)
    }
    /**
     * 是否为空，存在非空白的文字内容即不为空
     */
    override fun isEmpty(): Boolean {
        // Only type 1 blocks with non-blank text count, so content made only of type 2 blocks
        // reports empty.
        return view.getContent().filter {
            if (it.type == Integer.parseInt("1")) {
                return@filter !TextUtils.isEmpty(it.value) && !TextUtils.isEmpty(it.value.trim())
            }
            return@filter false
        }.isEmpty()
    }

    /**
     * 获取发布的富文本块
     */
    override fun getContent(): List<UploadContentTypeBean> {
        val textBeans: MutableList<UploadContentTypeBean> = mutableListOf()
        view.getContent().forEach {
            if (it.type == Integer.parseInt("1")) {
                if (!TextUtils.isEmpty(it.value)) {
                    val text = it.value.trim()
                    // The cleaned text is written back into the bean from view.getContent(), even
                    // when the block is then dropped; text such as "   " trims to empty and is
                    // left out.
                    it.value = TribeUtil.compressBlankLines(text)
                    if (!TextUtils.isEmpty(text)) {
                        textBeans.add(it)
                    }
                }
            } else if (it.type == Integer.parseInt("2")) {
                if (!TextUtils.isEmpty(it.value)) {
                    textBeans.add(it)
                }
            }

        }
        return textBeans
    }

    override fun getTextCount(): Int {
        var textCount = 0
        view.getContent().forEach {
            if (it.type == Integer.parseInt("1")) {
                if (!TextUtils.isEmpty(it.value)) {
                    // The untrimmed length is counted, so "hi " plus one non-empty type 2 block
                    // gives 3 + 1 = 4.
                    textCount += it.value.length
                }
            } else if (it.type == Integer.parseInt("2")) {
                if (!TextUtils.isEmpty(it.value)) {
                    textCount += 1
                }
            }

        }
        return textCount
    }


}
