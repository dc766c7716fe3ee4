/*
 * Maps route modes and polygon shapes to icons for Compose UI. Both functions are composable
 * because vectorResource loads the arc drawable inside composition; the other branches return
 * Material icon constants. Each when is an exhaustive expression over its enum, so adding a
 * constant to LineRouteType or PolygonType fails to compile until a branch is added here. The
 * JvmName annotation fixes the Java-facing class name as MapControlManagerKt.
 */
@file:JvmName("MapControlManagerKt")

package com.milelio.bdcamera.location

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.DirectionsBike
import androidx.compose.material.icons.automirrored.filled.DirectionsRun
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.HorizontalRule
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material.icons.outlined.Hexagon
import androidx.compose.material.icons.outlined.Rectangle
import androidx.compose.material.icons.outlined.Square
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

import com.milelio.bdcamera.R

@Composable
fun getRouteImageVector(lineRouteType: LineRouteType): ImageVector {
    return when (lineRouteType) {
        LineRouteType.WALK -> Icons.AutoMirrored.Filled.DirectionsRun
        LineRouteType.BIKE -> Icons.AutoMirrored.Filled.DirectionsBike
        LineRouteType.DRIVE -> Icons.Filled.DirectionsCar
        // Straight-line mode shows a horizontal rule; Icons.Default is the same icon set as
        // Icons.Filled.
        LineRouteType.LINE -> Icons.Default.HorizontalRule
    }
}

@Composable
fun getPolygonImageVector(polygonType: MapControlManager.PolygonType): ImageVector {
    return when (polygonType) {
        // ARC is the only shape that uses an app drawable; the others are outlined Material icons.
        MapControlManager.PolygonType.ARC -> ImageVector.vectorResource(R.drawable.ic_arc_24px)
        MapControlManager.PolygonType.CIRCLE -> Icons.Outlined.Circle
        MapControlManager.PolygonType.RECTANGLE -> Icons.Outlined.Rectangle
        MapControlManager.PolygonType.SQUARE -> Icons.Outlined.Square
        MapControlManager.PolygonType.POLYGON -> Icons.Outlined.Hexagon
    }
}
