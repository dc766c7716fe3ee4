// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.bmsdk.ui.BaseUI (not served; the SDK carries native code):
// a piece of a marker's rich view.
package com.baidu.mapapi.map.bmsdk.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class BaseUI<T extends BaseUI<T>> {
    /** Draws the piece with its top-left corner at (x, y). */
    abstract void draw(Canvas canvas, Paint paint, float x, float y, UIGravity fallback);
}
