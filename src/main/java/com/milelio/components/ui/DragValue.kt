/*
 * Names three drag positions: Start, Center and End.
 */
package com.milelio.components.ui

// 拖拽位置枚举
enum class DragValue {
    Start, Center, End
}
