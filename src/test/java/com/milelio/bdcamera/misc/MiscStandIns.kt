package com.milelio.bdcamera.misc

import android.provider.MediaStore
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.testing.fakes.FakeAppConfig
import com.android.providers.media.MediaProvider
import org.robolectric.Robolectric

/** The stand-ins these screens use (no server): the MediaStore provider and the camera. */
fun registerMediaAndCamera() {
    Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
    // CameraX keeps its configuration for the whole process.
    runCatching { ProcessCameraProvider.configureInstance(FakeAppConfig.create()) }
}
