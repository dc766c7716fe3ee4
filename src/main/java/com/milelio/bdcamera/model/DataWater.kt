/*
 * Holds one watermark entry's text, type, styling and flags, and can be both serialized with
 * kotlinx.serialization and passed through an Android Parcel. A parcel is rebuilt by the nested
 * Creator, which reads values in exactly the order writeToParcel writes them, so the two methods
 * must always change together.
 */
package com.milelio.bdcamera.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class DataWater(
    var uid: String = "",                   // 唯一id
    var dataSiteUid: String = "",           // 存储水印的data id
    val tag: String = "",                   // 标签名称
    var name: String = "",                  // 名称
    var text: String = "",                  // 水印实际的值
    var sort: Int = 0,                      // 层叠顺序
    val type: WaterMarkItemType = WaterMarkItemType.TEXT, // 该条目的类型
    val pattern: String = "HH:mm:ss",       // 配置的类型，比如时间的输出的样式
    var bgColor: Int = WaterMarkExtends.DEF_BG_COLOR,// 背景颜色
    val fontSize: Int = WaterMarkExtends.DEF_FONT_SIZE, // 字体大小
    val fontColor: Int = WaterMarkExtends.DEF_FONT_COLOR,// 字体颜色
    val isEdit: Boolean = true,             // 是否可以编辑
    val isShow: Boolean = true,             // 是否显示tag标签
    var isVisible: Boolean = true,          // 是否可见
    val options: String = ""                // 其他内容
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataWater> = Creator()
    }

    // 读取顺序须与 writeToParcel 的写入顺序一致
    class Creator : Parcelable.Creator<DataWater> {
        override fun createFromParcel(parcel: Parcel): DataWater {
            // Arguments are positional, so they follow the constructor's parameter order. Each !!
            // throws if a null string is read, and valueOf throws on an unknown type name.
            return DataWater(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                WaterMarkItemType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<DataWater?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(dataSiteUid)
        parcel.writeString(tag)
        parcel.writeString(name)
        parcel.writeString(text)
        parcel.writeInt(sort)
        // The enum is stored by its name, so renaming a constant stops that name from being read
        // back.
        parcel.writeString(type.name)
        parcel.writeString(pattern)
        parcel.writeInt(bgColor)
        parcel.writeInt(fontSize)
        parcel.writeInt(fontColor)
        // Booleans are written as 1 or 0 and read back with != 0.
        parcel.writeInt(if (isEdit) 1 else 0)
        parcel.writeInt(if (isShow) 1 else 0)
        parcel.writeInt(if (isVisible) 1 else 0)
        parcel.writeString(options)
    }

}
