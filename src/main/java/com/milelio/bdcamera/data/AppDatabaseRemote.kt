/*
 * Declares a second Room database with only the five watermark-related tables that AppDatabase
 * also holds, plus the same six DAO accessors. The same DAO types therefore run against either
 * database instance.
 */
package com.milelio.bdcamera.data

import androidx.room.Database
import androidx.room.RoomDatabase
import com.milelio.bdcamera.data.dao.WaterChartletDao
import com.milelio.bdcamera.data.dao.WaterMarkCategoryDao
import com.milelio.bdcamera.data.dao.WaterMarkDao
import com.milelio.bdcamera.data.dao.WaterMarkExtendsDao
import com.milelio.bdcamera.data.dao.WaterMarkWithExtendsDao
import com.milelio.bdcamera.data.dao.WaterTextDao
import com.milelio.bdcamera.model.WaterChartlet
import com.milelio.bdcamera.model.WaterMark
import com.milelio.bdcamera.model.WaterMarkCategory
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterText

/**
 * These entity classes define identical tables in both databases, so changing one of them means
 * raising the version and adding a migration in both.
 */
@Database(
    entities = [
        WaterText::class, WaterMark::class, WaterMarkCategory::class, WaterMarkExtends::class, WaterChartlet::class
    ],
    version = 3
)
abstract class AppDatabaseRemote : RoomDatabase() {
    abstract fun waterTextDao(): WaterTextDao
    abstract fun waterMarkDao(): WaterMarkDao
    abstract fun waterMarkCategoryDao(): WaterMarkCategoryDao
    abstract fun waterMarkWithExtendsDao(): WaterMarkWithExtendsDao
    abstract fun waterMarkExtendsDao(): WaterMarkExtendsDao
    abstract fun waterChartletDao(): WaterChartletDao
}
