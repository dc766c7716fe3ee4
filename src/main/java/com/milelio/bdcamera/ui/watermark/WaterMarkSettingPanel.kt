/*
 * Builds an editing panel for the selected watermark: a fixed top bar above a scrolling column of
 * cards for name, theme colors, width, height, opacity and background color. All cards share one
 * MutableState holding a WaterMarkWithExtends. Each card reads fields from the WaterMark snapshot
 * passed down to it. Each edit copies that WaterMark with the changed fields, wraps it in a copy
 * of the outer object and assigns it back, so Compose recomposes the panel with the new values. A
 * theme color choice derives the title, subtitle, body and background colors from one seed color,
 * and the background color card appears only while the default theme color is active.
 */
package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Style
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.model.WaterMark
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.bdcamera.model.defaultThemeColor
import com.milelio.components.ui.ColorSettingCard
import com.milelio.components.ui.ExpansionCard
import com.milelio.theme.AppTheme
import com.materialkolor.PaletteStyle
import com.materialkolor.dynamicColorScheme

/**
 * 水印配置面板
 *
 */
@Composable
fun WaterMarkSettingPanel(
    modifier: Modifier = Modifier,
    handleModifier: Modifier = Modifier,
    selectedWaterMarkVal: MutableState<WaterMarkWithExtends?>,
    onBack: (Int) -> Unit = {}
) {
    // Only the top corners are rounded, and tonal elevation is 5dp, so the panel reads as a sheet
    // rising from the bottom; it fills whatever space the caller's modifier allows.
    Surface(
        modifier = modifier
            .fillMaxSize(),
        shape = RoundedCornerShape(
            topStart = 16.dp,
            topEnd = 16.dp,
        ),
        tonalElevation = 5.dp
    ) {
        // The tab bar stays fixed at the top and only the inner column below it scrolls.
        Column(
        ) {
            // Tab
            TopTabBar(handleModifier, onBack)
            // 水印设置
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surfaceContainerLow),
                contentAlignment = Alignment.TopStart,
            ) {
                val density = LocalDensity.current
                // getBottom returns the navigation bar inset in pixels; it is converted to dp with
                // the current density so it can be used as padding.
                val bottomInset = with(density) {
                    WindowInsets.navigationBars.getBottom(density).toDp()
                }

                // verticalScroll is applied before both paddings, so the 12dp padding and the
                // navigation bar inset are part of the scrolling content and the last card can be
                // scrolled clear of the system bar.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .fillMaxSize()
                        .padding(12.dp)
                        .padding(bottom = bottomInset),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Precondition: the panel must only be composed while the state holds a
                    // non-null value with a non-null waterMark, or the !! throws a
                    // NullPointerException. Each child reads from this snapshot and writes through
                    // the shared state.
                    val waterMark = selectedWaterMarkVal.value?.waterMark!!

                    // 名称
                    NameSetting(waterMark, selectedWaterMarkVal)

                    // 主题色设置
                    ThemeSetting(waterMark, selectedWaterMarkVal)

                    // 宽
                    WidthSetting(selectedWaterMarkVal, waterMark)

                    // 高
                    HeightSetting(selectedWaterMarkVal, waterMark)

                    // 不透明度
                    AlphaSetting(waterMark, selectedWaterMarkVal)

                    // 背景色
                    BackColorSetting(waterMark, selectedWaterMarkVal)
                }
            }
        }
    }
}

/**
 * 背景色设置
 */
@Composable
private fun BackColorSetting(
    waterMark: WaterMark,
    state: MutableState<WaterMarkWithExtends?>
) {
    // 仅在默认主题下显示
    if (waterMark.themeColor == defaultThemeColor.toArgb()) {
        // The card is shown only when themeColor equals the default theme color, because any other
        // theme color overwrites bgColor with a derived surface color. Reset sets the background
        // to transparent, and a change stores the picked ARGB int directly.
        ColorSettingCard(
            Modifier,
            "背景色",
            waterMark.bgColor,
            onColorReset = {
                val copy = state.value?.waterMark?.copy(
                    bgColor = Color.Transparent.toArgb()
                )
                state.value = copy?.let {
                    // The outer object is read from state again and copied with only waterMark
                    // replaced, so its other fields are kept; if the state is null, copy is
                    // already null and null is written back.
                    state.value?.copy(
                        waterMark = it
                    )
                }
            },
            onColorChange = {
                val copy = state.value?.waterMark?.copy(
                    bgColor = it
                )
                state.value = copy?.let { mark ->
                    state.value?.copy(
                        waterMark = mark
                    )
                }
            }
        )
    }
}

/**
 * 名称设置
 */
@Composable
private fun NameSetting(
    waterMark: WaterMark,
    state: MutableState<WaterMarkWithExtends?>
) {
    // The name comes from the snapshot rather than local state, so the field always shows the
    // stored name.
    val name = waterMark.name
    // The handler is remembered per state object, so the same lambda instance is reused across
    // recompositions instead of being rebuilt on every keystroke.
    val onNameChange: (String) -> Unit = remember(state) {
        { it: String ->
            val copy = state.value?.waterMark?.copy(
                name = it
            )
            // Every keystroke writes a new WaterMarkWithExtends, and the typed text only appears
            // once that update recomposes the panel and passes the new name back in.
            state.value = copy?.let { mark ->
                state.value?.copy(
                    waterMark = mark
                )
            }
        }
    }
    OutlinedTextField(
        value = name,
        onValueChange = onNameChange,
        modifier = Modifier
            .fillMaxWidth()
            .clearFocusOnKeyboardDismiss(),
        label = { Text(text = "水印名称") },
    )
}

/**
 * 主题设置
 */
@Composable
private fun ThemeSetting(
    waterMark: WaterMark,
    selectedWaterMarkVal: MutableState<WaterMarkWithExtends?>
) {
    // The title row holds an icon, the heading and, for the default theme, a 默认 marker; the body
    // holds the explanation, the theme opacity slider and the theme color picker.
    ExpansionCard(
        Modifier,
        true,
        title = {
            Icon(
                imageVector = Icons.Default.Style,
                contentDescription = null,
                modifier = Modifier.padding(12.dp)
            )
            Text(
                text = "主题设置",
                modifier = Modifier.padding(2.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold
            )

            if (waterMark.themeColor == defaultThemeColor.toArgb()) {
                // The check compares ARGB ints, so any themeColor with the same int as
                // defaultThemeColor counts as default.
                Text(text = "默认")
            }
        }
    ) {
        // The text explains the behaviour implemented in onColorChange below: picking a theme
        // color regenerates the background and text colors of the title, subtitle and body.
        Text(
            modifier = Modifier.padding(
                start = 18.dp,
                end = 18.dp
            ),
            text = "设置主题颜色后，将自动生成标题、小标题、内容部分的背景颜色和字体颜色。"
        )

        Column(
            modifier = Modifier
                .padding(start = 12.dp, top = 4.dp, end = 12.dp)
                .clip(shape = RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.surfaceContainerLowest),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 主题透明度
            Row(
                modifier = Modifier.padding(top = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top

            ) {
                Text(
                    modifier = Modifier.padding(6.dp),
                    text = "背景不透明度",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold
                )
                // themeAlpha is shown rounded to two decimals; for example, a slider value of 1/51
                // ≈ 0.0196 displays as 0.02.
                Text(
                    modifier = Modifier.padding(6.dp),
                    text = "%.2f".format(waterMark.themeAlpha),
                )
            }
            // steps = 50 places 50 stops between the ends of 0..1, giving 51 equal intervals of
            // about 0.0196, so the value snaps to 0, 0.0196, 0.0392 … 1.
            Slider(
                modifier = Modifier.padding(
                    start = 8.dp,
                    end = 8.dp,
                    bottom = 6.dp
                ),
                value = waterMark.themeAlpha,
                onValueChange = remember(selectedWaterMarkVal) {
                    { value: Float ->
                        val copy = selectedWaterMarkVal.value?.waterMark?.copy(
                            themeAlpha = value
                        )
                        // Only themeAlpha differs in the new WaterMark; the theme colors set by
                        // the picker below are left unchanged.
                        selectedWaterMarkVal.value = copy?.let {
                            selectedWaterMarkVal.value?.copy(
                                waterMark = it
                            )
                        }
                    }
                },
                valueRange = 0f..1f,
                steps = 50,
            )

            // 主题色
            ColorSettingCard(
                Modifier.padding(12.dp),
                "主题颜色",
                waterMark.themeColor,
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainerLowest
                ),
                onColorReset = {
                    val copy = selectedWaterMarkVal.value?.waterMark?.copy(
                        themeColor = defaultThemeColor.toArgb(),
                        bgColor = Color.Transparent.toArgb(),
                        titleBgColor = Color.Transparent.toArgb(),
                        titleTextColor = defaultThemeColor.toArgb(),

                        titleSecBgColor = Color.Transparent.toArgb(),
                        titleSecTextColor = defaultThemeColor.toArgb(),

                        bodyBgColor = Color.Transparent.toArgb(),
                        bodyTextColor = defaultThemeColor.toArgb()
                    )
                    selectedWaterMarkVal.value = copy?.let {
                        // Reset restores the default theme: the background, title, subtitle and
                        // body backgrounds become transparent and their text colors become the
                        // default theme color. Because themeColor then matches the default again,
                        // the background color card reappears.
                        selectedWaterMarkVal.value?.copy(
                            waterMark = it
                        )
                    }
                },
                onColorChange = remember(selectedWaterMarkVal) {
                    { it: Int ->
                        val scheme = dynamicColorScheme(
                            Color(it),
                            isDark = false,
                            isAmoled = true,
                            style = PaletteStyle.Vibrant
                        )
                        // A light, AMOLED, Vibrant scheme is generated from the picked seed. Its
                        // surface becomes the watermark background, primary/onPrimary the title
                        // pair, primaryContainer/onPrimaryContainer the subtitle pair and
                        // tertiaryContainer/onTertiaryContainer the body pair. With isDark fixed
                        // to false, the result does not depend on the app's dark mode.
                        val copy = selectedWaterMarkVal.value?.waterMark?.copy(
                            themeColor = it,
                            bgColor = scheme.surface.toArgb(),
                            titleBgColor = scheme.primary.toArgb(),
                            titleTextColor = scheme.onPrimary.toArgb(),

                            titleSecBgColor = scheme.primaryContainer.toArgb(),
                            titleSecTextColor = scheme.onPrimaryContainer.toArgb(),

                            bodyBgColor = scheme.tertiaryContainer.toArgb(),
                            bodyTextColor = scheme.onTertiaryContainer.toArgb()
                        )
                        // All eight color fields are replaced in one copy and one assignment, so
                        // readers never see a mix of old and new theme colors.
                        selectedWaterMarkVal.value = copy?.let { mark ->
                            selectedWaterMarkVal.value?.copy(
                                waterMark = mark
                            )
                        }
                    }
                }
            )
        }
    }
}

/**
 * 顶部Tab栏
 */
@Composable
private fun TopTabBar(
    tabBarModifier: Modifier = Modifier,
    onTabSelected: (Int) -> Unit
) {
    // The caller's modifier is chained after the 4dp padding with then, so it applies to the
    // already padded row.
    Row(
        modifier = Modifier
            .padding(all = 4.dp)
            .then(tabBarModifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The left button reports index 0 to onTabSelected, which the panel receives as its onBack
        // parameter.
        IconButton(
            onClick = remember(onTabSelected) { { onTabSelected(0) } }
        ) {
            Icon(
                imageVector = Icons.Default.Style,
                contentDescription = null
            )
        }
        // weight(1f) takes all the remaining width, which pushes the two icon buttons to the far
        // ends of the row.
        Text(
            text = " 水印设置",
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        // The right button reports index 1; like the left one, its lambda is rebuilt only when a
        // different onTabSelected is passed in.
        IconButton(
            onClick = remember(onTabSelected) { {
                onTabSelected(
                    1
                )
            } }
        ) {
            Icon(
                imageVector = Icons.Default.Style,
                contentDescription = null
            )
        }
    }
}

/**
 * 不透明度
 */
@Composable
private fun AlphaSetting(
    waterMark: WaterMark,
    selectedWaterMarkVal: MutableState<WaterMarkWithExtends?>
) {
    Card(elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)) {
        Column(
            modifier = Modifier.padding(6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The heading embeds alpha with two decimals and is recomputed on each recomposition
            // after the slider writes the state.
            Text(
                "不透明度 %.2f".format(waterMark.alpha),
                modifier = Modifier.padding(6.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold
            )
            // The range is 0..1 with 50 steps, as for the theme opacity, so alpha snaps to
            // multiples of 1/51.
            Slider(
                modifier = Modifier.padding(6.dp),
                value = waterMark.alpha,
                onValueChange = remember(selectedWaterMarkVal) {
                    { value: Float ->
                        val copy = selectedWaterMarkVal.value?.waterMark?.copy(
                            alpha = value
                        )
                        selectedWaterMarkVal.value = copy?.let {
                            selectedWaterMarkVal.value?.copy(
                                waterMark = it
                            )
                        }
                    }
                },
                valueRange = 0f..1f,
                steps = 50,
            )
        }
    }
}

/**
 * 宽度设置
 *
 */
@Composable
private fun WidthSetting(
    selectedWaterMarkVal: MutableState<WaterMarkWithExtends?>,
    waterMark: WaterMark
) {
    Card(elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)) {
        // The screen width in dp comes from the current Configuration, so it changes on rotation;
        // the full-width button, the label and the slider range all follow it.
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        Column(
            modifier = Modifier.padding(6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "宽度",
                    modifier = Modifier.padding(6.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.width(8.dp))
                // This button sets width to 0, which the label below shows as 自适应.
                IconButton(
                    onClick = remember(selectedWaterMarkVal) {
                        {
                            val copy = selectedWaterMarkVal.value?.waterMark?.copy(
                                width = 0f
                            )
                            selectedWaterMarkVal.value = copy?.let {
                                selectedWaterMarkVal.value?.copy(
                                    waterMark = it
                                )
                            }
                        }
                    }
                ) {
                    Icon(
                        imageVector = Icons.Default.Style,
                        contentDescription = null
                    )
                }
                // screenWidth is a remember key, so after a rotation this button stores the new
                // screen width rather than the one captured earlier.
                IconButton(
                    onClick = remember(selectedWaterMarkVal, screenWidth) {
                        {
                            val copy = selectedWaterMarkVal.value?.waterMark?.copy(
                                width = screenWidth.value
                            )
                            selectedWaterMarkVal.value = copy?.let {
                                selectedWaterMarkVal.value?.copy(
                                    waterMark = it
                                )
                            }
                        }
                    }
                ) {
                    Icon(
                        imageVector = Icons.Default.Style,
                        contentDescription = null
                    )
                }
                // The label is chosen by exact float equality: 0 gives 自适应, a value equal to the
                // current screen width gives 全屏, and anything else prints the stored number.
                // Dragging the slider to its right end yields exactly screenWidth.value, which
                // also shows 全屏. After a rotation, a width stored for the old screen no longer
                // matches and shows as a number.
                val value = when (waterMark.width) {
                    0f -> "自适应"
                    screenWidth.value -> "全屏"
                    else -> "${waterMark.width}.dp"
                }
                Text(
                    text = value,
                    modifier = Modifier.padding(6.dp),
                    color = MaterialTheme.colorScheme.secondary
                )
            }
            // 100 steps over 0..screenWidth give 101 intervals; on a 360dp-wide screen each step
            // is 360/101 ≈ 3.56dp.
            Slider(
                modifier = Modifier.padding(6.dp),
                value = waterMark.width,
                onValueChange = remember(selectedWaterMarkVal) {
                    { value: Float ->
                        val copy = selectedWaterMarkVal.value?.waterMark?.copy(
                            width = value
                        )
                        selectedWaterMarkVal.value = copy?.let {
                            selectedWaterMarkVal.value?.copy(
                                waterMark = it
                            )
                        }
                    }
                },
                valueRange = 0f..screenWidth.value,
                steps = 100,
            )
        }
    }
}

/**
 * 高度设置
 */
@Composable
private fun HeightSetting(
    selectedWaterMarkVal: MutableState<WaterMarkWithExtends?>,
    waterMark: WaterMark
) {
    Card(elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)) {
        // The height limit is 70% of the screen height in dp; on an 800dp-tall screen it is about
        // 560dp.
        val maxHeight = LocalConfiguration.current.screenHeightDp.dp * 0.7f

        Column(
            modifier = Modifier.padding(6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "高度",
                    modifier = Modifier.padding(6.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.width(8.dp))
                IconButton(
                    onClick = remember(selectedWaterMarkVal) {
                        {
                            val copy = selectedWaterMarkVal.value?.waterMark?.copy(
                                height = 0f
                            )
                            selectedWaterMarkVal.value = copy?.let {
                                selectedWaterMarkVal.value?.copy(
                                    waterMark = it
                                )
                            }
                        }
                    }
                ) {
                    Icon(
                        imageVector = Icons.Default.Style,
                        contentDescription = null
                    )
                }
                // This button stores maxHeight.value, and maxHeight is a remember key, so after a
                // rotation the stored value matches the new limit.
                IconButton(
                    onClick = remember(selectedWaterMarkVal, maxHeight) {
                        {
                            val copy = selectedWaterMarkVal.value?.waterMark?.copy(
                                height = maxHeight.value
                            )
                            selectedWaterMarkVal.value = copy?.let {
                                selectedWaterMarkVal.value?.copy(
                                    waterMark = it
                                )
                            }
                        }
                    }
                ) {
                    Icon(
                        imageVector = Icons.Default.Style,
                        contentDescription = null
                    )
                }

                // The labels work as for width, with maxHeight as the full value. Because the
                // button and the slider's right end both use maxHeight.value, either one yields an
                // exact match and shows 全屏.
                val value = when (waterMark.height) {
                    0f -> "自适应"
                    maxHeight.value -> "全屏"
                    else -> "${waterMark.height}.dp"
                }
                Text(
                    text = value,
                    modifier = Modifier.padding(6.dp),
                    color = MaterialTheme.colorScheme.secondary
                )
            }
            // 100 steps over 0..maxHeight give 101 intervals; with a limit of about 560dp, each
            // step is about 5.54dp.
            Slider(
                modifier = Modifier.padding(6.dp),
                value = waterMark.height,
                onValueChange = remember(selectedWaterMarkVal) {
                    { value: Float ->
                        val copy = selectedWaterMarkVal.value?.waterMark?.copy(
                            height = value
                        )
                        selectedWaterMarkVal.value = copy?.let {
                            selectedWaterMarkVal.value?.copy(
                                waterMark = it
                            )
                        }
                    }
                },
                valueRange = 0f..maxHeight.value,
                steps = 100,
            )
        }
    }
}

//region Preview

@Preview(showBackground = false)
@Composable
private fun Preview() {
    // The preview renders only an empty Card inside AppTheme; the panel itself needs a non-null
    // watermark state, which is not supplied here.
    AppTheme {
        Surface {
            Card {

            }
        }
    }
}


@Preview(showBackground = false)
@Composable
private fun PreviewDark() {
    // This preview shows the same empty card with darkTheme = true, for comparing card and surface
    // colors in the dark theme.
    AppTheme(
        darkTheme = true
    ) {
        Surface {
            Card {

            }
        }
    }
}

//endregion
