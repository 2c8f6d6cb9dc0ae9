/*
 * Shows a local image file in a RecyclerView row with a close icon. bindImage first reads only the
 * file's bounds to choose a Glide override size, capped at screen width, and then loads the image
 * without disk caching. When Glide delivers the drawable, the listener resizes the ImageView to
 * fit the screen width minus 32dp. Taps on the close icon go to actionListener with the row's
 * adapter position.
 */
package cn.dalroro.university.mix.editor.viewholder

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.mix.editor.element.ImageActionListener
import cn.dalroro.university.publish.bean.UploadContentTypeBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.lib.utils.DYWindowUtils
import com.evmeto.tribe.module.publish.R

class ImageElementHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val inputImage: ImageView = itemView.findViewById<ImageView>(R.id.iv_input_image)!!
    private val closeIcon: ImageView = itemView.findViewById<ImageView>(R.id.icon_close)!!
    /**
     * Receives close-icon taps; taps are ignored while this is null.
     */
    var actionListener: ImageActionListener? = null

    @SuppressLint("CheckResult")
    fun bindImage(content: UploadContentTypeBean) {
        val options = RequestOptions()
        val localOptions = BitmapFactory.Options()
        // A bounds-only decode fills outWidth and outHeight without allocating a bitmap;
        // content.value is read as a file path.
        localOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(content.value, localOptions)
        var targetWidth = localOptions.outWidth
        var targetHeight = localOptions.outHeight
        // An image wider than the screen is scaled down with its ratio kept. For example,
        // 2160×1440 on a 1080-wide screen gives 1080×720. Narrower images keep their own size.
        if (localOptions.outWidth > DYWindowUtils.getScreenWidth()) {
            targetWidth = DYWindowUtils.getScreenWidth()
            targetHeight = (
                    DYWindowUtils.getScreenWidth() *
                            localOptions.outHeight / localOptions.outWidth
                    )
        }
        // With no disk cache, every bind decodes the file again.
        options.sizeMultiplier(1.0F)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override(targetWidth, targetHeight)
        Glide.with(itemView.context).load(content.value)
            .thumbnail(1.0F)
            .apply(options).listener(object : RequestListener<Drawable> {

                override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    // Returning false leaves the failure to Glide's normal handling.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    val imgView = inputImage
                    val layoutParams: ViewGroup.LayoutParams = imgView.layoutParams
                    val maxWidth = DYWindowUtils.getScreenWidth() - DYDensityUtils.dp2px(32f)
                    // Drawables at least half of maxWidth are fitted to maxWidth with their ratio
                    // kept; smaller ones are shown at double size. For example, with maxWidth
                    // 1000, a 400×300 drawable gives 800 > 1000 false, so it shows at 800×600. A
                    // 600×300 drawable becomes 1000×500 by integer division.
                    if (resource.minimumWidth * 2 > maxWidth) {
                        layoutParams.height = (resource.minimumHeight * maxWidth) /
                                resource.minimumWidth
                        layoutParams.width = maxWidth
                        val imgView2 = inputImage
                        imgView2.layoutParams = layoutParams
                    } else {
                        layoutParams.height = resource.minimumHeight * 2
                        layoutParams.width = resource.minimumWidth * 2
                        val imgView2 = inputImage
                        imgView2.layoutParams = layoutParams
                    }
                    // Returning false lets Glide still place the drawable into inputImage.
                    return false
                }
            }).into(this.inputImage)
        closeIcon.setOnClickListener {
            // adapterPosition is read at tap time, so it follows any moves made after binding.
            actionListener?.onImageAction(ImageActionListener.ACTION_FIRST, adapterPosition)
        }
    }

}
