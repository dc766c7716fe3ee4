/*
 * Turns text into square QR code bitmaps with ZXing: the text is encoded to a BitMatrix at the
 * requested size, and each module is painted pixel by pixel. One overload uses a one-module margin
 * and UTF-8 on an RGB_565 bitmap. A second adds a centred logo on a white pad to that result, and
 * a third takes colours and uses ZXing's default hints.
 */
package com.milelio.bdcamera.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.milelio.bdcamera.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix

public object QRCodeUtils {
    /**
     * 生成 QRCode
     * @param text 要编码的文本内容
     * @param size 生成 QRCode 的图片尺寸（px）
     */
    fun generateQRCode(text: String, size: Int): Bitmap {
        // 设置编码格式，包括设置 QRCode 图片的边距
        val hints = HashMap<EncodeHintType, Any>()
        hints[EncodeHintType.MARGIN] = 1  // QRCode 图片的边距
        hints[EncodeHintType.CHARACTER_SET] = "UTF-8" // 设置文本编码格式
        // 实例化 MultiFormatWriter，调用 encode()方法，返回的 BitMatrix 表示生成的 QRCode 图片信息
        val bitMatrix = MultiFormatWriter().encode(
            text,
            BarcodeFormat.QR_CODE,
            size,
            size,
            hints
        )
        return bitMatrixToBitmap(bitMatrix)
    }

    // 生成带logo的 QRCode
    fun generateQRCode(text: String, size: Int, context: Context): Bitmap {
        val qrCode = generateQRCode(text, size)
        // If the logo resource cannot be decoded or drawn, the plain code is returned instead of
        // failing.
        return try {
            val logo = BitmapFactory.decodeResource(context.resources, R.drawable.ic_map_icon)
            addLogo(qrCode, logo)
        } catch (e: Exception) {
            qrCode
        }
    }

    /**
     * A call with only text and size binds to the first overload, since Kotlin prefers the
     * candidate that needs no default arguments; this one is reached only when a colour is passed.
     */
    @Throws(WriterException::class)
    fun generateQRCode(
        text: String,
        size: Int,
        foregroundColor: Int = Color.BLACK,
        backgroundColor: Int = Color.WHITE
    ): Bitmap {
        val multiFormatWriter = MultiFormatWriter()
        // No hints are passed, so margin and character set follow ZXing's defaults, unlike the
        // first overload.
        val bitMatrix: BitMatrix = multiFormatWriter.encode(text, BarcodeFormat.QR_CODE, size, size)
        val width: Int = bitMatrix.getWidth()
        val height: Int = bitMatrix.getHeight()
        // ARGB_8888 keeps the alpha of the given colours, which the RGB_565 bitmap of the first
        // overload would drop.
        val bmp: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        for (x in 0 until width) {
            for (y in 0 until height) {
                bmp.setPixel(x, y, if (bitMatrix.get(x, y)) foregroundColor else backgroundColor)
            }
        }
        return bmp
    }

    private fun addLogo(qrCode: Bitmap, logo: Bitmap): Bitmap {
        // For a 300 px code the logo is 50 px at left 125 and top 125, with the white pad spanning
        // 121 to 179 on both axes.
        val logoSize = qrCode.width / 6
        val left = (qrCode.width - logoSize) / 2
        val top = (qrCode.height - logoSize) / 2

        // Drawing goes to an ARGB_8888 copy, so the passed bitmap is not changed.
        val mutableBitmap = qrCode.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(mutableBitmap)

        // 绘制白色背景
        val paint = Paint().apply { color = Color.WHITE }
        canvas.drawRect(
            (left - 4).toFloat(),
            (top - 4).toFloat(),
            (left + logoSize + 4).toFloat(),
            (top + logoSize + 4).toFloat(),
            paint
        )

        canvas.drawBitmap(Bitmap.createScaledBitmap(logo, logoSize, logoSize, true), left.toFloat(), top.toFloat(), null)
        return mutableBitmap
    }

    // 将 BitMatrix 转为 Bitmap 对象
    private fun bitMatrixToBitmap(bitMatrix: BitMatrix): Bitmap {
        // 获取 BitMatrix 对象的宽高
        val width = bitMatrix.width
        val height = bitMatrix.height
        // 生成 Bitmap 对象
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        for (x in 0 until width) {
            for (y in 0 until height) {
                // 通过位置来选定生成 QRCode 图片的颜色，这里是黑白色
                bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }
}
