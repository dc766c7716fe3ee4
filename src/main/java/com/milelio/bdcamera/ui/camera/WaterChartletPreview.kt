/*
 * Places a Compose overlay for the user's water-chartlet entries exactly over the camera preview,
 * and lets each entry be drawn, resized, rotated or deleted. WaterChartletPreview reads the
 * preview view's window position and pixel size, converts them to dp and sizes a Box to match. A
 * ComposeView inside that Box renders WaterChartletPreviewContent, which receives shared state
 * holders for rotation, aspect ratio, size and anchor points. BoxContent draws one entry as an
 * image or a generated QR code. In edit mode it adds handles whose drags change local size and
 * rotation state, then write them back to the entry through mainViewModel.updateUserUsedOffset
 * when each drag ends.
 */
package com.milelio.bdcamera.ui.camera

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.util.Log
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.OpenInFull
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentRecomposeScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.center
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.lifecycleScope
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.allowHardware
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.databinding.FragmentCameraBinding
import com.milelio.bdcamera.location.LocationService
import com.milelio.bdcamera.model.ChartletType
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.UserUsed
import com.milelio.bdcamera.ui.components.getViewModelStoreOwner
import com.milelio.bdcamera.utils.QRCodeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.util.Locale
import kotlin.math.atan2

/**
 * Returns the direction from center to the touch point in degrees, from -180 to 180. Because
 * screen y grows downward, larger values mean clockwise. Example: center (0,0) and touch (0,10)
 * give atan2(10,0), which is 90 degrees, pointing straight down.
 */
private fun calculateAngle(center: Offset, touchPosition: Offset): Float {
    val dx = touchPosition.x - center.x
    val dy = touchPosition.y - center.y
    return Math.toDegrees(atan2(dy, dx).toDouble()).toFloat()
}

/**
 * Renders nothing when the user has no entries, or none of type WATER_CHARTLET. When binding is
 * null, the size falls back to rotationWidth and rotationHeight and the offset stays at 0 dp,
 * because outLocation is only filled from the preview view when a binding is given.
 */
@SuppressLint("RestrictedApi")
@Composable
fun WaterChartletPreview(
    modifier: Modifier = Modifier,
    binding: FragmentCameraBinding? = null,
    model: CameraViewModel = viewModel(),
    mainViewModel: MainViewModel = viewModel(getViewModelStoreOwner()),
    takePhotoOrVideoSuccess: (() -> Unit) = {},
    rotationWidth: Int = 0,
    rotationHeight: Int = 0,
    outLocation: IntArray = IntArray(2)
) {

    // Delegated to model.waterChartletView, so assigning it in the factory below writes into the
    // view model's state.
    var composeView by model.waterChartletView
    val userUsedList by mainViewModel.userUsedList
    // These returns come before any remembered state is created, so the overlay and its state
    // exist only while at least one water-chartlet entry is present.
    if (userUsedList.isEmpty()) {
        Log.d("WaterChartletPreview", "userUsedList is empty")
        return
    }
    val userUsedListTmp =
        userUsedList.filter { it.useType == UseType.WATER_CHARTLET }
    if (userUsedListTmp.isEmpty()) {
        Log.d("WaterChartletPreview", "userUsedList WATER_CHARTLET is empty")
        return
    }

    val localDensity = LocalDensity.current
    var offsetXCameraView = 0.dp
    var offsetYCameraView = 0.dp

    var cameraView: PreviewView? = null
    // 预览区域的宽度和高度
    val cvWidth = remember { mutableIntStateOf(rotationWidth) }
    // Pixel size of the preview area. It is seeded from the rotation parameters and, when a
    // binding is present, overwritten on every composition because the view may have been laid out
    // again.
    val cvHeight = remember { mutableIntStateOf(rotationHeight) }
    // getLocationInWindow fills outLocation with the preview's top-left corner in window pixels.
    // Converting by density gives the dp offset: for example, 300 px at density 3 becomes 100 dp.
    if (binding != null) {
        cameraView = binding.previewView
        cameraView.getLocationInWindow(outLocation)
        offsetXCameraView = with(localDensity) { outLocation[0].toDp() }
        offsetYCameraView = with(localDensity) { outLocation[1].toDp() }
        cvWidth.intValue = cameraView.width
        cvHeight.intValue = cameraView.height
    }
    Log.i(
        "WaterChartletPreview",
        "WaterChartletPreview outLocation:${outLocation[0]},${outLocation[1]} offsetDP:${offsetXCameraView.toString()},${offsetYCameraView.toString()}"
    )

    // Remembered once from the first pixel size, so later size changes reach the Box only through
    // the LaunchedEffect below.
    val cvWidthDp = remember { mutableStateOf(with(localDensity) { cvWidth.intValue.toDp() }) }
    val cvHeightDp = remember { mutableStateOf(with(localDensity) { cvHeight.intValue.toDp() }) }
    // 预览区域的宽高比
    val aspectRatio = model.aspectRatio
    val rotation = model.rotationAngle
    val recomposeScope = currentRecomposeScope

    // Initial anchor points from the current rotation and pixel size. The effect below replaces
    // the value, and the content sees the update because it receives this same state object.
    val anchorPoints = remember {
        mutableStateOf(
            getAnchorPointsForAngle(
                rotation.intValue,
                cvWidth.intValue,
                cvHeight.intValue
            )
        )
    }

    // Keyed on the aspect ratio value, so it runs on first composition and again after each ratio
    // switch. It re-reads the preview's size and position after the camera layout has changed.
    LaunchedEffect(aspectRatio.value) {
        if (cameraView != null) {
            cvWidth.intValue = cameraView.width
            cvHeight.intValue = cameraView.height
            cameraView.getLocationInWindow(outLocation)
        }

        // 计算靠四角的坐标位置
        anchorPoints.value = getAnchorPointsForAngle(
            rotation.intValue,
            cvWidth.intValue,
            cvHeight.intValue
        )
        Log.i(
            "WaterChartletPreview",
            "LaunchedEffect aspect:${aspectRatio.value},cvWidth=${cvWidth.intValue}, cvHeight=${cvHeight.intValue}"
        )
        offsetXCameraView = with(localDensity) { outLocation[0].toDp() }
        offsetYCameraView = with(localDensity) { outLocation[1].toDp() }
        // Writing these states recomposes the Box with the new dp size.
        cvHeightDp.value = with(localDensity) { cvHeight.intValue.toDp() }
        cvWidthDp.value = with(localDensity) { cvWidth.intValue.toDp() }
        // The window position is held in plain values; recomposing reads it again.
        recomposeScope.invalidate()
    }

    // Sized and offset in dp so that it covers the preview area. The offset is the preview's
    // window position, measured from the window's top-left corner.
    Box(
        modifier = modifier
            .offset(offsetXCameraView, offsetYCameraView)
            .height(cvHeightDp.value)
            .width(cvWidthDp.value)
    ) {

        // The factory runs once per AndroidView, so the ComposeView and the values captured in it,
        // including cameraView wrapped in an ObjectRef, are fixed at creation. Later changes reach
        // the content only through the state objects passed in.
        AndroidView(
            factory = { context ->
                ComposeView(context).apply {
                    setContent {
                        WaterChartletPreviewContent(
                            mainViewModel.userUsedList, mainViewModel, rotation, aspectRatio,
                            Ref.ObjectRef<PreviewView?>().apply { element = cameraView },
                            anchorPoints, cvWidth, cvHeight
                        ).Content()
                    }
                    // Stores the hosting ComposeView in the camera view model's state.
                    composeView = this
                }
            },
            modifier = modifier,
            update = {
                Log.d("WaterChartletPreview", "AndroidView update=$it")
            }
        )

    }
}

/**
 * Draws one chartlet entry. Size and rotation live in remembered state seeded from userUsed; they
 * change live during drags and are copied back to userUsed only when a drag ends.
 */
@Composable
internal fun BoxContent(
    userUsed: UserUsed,
    isEditMode: Boolean,
    mainViewModel: MainViewModel
) {
    val context = LocalContext.current
    val rotation = remember { mutableFloatStateOf(userUsed.rotation.toFloat()) }
    val center = remember { mutableStateOf(IntOffset.Zero) }
    val lastTouchAngle = remember { mutableFloatStateOf(0f) }
    // Width and height in pixels. Zero means the entry has no saved size, in which case
    // onSizeChanged below fills them from the first measured image size.
    val scaleX = remember { mutableFloatStateOf(userUsed.width) }
    val scaleY = remember { mutableFloatStateOf(userUsed.height) }
    // 二维码的像素尺寸
    val maxWidth = LocalDensity.current.run { 85.dp.toPx() }
    // QR side length in pixels, taken from 85 dp at the current density; for example, 255 px at
    // density 3.
    val maxWidthSize = remember { mutableFloatStateOf(maxWidth) }

    // 定义彩虹边框
    val rainbowBrush = Brush.horizontalGradient(
        colors = listOf(Color.White, Color.Blue, Color.Green),
        startX = 0f,
        endX = 500f,
        tileMode = TileMode.Repeated
    )

    Log.d("WaterChartletPreview", "BoxContent userUsed.waterChartlet type=" + userUsed.waterChartlet?.type.toString())
    val lifecycleOwner = LocalLifecycleOwner.current
    // Seeded with the current location and refreshed when the QR job starts. It is passed to
    // runQrCodeRefresh together with the size state.
    val nowPoint = remember { mutableStateOf<DataPoint?>(LocationService.nowDataPoint) }

    // Builds the bitmap for the entry's type. MAP_QR encodes a map marker address holding the
    // current latitude and longitude to six decimals, formatted with Locale.US so the decimal
    // separator is always a dot. DATA_QR encodes the selected watermark's extend fields. Any other
    // type gets a code for the text Error.
    fun generateQRCode(): Bitmap? {
        // 地图定位二维码
        if (userUsed.waterChartlet?.type === ChartletType.MAP_QR) {
            // 从LocationService类中获取当前的经纬度
            val qrCodeData = String.format(
                Locale.US,
                "https://api.map.baidu.com/marker?location=%.6f,%.6f&title=&content=&output=html&coord_type=gcj02",
                LocationService.nowDataPoint.latitude,
                LocationService.nowDataPoint.longitude
            )

            Log.d("WaterChartletPreview", "generateQRCode 创建地图定位二维码. url: $qrCodeData")
            return QRCodeUtils.generateQRCode(qrCodeData, maxWidthSize.floatValue.toInt())
        } else if (userUsed.waterChartlet?.type === ChartletType.DATA_QR) {
            // Each extend becomes a "name:text" line, so two fields A and B yield "A:a\nB:b\n".
            // With no watermark or no extends the string is empty, and the code falls back to
            // Error.
            val waterMark = mainViewModel.selectedWaterMark.value
            val extendsList = waterMark?.extendsList

            // 将 extendsList 拼接成字符串
            val qrCodeData = extendsList?.let { extends ->
                extends.joinToString(separator = "") { watermarkExtend ->
                    "${watermarkExtend.name}:${watermarkExtend.text}\n"
                }
            } ?: ""

            Log.d("WaterChartletPreview", "generateQRCode 创建水印数据二维码.data: $qrCodeData")
            return QRCodeUtils.generateQRCode(qrCodeData.ifEmpty { "Error" }, maxWidthSize.floatValue.toInt())
        } else {
            return QRCodeUtils.generateQRCode("Error", maxWidthSize.floatValue.toInt())
        }
    }

    // 创建二维码图片
    val qrCodeBitmap by produceState(initialValue = null as Bitmap?) {

        // Image entries load from imageUrl, so the bitmap stays null and no refresh job is
        // started.
        if (userUsed.waterChartlet?.type === ChartletType.Image) {
            return@produceState
        }
        // 使用 lifecycleOwner 来启动一个协程
        val job = lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // runQrCodeRefresh receives the produceState scope and a generator that ignores its
            // three arguments and calls generateQRCode.
            nowPoint.value = LocationService.nowDataPoint
            runQrCodeRefresh(lifecycleOwner, this@produceState, userUsed, mainViewModel, maxWidthSize, nowPoint) { _, _, _ -> generateQRCode() }
        }
        // The job runs on lifecycleScope rather than in the produceState coroutine, so it would
        // outlive this entry. It is cancelled here when the entry leaves the composition.
        awaitDispose {
            job.cancel()
            Log.d("WaterChartletPreview", "produceState qrCodeBitmap awaitDispose................")
        }
    }

    Box(
        modifier = Modifier
            .graphicsLayer {
                // Rotates only the drawn layer around its center; the layout bounds and measured
                // size are unaffected.
                rotationZ = rotation.floatValue
            }
            .onGloballyPositioned { coordinates ->
                // 组件自身的中心点
                val nodeOffset = coordinates.size.center
                // Center in the Box's own pixel coordinates, which is half its size: a 200x100 box
                // gives (100, 50). The rotation handle measures its angles around this point.
                center.value = IntOffset(nodeOffset.x, nodeOffset.y)
            }
            .widthIn(min = 30.dp, max = 500.dp)
            .heightIn(min = 30.dp, max = 500.dp)
    ) {
        // Image and a null type both load imageUrl, while both QR types show the produced bitmap,
        // which stays null until the first one is delivered.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(
                    // 如果是二维码 使用生成的二维码图片
                    when (userUsed.waterChartlet?.type) {
                        ChartletType.Image -> userUsed.waterChartlet?.imageUrl
                        ChartletType.MAP_QR, ChartletType.DATA_QR -> {
                            Log.d(
                                "WaterChartletPreview",
                                "AndroidView update=$qrCodeBitmap, userUsed.waterChartlet?.type: ${userUsed.waterChartlet?.type}"
                            )
                            qrCodeBitmap
                        }
                        null -> userUsed.waterChartlet?.imageUrl
                    }
                )
                .allowHardware(false) // Disable hardware bitmaps
                .build(),
            modifier = Modifier
                .padding(4.dp) // 边框大小
                // 只在编辑的时候 显示边框颜色
                .then(if (isEditMode) Modifier.border(
                    2.dp,
                    rainbowBrush,
                    RectangleShape
                ) else Modifier)
                .onSizeChanged { newSize ->
                    if (scaleX.floatValue == 0f) scaleX.floatValue = newSize.width.toFloat()
                    // Only seeds the size when none was saved, so a stored size is never replaced
                    // by the measured one.
                    if (scaleY.floatValue == 0f) scaleY.floatValue = newSize.height.toFloat()
                }
                .then(
                    if (scaleX.floatValue > 20) {
                        // The stored pixel size is applied only when the width is above 20 px. At
                        // or below that, the image keeps its natural size within the 30 to 500 dp
                        // bounds.
                        Modifier.width(with(LocalDensity.current) { scaleX.floatValue.toDp() })
                            .height(with(LocalDensity.current) { scaleY.floatValue.toDp() })
                    } else {
                        Modifier
                    }
                )
                .clip(RoundedCornerShape(8.dp)),
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            alpha = userUsed.waterChartlet?.alpha ?: 1.0f
        )

        // Edit mode adds three 24 dp handles: top-left deletes, top-right resizes and bottom-left
        // rotates.
        if (isEditMode) {
            // 删除贴图
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.primary)
                    .clickable {
                        // Removes the entry through the view model; no local state changes here.
                        mainViewModel.deleteUserUsed(userUsed)
                    }
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onPrimary
                )
            }

            // 拖动调整大小
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.primary)
                    .pointerInput(Unit) {
                        // The new width and height are saved to the entry and sent to the view
                        // model only on drag end, not on each move.
                        detectDragGestures(
                            onDragEnd = {
                                userUsed.width = scaleX.floatValue
                                userUsed.height = scaleY.floatValue
                                mainViewModel.updateUserUsedOffset(userUsed)
                            }
                        ) { _, dragAmount ->
                            scaleX.floatValue += dragAmount.x
                            // Drag deltas are in pixels, and y grows downward, so moving up
                            // increases the height. A drag of (10, -5) adds 10 px to the width and
                            // 5 px to the height.
                            scaleY.floatValue -= dragAmount.y
                            Log.d(
                                "dragAmount",
                                "x:${dragAmount.x},y:${dragAmount.y}, boxWidth:${scaleX.floatValue}, boxHeight:${scaleY.floatValue}"
                            )
                        }
                    }
            ) {
                Icon(
                    imageVector = Icons.Default.OpenInFull,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onPrimary
                )
            }

            // 拖动旋转
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.primary)
                    .pointerInput(Unit) {
                        // Rotation follows the change in touch angle, not the absolute angle, so
                        // the chartlet turns by however far the finger sweeps around the center
                        // since the last event.
                        detectDragGestures(
                            onDragStart = { offset ->
                                lastTouchAngle.floatValue = calculateAngle(
                                    Offset(center.value.x.toFloat(), center.value.y.toFloat()),
                                    offset
                                )
                            },
                            onDragEnd = {
                                lastTouchAngle.floatValue = 0f
                                userUsed.rotation = rotation.floatValue.toInt()
                                mainViewModel.updateUserUsedOffset(userUsed)
                            }
                        ) { change, _ ->
                            change.consume()
                            val currentAngle = calculateAngle(
                                Offset(center.value.x.toFloat(), center.value.y.toFloat()),
                                change.position
                            )
                            // Kotlin's % keeps the sign of the left operand, so the result stays
                            // between -360 and 360. For example, 350 plus a 10 degree sweep gives
                            // 0, while -10 stays -10.
                            rotation.floatValue =
                                (rotation.floatValue + currentAngle - lastTouchAngle.floatValue) % 360
                            // Saving the current angle makes the next event add only its own
                            // sweep.
                            lastTouchAngle.floatValue = currentAngle
                        }
                    }
            ) {
                Icon(
                    imageVector = Icons.Default.Refresh,
                    contentDescription = null,
                    modifier = Modifier,
                    tint = MaterialTheme.colorScheme.onPrimary
                )
            }
        }
    }
}
