/*
 * Fixed theme colours: primary and secondary for the light and dark schemes, plus a light
 * highlight.
 */
package com.milelio.theme

import androidx.compose.ui.graphics.Color

val primaryLight = Color(0xFF1565C0)
val secondaryLight = Color(0xFF00897B)
val primaryDark = Color(0xFF9ECAFF)
val secondaryDark = Color(0xFF80CBC4)
val hightColorLight = Color(0xFFE65100)
