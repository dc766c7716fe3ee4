/*
 * Builds a flat, full-width "关于我们" card with a bold title and a row of three buttons, each of
 * which starts AboutActivity with an integer "ScreenType" extra. The first button sends 0 and the
 * last sends 2. The middle button depends on MainViewModel.checkPublish(): it sends 1 ("请我喝咖啡")
 * when that returns true and 3 ("提交反馈") otherwise. Only the first and last buttons also call
 * onIconClick, through a coroutine on the composition's remembered scope.
 */
package com.milelio.bdcamera.ui.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.outlined.Coffee
import androidx.compose.material.icons.outlined.Feedback
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.ui.about.AboutActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 关于我们快捷按钮区域
 *
 * @param onIconClick 按钮点击回调
 * @param context 上下文，用于启动 Activity
 */
@Composable
fun AboutCard(
    onIconClick: () -> Unit = {},
    context: Context = LocalContext.current
) {
    // region 交互处理
    val scope: CoroutineScope = rememberCoroutineScope()
    // endregion

    // region 卡片容器：关于我们
    val configurationCard = CardDefaults.cardElevation(defaultElevation = 0.dp)             /** 卡片阴影设置 */

    // Zero default elevation draws the card without a shadow. The inner Column adds 6dp of padding
    // around both rows.
    Card(modifier = Modifier.fillMaxWidth(), elevation = configurationCard) {
        Column(modifier = Modifier.padding(6.dp)) {
            // 标题行
            Row(
                modifier = Modifier
                    .padding(4.dp)
                    .padding(start = 6.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The title row holds only this Text, so its SpaceBetween arrangement simply
                // leaves the title at the start.
                Text(
                    text = "关于我们",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall
                )
            }

            // The row always holds exactly three ActionButtons, whichever branch runs below.
            // SpaceBetween puts the first at the start edge, the last at the end edge and the
            // middle one between them.
            Row(
                modifier = Modifier
                    .padding(2.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // 按钮行
                // 我的故事
                val storyIcon = rememberVectorPainter(image = Icons.AutoMirrored.Outlined.MenuBook)
                // Keyed on scope, onIconClick and context, so the lambda is rebuilt only when one
                // of them changes. A caller that passes a new onIconClick instance on each
                // recomposition therefore gets a new click handler each time.
                val onStoryClick = remember(scope, onIconClick, context) {
                    {
                        // launch returns at once and the coroutine runs later on the scope's
                        // dispatcher. startActivity below therefore does not wait for onIconClick
                        // to finish.
                        scope.launch {
                            onIconClick()
                        }
                        val intent: Intent = Intent(context, AboutActivity::class.java)
                        // The four buttons use the ScreenType values 0, 1, 2 and 3. At any one
                        // time only three of them are reachable, because 1 and 3 are on opposite
                        // branches.
                        intent.putExtra("ScreenType", 0)
                        context.startActivity(intent)
                    }
                }
                ActionButton(onClick = onStoryClick, text = "我的故事", icon = storyIcon)

                // checkPublish() is called again on every recomposition of this row. If its result
                // changes, the middle button switches between the coffee and feedback versions.
                if (MainViewModel.checkPublish()) {
                    // 请我喝咖啡
                    val coffeeIcon = rememberVectorPainter(image = Icons.Outlined.Coffee)
                    // Keyed on context alone because this handler uses neither scope nor
                    // onIconClick. Unlike the story and more buttons, clicking it does not notify
                    // the caller.
                    val onCoffeeClick = remember(context) {
                        {
                            val intent: Intent = Intent(context, AboutActivity::class.java)
                            intent.putExtra("ScreenType", 1)
                            context.startActivity(intent)
                        }
                    }
                    ActionButton(onClick = onCoffeeClick, text = "请我喝咖啡", icon = coffeeIcon)
                } else {
                    // 提交反馈
                    val feedbackIcon = rememberVectorPainter(image = Icons.Outlined.Feedback)
                    // Like the coffee handler, this one depends only on context and opens
                    // AboutActivity with ScreenType 3, without calling onIconClick.
                    val onFeedbackClick = remember(context) {
                        {
                            val intent: Intent = Intent(context, AboutActivity::class.java)
                            intent.putExtra("ScreenType", 3)
                            context.startActivity(intent)
                        }
                    }
                    ActionButton(onClick = onFeedbackClick, text = "提交反馈", icon = feedbackIcon)
                }

                // 更多信息
                val moreIcon = rememberVectorPainter(image = Icons.AutoMirrored.Outlined.HelpOutline)
                // This handler mirrors the story handler and uses the same keys. It calls
                // onIconClick in a coroutine, then starts AboutActivity with ScreenType 2.
                val onMoreClick = remember(scope, onIconClick, context) {
                    {
                        scope.launch {
                            onIconClick()
                        }
                        val intent = Intent(context, AboutActivity::class.java)
                        intent.putExtra("ScreenType", 2)
                        context.startActivity(intent)
                    }
                }
                ActionButton(onClick = onMoreClick, text = "更多信息", icon = moreIcon)
            }
        }
    }
    // endregion
}
