/*
 * Builds one app-wide Supabase client with the auth, database, storage and edge function plugins,
 * and hands its parts to Hilt for injection. The client is a singleton, so the unscoped Auth,
 * Postgrest, Storage and Functions providers all return plugins of that one instance. Sessions
 * persist as JSON in a private preferences file through PreferencesSessionManager. PKCE code
 * verifiers and resumable upload state are kept only in memory. A separate module binds
 * UserRepositoryImpl as the UserRepository that callers ask for.
 */
package com.milelio.bdcamera.di

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.milelio.bdcamera.BuildConfig
import com.milelio.bdcamera.data.remote.supabase.UserRepository
import com.milelio.bdcamera.data.remote.supabase.UserRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemoryCodeVerifierCache
import io.github.jan.supabase.auth.SessionManager
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.user.UserSession
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.functions.Functions
import io.github.jan.supabase.functions.functions
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.storage.Storage
import io.github.jan.supabase.storage.resumable.MemoryResumableCache
import io.github.jan.supabase.storage.storage
import javax.inject.Singleton
import kotlinx.serialization.json.Json

@Module
@InstallIn(SingletonComponent::class)
object SupabaseModule {
    // The URL and key are build settings (BuildConfig), pointing at the local server.
    @Provides
    @Singleton
    fun provideSupabaseClient(@ApplicationContext context: Context): SupabaseClient =
        createSupabaseClient(BuildConfig.SUPABASE_URL, BuildConfig.SUPABASE_KEY) {
            install(Auth) {
                // The JVM build of supabase-kt would keep these in java.util.prefs; the app keeps
                // the session in its own preferences, as the Android build does.
                sessionManager = PreferencesSessionManager(
                    context.getSharedPreferences("supabase_session", Context.MODE_PRIVATE)
                )
                // The code verifier lives only in memory, so a sign-in step begun before the
                // process restarts cannot be completed after it.
                codeVerifierCache = MemoryCodeVerifierCache()
            }
            install(Postgrest)
            install(Storage) {
                // Resumable upload progress is kept in memory, so an interrupted upload can resume
                // only within the same process.
                resumable { cache = MemoryResumableCache() }
            }
            install(Functions)
        }

    /**
     * Not scoped, but each call returns the plugin owned by the singleton client, so every
     * consumer shares one Auth.
     */
    @Provides
    fun provideAuth(client: SupabaseClient): Auth = client.auth

    @Provides
    fun providePostgrest(client: SupabaseClient): Postgrest = client.postgrest

    @Provides
    fun provideStorage(client: SupabaseClient): Storage = client.storage

    @Provides
    fun provideFunctions(client: SupabaseClient): Functions = client.functions
}

@Module
@InstallIn(SingletonComponent::class)
abstract class UserRepositoryModule {
    /**
     * Tells Hilt to supply UserRepositoryImpl wherever UserRepository is requested, without a
     * provider body.
     */
    @Binds
    abstract fun bindUserRepository(impl: UserRepositoryImpl): UserRepository
}

/**
 * Keeps the whole session as one JSON string under the key "session", in whatever preferences file
 * the caller passes.
 */
private class PreferencesSessionManager(private val preferences: SharedPreferences) : SessionManager {
    /**
     * The core-ktx edit applies its changes asynchronously by default, so saveSession can return
     * before the write reaches disk.
     */
    override suspend fun saveSession(session: UserSession) =
        preferences.edit { putString("session", Json.encodeToString(UserSession.serializer(), session)) }

    /**
     * Returns null when no session was stored. A stored string that is not valid session JSON
     * makes decodeFromString throw.
     */
    override suspend fun loadSession(): UserSession? =
        preferences.getString("session", null)?.let { Json.decodeFromString(UserSession.serializer(), it) }

    /**
     * Removing the key makes the next loadSession return null.
     */
    override suspend fun deleteSession() = preferences.edit { remove("session") }
}
