/*
 * Reads and writes locally stored watermarks, their extension rows and the user's saved selections
 * through Room, with every method moving to Dispatchers.IO and fetching the database from
 * DatabaseSingleton.getDb before calling DAOs. Most writers catch exceptions, log them and return
 * false, but saveWaterMark, saveWaterMarkForCopy and saveWaterMarkBeforeDel let exceptions
 * propagate to the caller. Multi-row watermark writes are issued as separate DAO calls; only
 * saveUserUsed and updateUserUsed group their work inside withTransaction. getUserUsedList joins
 * each selection row to its watermark, chartlet or text record according to its useType.
 */
package com.milelio.bdcamera.data.repository

import android.content.Context
import android.util.Log

import androidx.room.withTransaction

import com.milelio.bdcamera.data.DatabaseSingleton
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.UserUsed
import com.milelio.bdcamera.model.WaterMark
import com.milelio.bdcamera.model.WaterMarkCategory
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.bdcamera.utils.generateUUID

import dagger.hilt.android.qualifiers.ApplicationContext

import jakarta.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "WaterMarkRepositoryLocalImpl"

/**
 * The injected application context is used only by methods without a context parameter; wherever a
 * method declares its own context parameter, that parameter shadows this property, so getDb
 * receives the caller's context instead.
 */
class WaterMarkRepositoryLocalImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : WaterMarkRepository {

    /**
     * Filtering by use type is done entirely by the DAO query; an empty list comes back when
     * nothing matches.
     */
    override suspend fun loadCategoryList(useType: UseType): List<WaterMarkCategory> {
        return withContext(Dispatchers.IO) {
            DatabaseSingleton.getDb(context).waterMarkCategoryDao().getByUseType(useType)
        }
    }

    /**
     * The result is whatever getWaterMarkWithExtends returns for the database opened with the
     * caller-supplied context.
     */
    override suspend fun loadWaterMarkList(context: Context,categoryId: String): List<WaterMarkWithExtends> {
        return withContext(Dispatchers.IO) {
            DatabaseSingleton.getDb(context).waterMarkWithExtendsDao().getWaterMarkWithExtends()
        }
    }

    /**
     * Returns null when the DAO finds no watermark with this id, as the nullable return type
     * passes straight through.
     */
    suspend fun getWaterMarkWithExtendsById(id: String): WaterMarkWithExtends? {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            db.waterMarkWithExtendsDao().getWaterMarkWithExtendsById(id)
        }
    }


    override suspend fun saveWaterMark(context: Context, waterMark: WaterMarkWithExtends) : Boolean {
        return withContext(Dispatchers.IO) {
            Log.d(TAG, "saveLocalWaterMark: waterMark:$waterMark")

            //查询是否本地已经存在
            val db = DatabaseSingleton.getDb(context)
            // Looks up the parent row by id to decide between refusing and inserting; the
            // extension rows are not checked.
            val waterMarkById = db.waterMarkDao().getWaterMarkById(waterMark.waterMark.id)
            // An existing id makes the method return false with nothing written;
            // saveWaterMarkBeforeDel is the path that replaces an existing row.
            if (waterMarkById != null) {
                //不支持覆盖，不能保存
                return@withContext false
            } else {
                Log.d(TAG, "saveLocalWaterMark: 本地不存在进行插入:$waterMark")
                // The parent is inserted before its extensions, and each extension keeps the
                // waterMarkId it already carries.
                db.waterMarkDao().insert(waterMark.waterMark)
                for (waterMarkExtends in waterMark.extendsList) {
                    db.waterMarkExtendsDao().insert(waterMarkExtends)
                }
            }

            return@withContext true
        }
    }

    /**
     * Mutates the passed object in place: after the call its watermark and every extension hold
     * new ids, so the caller's object describes the copy rather than the source.
     */
    suspend fun saveWaterMarkForCopy(context: Context, waterMark: WaterMarkWithExtends) : Boolean {
        return withContext(Dispatchers.IO) {
            Log.d(TAG, "saveWaterMarkForCopy: waterMark:${waterMark.waterMark}")
            val db = DatabaseSingleton.getDb(context)
            val newWaterMarkId = generateUUID()
            // The fresh id must be set before the parent insert and reused below so each copied
            // extension points at the new parent.
            waterMark.waterMark.id = newWaterMarkId
            db.waterMarkDao().insert(waterMark.waterMark)

            for (waterMarkExtends in waterMark.extendsList) {
                // Each extension gets its own new id as well, otherwise inserting it would reuse
                // the source extension's key.
                waterMarkExtends.id = generateUUID()
                waterMarkExtends.waterMarkId = newWaterMarkId
                db.waterMarkExtendsDao().insert(waterMarkExtends)
            }

            // Returns true whenever every insert completes; a failing insert throws out of the
            // method rather than returning false.
            return@withContext true
        }
    }


    /**
     * 删除本地同 id 水印后重新插入水印及其扩展
     */
    suspend fun saveWaterMarkBeforeDel(context: Context, waterMark: WaterMarkWithExtends) : Boolean {
        return withContext(Dispatchers.IO) {
            Log.d(TAG, "saveWaterMarkBeforeDel: waterMark:$waterMark")
            val db = DatabaseSingleton.getDb(context)
            // Only the parent row is deleted by id here; unlike deleteWaterMark,
            // waterMarkExtendsDao().deleteAll is not called before the rows are inserted again.
            db.waterMarkDao().deleteWaterMark(waterMark.waterMark.id)

            db.waterMarkDao().insert(waterMark.waterMark)
            for (waterMarkExtends in waterMark.extendsList) {
                db.waterMarkExtendsDao().insert(waterMarkExtends)
            }

            return@withContext true
        }
    }

    /**
     * Overloads updateWaterMarkExtends by parameter type: this one updates the whole list in a
     * single call by spreading it into the DAO's vararg, and an empty list spreads to zero
     * arguments.
     */
    suspend fun updateWaterMarkExtends(context: Context, waterMark: WaterMarkWithExtends) : Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            Log.d(TAG, "updateWaterMark: extendsList:${waterMark.extendsList.size}")
            try {
                db.waterMarkExtendsDao().updateAll(*waterMark.extendsList.toTypedArray())
                true
            } catch (e: Exception) {
                // 捕获异常并记录日志
                Log.e(TAG, "Update extendsList operation failed: ${e.message}", e)
                false
            }
        }
    }

    /**
     * Deletes extension rows by parent id first and the parent second; i1 and i2 are the DAO
     * return values, logged only.
     */
    override suspend fun deleteWaterMark(context: Context, waterMark: WaterMarkWithExtends) : Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val db = DatabaseSingleton.getDb(context)
                Log.d(TAG, "deleteLocalWaterMark0: waterMark:${waterMark.waterMark}")
                val i1 = db.waterMarkExtendsDao().deleteAll(waterMark.waterMark.id)
                val i2 = db.waterMarkDao().deleteWaterMark(waterMark.waterMark.id)
                Log.d(TAG, "deleteLocalWaterMark1: deleted! i1:$i1, i2:$i2")
                Log.d(TAG, "deleteLocalWaterMark2: waterMark.extendsList:${waterMark.extendsList.size}")
                true
            } catch (e: Exception) {
                // 捕获异常并记录日志
                Log.e(TAG, "Delete operation failed: ${e.message}", e)
                false
            } finally {
                Log.d(TAG, "deleteLocalWaterMark: finally block executed")
            }
        }
    }

    /**
     * Single-row counterpart of the list overload above; Kotlin picks between them by the
     * argument's static type.
     */
    suspend fun updateWaterMarkExtends(context: Context, waterMarkExtends: WaterMarkExtends) : Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            Log.d(TAG, "updateWaterMarkExtends: waterMarkExtends:$waterMarkExtends")
            try {
                db.waterMarkExtendsDao().update(waterMarkExtends)

                true
            } catch (e: Exception) {
                // 捕获异常并记录日志
                Log.e(TAG, "Update updateWaterMarkExtends operation failed: ${e.message}", e)
                false
            }
        }
    }

    /**
     * Inserts one extension as given, so its waterMarkId must already point at an existing
     * watermark for it to show up under that parent.
     */
    suspend fun addWaterMarkExtends(context: Context, waterMarkExtends: WaterMarkExtends) : Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            Log.d(TAG, "addWaterMarkExtends: insert, waterMarkExtends:$waterMarkExtends")
            try {
                db.waterMarkExtendsDao().insert(waterMarkExtends)
                true
            } catch (e: Exception) {
                // 捕获异常并记录日志
                Log.e(TAG, "addWaterMarkExtends insert operation failed: ${e.message}", e)
                false
            }
        }
    }

    suspend fun deleteWaterMarkExtends(context: Context, value: WaterMarkExtends) : Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            Log.d(TAG, "deleteWaterMarkExtends: del, waterMarkExtends:$value")
            try {
                db.waterMarkExtendsDao().delete(value)
                true
            } catch (e: Exception) {
                // 捕获异常并记录日志
                Log.e(TAG, "deleteWaterMarkExtends del operation failed: ${e.message}", e)
                false
            }
        }
    }

    suspend fun updateWaterMark(context: Context, waterMark: WaterMark) : Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            Log.d(TAG, "updateWaterMark:$waterMark")
            try {
                db.waterMarkDao().update(waterMark)
                true
            } catch (e: Exception) {
                // 捕获异常并记录日志
                Log.e(TAG, "updateWaterMark operation failed: ${e.message}", e)
                false
            }
        }
    }

    /**
     * Uses the injected context, unlike the watermark methods, so callers pass no context.
     */
    suspend fun deleteUserUsed(userUsed: UserUsed) : Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            Log.d(TAG, "deleteUserUsed: userUsed:$userUsed")
            try {
                db.userUsedDao().delete(userUsed)
                true
            } catch (e: Exception) {
                // 捕获异常并记录日志
                Log.e(TAG, "删除用户使用水印失败: ${e.message}", e)
                false
            }
        }
    }

    suspend fun deleteUserUsedByUseType(useType: UseType) : Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            Log.d(TAG, "deleteUserUsedByUseType: useType:$useType")
            try {
                db.userUsedDao().deleteUserUsedByUseType(useType)
                true
            } catch (e: Exception) {
                // 捕获异常并记录日志
                Log.e(TAG, "删除用户使用水印失败: ${e.message}", e)
                false
            }
        }
    }

    /**
     * With isDel true, earlier rows of the same useType are removed and the new row inserted in
     * one transaction, so a failed insert also rolls back the delete; for example saving a
     * WATER_TEXT selection clears older WATER_TEXT rows and leaves WATER_MARK rows untouched. With
     * isDel false, rows simply accumulate.
     */
    suspend fun saveUserUsed(userUsed: UserUsed, isDel:Boolean = true) : Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            Log.d(TAG, "saveUserUsed: userUsed:$userUsed")
            try {
                // Exceptions thrown inside the block abort the transaction and are then caught
                // below, giving false.
                db.withTransaction {
                    // 先删除同 useType 的数据
                    if (isDel) {
                        db.userUsedDao().deleteUserUsedByUseType(userUsed.useType)
                    }
                    // 再插入新数据
                    db.userUsedDao().insert(userUsed)
                }
                true
            } catch (e: Exception) {
                // 捕获异常并记录日志
                Log.e(TAG, "saveUserUsed error", e)
                false
            }
        }
    }

    /**
     * A single update wrapped in withTransaction; failures are logged under the saveUserUsed
     * message and return false.
     */
    suspend fun updateUserUsed(userUsed: UserUsed) : Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            Log.d(TAG, "updateUserUsed: userUsed:$userUsed")
            try {
                db.withTransaction {
                    db.userUsedDao().update(userUsed)
                }
                true
            } catch (e: Exception) {
                // 捕获异常并记录日志
                Log.e(TAG, "saveUserUsed error", e)
                false
            }
        }
    }

    /**
     * Issues one extra query per selection row to fill in the referenced object, so the cost grows
     * with the list size.
     */
    suspend fun getUserUsedList() : List<UserUsed> {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                val list = db.userUsedDao().getAllUserUseds()
                for (u in list) {
                    // Only the field matching useType is filled; the other two attached fields are
                    // left as they were loaded.
                    when(u.useType) {
                        UseType.WATER_MARK -> {
                            // Can be set to null when no watermark with waterId exists, since this
                            // DAO method returns a nullable value.
                            u.waterMark = db.waterMarkWithExtendsDao().getWaterMarkWithExtendsById(u.waterId)
                        }
                        UseType.WATER_CHARTLET -> {
                            u.waterChartlet = db.waterChartletDao().getWaterChartletByUid(u.waterId)
                        }
                        UseType.WATER_TEXT -> {
                            u.waterText = db.waterTextDao().getWaterTextById(u.waterId)
                        }
                    }
                }
                Log.d(TAG, "getUserUsedList: list.size:${list.size}")
                // Returns the same row objects after filling in their attached fields.
                list
            } catch (e: Exception) {
                // 捕获异常并记录日志
                Log.e(TAG, "getUserUsedList error", e)
                // Any failure, including one in a single per-row lookup, discards the whole list
                // and returns an empty one.
                emptyList()
            }
        }
    }

    /**
     * Which extensions count as having an image is decided by the DAO query; errors yield an empty
     * list.
     */
    override suspend fun getWaterMarkExtendsWithImage() : List<WaterMarkExtends> {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                val list = db.waterMarkExtendsDao().getWaterMarkExtendsWithImage()
                Log.d(TAG, "getWaterMarkExtendsWithImage: list.size:${list.size}")
                list
            } catch (e: Exception) {
                // 捕获异常并记录日志
                Log.e(TAG, "getWaterMarkExtendsWithImage error", e)
                emptyList()
            }
        }
    }
}
