/*
 * Pages DataSite rows from the Room database by page number, which is turned into an offset and a
 * limit for the DAO query. The filters (types, search text, project and, optionally, favourites)
 * are fixed when the source is built, so changing them needs a new source instance. Each load
 * returns neighbouring page numbers as keys, and an empty page ends forward paging. getRefreshKey
 * picks the page to reload around the user's current scroll position, and database errors are
 * returned to the pager as LoadResult.Error instead of being thrown.
 */
package com.milelio.bdcamera.data.repository

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.milelio.bdcamera.data.AppDatabase
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataSite

/**
 * 分页数据源
 */
class DataSitePagingSource(
    private val db: AppDatabase,
    private val filterTypes: Set<MapControlManager.SiteDataType>,
    private val searchQuery: String,
    private val projectUid: String,
    private val isFav: Boolean = false
) : PagingSource<Int, DataSite>() {

    override fun getRefreshKey(state: PagingState<Int, DataSite>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val closestPage = state.closestPageToPosition(anchorPosition)
            // The anchor's page number is found from a neighbour key: prevKey 2 gives 3, and if
            // there is no prevKey, nextKey 4 gives 3.
            closestPage?.prevKey?.plus(1)
                ?: closestPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DataSite> {
        return try {
            val pageNumber = params.key ?: 0
            // Page 2 with loadSize 20 gives offset 40, so rows 40 to 59 are read.
            val offset = pageNumber * params.loadSize
            val dataSites = if (isFav) {
                db.dataSiteDao().loadDataSites(
                    offset,
                    params.loadSize,
                    filterTypes,
                    searchQuery,
                    projectUid,
                    isFav
                )
            } else {
                // The overload without isFav has no favourite filter, so every site is listed.
                db.dataSiteDao().loadDataSites(
                    offset,
                    params.loadSize,
                    filterTypes,
                    searchQuery,
                    projectUid
                )
            }
            Log.d(TAG, "load: pageNumber=$pageNumber, offset=$offset,params.loadSize: ${params.loadSize}, dataSites.size=${dataSites.size}")
            LoadResult.Page(
                data = dataSites,
                prevKey = if (pageNumber > 0) pageNumber - 1 else null,
                nextKey = if (dataSites.isNotEmpty()) pageNumber + 1 else null
            )
        } catch (e: Exception) {
            Log.e(TAG, "load: error=$e", e)
            // Any query failure reaches the pager as an error state, which it can show to the user
            // and retry.
            LoadResult.Error(e)
        }
    }

    companion object {
        private const val TAG = "DataSitePagingSource"
    }
}
