// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MarkerOptions (not served; the SDK carries native code).
// Collision, priority and animation settings only steer the real renderer's label placement and are kept as given.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean poiCollided;
    private boolean joinCollision;
    private int priority;
    private boolean forceDisplay;
    private float anchorX = 0.5f;
    private float anchorY = 1f;
    private int yOffset;
    private Bundle extraInfo;
    private boolean visible = true;
    private int zIndex;
    private boolean clickable = true;
    private MarkerAnimateType animateType = MarkerAnimateType.none;

    public enum MarkerAnimateType { none, jump }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions poiCollided(boolean collided) {
        poiCollided = collided;
        return this;
    }

    public MarkerOptions isJoinCollision(boolean join) {
        joinCollision = join;
        return this;
    }

    public MarkerOptions priority(int priority) {
        this.priority = priority;
        return this;
    }

    public MarkerOptions isForceDisPlay(boolean force) {
        forceDisplay = force;
        return this;
    }

    public MarkerOptions anchor(float x, float y) {
        anchorX = x;
        anchorY = y;
        return this;
    }

    public MarkerOptions yOffset(int offset) {
        yOffset = offset;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType type) {
        animateType = type;
        return this;
    }

    @Override
    Overlay newOverlay() {
        // Collision, priority, force-display and animation settings never reach the Marker, so the
        // stub shows every marker without hiding colliding ones or playing the jump animation,
        // both of which the SDK does.
        Marker m = new Marker();
        m.position = position;
        m.icon = icon;
        m.anchorX = anchorX;
        m.anchorY = anchorY;
        m.yOffset = yOffset;
        m.extraInfo = extraInfo;
        m.visible = visible;
        m.zIndex = zIndex;
        m.clickable = clickable;
        return m;
    }
}
