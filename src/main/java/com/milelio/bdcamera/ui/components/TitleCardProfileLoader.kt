/*
 * Calling this loader like a suspend function runs the view model's loadUserProfile.
 */
package com.milelio.bdcamera.ui.components

import com.milelio.bdcamera.ui.user.UserViewModel

internal class TitleCardProfileLoader(
    private val userViewModel: UserViewModel
) {
    suspend operator fun invoke() {
        userViewModel.loadUserProfile()
    }
}
