/*
 * Custom layout that inflates layout_link_view into itself and hosts a vertical RecyclerView
 * backed by LinkBaseAdapter. Whatever list setData receives goes straight to that adapter. Every
 * constructor runs the same setup, so the list is ready however the view is created. The view also
 * keeps an id-to-view cache that it builds lazily.
 */
package cn.dalroro.university.link

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evmeto.tribe.module.publish.R

class LinkView : ConstraintLayout, ILinkView {
    private var recyclerView: RecyclerView? = null
    private var adapter: LinkBaseAdapter? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_link_view, this, true)
        recyclerView = findViewById<RecyclerView?>(R.id.publish_link_list)?.apply {
            layoutManager = LinearLayoutManager(context)
        }
        adapter = LinkBaseAdapter()
        recyclerView?.adapter = adapter
    }

    /**
     * The presenter is ignored, and data arrives only through setData.
     */
    override fun setPresenter(presenter: ILinkPresenter?) {}

    override fun setData(data: ArrayList<LinkBean>?) {
        adapter?.updateLinks(data)
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Hits come from the map. A lookup that finds nothing is not cached, so it is repeated on the
     * next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        return viewCache!![id] ?: findViewById<View>(id)?.also {
            viewCache!![id] = it
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

}
