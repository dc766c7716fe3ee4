/*
 * Holds average, maximum and minimum speed and altitude values, each defaulting to zero.
 */
package com.milelio.bdcamera.ui.project

data class SpeedAndAltitude(
    val avgSpeed: Float = 0f,
    val maxSpeed: Float = 0f,
    val minSpeed: Float = 0f,
    val avgAltitude: Double = 0.0,
    val minAltitude: Double = 0.0,
    val maxAltitude: Double = 0.0,
)
