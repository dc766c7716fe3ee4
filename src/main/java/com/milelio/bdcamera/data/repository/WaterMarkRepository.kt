package com.milelio.bdcamera.data.repository

import android.content.Context
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.WaterMarkCategory
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkWithExtends

interface WaterMarkRepository {
    /**
     * 加载水印列表
     * @param context 上下文
     * @param categoryId 类别uid
     */
    suspend fun loadWaterMarkList(context: Context, categoryId: String = ""): List<WaterMarkWithExtends>

    /**
     * 保存水印信息
     * @param context 上下文
     * @param waterMark 水印信息
     */
    suspend fun saveWaterMark(context: Context, waterMark: WaterMarkWithExtends): Boolean

    /**
     * 删除水印信息
     * @param context 上下文
     * @param waterMark 水印信息
     */
    suspend fun deleteWaterMark(context: Context, waterMark: WaterMarkWithExtends): Boolean

    /**
     * 获取系统可选扩展字段
     */
    suspend fun getWaterMarkExtendsWithImage(): List<WaterMarkExtends>

    /**
     * 加载水印类别列表
     * @param useType 使用类型
     */
    suspend fun loadCategoryList(useType: UseType): List<WaterMarkCategory>
}
