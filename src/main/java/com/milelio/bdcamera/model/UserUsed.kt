package com.milelio.bdcamera.model

//用户使用的项目
data class UserUsed @JvmOverloads constructor(

    //UID
    var uid: String,
    //具体用户使用的类型
    var useType: UseType,
    //用户使用的项目uid
    var waterId: String,
    //锚点
    var anchor: AnchorPoint = AnchorPoint.TOP_LEFT,
    //水印X坐标
    var offsetX: Int = 0,
    //水印Y坐标
    var offsetY: Int = 0,
    //水印宽度
    var width: Float = 0f,
    //水印高度
    var height: Float = 0f,
    //水印旋转角度
    var rotation: Int = 0,
    //水印
    var waterMark: WaterMarkWithExtends? = null,
    //贴图
    var waterChartlet: WaterChartlet? = null,
    //文本
    var waterText: WaterText? = null
)
