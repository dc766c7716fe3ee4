/*
 * Declares account, profile, app-info, feedback and OAuth operations as suspend functions.
 * Sign-up, sign-in, password reset and recovery, and sign-out return a nullable AuthErrorCode from
 * the Supabase auth library. The other calls return Boolean or a nullable profile, except
 * getAppInfo, which always returns a value.
 */
package com.milelio.bdcamera.data.remote.supabase

import com.milelio.bdcamera.model.AppInfo
import com.milelio.bdcamera.model.UserProfile
import io.github.jan.supabase.auth.exception.AuthErrorCode

interface UserRepository {
    suspend fun signUp(email: String, password: String): AuthErrorCode?

    suspend fun signIn(email: String, password: String): AuthErrorCode?

    suspend fun resetPassword(email: String): AuthErrorCode?

    suspend fun onRecoverPassword(email: String, code: String, pwd: String): AuthErrorCode?

    suspend fun signOut(): AuthErrorCode?

    suspend fun removeUser(): Boolean

    /**
     * Returns null when no profile is available.
     */
    suspend fun getUserProfile(): UserProfile?

    suspend fun updateUserProfile(userInfo: UserProfile, imageFile: ByteArray?): Boolean

    suspend fun getAppInfo(): AppInfo

    suspend fun submitFeedback(email: String, content: String): Boolean

    suspend fun oauth(provider: String, code: String): Boolean
}
