/*
 * Orders sizes by pixel area, largest first, so a sorted list starts with the biggest resolution.
 */
package com.milelio.bdcamera.ui.camera

import android.util.Size

private class SizeAreaDescendingComparator : Comparator<Size> {

    // 按面积降序比较尺寸
    override fun compare(o1: Size, o2: Size): Int {
        // Arguments are swapped for descending order: 1920x1080 (2073600) sorts before 1280x720
        // (921600).
        return compareValues(o2.width * o2.height, o1.width * o1.height)
    }
}
