/*
 * Draws a small badge at the bottom center of the enclosing box asking the user to tap to log in,
 * and shows it only while the shared profile state holds no user.
 */
package com.milelio.bdcamera.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.milelio.bdcamera.model.UserProfile

@Composable
fun BoxScope.titleCardBadgeContent(
    userProfile: MutableState<UserProfile?>
) {
    // Reading the state value subscribes this composable to it, so the badge disappears on the
    // recomposition after a profile is set.
    if (userProfile.value == null) {
        Badge(
            modifier = Modifier.align(Alignment.BottomCenter),
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary,
            content = { Text("點此登入", fontSize = 8.sp) }
        )
    }
}
