// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MyLocationConfiguration (not served; the SDK carries native code):
// how the my-location layer is shown and whether the camera follows it.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    public final LocationMode locationMode;
    public boolean enableDirection;
    public final boolean enableArrow;
    public final boolean isNeedAnimation;
    final boolean markerRotation;

    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    private MyLocationConfiguration(Builder b) {
        locationMode = b.mode;
        enableDirection = b.enableDirection;
        enableArrow = b.enableDirection;
        isNeedAnimation = b.animation;
        markerRotation = b.markerRotation;
    }

    public static final class Builder {
        private final LocationMode mode;
        private final boolean enableDirection;
        private boolean markerRotation;
        private boolean animation;

        public Builder(LocationMode mode, boolean enableDirection) {
            this.mode = mode;
            this.enableDirection = enableDirection;
        }

        public Builder setMarkerRotation(boolean rotation) {
            markerRotation = rotation;
            return this;
        }

        public Builder setAnimation(boolean animation) {
            this.animation = animation;
            return this;
        }

        public MyLocationConfiguration build() {
            return new MyLocationConfiguration(this);
        }
    }
}
