package com.milelio.bdcamera.ui.watermark

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkItemType
import java.util.UUID
import kotlin.collections.first

// 水印扩展内容编辑面板


/**
 * 水印类型选择下拉菜单
 *
 * @param modifier 外层布局修饰符
 * @param typeName 当前显示的类型名称
 * @param typeValue 当前选中的水印类型
 * @param extends 正在编辑的水印扩展项
 */
@Composable
private fun TypeDropMenu(
    modifier: Modifier = Modifier,
    typeName: MutableState<String>, typeValue: MutableState<WaterMarkItemType>, extends: MutableState<WaterMarkExtends>
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {

        val inputColor = TextFieldDefaults.colors(
            unfocusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
            unfocusedIndicatorColor = MaterialTheme.colorScheme.primary,
        )


        // Open state lives only here and resets when the panel leaves composition; only the menu
        // below reads it.
        var expanded by remember { mutableStateOf(false) }
        ExposedDropdownMenuBox(
            expanded = false,
            onExpandedChange = { isExpanded: Boolean -> expanded = isExpanded },
        ) {

            // Read-only with a no-op onValueChange, so the shown name changes only through a menu
            // pick, and only while isEdit is true.
            OutlinedTextField(
                value = typeName.value,
                onValueChange = { },
                modifier = Modifier
                    .fillMaxWidth()
                    .clearFocusOnKeyboardDismiss()
                    .menuAnchor(type = ExposedDropdownMenuAnchorType.PrimaryEditable, enabled = true),
                enabled = extends.value.isEdit,
                readOnly = true,
                label = { Text("水印类型") },
                leadingIcon = { Text(text = typeValue.value.toString()) },
                trailingIcon = { },
                colors = inputColor,
            )


            // 仅在可编辑时显示下拉菜单
            if (extends.value.isEdit) {
                // A pick sets type, text and id directly on the current extends.value without
                // assigning a new value to that state; typeValue and typeName are the states
                // reassigned. The text resets to the type's default pattern and the id is replaced
                // by a fresh UUID.
                ExposedDropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier.width(200.dp)
                ) {

                    // 水印类型选择
                    listOf(WaterMarkItemType.DATE).forEach { wtype ->

                        DropdownMenuItem(
                            text = { Text(
                                text = wtype.toString()) },
                            onClick = {
                                extends.value.type = wtype
                                typeValue.value = wtype
                                typeName.value = wtype.toString()
                                extends.value.text = getPatternByType(wtype)
                                extends.value.id = UUID.randomUUID().toString()
                                expanded = false
                                Log.d("WaterMarkExtendsItemPanel", "DropdownMenuItem onClick type: ${extends.value.type}, name: ${wtype}")
                            }
                        )
                    }
                }

            }
        }
    }
}

/**
 * 根据水印类型取默认表达式
 *
 * @param type 水印类型
 */
fun getPatternByType(type: WaterMarkItemType): String {
    // first() throws NoSuchElementException if the matching pattern list is empty; types not
    // listed get an empty string.
    return when (type) {
        WaterMarkItemType.DATE -> WaterMarkExtends.datePattern.first()
        WaterMarkItemType.LOCATION -> WaterMarkExtends.locationPattern.first()
        WaterMarkItemType.ADDRESS -> WaterMarkExtends.addressPattern.first()
        WaterMarkItemType.WEATHER -> WaterMarkExtends.weatherPattern.first()
        else -> ""
    }
}

/**
 * 水印编辑表达式
 *
 * @param extends 正在编辑的水印扩展项
 */
@Composable
private fun TextField(extends: MutableState<WaterMarkExtends>) {
    // Each edit assigns a copy to the state rather than changing a field in place, so readers of
    // extends see a new value.
    OutlinedTextField(
        value = extends.value.text,
        onValueChange = {
            extends.value = extends.value.copy(text = it)
            Log.d("WaterMarkExtendsItemPanel", "TextField onValueChange extends.id: $extends, text: $it")
        },
        modifier = Modifier
            .fillMaxWidth()
            .clearFocusOnKeyboardDismiss(),
        label = { Text("水印内容") },
    )
}
