// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.TextStyle (not served; the SDK carries native code):
// colours and size of a rich-view label's text.
package com.baidu.mapapi.map;

public final class TextStyle {
    int textColor = 0xFF000000;
    int textSize = 24;
    int borderColor;
    int borderWidth;

    public TextStyle setTextColor(int color) {
        textColor = color;
        return this;
    }

    public TextStyle setTextSize(int size) {
        textSize = size;
        return this;
    }

    public TextStyle setBorderColor(int color) {
        borderColor = color;
        return this;
    }

    public TextStyle setBorderWidth(int width) {
        borderWidth = width;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }
}
