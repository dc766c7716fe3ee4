/*
 * Reads and writes WaterText records through the DAO of the database from DatabaseSingleton.getDb,
 * using the injected application context. Each method switches to Dispatchers.IO and wraps its DAO
 * calls in try/catch. Any exception is logged under the class tag, and the method returns an empty
 * list or false instead of throwing. Both save methods stamp modifyTime with the current epoch
 * milliseconds before writing.
 */
package com.milelio.bdcamera.data.repository

import android.content.Context
import android.util.Log
import com.milelio.bdcamera.data.DatabaseSingleton
import com.milelio.bdcamera.model.WaterText
import com.milelio.bdcamera.utils.generateUUID
import dagger.hilt.android.qualifiers.ApplicationContext
import jakarta.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WaterTextRepositoryLocal @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * 加载水印文本列表
     */
    suspend fun loadWaterTextList(): List<WaterText> {
        return withContext(Dispatchers.IO) {
            val database = DatabaseSingleton.getDb(context)
            try {
                database.waterTextDao().getAllWaterTexts()
            } catch (e: Exception) {
                Log.e("WaterTextRepositoryLocal", "loadWaterTextList error", e)
                emptyList()
            }
        }
    }

    /**
     * 保存水印文本
     */
    suspend fun saveWaterText(waterText: WaterText): Boolean {
        return withContext(Dispatchers.IO) {
            val database = DatabaseSingleton.getDb(context)
            try {
                waterText.modifyTime = System.currentTimeMillis()
                // An empty uid takes the insert path, where the record gets a fresh UUID first.
                // Any other uid is treated as an existing row and updated.
                if (waterText.uid == "") {
                    waterText.uid = generateUUID()
                    database.waterTextDao().insert(waterText)
                } else {
                    database.waterTextDao().update(waterText)
                }
                true
            } catch (e: Exception) {
                Log.e("WaterTextRepositoryLocal", "saveWaterText error", e)
                false
            }
        }
    }

    /**
     * 先删除再重新插入水印文本
     */
    suspend fun saveWaterTextBeforeDel(waterText: WaterText): Boolean {
        return withContext(Dispatchers.IO) {
            val database = DatabaseSingleton.getDb(context)
            try {
                waterText.modifyTime = System.currentTimeMillis()
                // The same object, uid included, is deleted and then inserted again, so the stored
                // row is replaced whole. If the insert throws after the delete succeeded, the row
                // stays removed and the method returns false.
                database.waterTextDao().delete(waterText)
                database.waterTextDao().insert(waterText)
                true
            } catch (e: Exception) {
                Log.e("WaterTextRepositoryLocal", "saveWaterTextBeforeDel error", e)
                false
            }
        }
    }

    /**
     * 删除水印文本
     */
    suspend fun deleteWaterText(waterText: WaterText): Boolean {
        return withContext(Dispatchers.IO) {
            val database = DatabaseSingleton.getDb(context)
            try {
                database.waterTextDao().delete(waterText)
                true
            } catch (e: Exception) {
                Log.e("WaterTextRepositoryLocal", "deleteWaterText error", e)
                false
            }
        }
    }
}
