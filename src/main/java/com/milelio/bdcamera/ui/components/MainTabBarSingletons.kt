/*
 * Holds top-level composable lambdas that are created once and reused. One forwards to
 * MainTabBarLambda1, three draw fixed one-line labels, and one draws MainTabBar across the full
 * width at 58 dp with a transparent container.
 */
package com.milelio.bdcamera.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Calls MainTabBarLambda1 directly, so it fits any parameter that expects a composable slot.
 */
internal val lambda1: @Composable () -> Unit = {
    MainTabBarLambda1()
}

/**
 * With maxLines = 1 and Ellipsis, a label wider than its slot ends in "…" and does not wrap onto a
 * second line.
 */
internal val lambda2: @Composable () -> Unit = {
    Text(
        text = "水印相机",
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * Truncates the same way as lambda2.
 */
internal val lambda3: @Composable () -> Unit = {
    Text(
        text = "采集地图",
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * Truncates the same way as lambda2.
 */
internal val lambda4: @Composable () -> Unit = {
    Text(
        text = "数据管理",
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

// Tab bar with a no-op tab click callback.
internal val lambda5: @Composable () -> Unit = {
    MainTabBar(
        modifier = Modifier.fillMaxWidth().height(58.dp),
        onClickTab = {},
        containerColor = Color.Transparent,
    )
}
