package com.milelio.bdcamera.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View

object BitmapUtils {

    /**
     * Draws a laid-out view into a new ARGB bitmap of the view's size; null while the view has no
     * size yet.
     */
    fun createBitmapFromView(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * A copy with the same 4dp corner radius the preview clips the watermark to (a software draw
     * of the view does not apply its outline).
     */
    fun createRoundedBitmap(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        val radius = 4f * Resources.getSystem().displayMetrics.density
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvas.drawRoundRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), radius, radius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return output
    }

    /**
     * Returns a copy of base with watermark drawn on it. offset and the watermark's size are in the
     * canvasSize (preview) space and are scaled by base.width / canvasSize[0] onto the photo.
     */
    fun addWatermark(watermark: Bitmap?, base: Bitmap, offset: IntArray, canvasSize: IntArray): Bitmap {
        val result = base.copy(Bitmap.Config.ARGB_8888, true)
        if (watermark == null) return result
        val scale = if (canvasSize[0] > 0) base.width.toFloat() / canvasSize[0] else 1f
        val matrix = Matrix().apply {
            postScale(scale, scale)
            postTranslate(offset[0] * scale, offset[1] * scale)
        }
        Canvas(result).drawBitmap(watermark, matrix, Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
        return result
    }

    fun recycle(vararg bitmaps: Bitmap?) {
        bitmaps.forEach { if (it != null && !it.isRecycled) it.recycle() }
    }
}
