/*
 * Serializable feedback record in which created_at defaults to the moment the object is built,
 * while id and user_id stay null unless supplied.
 */
package com.milelio.bdcamera.model

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class Feedback(
    val id: Int? = null,
    val created_at: Instant? = Clock.System.now(),
    val content: String? = "",
    var email: String? = "",
    val user_id: String? = null,
)
