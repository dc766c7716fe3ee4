/*
 * Serializable channel record with a name and version number, marked unpublished unless stated.
 */
package com.milelio.bdcamera.model

import kotlinx.serialization.Serializable

@Serializable
data class ChannelInfo(
    val channel: String,
    val version: Int,
    val isPublish: Boolean = false
)
