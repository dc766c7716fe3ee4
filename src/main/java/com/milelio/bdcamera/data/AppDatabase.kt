/*
 * Declares the app's main Room database: twelve entity tables covering data records, projects,
 * watermark definitions and user usage, with fourteen DAO accessors to reach them. Room generates
 * the concrete class, so callers get an instance from a Room builder and then ask it for DAOs. The
 * watermark entities are also registered in AppDatabaseRemote, so their DAO types can run against
 * either database.
 */
package com.milelio.bdcamera.data

import androidx.room.Database
import androidx.room.RoomDatabase
import com.milelio.bdcamera.data.dao.DataFormDao
import com.milelio.bdcamera.data.dao.DataPointDao
import com.milelio.bdcamera.data.dao.DataSiteDao
import com.milelio.bdcamera.data.dao.DataWaterDao
import com.milelio.bdcamera.data.dao.ProjectDao
import com.milelio.bdcamera.data.dao.ProjectFormDao
import com.milelio.bdcamera.data.dao.ProjectWithFormDao
import com.milelio.bdcamera.data.dao.UserUsedDao
import com.milelio.bdcamera.data.dao.WaterChartletDao
import com.milelio.bdcamera.data.dao.WaterMarkCategoryDao
import com.milelio.bdcamera.data.dao.WaterMarkDao
import com.milelio.bdcamera.data.dao.WaterMarkExtendsDao
import com.milelio.bdcamera.data.dao.WaterMarkWithExtendsDao
import com.milelio.bdcamera.data.dao.WaterTextDao
import com.milelio.bdcamera.model.DataForm
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataWater
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.model.ProjectForm
import com.milelio.bdcamera.model.UserUsed
import com.milelio.bdcamera.model.WaterChartlet
import com.milelio.bdcamera.model.WaterMark
import com.milelio.bdcamera.model.WaterMarkCategory
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterText

/**
 * Room checks version 3 against the schema stored on disk; after any entity change the version
 * must rise and the builder needs a migration or destructive fallback, or opening an older
 * database fails.
 */
@Database(
    entities = [
        DataForm::class, DataSite::class, DataWater::class, DataPoint::class,
        Project::class, ProjectForm::class,
        WaterText::class, WaterMark::class, WaterMarkCategory::class, WaterMarkExtends::class, WaterChartlet::class,
        UserUsed::class,

        ],
    version = 3
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun dataFormDao(): DataFormDao
    abstract fun dataSiteDao(): DataSiteDao
    abstract fun dataWaterDao(): DataWaterDao
    abstract fun dataPointDao(): DataPointDao

    abstract fun projectDao(): ProjectDao
    abstract fun projectFormDao(): ProjectFormDao
    /**
     * ProjectWithForm has no entity of its own here, and Room checks DAO queries at compile time
     * against the listed tables, so this DAO can only read tables registered above.
     */
    abstract fun projectWithFormDao(): ProjectWithFormDao
    abstract fun waterTextDao(): WaterTextDao
    abstract fun waterMarkDao(): WaterMarkDao
    abstract fun waterMarkCategoryDao(): WaterMarkCategoryDao
    /**
     * Like projectWithFormDao, this DAO has no matching entity and can only query the watermark
     * tables listed in this database.
     */
    abstract fun waterMarkWithExtendsDao(): WaterMarkWithExtendsDao
    abstract fun waterMarkExtendsDao(): WaterMarkExtendsDao
    abstract fun waterChartletDao(): WaterChartletDao

    abstract fun userUsedDao(): UserUsedDao
}
