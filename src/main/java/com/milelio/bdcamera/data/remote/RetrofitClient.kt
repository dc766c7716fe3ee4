/*
 * Builds a single, lazily created Retrofit instance on top of an OkHttp client with a 10 MB disk
 * cache under the app cache directory. Each call first passes the offline interceptor, which
 * forces cache-only reads when no connected network is reported, and then RetryInterceptor. On the
 * way back from the network, the network interceptor adds a seven-day Cache-Control header to
 * responses that lack one, so OkHttp can store them for later offline reads.
 * AppContextProvider.applicationContext must be set before instance is first read, because the
 * cache directory and the connectivity check both use it.
 */
package com.milelio.bdcamera.data.remote

import android.content.Context
import android.net.ConnectivityManager
import com.milelio.bdcamera.BuildConfig
import java.io.File
import kotlinx.serialization.json.Json
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * 网络请求客户端
 * 使用 Retrofit 发起 HTTP 请求，OkHttp 作为请求引擎
 */
object RetrofitClient {

    // A build setting: the chartlet host, the local stand-in server on this machine (see BuildConfig).
    private val BASE_URL = BuildConfig.CHARTLET_BASE_URL
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the most the disk cache may hold.
     */
    private const val CACHE_SIZE = 10L * 1024 * 1024 // 10 MB
    private const val MAX_STALE_DAYS = 7 // 离线缓存保留7天

    /**
     * 获取缓存目录
     */
    private fun getCacheDir(): File {
        return AppContextProvider.applicationContext.cacheDir ?: File(System.getProperty("java.io.tmpdir"))
    }

    /**
     * 检查网络是否可用
     */
    private fun isNetworkAvailable(): Boolean {
        val cm = AppContextProvider.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

    /**
     * 网络缓存拦截器 - 在线时使用缓存减少请求，离线时使用缓存
     */
    private val networkCacheInterceptor = Interceptor { chain ->
        val response = chain.proceed(chain.request())
        val cacheControl = response.header("Cache-Control")
        val maxAge = cacheControl ?: "public, max-age=${MAX_STALE_DAYS * 24 * 60 * 60}" // 默认缓存7天
        response.newBuilder()
            .header("Cache-Control", maxAge)
            .removeHeader("Pragma")
            .build()
    }

    /**
     * 离线缓存拦截器 - 无网络时强制使用缓存
     */
    private val offlineCacheInterceptor = Interceptor { chain ->
        var request = chain.request()
        // When offline, only-if-cached stops OkHttp from touching the network: a cached entry up
        // to 604800 seconds past expiry is returned, and with no such entry OkHttp answers 504.
        if (!isNetworkAvailable()) {
            val maxStale = MAX_STALE_DAYS * 24 * 60 * 60 // 7天
            request = request.newBuilder()
                .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                .build()
        }
        chain.proceed(request)
    }

    /**
     * 带重试机制的 OkHttpClient
     */
    private val okHttpClient: OkHttpClient by lazy {
        // Application interceptors run in the order they are added, so the offline rewrite is
        // applied before RetryInterceptor repeats the call.
        OkHttpClient.Builder().apply {
            // 配置缓存
            cache(Cache(File(getCacheDir(), "http_cache"), CACHE_SIZE))
            // 添加网络缓存拦截器
            addNetworkInterceptor(networkCacheInterceptor)
            // 添加离线缓存拦截器
            addInterceptor(offlineCacheInterceptor)
            // 连接失败时重试
            retryOnConnectionFailure(true)
            // 添加重试拦截器
            addInterceptor(RetryInterceptor(maxRetries = 3))
        }.build()
    }

    /**
     * Retrofit 实例
     * 使用 kotlinx.serialization 转换器
     */
    val instance: Retrofit by lazy {
        // coerceInputValues turns invalid values, such as null for a non-null field with a
        // default, into that default; explicitNulls = false lets missing nullable fields decode as
        // null.
        val json = Json {
            ignoreUnknownKeys = true  // 忽略未知字段
            coerceInputValues = true
            explicitNulls = false
        }
        Retrofit.Builder().apply {
            baseUrl(BASE_URL)
            addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            client(okHttpClient)
        }.build()
    }

}
