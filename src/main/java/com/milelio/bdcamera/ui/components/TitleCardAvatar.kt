/*
 * Shows the user's profile photo as a 64 dp round avatar, loaded by Coil from the photo of the
 * current profile. The launcher icon stands in while the photo loads and if it fails. Reading
 * userProfile.value during composition makes the image recompose when that state is replaced.
 */
package com.milelio.bdcamera.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.error
import com.milelio.bdcamera.R
import com.milelio.bdcamera.model.UserProfile

@Composable
internal fun BoxScope.TitleCardAvatar(
    userProfile: MutableState<UserProfile?>
) {
    // Size is applied before clip, so the fixed 64 dp square is what gets cut to a circle.
    val avatarModifier = Modifier
        .size(64.dp)
        .clip(CircleShape)

    // FillBounds stretches the image to fill the 64 dp square without keeping its aspect ratio.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(userProfile.value?.photo)
            .error(R.drawable.ic_launcher_round)
            .crossfade(true)
            .build(),
        contentDescription = "头像",
        modifier = avatarModifier,
        placeholder = painterResource(id = R.drawable.ic_launcher_round),
        contentScale = ContentScale.FillBounds
    )
}
