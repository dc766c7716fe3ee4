/*
 * Renders a collapsible card where the user picks the app's theme: a dynamic-color switch, a
 * seed-color picker that appears only while dynamic color is off, and a three-way light/dark
 * choice. Each control writes to a holder owned by MainViewModel and also saves the choice to the
 * default SharedPreferences under its own key. Picking a color also rebuilds the model's color
 * scheme from that seed, using the current dark setting to choose the light or dark variant.
 */
package com.milelio.bdcamera.ui.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.edit
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.preference.PreferenceManager
import com.milelio.bdcamera.MainViewModel
import com.milelio.components.ui.ColorSettingCard
import com.milelio.components.ui.ExpansionCard
import com.materialkolor.dynamicColorScheme
import com.materialkolor.PaletteStyle

// Theme settings section, which holds the dynamic color switch,
// the theme color picker and the dark mode options.
@Composable
fun ThemeSetting(model: MainViewModel = viewModel(), context: Context = LocalContext.current) {
    ExpansionCard(Modifier, false, title = {
        Text(text = "主题设置", modifier = Modifier.padding(12.dp), style = MaterialTheme.typography.titleSmall)
    }) {
        // These holders belong to the model and are written in place below, so the card and the
        // model share one value.
        val dynamicColor = model.isDynamicColor
        val themeColor = model.themeColor
        val darkTheme = model.darkTheme
        // Read here because isSystemInDarkTheme is composable and cannot be called inside the
        // color callback; it is also a remember key, so that callback is rebuilt when the system
        // mode flips.
        val systemInDarkTheme = isSystemInDarkTheme()
        Row(
            Modifier
                .padding(start = 10.dp, end = 10.dp, top = 2.dp, bottom = 10.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.surfaceContainerLowest)
                .padding(6.dp),
        ) {
            Column(Modifier.padding(4.dp)) {
                Text(
                    text = "动态颜色方案",
                    color = MaterialTheme.colorScheme.secondary,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(text = "跟随系统桌面壁纸颜色", fontSize = 13.sp,)
            }
            Spacer(Modifier.weight(1f))
            // Remembered on the holder and context so the Switch keeps the same lambda across
            // recompositions; it updates the state first, then saves it under IS_DYNAMIC_COLOR.
            val onDynamicChange = remember(dynamicColor, context) {
                { value: Boolean ->
                    dynamicColor.value = value
                    val sp = PreferenceManager.getDefaultSharedPreferences(context)
                    sp.edit { putBoolean("IS_DYNAMIC_COLOR", value) }
                }
            }
            Switch(checked = dynamicColor.value, onCheckedChange = onDynamicChange)
        }
        // While dynamic color is on, the content lambda returns here, so the color picker and
        // night mode rows are not composed.
        if (dynamicColor.value) {
            return@ExpansionCard
        }
        val colors = CardDefaults.cardColors(MaterialTheme.colorScheme.surfaceContainerLowest)
        ColorSettingCard(
            modifier = Modifier.padding(start = 10.dp, end = 10.dp, bottom = 6.dp),
            title = "主题颜色",
            initColor = themeColor.intValue,
            colors = colors,
            onColorReset = remember {{}},
            onColorChange = remember(
                themeColor, context, darkTheme, systemInDarkTheme, model
            ) {{ color ->
                themeColor.intValue = color
                val sp = PreferenceManager.getDefaultSharedPreferences(context)
                sp.edit { putInt("THEME_COLOR", color) }
                // darkTheme uses 0 for follow system, 1 for light and any other value for dark;
                // for example 0 with a dark system gives true, 1 gives false, and 2 gives true.
                val dark = if (darkTheme.intValue == 0) systemInDarkTheme else darkTheme.intValue != 1
                // Builds a Vibrant-style scheme seeded by the picked color, then publishes it
                // through the model's colorScheme holder.
                val newColorScheme = dynamicColorScheme(Color(color), dark, true, style = PaletteStyle.Vibrant)
                model.colorScheme.value = newColorScheme
            }}
        )
        Column(
            Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 10.dp, top = 6.dp, bottom = 10.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.surfaceContainerLowest)
                .padding(6.dp)
        ) {
            Column(Modifier.padding(4.dp)) {
                Text(
                    text = "夜间模式",
                    color = MaterialTheme.colorScheme.secondary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // The list order is the stored darkTheme code: index 0, 1 and 2 map to follow system,
            // light and dark.
            val options = listOf("跟随系统", "亮色", "暗色")
            // Remembered without keys, so the selection is seeded from darkTheme only on first
            // composition; after that, the click handler keeps the two in step by setting both.
            val (selected, onOptionSelected) = remember { mutableStateOf(options[darkTheme.intValue]) }
            // selectableGroup marks the option rows as one radio group for accessibility services.
            Row(Modifier.selectableGroup()) {
                options.forEach { option ->
                    val onOptionClick = remember(onOptionSelected, option, darkTheme, context) {{
                        onOptionSelected(option)
                        // indexOf turns the label back into its 0–2 code, which is then saved
                        // under DARK_THEME.
                        darkTheme.intValue = options.indexOf(option)
                        val sp = PreferenceManager.getDefaultSharedPreferences(context)
                        sp.edit { putInt("DARK_THEME", darkTheme.intValue) }
                    }}
                    Row(
                        Modifier
                            .height(42.dp)
                            .selectable(
                                selected = (option == selected),
                                role = Role.RadioButton,
                                onClick = onOptionClick
                            )
                            .padding(horizontal = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // onClick is null so that only the row's selectable modifier handles taps;
                        // the button just shows the state, and there is a single click target.
                        RadioButton(
                            selected = (option == selected),
                            onClick = null
                        )
                        Text(text = option, Modifier.padding(start = 4.dp), style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }
    }
}
