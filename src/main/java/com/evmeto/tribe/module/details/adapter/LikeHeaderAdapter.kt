/*
 * Shows a horizontal row of avatar images from a list of Avatar objects, with one item for each
 * entry. Each item is inflated from detail_like_header_item. RecyclerView's onCreateViewHolder and
 * onBindViewHolder pass straight to createItemViewHolder and bindAvatar. The sync flag chooses
 * which image loader draws each picture.
 */
package com.evmeto.tribe.module.details.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.tribe.module.details.view.list.ImageUtils
import com.dranorex.api.group.bean.Avatar
import com.dranorex.module.group.R

/**
 * list and sync are public vars, but assigning them does not notify the adapter, so the caller
 * must refresh it after changing either one.
 */
class LikeHeaderAdapter(context: Context, var list: List<Avatar>, var sync:Boolean = false):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This context, not the parent's, is used both to inflate rows and by DYImageLoader.
     */
    var context:Context = context
    set(value) {
        field = value
    }

    override fun getItemCount(): Int {
        return list.size
    }
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): LikeHeaderViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.detail_like_header_item, parent, false)
        return LikeHeaderViewHolder(v)
    }

    fun bindAvatar(holder: LikeHeaderViewHolder, position: Int) {
        val avatar = list[position]
        // When sync is true, the image goes through ImageUtils.loadImageCircle with its flag set
        // to true; otherwise DYImageLoader loads it into the view using the adapter's context.
        if(sync){
            ImageUtils.loadImageCircle(avatar.avatar,holder.imageView,true)
        } else {
            DYImageLoader.getInstance().loadImageInto(context, holder.imageView, avatar.avatar)
        }
    }
    inner class LikeHeaderViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView) {
        var imageView: DYImageView = itemView.findViewById(R.id.like_header)
                set(value) {
                    field = value
                }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates a LikeHeaderViewHolder,
        // whatever the viewType.
        bindAvatar(holder as LikeHeaderViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

}
