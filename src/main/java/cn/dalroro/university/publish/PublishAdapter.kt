/*
 * Binds the publish screen's list of view models to RecyclerView rows. onCreateViewHolder picks a
 * layout and holder class from the view type (title, university category, mixed editor, vote or
 * link) and records each new holder in the shared viewHolders list. onBindViewHolder then checks
 * the model at each position. When the holder has the matching class, it hands the model's data to
 * that holder's presenter. A row is bound only when the holder created for its view type fits the
 * class of its model; otherwise it is left unbound.
 */
package cn.dalroro.university.publish

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.link.LinkViewHolder
import cn.dalroro.university.link.LinkViewModel
import com.evmeto.tribe.module.publish.R
import com.evmeto.tribe.module.publish.adapter.BaseAdapter
import com.evmeto.tribe.module.publish.adapter.viewholder.MixEditorViewHolder
import com.evmeto.tribe.module.publish.adapter.viewholder.PublishCategoryViewHolder
import com.evmeto.tribe.module.publish.adapter.viewholder.TitleViewHolder
import com.evmeto.tribe.module.publish.adapter.viewholder.VoteViewHolder
import com.evmeto.tribe.module.publish.model.Type
import com.evmeto.tribe.module.publish.model.view.BaseViewModel
import com.evmeto.tribe.module.publish.model.view.MixEditorViewModel
import com.evmeto.tribe.module.publish.model.view.PublishCategoryViewModel
import com.evmeto.tribe.module.publish.model.view.TitleViewModel
import com.evmeto.tribe.module.publish.model.view.VoteViewModel

/**
 * viewHolders receives every holder this adapter creates; see onCreateViewHolder.
 */
class PublishAdapter(list: List<BaseViewModel>, context: Context, viewHolders: MutableList<RecyclerView.ViewHolder>) :
    BaseAdapter<RecyclerView.ViewHolder?>(list, context, viewHolders) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        // Each branch needs both the model class and the holder class to match; a null presenter
        // means nothing is set.
        if (viewModels[position] is TitleViewModel) {

            if (holder is TitleViewHolder) {
                holder.presenter?.setMessage((viewModels[position] as TitleViewModel).title)
            }

        } else if (viewModels[position] is PublishCategoryViewModel) {
            if (holder is PublishCategoryViewHolder) {
                //设置自定义ViewHolder数据
                val viewModel = viewModels[position] as PublishCategoryViewModel

                // Passes the category list and the selected nid together so the holder can mark
                // the current category.
                holder.getPresenter()
                    ?.selectUniversityCategory(viewModel.categories, viewModel.nid)
            }

        } else if (viewModels[position] is MixEditorViewModel) {
            if (holder is MixEditorViewHolder) {
                //设置自定义ViewHolder数据
                val viewModel = viewModels[position] as MixEditorViewModel
                // The mixed editor takes the whole view model rather than single fields.
                holder.getPresenter()?.bindViewModel(viewModel)
            }

        } else if (viewModels[position] is VoteViewModel) {
            if (holder is VoteViewHolder) {
                //设置自定义ViewHolder数据
                val voteViewModel = viewModels[position] as VoteViewModel
                // The vote presenter also needs the adapter's context along with the vote info.
                holder.getPresenter()?.setVoteInfo(voteViewModel.voteInfo, context)
            }

        }else if (viewModels[position] is LinkViewModel) {
            if (holder is LinkViewHolder) {
                //设置自定义ViewHolder数据
                val voteViewModel = viewModels[position] as LinkViewModel
                // Link rows bind the whole LinkViewModel to the holder's presenter.
                holder.presenter?.bindViewModel(voteViewModel)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is compared with each Type code in turn. Layouts are inflated with attachToRoot
        // false because RecyclerView attaches the row itself.
        val newHolder: RecyclerView.ViewHolder? =
            if (viewType == Type.TITLE.value()) {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.view_publish_title,
                    parent, false
                )
                TitleViewHolder(view)
            } else if (viewType == Type.UNIVERSITY_CATEGORY.value()) {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.view_publish_category,
                    parent, false
                )
                PublishCategoryViewHolder(view)
            } else if (viewType == Type.MIX_EDITOR.value()) {
                val view =
                    LayoutInflater.from(context).inflate(
                        R.layout.view_mix_editor_layout, parent, false
                    )
                MixEditorViewHolder(
                    view
                )
            } else if (viewType == Type.VOTE.value()) {
                val view: View = LayoutInflater.from(context).inflate(
                    R.layout.view_publish_vote,
                    parent, false
                )
                VoteViewHolder(view)
            }else if (viewType == Type.LINK.value()) {
                val view: View = LayoutInflater.from(context).inflate(
                    R.layout.view_publish_link,
                    parent, false
                )
                LinkViewHolder(view)
            } else {
                // Any view type not listed above yields no holder.
                null
            }
        // Every created holder is appended and never removed here, so the list grows with each
        // holder RecyclerView asks for.
        if (newHolder != null) {
            viewHolders.add(newHolder)
        }
        // An unrecognised view type reaches this point as null, and the non-null assertion throws
        // NullPointerException.
        return newHolder!!
    }
}
