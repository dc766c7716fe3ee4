/*
 * Overlays the user's selected text watermarks on the camera preview. WaterTextPreview reads the
 * user-used list from MainViewModel and stops early when there is no WATER_TEXT entry. It sizes
 * and offsets a Box to match the PreviewView's window position and pixel size, converted to dp.
 * For each WATER_TEXT entry it hosts a ComposeView through AndroidView and stores that view in the
 * camera view model. Effects keyed on aspect ratio and rotation re-read the preview size and
 * recompute anchor points and box offsets, and Contents draws one WaterText as a single label or a
 * tiled grid.
 */
package com.milelio.bdcamera.ui.camera

import android.util.Log
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.databinding.FragmentCameraBinding
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.WaterText
import com.milelio.bdcamera.ui.components.getViewModelStoreOwner

/**
 * Without a binding there is no preview to measure, so the box uses initialX and initialY as its
 * pixel size and a fixed offset of 0 dp, -50 dp.
 */
@Composable
fun WaterTextPreview(modifier: Modifier = Modifier,
                     binding: FragmentCameraBinding? = null,
                     cameraViewModel: CameraViewModel = viewModel(),
                     mainViewModel: MainViewModel = viewModel(viewModelStoreOwner = getViewModelStoreOwner()),
                     onNavigate: () -> Unit = {},
                     initialX: Int = 0,
                     initialY: Int = 0
){
    val waterTextView = cameraViewModel.waterTextView
    // 摄像头预览view的 根据不同拍摄比例显示出不同的偏移量和preview的宽高
    val outLocation= remember { mutableStateOf(IntArray(2)) }
    val userUsedList = mainViewModel.userUsedList
    // Returning from the composable here emits nothing, so an empty list shows no overlay at all.
    if (userUsedList.value.isEmpty()) {
        Log.d("WaterTextPreview", "userUsedList is empty")
        return
    }
    // waterTextList only gates the early return; the loop below still walks the full userUsedList
    // and skips the other types.
    val waterTextList = userUsedList.value.filter { it.useType == UseType.WATER_TEXT }
    if (waterTextList.isEmpty()){
        Log.d("WaterTextPreview", "userUsedList WATER_TEXT is empty")
        return
    }
    val density = LocalDensity.current
    // These are plain locals, so each recomposition resets them to these defaults before the
    // binding branch overrides them.
    var offsetXCameraView = 0.dp
    var offsetYCameraView = -50.dp
    var cameraView: PreviewView? = null
    val cvWidth = remember { mutableIntStateOf(initialX) }
    val cvHeight = remember { mutableIntStateOf(initialY) }
    if (null!=binding){
        cameraView = binding.previewView
        // getLocationInWindow writes the preview's top-left window coordinates into the existing
        // array in place, so the state object itself is not replaced here.
        cameraView.getLocationInWindow(outLocation.value)
        // For example, at density 2.75 a preview at window y 330 px becomes an offset of 120 dp.
        offsetXCameraView = with(density){outLocation.value[0].toDp()}
        offsetYCameraView = with(density){outLocation.value[1].toDp()}
        cvWidth.intValue = cameraView.width
        cvHeight.intValue = cameraView.height
    }
    Log.i("WaterTextPreview",
        "WaterTextPreview outLocation:${outLocation.value[0]},${outLocation.value[1]} offsetDP:$offsetXCameraView,$offsetYCameraView")
    // remember computes the dp size only on the first composition; later pixel sizes reach the Box
    // only through the aspect-ratio effect, which rewrites these states.
    val cvWidthDp: MutableState<Dp> = remember{mutableStateOf(with(density){(cvWidth.intValue).toDp()})}
    val cvHeightDp: MutableState<Dp> = remember{mutableStateOf(with(density){(cvHeight.intValue).toDp()})}
    val aspectRatio = cameraViewModel.aspectRatio
    val rotationAngle = cameraViewModel.rotationAngle
    // Seeded once from the current rotation and pixel size; the effects below replace it when the
    // aspect ratio or rotation changes.
    val anchorPoints = remember { mutableStateOf(getAnchorPointsForAngle(rotationAngle.intValue, cvWidth.intValue, cvHeight.intValue)) }

    // LaunchedEffect 会在 aspectRatio 发生变化时重新计算 anchorPoints。
    LaunchedEffect(aspectRatio.value) {
        // cameraView is the PreviewView captured in this composition, or null without a binding,
        // in which case the pixel sizes keep their current values.
        cameraView?.apply {
            cvWidth.intValue = width
            cvHeight.intValue = height
            // A fresh array is assigned instead of refilling the old one, so the state write
            // counts as a change.
            outLocation.value = IntArray(2).also { getLocationInWindow(it) }
        }
        anchorPoints.value = getAnchorPointsForAngle(rotationAngle.intValue, cvWidth.intValue, cvHeight.intValue)
        Log.i("WaterTextPreview", "LaunchedEffect aspect:${aspectRatio.value},cvWidth=${cvWidth.intValue}, cvHeight=${cvHeight.intValue}")
        offsetXCameraView = with(density){outLocation.value[0].toDp()}
        offsetYCameraView = with(density){outLocation.value[1].toDp()}
        cvHeightDp.value = with(density){(cvHeight.intValue).toDp()}
        cvWidthDp.value = with(density){(cvWidth.intValue).toDp()}
    }
    // Applying offset, height and width places the box at the preview's window position and gives
    // it the preview's dp size.
    Box(
        modifier = modifier
            .offset(offsetXCameraView, offsetYCameraView)
            .height(cvHeightDp.value)
            .width(cvWidthDp.value)
    ) {
        // remember calls inside this loop are keyed by call position, so each entry's saved anchor
        // and offsets follow its index in the list rather than its uid.
        userUsedList.value.forEach { userUsed ->
            when (userUsed.useType) {
                UseType.WATER_TEXT -> {
                    Log.d("WaterTextPreview", "forEach WATER_TEXT 注意此处取出的不是列表中的文字,而是被选中的水印. userUsed :${userUsed.uid}")
                    val textBoxSize = remember { mutableStateOf(IntSize.Zero) }
                    val offsetX = remember { mutableIntStateOf(0) }
                    val offsetY = remember { mutableIntStateOf(0) }
                    // closestAnchor and offsetFromAnchor start from this entry's stored anchor and
                    // offsets and are only read afterwards in this code.
                    val closestAnchor = remember { mutableStateOf(userUsed.anchor) }
                    val offsetFromAnchor = remember { mutableStateOf(IntOffset(userUsed.offsetX, userUsed.offsetY)) }
                    // LaunchedEffect 会在 aspectRatio 发生变化时重新计算 anchorPoints。
                    LaunchedEffect(aspectRatio.value) {
                        cameraView?.apply {
                            cvWidth.intValue = width
                            cvHeight.intValue = height
                        }
                        anchorPoints.value = getAnchorPointsForAngle(
                            rotationAngle.intValue, cvWidth.intValue, cvHeight.intValue
                        )
                        Log.i(
                            "WaterTextPreview",
                            "LaunchedEffect aspect:${aspectRatio.value},cvWidth=${cvWidth.intValue}, cvHeight=${cvHeight.intValue}"
                        )
                        // The offsetX and offsetY state holders themselves are passed, not their
                        // values, together with anchor points computed just above, so the anchors
                        // are refreshed before the position is worked out.
                        recalculateBoxPosition(
                            closestAnchor.value,
                            offsetFromAnchor.value,
                            rotationAngle.intValue,
                            offsetX,
                            offsetY,
                            anchorPoints.value
                        )
                    }
                    // 当 rotationAngle 发生变化时，重新计算 anchorPoints 和偏移量。
                    LaunchedEffect(rotationAngle.intValue) {
                        // This is the same refresh as the aspect-ratio effect, but triggered by
                        // rotation, so a rotation recomputes anchors from the preview's current
                        // width and height.
                        cameraView?.apply {
                            cvWidth.intValue = width
                            cvHeight.intValue = height
                        }
                        Log.i("WaterTextPreview", "LaunchedEffect rotationAngle:${rotationAngle.intValue}" +
                                ", cvWidth: ${cvWidth.intValue}, cvHeight: ${cvHeight.intValue}")
                        anchorPoints.value =
                            getAnchorPointsForAngle(rotationAngle.intValue, cvWidth.intValue, cvHeight.intValue)
                        recalculateBoxPosition(
                            closestAnchor.value,
                            offsetFromAnchor.value,
                            rotationAngle.intValue,
                            offsetX,
                            offsetY,
                            anchorPoints.value
                        )
                    }

                    // factory runs once per AndroidView instance, so the ComposeView and its
                    // setContent are created once; later recompositions only call update, which
                    // just logs.
                    AndroidView(modifier = modifier,
                        factory = {
                            ComposeView(it).apply {
                                setContent {
                                    WaterTextPreviewBoxContent(rotationAngle, textBoxSize, mainViewModel, cvWidth, cvHeight)
                                }
                                // Each factory run overwrites waterTextView, so with several
                                // WATER_TEXT entries the view model keeps the last one created.
                                waterTextView.value=this
                            }
                        }, update = {
                            Log.d("WaterMarkScreen", "AndroidView update=$it")
                        }
                    )
                }

                // Other use types draw nothing in this overlay.
                UseType.WATER_MARK, UseType.WATER_CHARTLET -> {}
            }
        }
    }

}
/**
 * Draws a single WaterText inside a box sized by the caller; cvWidth and cvHeight are preview
 * pixel sizes used to work out how many tiles a repeating watermark needs. A null argument draws
 * nothing.
 */
@Composable
internal fun Contents(contents: WaterText?, cvWidth: Int, cvHeight: Int) {
    if (contents == null)
        return
    Log.d("WaterTextPreview", "WaterText Contents:$contents")
    // The box is rotated by contents.rotation degrees and enlarged 1.5 times; only a non-repeating
    // watermark fills the available size, so its single label can be centred.
    Box(
        modifier = Modifier
            .rotate(contents.rotation.toFloat())
            .scale(1.5f) // 让内容超出包装盒
            .then(if (!contents.repeat) Modifier.fillMaxSize() else Modifier)
        , contentAlignment = Alignment.TopStart

    ) {
        // THIS FOR TEXT WATERMARK
        val textBoxSize = remember { mutableStateOf(IntSize.Zero) }
        val rows = remember { mutableIntStateOf(0) } // 总行数
        val columns = remember { mutableIntStateOf(0) }
        // In repeat mode this label is drawn with transparent text and background, so it only
        // serves to measure one tile; the grid below draws the visible copies.
        Text(
            text = contents.text,
            modifier = Modifier
                .onSizeChanged {
                    // onSizeChanged sits before padding, so the reported size includes the margin
                    // on each side, matching one padded grid cell.
                    textBoxSize.value = it
                }
                .padding(contents.margin.dp)
                .align(Alignment.Center)
                .background(if(contents.repeat)Color.Transparent else Color( contents.bgColor)),
            color = if(contents.repeat)Color.Transparent else Color(contents.fontColor),
            fontSize = contents.fontSize.sp,
            fontStyle = if(contents.italic) FontStyle.Italic else FontStyle.Normal,
            softWrap = false,
            maxLines = 1
        )
        // Runs after the first composition and again each time the measured size changes; the zero
        // check skips the division until a real measurement arrives.
        LaunchedEffect(textBoxSize.value) {
            Log.d("WaterTextPreview", "textBoxSize:${textBoxSize.value}, cvHeight:$cvHeight, cvWidth:$cvWidth")
            if (textBoxSize.value.height != 0 && textBoxSize.value.width != 0){
                // Integer division drops the remainder, and three spare tiles are added each way;
                // for example, a 1080×1920 px preview with a 200×60 px tile gives 1920/60+3 = 35
                // rows and 1080/200+3 = 8 columns.
                rows.intValue = cvHeight/textBoxSize.value.height + 3
                columns.intValue = cvWidth/textBoxSize.value.width + 3
                Log.d("WaterTextPreview", "rows:${rows.intValue}, columns:${columns.intValue}")
            }
        }
        //文字是无限重复的
        if (contents.repeat){
            // Before the first measurement both counts are 0, so the grid is skipped and
            // return@Box leaves only the Box content lambda.
            if (rows.intValue<=0 || columns.intValue<=0)
                return@Box
            // Rows stack from the top-left, so the grid starts at the box's TopStart corner and
            // the spare tiles spill past the right and bottom edges.
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                for (i in 0 until rows.intValue) {
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                        for (j in 0 until columns.intValue) {
                            // Each tile repeats the measuring label's padding, colours and style,
                            // but with visible text and TextOverflow.Visible so overflowing glyphs
                            // are still drawn.
                            Text(
                                text = contents.text,
                                modifier = Modifier
                                    .padding(contents.margin.dp)
                                    .background(Color(contents.bgColor)),
                                color = Color(contents.fontColor),
                                fontSize = contents.fontSize.sp,
                                fontStyle = if(contents.italic) FontStyle.Italic else FontStyle.Normal,
                                overflow = TextOverflow.Visible,
                                softWrap = false,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
        }
    }
}
