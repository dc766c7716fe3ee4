/*
 * Enum pairing each constant with one Material vector, read through `icon`. The first twenty
 * constants use filled location and point-of-interest glyphs. The last five use outlined shape
 * glyphs. CircleCenter and ArcCenter hold the same Circle vector, so a vector does not always
 * identify a single constant. Kotlin assigns ordinals by declaration order, so inserting a
 * constant mid-list shifts the ordinals of every later one.
 */
package com.milelio.bdcamera.model

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NotListedLocation
import androidx.compose.material.icons.filled.AddLocation
import androidx.compose.material.icons.filled.EditLocation
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.FmdBad
import androidx.compose.material.icons.filled.LocalAirport
import androidx.compose.material.icons.filled.LocalAtm
import androidx.compose.material.icons.filled.LocalBar
import androidx.compose.material.icons.filled.LocalCafe
import androidx.compose.material.icons.filled.LocalCarWash
import androidx.compose.material.icons.filled.LocalDining
import androidx.compose.material.icons.filled.LocalGasStation
import androidx.compose.material.icons.filled.LocalHotel
import androidx.compose.material.icons.filled.LocalMall
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.LocalPolice
import androidx.compose.material.icons.filled.LocalSee
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.PersonPinCircle
import androidx.compose.material.icons.filled.WhereToVote
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material.icons.outlined.Hexagon
import androidx.compose.material.icons.outlined.Rectangle
import androidx.compose.material.icons.outlined.Square
import androidx.compose.ui.graphics.vector.ImageVector

enum class IconType(val icon: ImageVector) {
	/**
	 * Icons.Default is the Filled set, so these constants draw the filled style.
	 */
	LocationOn(Icons.Default.LocationOn),
	AddLocation(Icons.Default.AddLocation),
	EditLocation(Icons.Default.EditLocation),
	/**
	 * Only this glyph comes from the AutoMirrored set, which flips it horizontally in
	 * right-to-left layouts; the others keep one orientation.
	 */
	NotListedLocation(Icons.AutoMirrored.Filled.NotListedLocation),
	PersonPinCircle(Icons.Default.PersonPinCircle),
	WhereToVote(Icons.Default.WhereToVote),
	FmdBad(Icons.Default.FmdBad),
	Flag(Icons.Default.Flag),
	LocalMall(Icons.Default.LocalMall),
	LocalAtm(Icons.Default.LocalAtm),
	LocalBar(Icons.Default.LocalBar),
	LocalSee(Icons.Default.LocalSee),
	LocalCafe(Icons.Default.LocalCafe),
	LocalAirport(Icons.Default.LocalAirport),
	LocalDining(Icons.Default.LocalDining),
	LocalCarWash(Icons.Default.LocalCarWash),
	LocalGasStation(Icons.Default.LocalGasStation),
	LocalHotel(Icons.Default.LocalHotel),
	LocalOffer(Icons.Default.LocalOffer),
	LocalPolice(Icons.Default.LocalPolice),

	/**
	 * These center constants take Outlined vectors, unlike the filled location glyphs above.
	 */
	CircleCenter(Icons.Outlined.Circle),
	PolygonCenter(Icons.Outlined.Hexagon),
	/**
	 * Shares the Circle vector with CircleCenter, so both constants render identically.
	 */
	ArcCenter(Icons.Outlined.Circle),

	/**
	 * Square and Rectangle are separate outlined glyphs, so these two constants render
	 * differently.
	 */
	SquareCenter(Icons.Outlined.Square),
	RectangleCenter(Icons.Outlined.Rectangle),
}
