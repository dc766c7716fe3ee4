/*
 * Starts an activity whose whole screen is one greeting text, and gives a design-time preview of
 * the same composable inside AppTheme.
 */
package com.milelio.bdcamera

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.milelio.theme.AppTheme

/**
 * Lets content draw behind the status and navigation bars; the Greeting is kept clear of them by
 * systemBarsPadding.
 */
class MainActivityCompose : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // No AppTheme wraps this content, unlike the preview, so the Text here gets default
        // Material 3 styling and can look different from the preview.
        setContent {
            Greeting(
                name = "Android",
                modifier = Modifier.systemBarsPadding()
            )
        }
    }
}

@Composable
fun Greeting(name: String, modifier: Modifier = Modifier) {
    // Callers pass layout such as inset padding through modifier; the empty default Modifier
    // leaves the text unpadded, as in the preview.
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    AppTheme {
        Greeting("Android")
    }
}
