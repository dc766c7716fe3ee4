/*
 * Enumerates which visual media kinds apply: images only, videos only, or both.
 */
package com.milelio.bdcamera.model

enum class VisualMediaType {
    IMAGE,
    VIDEO,
    IMAGE_AND_VIDEO;
}
