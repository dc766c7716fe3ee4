/*
 * Holds a project's summary record (name, memo, path, thumbnail, item counts, modification time)
 * and lets it move both through kotlinx serialization and as an Android Parcel. The parcel writer
 * and the CREATOR reader must handle the fields in the same positional order.
 */
package com.milelio.bdcamera.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Project @JvmOverloads constructor(
    var uid: String,
    val name: String,
    val memo: String = "",
    val path: String = "",
    val thumbnail: String = "",
    val pointCount: Int = 0,
    val lineCount: Int = 0,
    val polygonCount: Int = 0,
    val imageCount: Int = 0,
    val modifyTime: Long = System.currentTimeMillis()
) : Parcelable {
    /**
     * Fields are written in constructor order, and the reader matches them only by position, so
     * adding or reordering a field means changing createFromParcel the same way.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(uid)
        writeString(name)
        writeString(memo)
        writeString(path)
        writeString(thumbnail)
        writeInt(pointCount)
        writeInt(lineCount)
        writeInt(polygonCount)
        writeInt(imageCount)
        writeLong(modifyTime)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Project> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                // Every string comes from a non-null property, and each !! throws if a null is
                // read instead.
                Project(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readInt(),
                    readInt(),
                    readInt(),
                    readInt(),
                    readLong()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Project?>(size)
        }
    }
}
