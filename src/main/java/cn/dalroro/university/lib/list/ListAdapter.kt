/*
 * Renders ListInfo rows by handing them to a fixed set of ListItem handlers. A row's viewType
 * picks the handler that creates its holder. Binding goes to every handler, and each handler must
 * ignore holders it does not own. When the context is an AppCompatActivity, the adapter also
 * redraws every row whenever the activity-scoped ListViewModel's LiveData emits.
 */
package cn.dalroro.university.lib.list

import android.content.Context
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.evmeto.lib.huskar.base.PatchRedirect

open class ListAdapter(
    context: Context?,
    private val items: List<ListItem>,
    data: MutableList<ListInfo>
) :
    BaseAdapter<ListViewHolder, ListInfo>(context, data) {

    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    /**
     * The ViewModel is scoped to the activity, so any code posting to that activity's
     * dataChangeLiveData refreshes this adapter. Observation follows the activity's lifecycle.
     */
    init {
        if (context is AppCompatActivity) {
            val viewModel = ViewModelProvider(context).get(ListViewModel::class.java)
            viewModel.dataChangeLiveData.observe(context, Observer {
                notifyDataSetChanged()
            })
        }
    }

    /**
     * Missing data gives type 0, which matches HeaderItem's itemType.
     */
    override fun getItemViewType(position: Int): Int {
        return data?.get(position)?.viewType ?: 0
    }

    /**
     * Every handler is called for every position; for example, RecommendImageItem checks the
     * holder type before binding.
     */
    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        items.forEach {
            it.bindViewHolder(context, holder, position, data)
        }
    }

    /**
     * Works like onBindViewHolder but routes CustomListItem through bindCustomViewHolder; this
     * class never calls it itself.
     */
    open fun bindItems(holder: ListViewHolder, position: Int) {
        items.forEach {
            if (it is CustomListItem) {
                it.bindCustomViewHolder(context, holder, position, data)
            } else {
                it.bindViewHolder(context, holder, position, data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
        // The first handler whose itemType equals viewType wins, and later handlers with the same
        // type are never used.
        items.forEach {
            if (it.itemType == viewType) {
                return it.createViewHolder(context, parent, viewType)
            }
        }
        // A viewType with no matching handler throws.
        throw IllegalStateException("ListAdapter onCreateViewHolder is null: $viewType")
    }
}
