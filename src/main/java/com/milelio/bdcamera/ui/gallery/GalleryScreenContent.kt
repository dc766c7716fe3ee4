/*
 * Small Compose pieces for the gallery screen: a title, a project dropdown, a selection count, a
 * confirm button, and a Context extension that finishes the hosting Activity. Each piece reports
 * back only through the callback or values it is given. Only the dropdown keeps state of its own,
 * its expanded flag.
 */
package com.milelio.bdcamera.ui.gallery

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.model.Project

@Composable
fun GalleryTopBarTitle() {
    Text("相册")
}

/** 关闭当前页面 */
fun Context.CloseCurrent() {
    (this as? Activity)?.finish()
}

/**
 * 项目选择: 按钮显示 projectName, 下拉列出全部项目, 选中后回传项目名
 */
@Composable
fun ProjectChooseButton(
    projectName: String,
    projectList: List<Project>,
    selectedProjectName: String,
    onSelect: (String) -> Unit
) {
    // Held in remember, so it survives recomposition but resets to closed when the button leaves
    // composition.
    var expanded by remember { mutableStateOf(false) }
    Box {
        TextButton(onClick = { expanded = true }) {
            Text(projectName)
            // A null contentDescription marks the arrow as decorative, since the project name
            // beside it is the label.
            Icon(Icons.Rounded.ArrowDropDown, null)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Projects are matched by name, so projects that share a name all get the check mark
            // and all report that same name.
            projectList.forEach { project ->
                DropdownMenuItem(
                    text = { Text(project.name) },
                    trailingIcon = {
                        if (project.name == selectedProjectName) Icon(Icons.Rounded.Check, null)
                    },
                    onClick = {
                        expanded = false
                        onSelect(project.name)
                    }
                )
            }
        }
    }
}

@Composable
fun GalleryBottomBar(selected: List<String>) {
    // Only the size is shown. For example, a list of 3 paths renders 已选择 3 项.
    Text("已选择 ${selected.size} 项", modifier = Modifier.padding(start = 16.dp))
}

/**
 * 确认选择: 未选择时只提示, 否则 onCheck(true) 把选择交回调用方
 */
@Composable
fun GalleryFabButton(selected: List<String>, onCheck: (Boolean) -> Unit, context: Context) {
    FloatingActionButton(onClick = {
        if (selected.isEmpty()) {
            Toast.makeText(context, "请选择图片", Toast.LENGTH_SHORT).show()
        } else {
            onCheck(true)
        }
    }) {
        Icon(Icons.Rounded.Check, "确定")
    }
}
