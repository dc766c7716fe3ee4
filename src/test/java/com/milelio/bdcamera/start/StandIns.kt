package com.milelio.bdcamera.start

import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.testing.fakes.FakeAppConfig
import androidx.room.RoomDatabase
import com.android.providers.media.MediaProvider
import com.milelio.bdcamera.data.AppDatabase
import com.milelio.bdcamera.data.AppDatabaseRemote
import com.milelio.bdcamera.data.DatabaseRemoteSingleton
import com.milelio.bdcamera.data.DatabaseSingleton
import com.milelio.bdcamera.data.repository.WaterMarkDataSource
import com.milelio.stubs.server.LocalServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowMediaPlayer
import java.nio.ByteBuffer

/** The stand-ins of stubs/ that the app's start needs: the local server, MediaStore and the camera. */
object StandIns {
    fun register() {
        LocalServer.shared()
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        // CameraX keeps its configuration for the whole process.
        runCatching { ProcessCameraProvider.configureInstance(FakeAppConfig.create()) }
        // The audio device: Robolectric's MediaPlayer plays any source (the camera's shutter sound).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // Robolectric's native graphics look up java.nio's buffer classes once, at their first
        // buffer or file-descriptor call. Made first on a background thread (an image load), that
        // lookup has failed ("JniConstants: Class not found") and aborted the test JVM: make it here.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
    }

    /** Each database seeds itself in the background when its file is new, its last table last. */
    private val seedIsIn = mapOf<Any, (RoomDatabase) -> Boolean>(
        DatabaseSingleton to { (it as AppDatabase).waterTextDao().getAllWaterTexts().size >= WaterMarkDataSource.waterTextList.size },
        DatabaseRemoteSingleton to { (it as AppDatabaseRemote).waterMarkCategoryDao().getAll().size >= WaterMarkDataSource.waterMarkCategoryList.size },
    )

    /** Waits (at most 10 s) for the seed of [db]; tells whether it is in. */
    private fun awaitSeed(holder: Any, db: RoomDatabase): Boolean = runBlocking(Dispatchers.IO) {
        repeat(200) { if (seedIsIn.getValue(holder)(db)) return@runBlocking true; Thread.sleep(50) }
        false
    }

    /** Opens both databases and waits for their seeds: a screen loads its lists once, when it opens. */
    fun awaitSeeds(context: Context) {
        check(awaitSeed(DatabaseSingleton, DatabaseSingleton.getDb(context))) { "local database not seeded in 10 s" }
        check(awaitSeed(DatabaseRemoteSingleton, DatabaseRemoteSingleton.getDb(context))) { "template database not seeded in 10 s" }
    }

    /**
     * The database singletons outlive a test; each test opens its own files. A new file seeds
     * itself in the background, so an open one is closed only once its seed is in.
     */
    fun closeDatabases() {
        for (holder in seedIsIn.keys) {
            val field = holder.javaClass.getDeclaredField("instance").apply { isAccessible = true }
            val db = field.get(holder) as RoomDatabase? ?: continue
            awaitSeed(holder, db)
            db.close()
            field.set(holder, null)
        }
    }
}
