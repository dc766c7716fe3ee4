/*
 * Draws a bottom navigation strip of three text tabs, for the getCollection, capture and setting
 * strings, centred in a box with 4 dp of bottom padding. The highlighted tab comes from a
 * remembered index seeded from selectedTab. Each tap reports its tab's position to the caller
 * through onClickTab. The preview shows the bar inside AppTheme with default values.
 */
package com.milelio.bdcamera.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milelio.bdcamera.R
import com.milelio.theme.AppTheme

/**
 * Tab positions are fixed at 0, 1 and 2 in declaration order, and onClickTab receives that
 * position. contentColor tints only the unselected tabs.
 */
@Composable
fun MainTabBar(
    modifier: Modifier = Modifier,
    onClickTab: (Int) -> Unit,
    selectedTab: Int = 0,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = MaterialTheme.colorScheme.onSurface
) {

    // Seeded from selectedTab on first composition and read by all three tabs. Nothing in this
    // file writes it, so in this code a tap does not move the highlight.
    val selectedTab1 by remember { mutableIntStateOf(selectedTab) }

    // 1. 外层容器：包裹 TabRow
    Box(
        modifier = modifier.padding(bottom = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // 2. 内部核心区：透明背景的 Tab 列表
        PrimaryTabRow(
            selectedTabIndex = selectedTab1,
            modifier = Modifier
                .width(290.dp)
                .fillMaxHeight()
                .background(Color.Transparent),
            containerColor = Color.Transparent,
            divider = {}
        ) {

            // The click lambda is remembered with onClickTab as its key, so a new lambda is built
            // only when the caller passes a different callback. Tapping this tab calls
            // onClickTab(0).
            Tab(
                selected = selectedTab1 == 0,
                onClick = remember(onClickTab) { { onClickTab(0) } },
                modifier = Modifier.background(Color.Transparent),
                text = {
                    Text(
                        stringResource(R.string.getCollection),
                        style = TextStyle(
                            fontSize = 11.sp,
                            textAlign = TextAlign.Center
                        )
                    )
                },
                unselectedContentColor = contentColor,
            )
            // Tapping the capture tab calls onClickTab(1). It is highlighted when the remembered
            // index equals 1.
            Tab(
                selected = selectedTab1 == 1,
                onClick = remember(onClickTab) { { onClickTab(1) } },
                text = {
                    Text(
                        stringResource(R.string.capture),
                        style = TextStyle(
                            fontSize = 11.sp,
                            textAlign = TextAlign.Center
                        )
                    )
                },
                unselectedContentColor = contentColor,
            )
            // Tapping the setting tab calls onClickTab(2). It has no explicit background modifier,
            // unlike the first tab.
            Tab(
                selected = selectedTab1 == 2,
                onClick = remember(onClickTab) { { onClickTab(2) } },
                text = {
                    Text(
                        stringResource(R.string.setting),
                        style = TextStyle(
                            fontSize = 11.sp,
                            textAlign = TextAlign.Center
                        )
                    )
                },
                unselectedContentColor = contentColor
            )
        }
    }
}

/**
 * Uses the default selectedTab of 0, so the first tab appears highlighted, with a no-op click
 * callback.
 */
@Preview
@Composable
fun MainTabBarPreview() {
    AppTheme {
        MainTabBar(
            modifier = Modifier,
            onClickTab = {}
        )
    }
}
