/*
 * Loads an image URL into an ImageView while the calling thread waits. The URL is passed through
 * OssImageUtils.appendBigJpgStyle, and Glide downloads it to a file. The file is decoded to a
 * Bitmap, optionally cropped to a circle, and set on the view. Any failure is printed, and the
 * view keeps its current image. roundCorners is a separate private helper that masks a bitmap with
 * a rounded rectangle.
 */
package com.evmeto.tribe.module.details.view.list

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.evmeto.tribe.lib.util.OssImageUtils

import java.util.concurrent.TimeUnit

object ImageUtils {

    /**
     * 加载普通图片
     */
    fun loadImage(legoUrl: String?, imageView: ImageView?) {
        loadImageCircle(legoUrl, imageView, false)
    }

    /**
     * 加载图片，isCircle 为 true 时裁成圆形
     */
    fun loadImageCircle(legoUrl: String?, imageView: ImageView?, isCircle: Boolean) {
        try {
            if (imageView == null) {
                // Throwing here sends a null view to the same catch block as download and decode
                // failures.
                throw  NullPointerException()
            }
            val context = imageView.context
            val imgUrl = OssImageUtils.appendBigJpgStyle(legoUrl)
            // get blocks for at most 5 seconds. A slow download ends in a TimeoutException, which
            // is caught below.
            val file = Glide.with(context)
                    .downloadOnly().load(imgUrl)
                    .submit(100, 100)
                    .get(5, TimeUnit.SECONDS)
            // If the file cannot be decoded, decodeFile returns null. Assigning that to the
            // non-null Bitmap throws, and the catch block handles it.
            var img: Bitmap = BitmapFactory.decodeFile(file.absolutePath)
            if (isCircle) {
                img = circleCrop(img)
            }
            imageView.setImageBitmap(img)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 圆角图片
     */
    private fun roundCorners(bitmap: Bitmap, radius: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // ARGB_8888 keeps an alpha channel, so the cut-off corners can be transparent.
        val roundConcerImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(roundConcerImage)
        val paint = Paint()
        val rect = Rect(0, 0, width, height)
        val rectF = RectF(rect)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, radius.toFloat(), radius.toFloat(), paint)
        // 取两层绘制交集。显示上层
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return roundConcerImage
    }

    /**
     * 圆形图片
     */
    private fun circleCrop(bitmap: Bitmap): Bitmap {
        //拿到需要一个精确的值判断大小，这里写死宽和高
        val width = 200
        val height = 200

        // Scales to exactly 200x200 whatever the source size. A non-square image is stretched, not
        // cropped.
        val bmp = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val circleBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888)
        val c = Canvas(circleBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val shader = BitmapShader(bmp, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP)
        paint.shader = shader
        // A circle centred at (100, 100) with radius 100 touches all four edges, so the shader
        // draws only the inscribed disc.
        c.drawCircle(width / 2f, height / 2f, width / 2f, paint)

        return circleBitmap
    }
}
