/*
 * Serializable user profile record whose creation time defaults to the clock reading when it is
 * constructed.
 */
package com.milelio.bdcamera.model

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Only id and photo can be reassigned after construction.
 */
@Serializable
data class UserProfile(
    var id: Int? = null,

    val created_at: Instant? = Clock.System.now(),
    val displayName: String? = "",
    var photo: String? = "",
    val user_id: String? = null

)
