/*
 * Draws a card with a tappable account icon, two lines of title text and a share button, and keeps
 * the icon's signed-in look in step with the user state. TitleCard reads userProfile from
 * UserViewModel and the drawer flag and current user from MainViewModel. An effect keyed on the
 * drawer flag refreshes the user and then either clears or loads the profile. Tapping the icon
 * starts the user activity through a launcher, and an OK result reloads the profile, so both paths
 * write the same userProfile that the badge and tint read.
 */
package com.milelio.bdcamera.ui.components

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.ui.user.ScreenType
import com.milelio.bdcamera.ui.user.UserViewModel
import com.milelio.bdcamera.ui.user.rememberLaunchUserMainActivity
import com.milelio.bdcamera.utils.ShareUtils
import kotlinx.coroutines.launch

// Title card at the top of the drawer: user icon, app title and a share button.
@Composable
fun TitleCard(
    context: Context = LocalContext.current,
    userViewModel: UserViewModel = viewModel(),
    mainViewModel: MainViewModel = viewModel(getViewModelStoreOwner()),
    onIconClick: () -> Unit = {},
) {
    // A non-null userProfile.value is what marks the user as signed in for the badge and icon tint
    // below; it is written here and by loadUserProfile.
    val userProfile = userViewModel.userProfile
    val scope = rememberCoroutineScope()
    // Remembered per scope and view model so the launcher keeps one callback across
    // recompositions; only RESULT_OK reloads the profile, so a cancelled activity leaves the
    // current profile untouched.
    val onResult: (ActivityResult) -> Unit = remember(scope, userViewModel) {
        { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                scope.launch { userViewModel.loadUserProfile() }
            }
        }
    }
    // The launcher is called with a ScreenType to open the user screen, and its result comes back
    // through onResult.
    val launcher = rememberLaunchUserMainActivity(onResult)
    val drawerShouldBeOpened by mainViewModel.drawerShouldBeOpened.collectAsStateWithLifecycle()
    // Re-check the signed-in user whenever the drawer open state changes.
    LaunchedEffect(drawerShouldBeOpened) {
        // refreshUser runs before currentUser is read. A null user clears the profile. A user with
        // no profile loaded triggers a load. A user whose profile is already loaded keeps it
        // without a reload.
        mainViewModel.refreshUser()
        if (mainViewModel.currentUser.value == null) {
            userProfile.value = null
        } else if (userProfile.value == null) {
            userViewModel.loadUserProfile()
        }
    }
    Card(
        Modifier.fillMaxWidth(),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 1.dp),
    ) {
        Box(Modifier.fillMaxWidth()) {
            Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // A tap opens the user screen at ScreenType.Center first, then runs onIconClick in
                // a coroutine on the composition's scope.
                Column(Modifier.clickable {
                    launcher(ScreenType.Center)
                    scope.launch { onIconClick() }
                },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The check badge appears only while a profile is loaded, and the icon tint
                    // switches from outline to primary on the same null check, so the two always
                    // agree.
                    BadgedBox(
                        badge = {
                            if (userProfile.value != null) {
                                Badge {
                                    Icon(Icons.Default.CheckCircle, null)
                                }
                            }
                        },
                        content = {
                            Icon(
                                Icons.Default.AccountCircle,
                                null,
                                Modifier.size(64.dp),
                                tint = if (userProfile.value != null) MaterialTheme.colorScheme.primary
                                else MaterialTheme.colorScheme.outline,
                            )
                        }
                    )
                }
                Column(Modifier.padding(start = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Both text lines are fixed literals in the secondary colour, stacked
                    // left-aligned beside the icon.
                    Text(
                        text = "BD采集相机",
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.secondary,
                        fontWeight = FontWeight.ExtraBold
                    )
                    Text(
                        text = "北斗定位,赋能高精数据采集",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.secondary,
                    )
                }
            }
            // Remembered per context so TextButton gets a stable lambda; the share text joins a
            // fixed message with MainViewModel.appInfo.shareUrl, read each time the button is
            // tapped.
            val onShare = remember(context) {
                {
                    ShareUtils.share("推荐给你超好用的水印相机--BD采集相机,${MainViewModel.appInfo.shareUrl}", context)
                }
            }
            // Aligned to the Box's top end, the button overlaps the Row's top-right corner instead
            // of taking space in the Row.
            TextButton(
                onShare,
                Modifier.align(Alignment.TopEnd).then(Modifier.padding(end = 6.dp)),
                contentPadding = PaddingValues(2.dp)
            ) {
                Icon(
                    Icons.Default.Send,
                    null,
                    Modifier.size(14.dp),
                    tint = MaterialTheme.colorScheme.secondary,
                )
                Text(
                    "邀请好友",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.secondary,
                )
            }
        }

    }
}
