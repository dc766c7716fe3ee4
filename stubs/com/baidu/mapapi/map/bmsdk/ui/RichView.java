// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.bmsdk.ui.RichView (not served; the SDK carries native code):
// a label view placed beside a marker, shown between two zoom levels.
package com.baidu.mapapi.map.bmsdk.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.baidu.mapapi.map.CollisionBehavior;

public final class RichView {
    private Located located = Located.RIGHT;
    private BaseUI<?> view;
    private int visibility = 1;
    private int minLevel = 0;
    private int maxLevel = 22;
    private CollisionBehavior collisionBehavior;

    public void setLocated(Located located) {
        this.located = located;
    }

    public void setView(BaseUI<?> view) {
        this.view = view;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setShowLevel(int min, int max) {
        minLevel = min;
        maxLevel = max;
    }

    public void setCollisionBehavior(CollisionBehavior behavior) {
        collisionBehavior = behavior;
    }

    /** Draws the label beside the marker's icon rectangle when visible at this zoom. */
    public void draw(Canvas canvas, Paint paint, Rect icon, float zoom) {
        if (view == null || visibility != 1 || zoom < minLevel || zoom > maxLevel) return;
        switch (located) {
            case LEFT:
                view.draw(canvas, paint, icon.left, icon.top, UIGravity.RIGHT);
                break;
            case TOP:
                view.draw(canvas, paint, icon.exactCenterX(), icon.top - icon.height(), UIGravity.CENTER);
                break;
            default:
                view.draw(canvas, paint, icon.right, icon.top, null);
        }
    }
}
