/*
 * Holds the application Context that RetrofitClient reads; it must be assigned before that first
 * use.
 */
package com.milelio.bdcamera.data.remote

import android.annotation.SuppressLint
import android.content.Context

object AppContextProvider {
    @SuppressLint("StaticFieldLeak")
    lateinit var applicationContext: Context
}
