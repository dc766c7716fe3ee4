/*
 * Keeps one shared Room database, "bdcamera.db", and seeds it when Room first creates the file.
 * initData inserts a default Project and records its uid, name and path in default shared
 * preferences. It then copies the watermark categories and watermark texts from
 * WaterMarkDataSource, giving each a new UUID. getDb must be reachable from initData, because the
 * seed step fetches the same singleton.
 */
package com.milelio.bdcamera.data

import android.content.Context
import android.util.Log

import androidx.preference.PreferenceManager
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.data.repository.WaterMarkDataSource
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.utils.generateUUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @description 数据库单例
 */
object DatabaseSingleton {

    @Volatile
    private var instance: AppDatabase? = null

    /**
     * Same double-checked locking as the remote database: a lock-free read first, then a second
     * check under synchronized before building.
     */
    fun getDb(context: Context): AppDatabase {
        return instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(
                context.applicationContext, AppDatabase::class.java, "bdcamera.db")
                .addCallback(object : RoomDatabase.Callback() {
                    // add default data while init database
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        // Fire-and-forget on the IO dispatcher, so callers of getDb may see the
                        // database before the default project and texts are inserted.
                        GlobalScope.launch(Dispatchers.IO) { initData(context) }
                    }
                })
                .addMigrations(MIGRATION_1_2)
                .build().also { instance = it }
        }
    }

    suspend fun initData(context: Context) {
        val db = getDb(context)
        // The default project gets a new UUID, the APP_DEFAULT_PROJECT path and the current time
        // as its modification time.
        val dataModel = Project(
            generateUUID(), "默认项目", "不可删除",
            AppApplication.APP_DEFAULT_PROJECT, modifyTime = System.currentTimeMillis()
        )
        db.projectDao().insert(dataModel)
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Three separate edits, each committed with apply, which writes to disk asynchronously.
        // The keys let other code find the default project without a query.
        preferences.edit()
            .putString("DEFAULT_PROJECT_UID", dataModel.uid)
            .apply()
        preferences.edit()
            .putString("DEFAULT_PROJECT_NAME", dataModel.name)
            .apply()
        preferences.edit()
            .putString("DEFAULT_PROJECT_PATH", AppApplication.APP_DEFAULT_PROJECT)
            .apply()

        Log.d(TAG, "initData addCallback onCreate.projectDao.insert($dataModel)")

        // Each category's id is overwritten with a new UUID before insert.
        WaterMarkDataSource.waterMarkCategoryList.forEach { category ->
            category.id = generateUUID()
            db.waterMarkCategoryDao().insert(category)
        }

        // The texts keep their UUID in uid, not id, and each is replaced before insert.
        WaterMarkDataSource.waterTextList.forEach { text ->
            text.uid = generateUUID()
            db.waterTextDao().insert(text)
        }
    }


    // Migration object.
    private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        // Runs no SQL, so an upgrade from version 1 to 2 keeps the tables as they are.
        override fun migrate(database: SupportSQLiteDatabase) {
        }
    }

    private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
        }
    }

    private const val TAG = "DatabaseSingleton"
}
