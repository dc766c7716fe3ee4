/*
 * Draws the crop overlay over its parent box: a 40% black scrim with a clear 2:1 window, centred
 * vertically and inset 25dp from the left and right edges, plus white L-shaped marks at the
 * window's corners. CropperMask works out the window size on each draw pass and reports it through
 * onSizeChange before drawing. It then passes the same inset and size to drawCorners so that the
 * marks sit on the hole.
 */
package com.milelio.media.imagecropper

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

@Composable
internal fun BoxScope.CropperMask(onSizeChange: (Size) -> Unit) {
    Canvas(modifier = Modifier.matchParentSize()) {
        // Worked example: in a box 360dp wide, width = 310dp and height = 155dp, so the window is
        // always twice as wide as it is tall. onSizeChange runs on every draw, not only when the
        // size changes.
        val space = 25.dp.toPx()
        val width = size.width - space * 2
        val height = width / 2
        onSizeChange(Size(width, height))
        // 保存当前图层
        drawContext.canvas.saveLayer(Rect(Offset.Zero, size), Paint())
        // 绘制半透明蒙层
        drawRect(color = Color(0f,0f,0f, 0.4f))
        // 绘制裁剪区域 并在绘制图层应用 BlendMode.DstOut
        drawRect(
            color = Color.Black,
            topLeft = Offset(space, (size.height - height) / 2),
            size = Size(width, height),
            blendMode = BlendMode.DstOut
        )
        // 恢复图层
        drawContext.canvas.restore()

        // 绘制边角
        drawCorners(space, width, height)
    }
}

/**
 * Each path is an L that starts cornerLen along a vertical edge, runs to the corner, then goes
 * cornerLen along the horizontal edge. The edges match the hole: the top, size.height / 2 - height
 * / 2, equals (size.height - height) / 2, and the right, size.width - space, equals space + width.
 * The stroke is centred on the path, so half of the 2dp line overlaps the window.
 */
private fun DrawScope.drawCorners(space: Float, width: Float, height: Float) {
    val cornerLen = 10.dp.toPx()
    val strokeWidth = 2.dp.toPx()
    val pathStart = Path().apply {
        moveTo(space, size.height / 2 - height / 2 + cornerLen)
        lineTo(space, size.height / 2 - height / 2)
        lineTo(space + cornerLen, size.height / 2 - height / 2)
    }
    val pathEnd = Path().apply {
        moveTo(size.width - space, size.height / 2 - height / 2 + cornerLen)
        lineTo(size.width - space, size.height / 2 - height / 2)
        lineTo(size.width - space - cornerLen, size.height / 2 - height / 2)
    }
    val pathStartBottom = Path().apply {
        moveTo(space, size.height / 2 + height / 2 - cornerLen)
        lineTo(space, size.height / 2 + height / 2)
        lineTo(space + cornerLen, size.height / 2 + height / 2)
    }
    val pathEndBottom = Path().apply {
        moveTo(size.width - space, size.height / 2 + height / 2 - cornerLen)
        lineTo(size.width - space, size.height / 2 + height / 2)
        lineTo(size.width - space - cornerLen, size.height / 2 + height / 2)
    }
    arrayOf(pathStart, pathEnd, pathStartBottom, pathEndBottom).forEach {
        drawPath(
            path = it,
            color = Color.White,
            style = Stroke(width = strokeWidth)
        )
    }
}
