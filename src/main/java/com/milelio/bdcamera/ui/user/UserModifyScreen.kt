/*
 * Lets the user change their profile photo and display name on a single card. UserModifyScreen
 * loads the profile once if none is held and hands the view model's MutableState to UserContent,
 * which edits it in place through copy(). A cropped photo is decoded, scaled down to at most 256
 * pixels wide, written to a PNG in the cache directory, and its file URI is stored as the photo.
 * Save first checks that the name is 2 to 10 characters long. It then shows a loading toast,
 * persists the profile through the view model in a coroutine, and reports the outcome.
 */
package com.milelio.bdcamera.ui.user

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.error

import com.milelio.bdcamera.R
import com.milelio.bdcamera.model.UserProfile
import com.milelio.bdcamera.utils.generateUUID
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.rememberToastState
import com.milelio.media.cropper.CropImageContractOptions
import com.milelio.media.cropper.rememberLaunchImageCropper

import java.io.File
import java.io.FileOutputStream

import kotlin.time.Duration

import kotlinx.coroutines.launch

@Composable
fun UserModifyScreen(
    modifier: Modifier,
    model: UserViewModel = viewModel(),
    onMessage: (String) -> Unit,
    onBack: (ScreenType) -> Unit,
) {
    // This scope belongs to the composition, so a pending save coroutine is cancelled if the
    // screen leaves composition.
    val scope = rememberCoroutineScope()
    // This state object is passed down unchanged, so every edit made in UserContent is written
    // straight into the view model's state.
    val userProfile = model.userProfile
    val context = LocalContext.current
    val toastState = rememberToastState()
    // Keyed on Unit, this runs once each time the screen enters composition. It loads only when no
    // profile is held, so edits already in the state are not overwritten by a reload.
    LaunchedEffect(Unit) {
        if (userProfile.value == null) {
            model.loadUserProfile()
        }
    }

    Column(modifier = modifier.padding(start = 8.dp, end = 8.dp).fillMaxWidth()) {
        UserContent(Modifier.padding(start = 8.dp, end = 8.dp), userProfile, onSave = {
            Log.d("UserModifyScreen", "onSave userProfile: ${userProfile.value}")
            toastState.show(
                title = "正在保存中",
                icon = ToastIcon.LOADING,
                duration = Duration.INFINITE
            )
            scope.launch {
                // onSave runs only after the length check found a name of 2 to 10 characters, so
                // the profile is non-null when this coroutine is launched.
                val success = model.updateUserProfile(userProfile.value!!, context)
                // Hidden before the branch so the toast closes on both outcomes; with an infinite
                // duration it would otherwise stay on screen.
                toastState.hide()
                if (success) {
                    onMessage("修改成功")
                    // The screen navigates back only on success; on failure it stays, with the
                    // edited values still in the state.
                    onBack(ScreenType.Center)
                } else {
                    onMessage("修改失败")
                }
            }
        })
    }
}

@Composable
private fun UserContent(
    modifier: Modifier = Modifier,
    userProfile: MutableState<UserProfile?>,
    context: Context = LocalContext.current,
    onSave: () -> Unit
) {

    // This callback receives the cropper's result. On success it replaces the cropper's output
    // with a smaller PNG copy in the cache directory.
    val launchImageCropperForAdd = rememberLaunchImageCropper {
        if (it.isSuccessful) {
            val resultUri = it.uriContent
            Log.d(
                "UserModifyScreen",
                "launchImageCropperForAdd Image cropped and saved successfully." + "uri: $resultUri"
            )
            // 原始Bitmap
            val originBitmap = context.contentResolver.openInputStream(resultUri!!).use { BitmapFactory.decodeStream(it) }

            // 获取原始尺寸
            val originalWidth = originBitmap.width
            val originalHeight = originBitmap.height
            // Starts as the original, so images 256 pixels wide or narrower are saved at their own
            // size.
            var resizeBitmap = originBitmap

            // 宽度超过256时按比例缩放到宽256
            if (originalWidth > 256) {
                val destWidth = 256
                // The height keeps the aspect ratio. For example, 1024x768 gives 256/1024 = 0.25,
                // so the result is 256x192; toInt() truncates any fraction.
                val destHeight = (originalHeight * (256f / originalWidth)).toInt()
                resizeBitmap = Bitmap.createScaledBitmap(originBitmap, destWidth, destHeight, true)
            }

            // 将Bitmap保存为文件
            val scaledFile = File.createTempFile("scaled_", ".png", context.cacheDir)
            val out = FileOutputStream(scaledFile)
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            resizeBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()

            // 更新userProfile中的photo URI
            val uri = Uri.fromFile(scaledFile)
            // copy() keeps every other field. If the profile is null it stays null, and the new
            // photo is not recorded.
            userProfile.value = userProfile.value?.copy(photo = uri.toString())

            // 清理缓存文件
            try {
                // The cropper's own output is removed because the scaled copy now holds the photo.
                // A failure here is only printed and does not undo the update.
                context.contentResolver.delete(resultUri, null, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 回收Bitmap资源
            if (!resizeBitmap.isRecycled) {
                // When no scaling happened, this is the decoded original. The preview reads from
                // the saved file URI, not from this bitmap.
                resizeBitmap.recycle()
            }
        } else {
            // On a failed crop the profile is left untouched and the error is only logged.
            Log.e(
                "UserModifyScreen",
                "launchImageCropper Image cropped error: " + it.error
            )
        }
    }

    val defaultElevation = CardDefaults.elevatedCardElevation(1.dp)

    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(MaterialTheme.colorScheme.surfaceContainerLow),
        elevation = defaultElevation
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // Only the Save button sets this flag, so the error text stays visible while the user
            // types until Save is pressed again.
            var nameError by remember { mutableStateOf(false) }
            Text(text = "用户头像", style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.height(8.dp))
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 头像预览
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(userProfile.value?.photo)
                        .error(R.drawable.ic_launcher_round)
                        .crossfade(true)
                        .build(),
                    contentDescription = "头像",
                    modifier = Modifier
                        .size(100.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.FillBounds
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Each click builds a file name with a fresh UUID, so repeated crops produce
                // different names.
                OutlinedButton(onClick = {
                    launchImageCropperForAdd(
                        CropImageContractOptions(
                            null, "userProfile_photo_${generateUUID()}.png", null, null, true
                        )
                    )
                }) {
                    Text("更换头像")
                }
            }

            Spacer(modifier = Modifier.height(8.dp))
            // A null profile shows as an empty field. Typing is then dropped, because copy() on
            // null yields null.
            OutlinedTextField(
                value = userProfile.value?.displayName ?: "",
                onValueChange = {
                    userProfile.value = userProfile.value?.copy(displayName = it)
                },
                modifier = Modifier
                    .fillMaxWidth(),
                label = { Text(text = "用户名称") },
                supportingText = {
                    if (nameError) {
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = "用户名称长度至少2位，最多10位",
                            color = MaterialTheme.colorScheme.error
                        )
                    }
                }, isError = nameError
            )
            // A null profile or name counts as length 0. For example, "A" (1) shows the error,
            // "Alice" (5) saves, and an 11-character name shows the error. Length counts UTF-16
            // chars, so a two-character Chinese name passes.
            Button(
                onClick = {
                    // 点击事件处理
                    if ((userProfile.value?.displayName?.length ?: 0) >= 2) {
                        if ((userProfile.value?.displayName?.length ?: 0) <= 10) {
                            nameError = false
                            onSave()
                        } else {
                            nameError = true
                        }
                    } else {
                        nameError = true
                    }
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("保存")
            }
        }
    }
}
