package com.milelio.bdcamera.ui.webview

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.milelio.theme.AppTheme

@Composable
fun WebViewScreen(
    modifier: Modifier = Modifier,
    url: String,
    context: Context = LocalContext.current
) {
    // remember keeps one WebView for this composition, so recomposition reuses it.
    val webView = remember { WebView(context) }
    // A plain WebViewClient keeps link navigation inside this WebView.
    webView.webViewClient = WebViewClient()
    webView.loadUrl(url)

    // The factory hands back the remembered instance rather than building a new view.
    AndroidView(modifier = modifier, factory = { webView })
}

@Preview
@Composable
fun WebViewPreview() {
    AppTheme {
        WebViewScreen(url = "https://www.example.com")
    }
}
