/*
 * Resends a request while the response is unsuccessful, up to maxRetries extra attempts, and
 * returns the last response whether it succeeded or not.
 */
package com.milelio.bdcamera.data.remote

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 重试拦截器
 * 在响应不成功时重试请求
 */
class RetryInterceptor(
    private val maxRetries: Int
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var response = chain.proceed(request)
        var retryCount = 0

        // With maxRetries = 3 there are at most 4 calls. Each failed response is closed before the
        // next call, and exceptions thrown by proceed are not retried here.
        while (!response.isSuccessful && retryCount < maxRetries) {
            retryCount++
            response.close()

            // 重建请求
            request = request.newBuilder().build()
            response = chain.proceed(request)
        }

        return response
    }
}
