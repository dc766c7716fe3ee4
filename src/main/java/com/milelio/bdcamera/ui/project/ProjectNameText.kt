/*
 * Shows the project's name in bold 18 sp text.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.milelio.bdcamera.model.Project

// 显示当前项目名称的组件
@Composable
fun ProjectNameText(project: Project) {
    // maxLines = 1 keeps a long name on a single line.
    Text(
        text = project.name,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 1
    )
}
