/*
 * kotlinx-serializable token response; JSON keys match property names exactly.
 */
package com.milelio.bdcamera.model

import kotlinx.serialization.Serializable

@Serializable
data class OauthToken(
	val message: String,
	val accessToken: String,
	val refreshToken: String
)
