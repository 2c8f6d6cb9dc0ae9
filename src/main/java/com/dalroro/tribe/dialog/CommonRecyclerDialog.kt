/*
 * Shows a bottom-anchored dialog with a list of items, each an icon, a label and an optional click
 * action, laid out as a single-row grid or as a horizontal scrolling row. Items are collected with
 * addItem, and onCreate builds the content from them once, through setupWindow and then
 * initContent. Tapping an item closes the dialog and then runs that item's listener, while the
 * cancel button only closes it.
 */
package com.dalroro.tribe.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.lib.utils.DYWindowUtils
import com.evmeto.module.LibCommonMaterial.R

class CommonRecyclerDialog(context: Activity) : AlertDialog(context, R.style.PublishBaseDialog) {
    private var recyclerView: RecyclerView? = null
    /**
     * Used only in horizontal mode to size each item, so it must not be zero.
     */
    var lineCount: Int = 5
    var gridLayout: Boolean = true
    /**
     * Used to inflate the layout and to construct the layout managers.
     */
    var activity: Activity = context
    private var items = mutableListOf<ItemBean>()

    // Bottom-aligned, full width, dimmed background.
    private fun setupWindow() {
        val window = this.window
        val layoutParams = window?.attributes
        window?.setGravity(Gravity.BOTTOM)

        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.dimAmount = 0.6f
        window?.attributes = layoutParams
        initContent()
    }

    private fun initContent() {
        // With no items, no content view is set, so the dialog has none of this layout.
        if (items.isEmpty()) {
            return
        }
        val contentView = LayoutInflater.from(activity).inflate(R.layout.common_recycler_dialog, null)
        contentView?.findViewById<TextView>(R.id.cancel_button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@CommonRecyclerDialog.dismiss()
            }
        })
        recyclerView = contentView.findViewById(R.id.recycler_view)
        val layoutManager = if (gridLayout) {
            // The span count equals the number of items, so every item sits in one row and
            // lineCount plays no part here; for example, 4 items give 4 columns.
            GridLayoutManager(activity, items.size)
        } else {
            LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = CommonAdapter(gridLayout, items, lineCount, this)
        setContentView(contentView)
    }

    /**
     * Call this before the dialog is first shown, because the layout reads items only once, during
     * onCreate.
     */
    fun addItem(item: ItemBean) {
        items.add(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
    }

    class CommonAdapter(
            val gridLayout: Boolean,
            val datas: List<ItemBean>,
            val lineCount: Int,
            val dialog: AlertDialog) : RecyclerView.Adapter<CommonViewHolder>() {
        override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
            val data = datas[position]
            holder.imageView?.let {
                it.setImageResource(data.getResId())
            }
            holder.textView?.let {
                it.text = data.getLabel()
            }
            holder.rootLayout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The dialog is dismissed before the listener runs, and an item with a null
                    // listener just closes the dialog.
                    dialog.dismiss()
                    data.getClickListener()?.onItemClick()
                }
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.common_recycler_dialog_item, parent, false)
            // In the horizontal list, lineCount items share the screen width.
            if (!gridLayout) {
                // Integer division: a 1080 px screen with lineCount 5 gives each item 216 px, and
                // a lineCount of 0 throws ArithmeticException.
                view.layoutParams = RecyclerView.LayoutParams(DYWindowUtils.getScreenWidth() / lineCount, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            return CommonViewHolder(view)
        }

        override fun getItemCount(): Int {
            return datas.size
        }

    }

    interface OnItemClickListener {
        fun onItemClick()
    }

    /**
     * The fields are private and are read through the getters below. Data-class equality compares
     * all three fields, the listener included.
     */
    data class ItemBean(
            private val text: String,
            private val res: Int,
            private val onItemClickListener: OnItemClickListener?
    ) {
        fun getClickListener() = onItemClickListener

        fun getResId() = res

        fun getLabel() = text
    }

    /**
     * Each lookup may return null, and onBindViewHolder skips any view the layout lacks.
     */
    class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView? = itemView?.findViewById(R.id.image)
        var textView: TextView? = itemView?.findViewById(R.id.text)
        var rootLayout: View? = itemView?.findViewById(R.id.root_layout)
    }
}
