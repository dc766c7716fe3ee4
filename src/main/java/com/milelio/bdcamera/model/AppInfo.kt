/*
 * Serializable app data: a share link plus a list of channel records, both optional when decoding.
 */
package com.milelio.bdcamera.model

import kotlinx.serialization.Serializable

@Serializable
data class AppInfo(
    val shareUrl: String = "https://www.share-site.example",
    val channels: List<ChannelInfo> = emptyList()
)
