/*
 * Shows a web page in a Compose screen with a titled top bar whose back icon closes the activity.
 * start packs url and title into the intent. onCreate reads them back, defaulting each to an empty
 * string, and passes the url to WebViewScreen. WebViewScreen builds one WebView, loads the url
 * into it and hosts it through AndroidView.
 */
package com.milelio.bdcamera.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.milelio.theme.AppTheme

/**
 * Shows one web page under a top bar with its title; the extras "url" and "title" name them.
 */
class WebViewActivity : ComponentActivity() {
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // A missing extra yields an empty url, which is still handed to loadUrl.
        val url = intent.getStringExtra("url") ?: ""
        val title = intent.getStringExtra("title") ?: ""
        setContent {
            AppTheme {
                Scaffold(
                    topBar = {
                        TopAppBar(
                            title = { Text(title) },
                            navigationIcon = {
                                IconButton(onClick = { finish() }, content = WebViewActivityLambdas.backIcon)
                            }
                        )
                    }
                ) { innerPadding ->
                    WebViewScreen(modifier = Modifier.padding(innerPadding), url = url)
                }
            }
        }
    }

    companion object {
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            // These keys must match the ones read in onCreate.
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}

@Composable
fun WebViewScreen(
    modifier: Modifier = Modifier,
    url: String,
    context: Context = LocalContext.current
) {
    // remember has no key, so the WebView is built and loadUrl runs only on first composition. A
    // later change of url is not loaded.
    val webView = remember {
        WebView(context).apply {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            loadUrl(url)
        }
    }

    // The factory returns the remembered instance instead of building a new view.
    AndroidView(modifier = modifier, factory = { webView })
}

@Preview
@Composable
fun WebViewPreview() {
    AppTheme {
        WebViewScreen(url = "https://www.example.com")
    }
}
