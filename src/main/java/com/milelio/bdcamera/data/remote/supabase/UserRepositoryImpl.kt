/*
 * Implements the UserRepository contract on top of the Supabase client: Auth handles email
 * sign-in, sign-up, sign-out and password recovery; Postgrest reads and writes the UserProfile and
 * Feedback tables; Storage holds avatar images; and Functions calls server-side edge functions for
 * account deletion, app info and third-party login. Auth methods report success as null and
 * failure as an AuthErrorCode. Other methods turn failures into false, null or a default value
 * instead of throwing. The session that Auth holds after signIn, onRecoverPassword or oauth is the
 * same one that submitFeedback reads to attach the current user id.
 */
package com.milelio.bdcamera.data.remote.supabase

import android.util.Log
import com.milelio.bdcamera.BuildConfig
import com.milelio.bdcamera.model.AppInfo
import com.milelio.bdcamera.model.Feedback
import com.milelio.bdcamera.model.UserProfile
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.OtpType
import io.github.jan.supabase.auth.exception.AuthErrorCode
import io.github.jan.supabase.auth.exception.AuthRestException
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.user.UserSession
import io.github.jan.supabase.exceptions.RestException
import io.github.jan.supabase.functions.Functions
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.storage.Storage
import io.ktor.client.call.body
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserRepositoryImpl @Inject constructor(
    private val auth: Auth,
    val postgrest: Postgrest,
    val storage: Storage,
    private val functions: Functions,
) : UserRepository {

    /**
     * Passed to signUp as the redirect target for the confirmation link sent by email.
     */
    private val redirectUrl = "https://www.camera-studio.example/?activated=true"

    /**
     * Storage bucket name; updateUserProfile both uploads the avatar and builds its public URL
     * from this bucket.
     */
    internal val userPublicFile = "user-public-file"

    /**
     * Returns null on success or the server's error code; only AuthRestException is caught here,
     * so other exceptions, such as network failures, reach the caller.
     */
    override suspend fun signIn(email: String, password: String): AuthErrorCode?  {
        try {
            Log.d("UserRepositoryImpl", "signIn start. email: $email")
            auth.signInWith(Email) {
                this.email = email
                this.password = password
            }
            val user = auth.currentUserOrNull()
            Log.d("UserRepositoryImpl", "signIn finish. email:${user?.email}")
            return null
        } catch (e: AuthRestException) {
            if (BuildConfig.DEBUG) {
                Log.e("UserRepositoryImpl", "signIn", e)
            }
            return e.errorCode
        }
    }

    /**
     * Any failure other than an AuthRestException is reported as RequestTimeout rather than
     * rethrown, so callers always get an AuthErrorCode or null.
     */
    override suspend fun signUp(email: String, password: String): AuthErrorCode? {
        try {
            auth.signUpWith(Email, redirectUrl) {
                this.email = email
                this.password = password
            }
        } catch (e: AuthRestException) {
            if (BuildConfig.DEBUG) {
                Log.e("UserRepositoryImpl", "signUp", e)
            }
            return e.errorCode
        } catch (e: Exception) {
            if (BuildConfig.DEBUG) {
                Log.e("UserRepositoryImpl", "signUp", e)
            }
            //assume its timeout error.
            return AuthErrorCode.RequestTimeout
        }
        return null
    }

    /**
     * Uses the same error mapping as signUp: null on success, the server code for
     * AuthRestException, and RequestTimeout for anything else.
     */
    override suspend fun signOut(): AuthErrorCode? {
        try {
            auth.signOut()
        } catch (e: AuthRestException) {
            if (BuildConfig.DEBUG) {
                Log.e("UserRepositoryImpl", "signOut", e)
            }
            return e.errorCode
        } catch (e: Exception) {
            if (BuildConfig.DEBUG) {
                Log.e("UserRepositoryImpl", "signOut", e)
            }
            //assume its timeout error.
            return AuthErrorCode.RequestTimeout
        }
        return null
    }

    override suspend fun removeUser(): Boolean {
        try {
            // Account deletion is done by the delete-account edge function; the body map is sent
            // as-is. Any exception, REST or otherwise, yields false.
            val data = functions.invoke("delete-account", body = mapOf("name" to "张三"))
            // Reading the body as String happens inside the try, so a response that cannot be read
            // that way also returns false.
            Log.d("UserRepositoryImpl", "removeUser, data:  ${data.body<String>()}")
            return true
        } catch (e: RestException) {
            if (BuildConfig.DEBUG) {
                Log.e("UserRepositoryImpl", "removeUser", e)
            }
            return false
        } catch (e: Exception) {
            if (BuildConfig.DEBUG) {
                Log.e("UserRepositoryImpl", "removeUser", e)
            }
            return false
        }
    }

    /**
     * Only asks the server to send the recovery email; the password changes later in
     * onRecoverPassword with the code from that email.
     */
    override suspend fun resetPassword(email: String): AuthErrorCode? {
        try {
            auth.resetPasswordForEmail(email)
        } catch (e: AuthRestException) {
            if (BuildConfig.DEBUG) {
                Log.e("UserRepositoryImpl", "resetPassword", e)
            }
            return e.errorCode
        } catch (e: Exception) {
            if (BuildConfig.DEBUG) {
                Log.e("UserRepositoryImpl", "resetPassword", e)
            }
            //assume its timeout error.
            return AuthErrorCode.RequestTimeout
        }
        return null
    }

    override suspend fun onRecoverPassword(email: String, code: String, pwd: String): AuthErrorCode? {
        try {
            Log.d("UserRepositoryImpl", "onRecoverPassword verifyEmailOtp start. email: $email")
            // Verification must come first, because updateUser changes the password of the user
            // signed in by this step. If the code is wrong, the exception skips updateUser and the
            // old password stays.
            auth.verifyEmailOtp(OtpType.Email.EMAIL, email, code)
            Log.d("UserRepositoryImpl", "onRecoverPassword verifyEmailOtp finish.")
            auth.updateUser {
                password = pwd
            }
        } catch (e: AuthRestException) {
            if (BuildConfig.DEBUG) {
                Log.e("UserRepositoryImpl", "onRecoverPassword", e)
            }
            return e.errorCode
        } catch (e: Exception) {
            if (BuildConfig.DEBUG) {
                Log.e("UserRepositoryImpl", "onRecoverPassword", e)
            }
            //assume its timeout error.
            return AuthErrorCode.RequestTimeout
        }
        return null
    }

    override suspend fun updateUserProfile(userInfo: UserProfile, imageFile: ByteArray?): Boolean =
        withContext(Dispatchers.IO) {
            try {
                // With an image, the avatar is overwritten in place (upsert) at a fixed per-user
                // path. An empty array is still uploaded, but the photo is then set to an empty
                // string instead of a URL. Without an image, the existing photo value is kept.
                userInfo.photo = if (imageFile != null) {
                    val path = "${userInfo.user_id}/avatar.png"
                    storage.from(userPublicFile).upload(path, imageFile) { upsert = true }
                    if (imageFile.isNotEmpty()) {
                        storage.from(userPublicFile).publicUrl(path)
                    } else ""
                } else {
                    userInfo.photo
                }
                // Adds a cache-busting timestamp so that a new avatar at the same path gets a new
                // URL, for example ".../avatar.png" becomes
                // ".../avatar.png?timestamp=1700000000000". If "?timestamp=" is already there,
                // everything after it is replaced with the current time. A null photo gives a null
                // indexOf result, which is not -1, so it goes through the first branch and stays
                // null.
                userInfo.photo = if (userInfo.photo?.indexOf("?timestamp") != -1)
                    userInfo.photo?.replaceAfter("?timestamp=", System.currentTimeMillis().toString())
                else
                    userInfo.photo?.let { "${it}?timestamp=${System.currentTimeMillis()}" }
                Log.d("UserRepositoryImpl", "updateUserProfile.$userInfo")
                // A null id means no row exists yet. select() makes the insert return the stored
                // row, so the server-assigned id can be copied back and the next call updates that
                // row instead of inserting again.
                if (userInfo.id == null) {
                    // Insert user profile
                    val result = postgrest.from("UserProfile")
                        .insert(listOf(userInfo)) {
                            select()
                        }
                        .decodeAs<List<UserProfile>>()
                        .first()
                    userInfo.id = result.id
                    Log.d("UserRepositoryImpl", "updateUserProfile insert finish. result: $result}")
                } else {
                    // Update user profile
                    postgrest.from("UserProfile").update(userInfo) {
                        filter {
                            // The non-null assertion relies on the null check in the if above.
                            eq("id", userInfo.id!!)
                        }
                    }
                    Log.d("UserRepositoryImpl", "updateUserProfile update finish.")
                }
                return@withContext true
            }
            catch (e:Exception) {
                if (BuildConfig.DEBUG) {
                    Log.e("UserRepositoryImpl", "updateUserProfile", e)
                }
                return@withContext false
            }
        }

    override suspend fun getUserProfile(): UserProfile? = withContext(Dispatchers.IO) {
        try {
            // Selects without a filter and takes the first row returned; gives null when there is
            // no row and also when the query fails.
            return@withContext postgrest.from("UserProfile")
                .select()
                .decodeAs<List<UserProfile>>()
                .firstOrNull()
        }
        catch (e:Exception) {
            if (BuildConfig.DEBUG) {
                Log.e("UserRepositoryImpl", "getUserProfile", e)
            }
            return@withContext null
        }
    }

    override suspend fun submitFeedback(email: String, content: String): Boolean =
        withContext(Dispatchers.IO) {
            try {
                val feedback = Feedback(
                    email = email,
                    content = content,
                    user_id = auth.currentUserOrNull()?.id
                )
                postgrest.from("Feedback")
                    .insert(listOf(feedback))
                Log.d("UserRepositoryImpl", "submitFeedback finish.")
                return@withContext true
            }
            catch (e:Exception) {
                if (BuildConfig.DEBUG) {
                    Log.e("UserRepositoryImpl", "submitFeedback", e)
                }
                return@withContext false
            }
        }

    /**
     * Never throws an Exception; on any failure it returns a default-constructed AppInfo, so
     * callers cannot tell a failure from an empty response.
     */
    override suspend fun getAppInfo(): AppInfo {
        return try {
            val data = functions.invoke("app-info")
            val appInfo = data.body<AppInfo>()
            Log.d("UserRepositoryImpl", "getAppInfo, data:  $appInfo")
            appInfo
        } catch (e: RestException) {
            if (BuildConfig.DEBUG) {
                Log.e("UserRepositoryImpl", "getAppInfo", e)
            }
            AppInfo()
        } catch (e: Exception) {
            if (BuildConfig.DEBUG) {
                Log.e("UserRepositoryImpl", "getAppInfo", e)
            }
            AppInfo()
        }
    }

    override suspend fun oauth(provider: String, code: String): Boolean {
        try {
            // The oauth edge function exchanges the provider's authorization code for a Supabase
            // session, which is decoded directly from the response body.
            val data = functions.invoke("oauth", body = mapOf("provider" to provider, "code" to code))
            val session = data.body<UserSession>()
            Log.d("UserRepositoryImpl", "oauthDouyin, session received.")
            // importSession makes the session active in Auth; saveSession also persists it through
            // the session manager. If either call throws, the method returns false.
            auth.importSession(session)
            auth.sessionManager.saveSession(session)
            return true
        } catch (e: RestException) {
            if (BuildConfig.DEBUG) {
                Log.e("UserRepositoryImpl", "oauthDouyin", e)
            }
            return false
        } catch (e: Exception) {
            if (BuildConfig.DEBUG) {
                Log.e("UserRepositoryImpl", "oauthDouyin", e)
            }
            return false
        }
    }


}
