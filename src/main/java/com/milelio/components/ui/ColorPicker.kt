/*
 * Compose UI for choosing a color: ColorSettingCard shows a titled card with a hex label, a
 * preview tile, a row of preset swatches (ColorPicker) and a button that opens ColorPickerDialog.
 * The card keeps no color of its own. It reads initColor as an ARGB Int and reports each pick
 * through onColorChange as an Int, so the caller must pass the new value back in for the label,
 * preview and swatch highlight to update. The card and the dialog share the dialog's open flag as
 * a MutableState, which both of them write.
 */
package com.milelio.components.ui

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.github.skydoves.colorpicker.compose.AlphaSlider
import com.github.skydoves.colorpicker.compose.AlphaTile
import com.github.skydoves.colorpicker.compose.BrightnessSlider
import com.github.skydoves.colorpicker.compose.ColorEnvelope
import com.github.skydoves.colorpicker.compose.HsvColorPicker
import com.github.skydoves.colorpicker.compose.rememberColorPickerController

/**
 * Draws a horizontally scrolling row of circular preset swatches. Tapping one highlights it and
 * reports it through onColorSelected.
 */
@Composable
fun ColorPicker(color: Color, onColorSelected: (Color) -> Unit) {


    // The list order is the display order. The highlight test uses Color equality, so a swatch is
    // outlined only when the current color matches an entry exactly, alpha included. For example,
    // 0xFFFF0000 outlines the first swatch, but 0xFEFF0000 outlines none.
    val options: List<Color> =
        listOf(
            Color(0xFFFF0000),
            Color(0xFF00FF00),
            Color(0xFF0000FF),
            Color(0xFFE040FB),
            Color(0xFFF44336),
            Color(0xFFFFA726),
            Color(0xFFFFD740),
            Color(0xFF81C784),
            Color(0xFF4DB6AC),
            Color(0xFF42A5F5),
            Color(0xFF7E57C2),
            Color(0xFF444443),
            Color(0xFFF0FCFF),
            Color(0xFFB0B0B0),
        )
    val defaultOptions: List<Color> =
        listOf(
            Color(0xFFFF5252),
            Color(0xFFFF4081),
            Color(0xFFE040FB),
            Color(0xFF7C4DFF),
            Color(0xFF536DFE),
            Color(0xFF18FFFF),
            Color(0xFF64FFDA),
            Color(0xFF69F0AE),
            Color(0xFFB2FF59),
            Color(0xFF00FF00),
            Color(0xFFFFD740),
            Color(0xFF444443),
        )
    // This is seeded from `color` and seeded again whenever a different `color` argument arrives;
    // a swatch click also changes it.
    var selectedColor = remember(color) { mutableStateOf(color) }

    // Scrolling lets all fourteen 32dp swatches, spaced 6dp apart, fit on narrow screens. The 1dp
    // start padding keeps the first swatch's border from touching the edge.
    Row(
        modifier = Modifier
            .horizontalScroll(
                rememberScrollState()
            )
            .padding(top = 8.dp, start = 1.dp, end = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The lambda parameter shadows the function's color argument, so inside this block color
        // is the swatch's own color.
        options.forEach { color ->
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(
                        color,
                        shape = CircleShape
                    )
                    .clickable {
                        // Setting the local state first moves the outline right away, even if the
                        // caller does not feed the choice back as a new color argument.
                        selectedColor.value = color
                        // The callback receives the swatch Color unchanged. Converting it to an
                        // Int is left to the caller.
                        onColorSelected(color)
                    }
                    .then(
                        if (color == selectedColor.value) Modifier.border(
                            2.dp, MaterialTheme.colorScheme.primary,
                            shape = CircleShape
                        ) else Modifier
                    )
            )

        }

    }
}

/**
 * Masks off the alpha byte and formats the remaining 24 bits as six uppercase hex digits. For
 * example, 0x80FF5252 and 0x00FFFFFF gives 0xFF5252, which becomes "#FF5252". Translucency is
 * therefore lost in the text.
 */
fun Color.toHex(): String {
    var hexString = String.format("#%06X", this.toArgb() and 0x00FFFFFF)
    return hexString
}


@Composable
fun ColorSettingCard(
    modifier: Modifier = Modifier,
    title: String,
    initColor: Int,
    colors: CardColors = CardDefaults.cardColors(),
    onColorReset: () -> Unit,
    onColorChange: (Int) -> Unit,
) {
    // The flag is remembered without a key, so it survives recomposition. ColorPickerDialog reads
    // it to decide whether to show and sets it back to false when closing.
    val isShowColorDialog = remember { mutableStateOf(false) }
    Card(
        colors = colors,
        modifier = modifier.fillMaxWidth()

    ) {
        Row(
            modifier = Modifier.padding(top = 4.dp, end = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(12.dp)
            )
            // The label is rebuilt from initColor on every composition, so it changes only when
            // the caller supplies a new initColor.
            Text(
                text = Color(initColor).toHex(),
                color = MaterialTheme.colorScheme.secondary,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(2.dp)
            )
            // The weighted spacer takes up the leftover width, which pushes the two buttons to the
            // end of the row.
            Spacer(Modifier.weight(1f))
            // Only calls onColorReset. Which color counts as the reset value, and applying it, is
            // up to the caller through a new initColor.
            TextButton(
                onClick = {
                    onColorReset()

                },
            ) {
                Text("默认")
            }

            // Only raises the shared flag. The dialog itself is always composed below and appears
            // once it sees the flag set to true.
            OutlinedButton(
                onClick = {
                    isShowColorDialog.value = true
                },
                contentPadding = ButtonDefaults.TextButtonContentPadding
            ) {
                Text("选择颜色")
            }
        }
        Row(
            modifier = Modifier.padding(bottom = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Previews initColor with its alpha, which the hex label leaves out.
            AlphaTile(
                modifier = Modifier
                    .width(68.dp)
                    .height(50.dp)
                    .padding(start = 10.dp, end = 6.dp)
                    .clip(
                        shape = RoundedCornerShape(8.dp)
                    ),
                selectedColor = Color(initColor)
            )

            // Because ColorPicker keys its remembered selection on this Color, a new initColor
            // from the caller moves the swatch outline to match.
            ColorPicker(color = Color(initColor)) {
                onColorChange(it.toArgb())
            }


        }
        // The dialog reports a Color only on confirm. The log line records each confirmed value
        // before it is converted to ARGB and passed upward.
        ColorPickerDialog(
            onChange = {
                Log.d("ColorPickerDialog", "color:$it")
                onColorChange(it.toArgb())
            },
            isShowColorDialog = isShowColorDialog,
            color = Color(initColor)
        )
    }

}

@Composable
fun ColorPickerDialog(
    onChange: (Color) -> Unit,
    isShowColorDialog: MutableState<Boolean>,
    color: Color = Color.Transparent,
) {
    // State remembered inside this branch leaves composition when the flag turns false. Each
    // opening therefore starts with a new controller and a working color seeded from the current
    // color.
    if (isShowColorDialog.value) {
        val controller = rememberColorPickerController()
        // This is not keyed on color, so if color changes while the dialog is open, the working
        // color is not reseeded.
        val colorReturn = remember { mutableStateOf(color) }
        // Confirm passes the working color to onChange and then closes. Cancel and outside
        // dismissal only clear the flag, which discards every adjustment made in this session.
        AlertDialog(
            confirmButton = {
                TextButton(
                    onClick = {
                        onChange(colorReturn.value)
                        isShowColorDialog.value = false
                    },
                ) {
                    Text("确认")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { isShowColorDialog.value = false },
                ) {
                    Text("取消")
                }
            },
            onDismissRequest = { isShowColorDialog.value = false },
            title = {

                AlphaTile(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(45.dp)
                        .clip(
                            shape = RoundedCornerShape(8.dp)
                        ),
                    controller = controller
                )
                Text("选择颜色", modifier = Modifier.padding(4.dp))
            },
            text = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // The wheel is the only place that writes colorReturn. The title tile and both
                    // sliders share this controller, so they all show and adjust the same color.
                    HsvColorPicker(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(250.dp)
                            .padding(10.dp),
                        controller = controller,
                        onColorChanged = { colorEnvelope: ColorEnvelope ->
                            colorReturn.value = colorEnvelope.color
                        },
                        initialColor = colorReturn.value
                    )
                    Text("透明度", fontWeight = FontWeight.Bold)
                    // This slider changes alpha on the shared controller. It starts from the same
                    // working color as the wheel.
                    AlphaSlider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.dp)
                            .height(30.dp),
                        controller = controller,
                        wheelColor = MaterialTheme.colorScheme.primary,
                        initialColor = colorReturn.value
                    )
                    Text("亮度", fontWeight = FontWeight.Bold)
                    // Brightness is adjusted on the same controller, so the preview tile in the
                    // title reflects it together with the wheel and alpha.
                    BrightnessSlider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.dp)
                            .height(30.dp),
                        controller = controller,
                        wheelColor = MaterialTheme.colorScheme.primary,
                        initialColor = colorReturn.value
                    )
                }
            }
        )
    }
}
