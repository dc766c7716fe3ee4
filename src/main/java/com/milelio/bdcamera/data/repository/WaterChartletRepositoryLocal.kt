/*
 * Wraps the chartlet DAO in suspend functions that move to the IO dispatcher and fetch the
 * database from DatabaseSingleton on every call. Each function catches any exception, logs it, and
 * returns a fallback: an empty list for reads and false for writes. A true result only means the
 * DAO calls returned without throwing. Nothing is cached here, so each call reads or writes the
 * database directly.
 */
package com.milelio.bdcamera.data.repository

import android.content.Context
import android.util.Log
import com.milelio.bdcamera.data.DatabaseSingleton
import com.milelio.bdcamera.model.WaterChartlet
import dagger.hilt.android.qualifiers.ApplicationContext
import jakarta.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WaterChartletRepositoryLocal @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * Returns all stored chartlets. Because a read error also yields an empty list, callers cannot
     * tell an empty table from a failure.
     */
    suspend fun loadWaterChartletList(): List<WaterChartlet> {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                return@withContext db.waterChartletDao().getAllWaterChartlets()
            } catch (e: Exception) {
                Log.e("WaterChartletRepositoryLocal", "loadWaterChartletList error", e)
                return@withContext listOf<WaterChartlet>()
            }
        }
    }

    suspend fun saveWaterChartlet(waterChartlet: WaterChartlet): Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                val dao = db.waterChartletDao()

                // Inserts only when no row has this uid. A duplicate uid returns false and leaves
                // the stored row untouched, which is the same result a thrown exception gives.
                val existing = dao.getWaterChartletByUid(waterChartlet.uid)
                if (existing != null) {
                    return@withContext false
                }
                dao.insert(waterChartlet)
                return@withContext true
            } catch (e: Exception) {
                Log.e("WaterChartletRepositoryLocal", "saveWaterChartlet error", e)
                return@withContext false
            }
        }
    }

    suspend fun saveWaterChartletBeforeDel(waterChartlet: WaterChartlet): Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                val dao = db.waterChartletDao()
                // Deleting first and then inserting replaces any stored row matching this entity
                // with the given values. Unlike saveWaterChartlet, an existing uid does not block
                // the write.
                dao.delete(waterChartlet)
                dao.insert(waterChartlet)
                return@withContext true
            } catch (e: Exception) {
                Log.e("WaterChartletRepositoryLocal", "saveWaterChartletBeforeDel error", e)
                return@withContext false
            }
        }
    }

    suspend fun updateWaterChartlet(waterChartlet: WaterChartlet): Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                val dao = db.waterChartletDao()
                // Any return value from the DAO is ignored, so true means only that update did not
                // throw.
                dao.update(waterChartlet)
                return@withContext true
            } catch (e: Exception) {
                Log.e("WaterChartletRepositoryLocal", "saveWaterChartlet error", e)
                return@withContext false
            }
        }
    }

    suspend fun deleteWaterChartlet(waterChartlet: WaterChartlet): Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                val dao = db.waterChartletDao()
                // As with update, true means only that the delete call did not throw.
                dao.delete(waterChartlet)
                return@withContext true
            } catch (e: Exception) {
                Log.e("WaterChartletRepositoryLocal", "deleteWaterChartlet error", e)
                return@withContext false
            }
        }
    }
}
