/*
 * Draws small square badges on a Compose Canvas by measuring a string and centring it in the box,
 * either inside a filled rounded rectangle drawn here or inside a border supplied by the modifier.
 * CustomIcon paints the fill, then a thin outline, then a fixed glyph. CustomIcon2 only measures
 * and centres any text, so its frame comes from its modifier. CustomIcon3 forwards to CustomIcon2
 * with colours taken from LocalContentColor. The preview functions stack the variants in a Column
 * and render it under AppTheme in two configurations.
 */
package com.milelio.bdcamera.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.milelio.theme.AppTheme

/**
 * fontSize is a Dp turned into sp by toSp, which divides by the font scale, so the glyph keeps the
 * same pixel size whatever the system text-size setting is.
 */
@Composable
fun CustomIcon(
    modifier: Modifier=Modifier.size(42.dp),
    fillColor: Color = MaterialTheme.colorScheme.secondary,
    borderColor:Color= MaterialTheme.colorScheme.surface,
    textColor: Color = MaterialTheme.colorScheme.secondary,
    cornerRadius:Dp=8.dp,
    fontSize: Dp=18.dp
){
    // Remembered so the measurer and its layout cache survive recomposition, because measure runs
    // again on every draw pass.
    val textMeasurer =  rememberTextMeasurer()

    Canvas(
        modifier = modifier,
    ) {
        val lineWidth=1.dp
        // The fill is inset by half the stroke width on each side so that it ends at the outline's
        // centre line. At density 2 a 42dp box is 84px, the line is 2px, and the fill covers 82x82
        // starting at (1,1).
        val righttHalf=lineWidth.toPx()/2


        // 矩形
        drawRoundRect(
            color =fillColor,
            topLeft =Offset(righttHalf, righttHalf),
            size=Size(size.width-lineWidth.toPx(),size.height-lineWidth.toPx()),
            cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx()),
        )


        // 矩形边框
        drawRoundRect(
            color =borderColor ,
            topLeft = Offset(0f, 0f),
            size= size,
            cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx()),
            style = Stroke(lineWidth.toPx())
        )

        // 绘制文字
        val text = "印"
        // No width constraint is passed, so the layout is exactly as wide as the text and
        // TextAlign.Center has no visible effect; the offsets below do the centring.
        val textLayoutResult = textMeasurer.measure(
            text = text,
            style = TextStyle(
                color = textColor,
                fontSize = fontSize.toSp(),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        )

        val textWidth = textLayoutResult.size.width.toFloat()
        val textHeight = textLayoutResult.size.height.toFloat()

        // For an 84px box and a 36px-wide layout, x = 24. Text wider than the box gives a negative
        // offset and spills out equally on both sides.
        val textX = (size.width - textWidth) / 2f
        val textY = (size.height - textHeight) / 2f

        drawText(textLayoutResult, topLeft = Offset(textX, textY))
    }
}

/**
 * The border and size live only in the default modifier, so any caller-supplied modifier replaces
 * the frame as well as the size.
 */
@Composable
fun CustomIcon2(
    modifier: Modifier=Modifier.size(42.dp).border(BorderStroke(2.dp, MaterialTheme.colorScheme.secondary), MaterialTheme.shapes.medium),
    color:Color=MaterialTheme.colorScheme.secondary,
    fontSize: Dp=22.dp,
    text:String="印",
    weight:FontWeight=FontWeight.Bold
){
    val textMeasurer =  rememberTextMeasurer()

    Canvas(
        modifier = modifier
    ) {
        // 绘制文字
        val textLayoutResult =textMeasurer.measure(
            text = text,
            style = TextStyle(
                color = color,
                fontSize = fontSize.toSp(),
                fontWeight =weight,
                textAlign = TextAlign.Center
            )
        )

        val textWidth = textLayoutResult.size.width.toFloat()
        val textHeight = textLayoutResult.size.height.toFloat()

        val textX = (size.width - textWidth) / 2f
        val textY = (size.height - textHeight) / 2f

        drawText(textLayoutResult, topLeft = Offset(textX, textY))
    }
}

/**
 * weight is not forwarded, so CustomIcon2's Bold default always applies. Both colours follow the
 * surrounding LocalContentColor at the call site.
 */
@Composable
fun CustomIcon3(
    modifier: Modifier=Modifier.size(32.dp).border(BorderStroke(2.dp, LocalContentColor.current), MaterialTheme.shapes.medium),
    color: Color=LocalContentColor.current,
    fontSize: Dp=22.dp,
    text: String="印",
){
    CustomIcon2(
        modifier =modifier,
        color = color,
        fontSize = fontSize,
        text =  text
    )
}


@Preview
@Composable
fun preview(){

    // The bracketed labels use 14dp and the last label uses 13dp, smaller than the 22dp default,
    // so the longer strings stay near the 42dp box.
    Column(modifier = Modifier) {
        CustomIcon(
        )
        CustomIcon2(
        )
        CustomIcon2(
            fontSize = 14.dp,
            text = "[4:3]"
        )
        CustomIcon2(
            fontSize = 14.dp,
            text = "[16:9]"
        )
        CustomIcon2(
            fontSize = 14.dp,
            text = "[1:1]"
        )
        CustomIcon2(
            fontSize = 13.dp,
            text = "全屏"
        )
    }
}

@PreviewScreenSizes
@Preview(showSystemUi = false,showBackground = false)
@Composable
fun CustomIconPreview(){
    AppTheme{
        preview()
    }
}

@Preview(showSystemUi = false,showBackground = true)
@Composable
fun CustomIcon2Preview(){
    // Passes true as AppTheme's first argument, so the same column renders under that alternate
    // theme setting.
    AppTheme(true){
        preview()
    }
}
