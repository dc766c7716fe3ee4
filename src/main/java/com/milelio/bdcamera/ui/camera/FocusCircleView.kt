/*
 * Draws a white 4px stroked oval at the rect last given to setFocusCircle, and a posted Runnable
 * sets focusCircle back to null and redraws after 1000 ms.
 */
package com.milelio.bdcamera.ui.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Draws the tap-to-focus ring over the preview; the ring clears itself after a second.
 */
class FocusCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = Color.WHITE
    }

    var focusCircle: RectF? = null
        private set

    private val clear = Runnable {
        focusCircle = null
        invalidate()
    }

    fun setFocusCircle(rect: RectF) {
        focusCircle = rect
        // Dropping the pending clear first makes each new tap restart the 1000 ms countdown, so an
        // older timer cannot erase a newer ring early.
        removeCallbacks(clear)
        postDelayed(clear, 1000)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        focusCircle?.let { canvas.drawOval(it, paint) }
    }
}
