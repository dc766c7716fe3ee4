package com.milelio.bdcamera.start

import android.provider.MediaStore
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.testing.fakes.FakeAppConfig
import androidx.room.RoomDatabase
import com.android.providers.media.MediaProvider
import com.milelio.bdcamera.data.DatabaseRemoteSingleton
import com.milelio.bdcamera.data.DatabaseSingleton
import com.milelio.stubs.server.LocalServer
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowMediaPlayer

/** The stand-ins of stubs/ that the app's start needs: the local server, MediaStore and the camera. */
object StandIns {
    fun register() {
        LocalServer.shared()
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        // CameraX keeps its configuration for the whole process.
        runCatching { ProcessCameraProvider.configureInstance(FakeAppConfig.create()) }
        // The audio device: Robolectric's MediaPlayer plays any source (the camera's shutter sound).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    /** The database singletons outlive a test; each test opens its own files. */
    fun closeDatabases() {
        for (holder in listOf(DatabaseSingleton, DatabaseRemoteSingleton)) {
            val field = holder.javaClass.getDeclaredField("instance").apply { isAccessible = true }
            (field.get(holder) as RoomDatabase?)?.close()
            field.set(holder, null)
        }
    }
}
