/*
 * Serves watermark categories and watermark-with-extends records from the database returned by
 * DatabaseRemoteSingleton.getDb. Each read runs inside withContext(Dispatchers.IO), so callers can
 * suspend from the main thread while the database is queried. loadCategoryList gets the database
 * through the injected application context, while loadWaterMarkList uses the context its caller
 * passes in.
 */
package com.milelio.bdcamera.data.repository

import android.content.Context
import com.milelio.bdcamera.data.DatabaseRemoteSingleton
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.WaterMarkCategory
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkWithExtends
import dagger.hilt.android.qualifiers.ApplicationContext
import jakarta.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WaterMarkRepositoryRemoteImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : WaterMarkRepository {
    override suspend fun loadCategoryList(useType: UseType): List<WaterMarkCategory> {
        return withContext(Dispatchers.IO) {
            DatabaseRemoteSingleton.getDb(context).waterMarkCategoryDao().getByUseType(useType)
        }
    }

    /**
     * Gets the database from the context argument, not the injected one. The list comes straight
     * from the DAO and is not filtered any further here.
     */
    override suspend fun loadWaterMarkList(context: Context, categoryId: String): List<WaterMarkWithExtends> {
        return withContext(Dispatchers.IO) {
            val db = DatabaseRemoteSingleton.getDb(context)
            return@withContext db.waterMarkWithExtendsDao().getWaterMarkWithExtends()

        }
    }

    override suspend fun saveWaterMark(context: Context, waterMark: WaterMarkWithExtends): Boolean {
        return withContext(Dispatchers.IO) {
            false
        }
    }

    override suspend fun deleteWaterMark(context: Context, waterMark: WaterMarkWithExtends): Boolean {
       return false
    }

    override suspend fun getWaterMarkExtendsWithImage(): List<WaterMarkExtends> {
        return emptyList()
    }

}
