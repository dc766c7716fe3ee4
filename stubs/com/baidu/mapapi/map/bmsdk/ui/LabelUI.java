// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.bmsdk.ui.LabelUI (not served; the SDK carries native code):
// a text label of a marker's rich view.
package com.baidu.mapapi.map.bmsdk.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.map.TextStyle;

public final class LabelUI extends BaseUI<LabelUI> {
    private String text = "";
    private int maxLines = 1;
    private int width;
    private TextStyle textStyle = new TextStyle();
    private UIGravity gravity;

    public LabelUI setText(String text) {
        this.text = text;
        return this;
    }

    public LabelUI setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public LabelUI setWidth(int width) {
        this.width = width;
        return this;
    }

    public LabelUI setTextStyle(TextStyle style) {
        textStyle = style;
        return this;
    }

    public LabelUI setGravity(UIGravity gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    void draw(Canvas canvas, Paint paint, float x, float y, UIGravity fallback) {
        if (text == null || text.isEmpty()) return;
        paint.setTextSize(textStyle.getTextSize());
        float w = Math.min(paint.measureText(text), width > 0 ? width * (float) maxLines : Float.MAX_VALUE);
        UIGravity g = gravity != null ? gravity : fallback;
        float left = g == UIGravity.RIGHT ? x - w : g == UIGravity.CENTER ? x - w / 2 : x;
        float base = y + textStyle.getTextSize();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(textStyle.getBorderWidth() * 2f);
        paint.setColor(textStyle.getBorderColor());
        canvas.drawText(text, left, base, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textStyle.getTextColor());
        canvas.drawText(text, left, base, paint);
    }
}
