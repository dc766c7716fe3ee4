/*
 * Keeps one shared Room database, "bdcamera_remote.db", and fills it with built-in watermark data
 * the first time the file is created. getDb builds the instance lazily under a lock. Room's
 * onCreate callback then starts initData on a background coroutine. initData copies every
 * watermark, its extension rows and every category from WaterMarkDataSource into the DAOs, giving
 * each row a fresh UUID.
 */
package com.milelio.bdcamera.data

import android.content.Context
import android.util.Log

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.milelio.bdcamera.data.repository.WaterMarkDataSource
import com.milelio.bdcamera.utils.generateUUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @description 数据单例
 */
object DatabaseRemoteSingleton {

    // Volatile guarantees visibility of changes to the INSTANCE variable across threads.
    @Volatile
    private var instance: AppDatabaseRemote? = null

    /**
     * Double-checked locking: the first null check avoids the lock once the instance exists. The
     * second check inside synchronized stops two racing callers from each building a database.
     */
    fun getDb(context: Context): AppDatabaseRemote {
        return instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(
                context.applicationContext, AppDatabaseRemote::class.java, "bdcamera_remote.db")
                .addCallback(object : RoomDatabase.Callback() {
                    // Room calls this only when it creates the database file, not on later opens,
                    // so the seed data is written once per fresh file.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        // Seeding runs on the IO dispatcher in GlobalScope, so the callback
                        // returns without waiting and the rows may appear after the first queries.
                        GlobalScope.launch(Dispatchers.IO) {
                            initData(context)
                        }
                    }
                })
                .addMigrations(MIGRATION_1_2)
                .build().also { instance = it }
        }
    }

    suspend fun initData(context: Context) {
        val db = getDb(context)
        //    水印类型初始化
        WaterMarkDataSource.waterMarkList.forEach { waterMarkWithExtends ->
            val uuid: String = generateUUID();
            Log.d(
                TAG,
                "initRemoteDatas: waterMarkWithExtends:" + waterMarkWithExtends.waterMark
            )
            // The UUID is written onto the shared source object and kept in uuid, so the extension
            // rows below can point back to this watermark.
            db.waterMarkDao().insert(waterMarkWithExtends.waterMark.apply { id = uuid })
            waterMarkWithExtends.extendsList.forEach { waterMarkExtends ->
                db.waterMarkExtendsDao().insert(
                    waterMarkExtends.apply {
                        id = generateUUID()
                        // Links each extension row to its parent watermark's new id.
                        waterMarkId = uuid
                    }
                )
            }
        }

        WaterMarkDataSource.waterMarkCategoryList.forEach { category ->
            Log.d(
                TAG,
                "initData: WaterMarkCategoryList:" + category
            )
            // Any id already on the category is replaced before insert.
            category.id = generateUUID()
            db.waterMarkCategoryDao().insert(category)
        }
    }


    // Migration object.
    private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        // Runs no SQL, so moving from version 1 to 2 leaves the existing tables unchanged.
        override fun migrate(database: SupportSQLiteDatabase) {
        }
    }

    private const val TAG = "DatabaseRemoteSingleton"
}
