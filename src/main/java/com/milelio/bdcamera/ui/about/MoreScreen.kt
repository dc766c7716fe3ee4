/*
 * Renders a vertically scrolling list of outlined cards whose app-info, user-agreement and
 * privacy-policy rows report an AboutClickType to the caller's onClick, leaving the response to
 * the caller. Rows from listAction sit between the first and last card and get the same callback.
 * The author row is not clickable as a whole; its two inline links copy their value to the
 * clipboard through copyToClipboard, which confirms with a toast. The Context for that is read
 * once at the top of MoreScreen and captured by the link listeners. A preview shows the screen
 * inside the app theme under a top bar.
 */
package com.milelio.bdcamera.ui.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milelio.theme.AppTheme

@Composable
fun MoreScreen(
    modifier: Modifier = Modifier,
    onClick: (AboutClickType) -> Unit
) {
    // Read here because the LazyColumn content lambda is a LazyListScope builder, not a composable
    // scope, so LocalContext cannot be read inside it directly; the link listeners and
    // copyToClipboard use this value.
    val context = LocalContext.current
    // The caller's modifier comes first and the 16dp padding is added inside it, so in the preview
    // the scaffold padding applies and then another 16dp.
    LazyColumn(modifier.padding(16.dp)) {
        // The card and its trailing spacer share one item, so the 8dp gap always scrolls with the
        // card.
        item {
            Card(
                modifier = Modifier,
                border = CardDefaults.outlinedCardBorder(),
                elevation = CardDefaults.elevatedCardElevation(defaultElevation = 1.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLow),
            ) {
                // The clickable modifier covers the whole row, so a tap anywhere on it sends
                // APP_INFO; the icons have null content descriptions, so the headline text is what
                // identifies the row.
                ListItem(
                    headlineContent = { Text("应用信息") },
                    supportingContent = { Text("查看应用版本与构建信息") },
                    leadingContent = { Icon(Icons.Filled.Info, null) },
                    trailingContent = { Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, null) },
                    modifier = Modifier.clickable {
                        onClick.invoke(AboutClickType.APP_INFO)
                    }
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
        // Called on the LazyListScope, so whatever items it adds appear between the app-info card
        // and the document card, in call order.
        listAction(onClick = onClick)
        item {
            // Uses surfaceContainerLowest where the first card uses surfaceContainerLow, so the
            // two cards get different container colors.
            Card(
                modifier = Modifier,
                border = CardDefaults.outlinedCardBorder(),
                elevation = CardDefaults.elevatedCardElevation(defaultElevation = 1.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest),
            ) {
                ListItem(
                    headlineContent = { Text("用户协议") },
                    supportingContent = { Text("查看 BDCamera 使用协议") },
                    leadingContent = { Icon(Icons.Filled.Description, null) },
                    trailingContent = { Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, null) },
                    modifier = Modifier.clickable {
                        // Each document row reports its own AboutClickType value; the screen
                        // itself opens nothing.
                        onClick.invoke(AboutClickType.USER_AGREEMENT)
                    }
                )
                ListItem(
                    headlineContent = { Text("隐私政策") },
                    supportingContent = { Text("开发者不会采集您的个人信息") },
                    leadingContent = { Icon(Icons.Filled.Policy, null) },
                    trailingContent = { Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, null) },
                    modifier = Modifier.clickable {
                        onClick.invoke(AboutClickType.PRIVACY_POLICY)
                    }
                )
                // Inset 16dp on both sides, it separates the two document rows from the author row
                // in the same card.
                HorizontalDivider(
                    Modifier
                        .padding(start = 16.dp, end = 16.dp)
                )
                // Has no clickable modifier and no trailing arrow, so the only interaction here is
                // through the two links.
                ListItem(
                    headlineContent = { Text("关于作者") },
                    supportingContent = {
                        val qqGroupId = "123456789"
                        val mail = "contact@mail.example"
                        val linkStyles = TextLinkStyles(
                            style = SpanStyle(color = MaterialTheme.colorScheme.primary),
                        )
                        // Tapping a link copies its value instead of opening it
                        val qqLinkListener = remember(context) {
                            // remember keyed on context keeps the same listener instance across
                            // recompositions and rebuilds it only when the context changes.
                            LinkInteractionListener {
                                // The cast holds because this listener is attached only to a
                                // LinkAnnotation.Url below; the url carries just the raw id, so
                                // the copied text excludes the visible label, and this local
                                // shadows the outer qqGroupId.
                                val qqGroupId = (it as LinkAnnotation.Url).url
                                copyToClipboard(context, qqGroupId)
                            }
                        }
                        val mailLinkListener = remember(context) {
                            LinkInteractionListener {
                                val mail = (it as LinkAnnotation.Url).url
                                copyToClipboard(context, mail)
                            }
                        }

                        Text(
                            buildAnnotatedString {
                                // The link wraps everything appended in its block, including the
                                // label and the trailing newline, so tapping anywhere on that line
                                // triggers the copy.
                                withLink(
                                    LinkAnnotation.Url(
                                        qqGroupId,
                                        linkStyles,
                                        qqLinkListener
                                    )
                                ) { append("QQ群: $qqGroupId\n") }
                                // The second link covers the label and the value on the next line;
                                // its url is the raw value, so only that is copied.
                                withLink(
                                    LinkAnnotation.Url(
                                        mail,
                                        linkStyles,
                                        mailLinkListener
                                    )
                                ) { append("邮件: $mail") }
                            },
                            style = MaterialTheme.typography.bodyMedium.copy(
                                lineHeight = 22.sp
                            ),
                        )
                    },
                    leadingContent = {
                        Icon(
                            Icons.Filled.Person,
                            null
                        )
                    },
                )
            }
        }
    }
}

/**
 * Replaces the current primary clip with a plain-text clip labelled "label", then shows a short
 * toast echoing the text; the cast throws if the service lookup returns null. Toast needs a thread
 * with a Looper, which the click callbacks here run on.
 */
fun copyToClipboard(context: Context, text: String) {
    // Writes the copied text to the debug log on every call.
    Log.d("MoreScreen", "copyToClipboard: $text")
    val clipboard =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("label", text)
    clipboard.setPrimaryClip(clip)
    Toast.makeText(context, "已复制:$text", Toast.LENGTH_SHORT).show()
}

/**
 * The opt-in is required because TopAppBar is marked experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@PreviewAll
@Composable
fun MoreScreenPreview8() {
    AppTheme {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text("更多") },
                    navigationIcon = {
                        IconButton(onClick = { }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                )
            }
        ) {
            // Passing the scaffold's content padding keeps the list below the top bar; the empty
            // onClick lambda, like the no-op back button, makes taps do nothing in the preview.
            MoreScreen(modifier = Modifier.padding(it)) { }
        }
    }
}
