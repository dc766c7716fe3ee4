/*
 * Describes one media file and makes it Parcelable by hand. writeToParcel and createFromParcel
 * must handle the fields in the same order and with the same types. A change to the constructor
 * needs a matching change in both.
 */
package com.milelio.bdcamera.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class MediaItem(
	val uri: Uri,
	val fileName: String,
	val mediaType: MediaType,
	val mimeType: String,
	val duration: Long = 0L,
	val date: Long = 0L,
	val relativePath: String = "",
	val resolution: String = "",
	val size: Long = 0L,
) : Parcelable {
	override fun writeToParcel(dest: Parcel, flags: Int) {
		// mediaType goes out as its enum name and is rebuilt with valueOf, so renaming a MediaType
		// constant breaks reading parcels written under the old name.
		dest.writeParcelable(uri, flags)
		dest.writeString(fileName)
		dest.writeString(mediaType.name)
		dest.writeString(mimeType)
		dest.writeLong(duration)
		dest.writeLong(date)
		dest.writeString(relativePath)
		dest.writeString(resolution)
		dest.writeLong(size)
	}

	/**
	 * Returning 0 marks the parcel as holding no file descriptors.
	 */
	override fun describeContents(): Int = 0

	companion object CREATOR : Parcelable.Creator<MediaItem> {
		/**
		 * Each `!!` throws if a null comes back. The writer sends only non-null values, so this
		 * happens only when the read order does not match the write order.
		 */
		override fun createFromParcel(parcel: Parcel) = MediaItem(
			uri = parcel.readParcelable(MediaItem::class.java.classLoader)!!,
			fileName = parcel.readString()!!,
			mediaType = MediaType.valueOf(parcel.readString()!!),
			mimeType = parcel.readString()!!,
			duration = parcel.readLong(),
			date = parcel.readLong(),
			relativePath = parcel.readString()!!,
			resolution = parcel.readString()!!,
			size = parcel.readLong()
		)

		/**
		 * Gives Android a typed array of nulls to fill when unparcelling a list.
		 */
		override fun newArray(size: Int) = arrayOfNulls<MediaItem>(size)
	}
}

/**
 * This and isVideo test mediaType alone; mimeType is not consulted.
 */
val MediaItem.isImage: Boolean
	get() = this.mediaType == MediaType.IMAGE

val MediaItem.isVideo: Boolean
	get() = this.mediaType == MediaType.VIDEO
