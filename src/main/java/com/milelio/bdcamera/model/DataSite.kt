/*
 * DataSite is a mutable site record holding style, measurements, timing and an optional icon
 * bitmap. It can be saved through kotlinx.serialization and passed between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and Creator.createFromParcel reads
 * them back in exactly that order, so the two must always be edited together. Enums travel as
 * their constant names and booleans as ints.
 */
package com.milelio.bdcamera.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.milelio.bdcamera.location.MapControlManager.PolygonType
import com.milelio.bdcamera.location.MapControlManager.SiteDataType
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * The createTime and updateTime defaults are taken when each instance is constructed. Serializing
 * iconBitmap fails unless the Json instance registers a contextual serializer for Bitmap.
 */
@Serializable
data class DataSite(
    var uid: String,
    var projectUid: String,
    var name: String = "",
    var memo: String = "",
    var type: SiteDataType = SiteDataType.POINT,
    var polygonType: PolygonType = PolygonType.POLYGON,
    var iconName: IconType = IconType.LocationOn,
    var styleColor: Int = Color.Blue.toArgb(),
    var fillColor: Int = Color.Blue.copy(alpha = 0.2f).toArgb(),
    var lineWidthDp: Float = 2.0f,
    var imageUrl: String = "",
    var lineLengthMi: Double = 0.0,
    var polygonArea: Double = 0.0,
    var pointCount: Int = 0,
    var intervalSeconds: Int = 3,
    var durationSeconds: Long = 0L,
    var isFavorite: Boolean = false,
    var createTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis(),
    var isRunning: Boolean = false,

    // 自定义图标的 Bitmap，序列化时使用上下文序列化器
    @Contextual var iconBitmap: Bitmap? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uid)
        dest.writeString(projectUid)
        dest.writeString(name)
        dest.writeString(memo)
        // Enums are stored by name, so renaming or removing a constant makes valueOf throw when an
        // older parcel is read.
        dest.writeString(type.name)
        dest.writeString(polygonType.name)
        dest.writeString(iconName.name)
        dest.writeInt(styleColor)
        dest.writeInt(fillColor)
        dest.writeFloat(lineWidthDp)
        dest.writeString(imageUrl)
        dest.writeDouble(lineLengthMi)
        dest.writeDouble(polygonArea)
        dest.writeInt(pointCount)
        dest.writeInt(intervalSeconds)
        dest.writeLong(durationSeconds)
        // Booleans are written as 1 or 0, and the reader counts any non-zero int as true.
        dest.writeInt(if (isFavorite) 1 else 0)
        dest.writeLong(createTime)
        dest.writeLong(updateTime)
        dest.writeInt(if (isRunning) 1 else 0)

        // 点位专属图标 Bitmap
        dest.writeParcelable(iconBitmap, flags)
    }

    class Creator : Parcelable.Creator<DataSite> {
        override fun createFromParcel(parcel: Parcel): DataSite {
            // The string properties are non-null, so the writer never stores null here and the
            // non-null assertions hold for parcels written by this class.
            val uid = parcel.readString()!!
            val projectUid = parcel.readString()!!
            val name = parcel.readString()!!
            val memo = parcel.readString()!!
            val type = SiteDataType.valueOf(parcel.readString()!!)
            val polygonType = PolygonType.valueOf(parcel.readString()!!)
            val iconName = IconType.valueOf(parcel.readString()!!)
            val styleColor = parcel.readInt()
            val fillColor = parcel.readInt()
            val lineWidthDp = parcel.readFloat()
            val imageUrl = parcel.readString()!!
            val lineLengthMi = parcel.readDouble()
            val polygonArea = parcel.readDouble()
            val pointCount = parcel.readInt()
            val intervalSeconds = parcel.readInt()
            val durationSeconds = parcel.readLong()
            val isFavorite = parcel.readInt() != 0
            val createTime = parcel.readLong()
            val updateTime = parcel.readLong()
            val isRunning = parcel.readInt() != 0

            // The class loader lets the parcel resolve the Bitmap class while reading.
            val iconBitmap = parcel.readParcelable<Bitmap>(DataSite::class.java.classLoader)

            // The arguments are positional and must follow the constructor's parameter order,
            // including iconBitmap last.
            return DataSite(
                uid, projectUid, name, memo, type, polygonType, iconName,
                styleColor, fillColor, lineWidthDp, imageUrl, lineLengthMi,
                polygonArea, pointCount, intervalSeconds, durationSeconds,
                isFavorite, createTime, updateTime, isRunning, iconBitmap
            )
        }
        override fun newArray(size: Int): Array<DataSite?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataSite> = Creator()
    }

}
