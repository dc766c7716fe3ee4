/*
 * Shared Compose helpers for finding the activity that owns ViewModels, deriving a color scheme
 * from MainViewModel's theme settings, and drawing an empty-state placeholder. InitTheme's default
 * model comes from getViewModelStoreOwner, so it is the activity-scoped MainViewModel rather than
 * one scoped to a nested owner. InitTheme only writes model.colorScheme and must run inside a
 * composition, since it reads the system dark-mode setting.
 */
package com.milelio.bdcamera.ui.components

import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.MainViewModel
import com.materialkolor.PaletteStyle
import com.materialkolor.dynamicColorScheme
import dagger.hilt.android.internal.managers.ViewComponentManager

@Composable
fun getViewModelStoreOwner(): ViewModelStoreOwner {
    val context = LocalContext.current
    return when (context) {
        is AppCompatActivity, is ComponentActivity -> {
            context as ViewModelStoreOwner
        }
        is ViewComponentManager.FragmentContextWrapper -> {
            // Hilt wraps a fragment's context, so the activity is reached through baseContext; the
            // cast throws ClassCastException if that base is not an AppCompatActivity.
            context.baseContext as AppCompatActivity
        }
        else -> {
            // Any other context, such as an application context, fails here instead of yielding a
            // ViewModel owner.
            throw IllegalStateException("Unsupported LifecycleOwner type: ${context::class.java.name}")
        }
    }
}



@Composable
fun InitTheme(
    model: MainViewModel = viewModel(getViewModelStoreOwner())
) {
    val darkTheme = model.darkTheme
    val themeColor = model.themeColor
    val dynamicColor = model.isDynamicColor
    val colorScheme = model.colorScheme

    // A generated scheme is built only when dynamic color is off; otherwise the stored scheme is
    // cleared to null.
    if (!dynamicColor.value) {
        var isDarkTheme = isSystemInDarkTheme()
        // 0 follows the system, 1 forces light, any other value forces dark
        if (darkTheme.intValue != 0) {
            isDarkTheme = darkTheme.intValue != 1
        }
        // The int is read as an ARGB seed; for example, darkTheme 2 yields a dark Vibrant scheme
        // even when the system is light.
        colorScheme.value = dynamicColorScheme(
            Color(themeColor.intValue), isDarkTheme, isAmoled = true, style = PaletteStyle.Vibrant)
    } else {
        colorScheme.value = null
    }
}

@Composable
fun EmptyContent(modifier: Modifier = Modifier) {
    // The column fills the width and stacks the icon above the text, both centered horizontally.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = Icons.Default.Receipt,
            contentDescription = null,
            modifier = Modifier
                .size(96.dp)
                .padding(20.dp)
        )
        Text(
            text = "暂无数据",
            style = MaterialTheme.typography.titleLarge,
        )
    }
}
