/*
 * Rasterizes an ImageVector into an Android Bitmap during composition, which rememberVectorPainter
 * requires. Both overloads size a bitmap from the vector's default size at the given density, wrap
 * it in a Compose Canvas and draw the painter through a CanvasDrawScope with a tint. The second
 * overload also stamps shifted tinted copies to form an outline, then resizes the result.
 */
package com.milelio.components.ui

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale

@Composable
fun ImageVector.toBitmap(
    density: Density = LocalDensity.current,
    color: Color = Color.Black
): Bitmap {
    // 计算 Bitmap 的像素尺寸
    val widthPx = with(density) { defaultWidth.roundToPx() }
    val heightPx = with(density) { defaultHeight.roundToPx() }

    // 创建目标 Bitmap
    val bitmap = createBitmap(widthPx, heightPx)
    val canvas = Canvas(android.graphics.Canvas(bitmap))

    // 渲染 ImageVector
    val imageVectorPainter = rememberVectorPainter(this)
    val drawScope = CanvasDrawScope()
    // The painter fills the whole bitmap, and the tint recolors every drawn pixel while keeping
    // its alpha.
    drawScope.draw(
        density = density,
        layoutDirection = LayoutDirection.Ltr,
        canvas = canvas,
        size = Size(widthPx.toFloat(), heightPx.toFloat())
    ) {
        with(imageVectorPainter) {
            draw(
                size = drawScope.size,
                colorFilter = ColorFilter.tint(color)
            )
        }
    }

    return bitmap
}

@Composable
fun ImageVector.toBitmap(
    density: Density = LocalDensity.current,
    color: Color = Color.Black,
    outlineColor: Color = Color.White,
    padding: Int = 1,
    scale: Float = 1f
): Bitmap {
    // Padding is added on each side, so 1dp at density 2 gives 2 pixels and a 52-pixel bitmap for
    // a 48-pixel icon.
    val paddingPx = with(density) { padding.dp.roundToPx() }
    val widthPx = with(density) { defaultWidth.roundToPx() }
    val heightPx = with(density) { defaultHeight.roundToPx() }

    // 计算实际Bitmap尺寸（包含描边区域）
    val bitmapWidth = widthPx + paddingPx * 2
    val bitmapHeight = heightPx + paddingPx * 2

    // 创建（扩大后的）Bitmap
    val bitmap = createBitmap(bitmapWidth, bitmapHeight)
    val androidCanvas = android.graphics.Canvas(bitmap)
    val composeCanvas = Canvas(androidCanvas)

    // 获取ImageVector Painter
    val imageVectorPainter = rememberVectorPainter(this)

    // 初始化DrawScope
    val drawScope = CanvasDrawScope()
    drawScope.draw(
        density = density,
        layoutDirection = LayoutDirection.Ltr,
        canvas = composeCanvas,
        size = Size(bitmapWidth.toFloat(), bitmapHeight.toFloat())
    ) {
        // 平移画布以避免描边被裁剪
        androidCanvas.translate(paddingPx.toFloat(), paddingPx.toFloat())

        // 合并描边与填充绘制
        if (paddingPx > 0) {
            // 在描边范围内的每个偏移位置绘制描边颜色
            for (dx in -paddingPx..paddingPx) {
                // Each offset in the square of radius paddingPx except the center is stamped, so a
                // paddingPx of 2 gives 24 outline copies.
                for (dy in -paddingPx..paddingPx) {
                    if (dx == 0 && dy == 0) continue // 跳过中心点

                    // Save and restore stop the per-offset shifts from accumulating.
                    androidCanvas.save()
                    androidCanvas.translate(dx.toFloat(), dy.toFloat())
                    with(imageVectorPainter) {
                        draw(
                            size = Size(widthPx.toFloat(), heightPx.toFloat()),
                            colorFilter = ColorFilter.tint(outlineColor)
                        )
                    }
                    androidCanvas.restore()
                }
            }
        }

        // 绘制主体颜色
        with(imageVectorPainter) {
            // The fill is drawn last so it covers the outline copies beneath it.
            draw(
                size = Size(widthPx.toFloat(), heightPx.toFloat()),
                colorFilter = ColorFilter.tint(color)
            )
        }
    }

    // 缩放处理（按图标原始尺寸缩放）
    val scaledBitmap = bitmap.scale(
        (widthPx * scale).toInt(),
        (heightPx * scale).toInt(),
        true
    )

    // 释放原始Bitmap内存
    bitmap.recycle()

    // The padded bitmap was resized to the icon size times scale, so at scale 1 the 52-pixel
    // example returns as 48 pixels.
    return scaledBitmap
}
