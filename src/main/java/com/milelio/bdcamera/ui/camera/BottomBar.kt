/*
 * Draws the camera screen's bottom bar from three parts: a drag handle that moves a two-anchor
 * drawer, a shutter button shown only while the drawer state is End, and a surface holding the tab
 * bar. BottomBar reads the drag state, the gallery thumbnail address and the aspect ratio from
 * CameraViewModel. It sets the drawer's anchors on every composition and works out the bar's
 * colour and opacity from the settled drag value and the aspect ratio. Dragging the handle and
 * tapping it both change the same state, so the shutter and the colour follow either gesture.
 * GalleryButton shows its thumbnail address as a spinner, a Coil image or a fallback icon.
 */
package com.milelio.bdcamera.ui.camera

import android.content.Context
import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.FilterHdr
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.preference.PreferenceManager
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.size.Scale
import com.milelio.bdcamera.data.repository.LocalMediaRepositoryImpl
import com.milelio.components.ui.DragValue
import com.milelio.theme.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

//底部栏
@Composable
fun BottomBar(
    modifier: Modifier = Modifier,
    onClickTab: (Int) -> Unit,
    onImageCapture: () -> Unit = {},
    viewModel: CameraViewModel = viewModel(),
    onChangeColor: (Color) -> Unit = {},
    context: Context = LocalContext.current,
    density: Density = LocalDensity.current,
    onMoreClick: () -> Unit = {},
) {


    //拖拽处理
    val swipeableState = viewModel.swipeableState


    //相册按钮的图片地址
    val iconImageUrl = viewModel.iconImageUrl

    // 动态背景透明度值
    var bgAlpha = remember {
        // Starts opaque; the aspect-ratio effect below overwrites this on the first composition,
        // so the starting value only lasts until that effect runs.
        mutableFloatStateOf(0.99f)
    }

    // Scope for launching coroutines and opening system gallery
    val scope = rememberCoroutineScope()

    //导航控制器栏的高度
    val navigationBarHeight =
        with(LocalDensity.current) {
            // The inset arrives in pixels, and toDp converts it using the current density. The
            // result is added to targetHeight and then removed again in swipableStateTop.
            WindowInsets.navigationBars.getBottom(this).toDp()
        }

    //底部工具栏全部高度
    val targetHeight = 160.dp + navigationBarHeight
    //Tab高度
    val tabHeight = 52.dp

    //手柄拖拽范围
    val swipableStateTop = targetHeight - tabHeight - navigationBarHeight - 4.dp

    // The navigation bar height cancels out of swipableStateTop, so End always sits 160 - 52 - 4 =
    // 104 dp from Start. At density 2.75 that is 286 px. Start is offset 0.
    val anchors =
        DraggableAnchors {
            DragValue.Start at density.run { 0.dp.toPx() }
            DragValue.End at density.run { swipableStateTop.toPx() }
        }
    // Runs on every composition, so the anchors follow density or inset changes before the
    // handle's anchoredDraggable reads them.
    swipeableState.updateAnchors(anchors)


    //手柄的状态改变栏的颜色
    val backgroundColor = MaterialTheme.colorScheme.surface
    // currentValue changes only when the drawer settles, so the colour switches at the end of a
    // drag and not partway through it.
    var newBackgroundColor = if (viewModel.swipeableState.currentValue == DragValue.End) {
        backgroundColor.copy(alpha = 0.99f)
    } else {
        backgroundColor
    }
    // Keyed on the colour itself, so onChangeColor fires on first composition and then only when
    // the drag value or the theme surface colour changes, not on every recomposition.
    LaunchedEffect(newBackgroundColor) {
        onChangeColor(newBackgroundColor)
    }

    //aspectRatio改变的时候，对背景透明度进行设置
    LaunchedEffect(viewModel.aspectRatio.value) {
        // Full-screen and 16:9 previews reach behind the bar, so the bar is made slightly
        // see-through (0.9). Every other ratio gets 0.99. The Log line records the chosen pair.
        if (viewModel.aspectRatio.value != AspectRatioEnum.RATIO_16_9_VALUE && viewModel.aspectRatio.value != AspectRatioEnum.RATIO_FULL_VALUE) {
            bgAlpha.floatValue = 0.99f
        } else {
            bgAlpha.floatValue = 0.9f
        }
        Log.d("BottomBar", "aspectRatio:${viewModel.aspectRatio.value}, bgAlpha:${bgAlpha.floatValue}")
    }


    // The caller's modifier places the whole stack: shutter area, then handle, then bar.
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {

        //拍照按钮的进入/退出动画
        val enter = slideInVertically {
            it
        } + scaleIn(
            animationSpec = tween(durationMillis = 200),
            initialScale = 0.4f
        )
        val exit = slideOutVertically { it }


        //拍照按钮的文字颜色
        val iconButtonTextColor = if (viewModel.swipeableState.currentValue == DragValue.End)
            MaterialTheme.colorScheme.secondary else
            MaterialTheme.colorScheme.onSurface

        //拍照按钮的显示/隐藏
        val buttonVisible = viewModel.swipeableState.currentValue == DragValue.End


        //抽屉展开时显示拍照按钮
        AnimatedVisibility(
            buttonVisible,
            enter = enter,
            exit = exit
        ) {
            // The spacer under the shutter matches the spacer height to the aspect ratio: 200 dp
            // for full-screen and 16:9, 120 dp for the rest.
            ImageCaptureButton(onImageCapture)
            if (viewModel.aspectRatio.value != AspectRatioEnum.RATIO_FULL_VALUE && viewModel.aspectRatio.value != AspectRatioEnum.RATIO_16_9_VALUE) {
                Spacer(modifier = Modifier.height(120.dp))
            } else {
                Spacer(modifier = Modifier.height(200.dp))
            }
        }

        // swipableStateTop is passed along with the state that BottomBar has just given fresh
        // anchors.
        SwipeableHandle(swipeableState = swipeableState, swipableStateTop)

        // copy replaces any alpha that newBackgroundColor carried, so the surface's opacity comes
        // only from bgAlpha. For example, a collapsed drawer at 16:9 gives the surface colour at
        // 0.9.
        Surface(
            color = newBackgroundColor.copy(alpha = bgAlpha.floatValue),
            tonalElevation = 0.dp,
        ) {
            // barHeight receives the raw float of the Dp value. With a 48 dp navigation bar that
            // is 208f.
            bottomBar(
                barHeight = targetHeight.value,
                tabBarHeight = tabHeight,
                swipeableState = swipeableState,
                density = density,
                onClickTab = onClickTab,
                tabFontColor = iconButtonTextColor,
                viewModel = viewModel,
                context = context,
                scope = scope,
                iconImageUrlDelegate = iconImageUrl,
                onImageCapture = onImageCapture,
                onNavToWaterMarkClicked = onMoreClick
            )
        }
    }
}

/**
 * Tapping launches previewEmptyGallery on the caller's scope. The Log call sits in the button
 * content, so it logs the address on each recomposition of that content and not only after a
 * capture.
 */
@Composable
fun GalleryButton(
    scope: CoroutineScope,
    model: CameraViewModel,
    context: Context,
    iconImageUrl: String
) {
    TextButton(
        onClick = {
            scope.launch {
                previewEmptyGallery(context)
            }
        },
        modifier = Modifier
            .width(100.dp)
    ) {
        Log.i(
            "CameraBottomBar",
            "TextButton Photo capture succeeded: ${iconImageUrl}"
        )
        Column (horizontalAlignment = Alignment.CenterHorizontally){

            // An empty address shows a bordered mountain icon instead of a thumbnail.
            if (iconImageUrl?.isNotEmpty() == true) {
               Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(MaterialTheme.shapes.medium)
                        .border(
                            border = BorderStroke(
                                2.dp, color = MaterialTheme.colorScheme.secondary
                            ), shape = MaterialTheme.shapes.medium
                        )
                ) {
                    // The literal "Load" is a sentinel address meaning a capture is still being
                    // saved, so a spinner takes the place of the image.
                    if (iconImageUrl == "Load") {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .width(38.dp)
                                .align(Alignment.Center),
                            color = MaterialTheme.colorScheme.secondary,
                            trackColor = MaterialTheme.colorScheme.surfaceVariant,
                        )
                    } else {
                        // The same vector painter serves as placeholder while loading and as the
                        // error image, so a failed load looks like the empty state.
                        val placeholderPainter = vectorPainter(Icons.Rounded.FilterHdr)
                        // The request decodes to 96×96 with FILL scaling. Crop then trims it to
                        // the 44 dp clipped square.
                        val painter = rememberAsyncImagePainter(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(iconImageUrl)
                                .size(96, 96)
                                .scale(Scale.FILL)             // 来自 coil3.size.Scale
                                .crossfade(true)
                                .build(),
                            placeholder = placeholderPainter,
                            error = placeholderPainter
                        )
                        Image(
                            painter = painter,
                            contentDescription = "",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )

                    }
                }
            } else {
                Icon(
                    imageVector = Icons.Rounded.FilterHdr,
                    contentDescription = "",
                    modifier = Modifier
                        .size(42.dp)
                        .border(
                            border = BorderStroke(
                                2.dp, color = MaterialTheme.colorScheme.secondary
                            ), shape = MaterialTheme.shapes.medium
                        )
                        .padding(6.dp),
                    tint = MaterialTheme.colorScheme.secondary
                )
            }
        }
    }
}

/**
 * A 100 dp wide text button that forwards taps to onClick and shows the shutter graphic.
 */
@Composable
internal fun ImageCaptureButton(onClick: () -> Unit) {
    TextButton(
        onClick = { onClick() },
        modifier = Modifier
            .width(100.dp)
    ) {
        ImageCaptureButtonLabel()
    }
}

/**
 * The shutter: a filled circle inside a ring.
 */
@Composable
fun ImageCaptureButtonLabel() {
    // Modifier order sets the geometry: the ring is drawn around the full 64 dp, and padding
    // shrinks the fill to 48 dp. That leaves a 4 dp gap inside the 4 dp ring. The semantics label
    // gives screen readers a description.
    Box(
        modifier = Modifier
            .size(64.dp)
            .border(4.dp, MaterialTheme.colorScheme.secondary, CircleShape)
            .padding(8.dp)
            .background(MaterialTheme.colorScheme.secondary, CircleShape)
            .semantics { contentDescription = "拍照" }
    )
}

/**
 * A 24 dp full-width strip that both drags and taps. A drag moves the shared state vertically
 * between its anchors. A tap launches toggleSwipeableState on this composable's own coroutine
 * scope.
 */
@Composable
fun SwipeableHandle(
    swipeableState: AnchoredDraggableState<DragValue>,
    swipableStateTop: Dp
) {
    val handleHeight = 24.dp
    val coroutineScope = rememberCoroutineScope()

    // indication = null removes the ripple; the remembered interaction source keeps the same
    // instance across recompositions.
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { coroutineScope.launch { toggleSwipeableState(swipeableState) } },
            )
            .anchoredDraggable(
                state = swipeableState,
                orientation = Orientation.Vertical,
            )
            .height(handleHeight)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // The visible grip is an 80 dp wide, 5 dp thick divider, rounded by the extraLarge shape
        // clip.
        HorizontalDivider(
            modifier = Modifier
                .width(80.dp)
                .clip(shape = MaterialTheme.shapes.extraLarge)
                .align(Alignment.Center),
            thickness = 5.dp,
            color = DividerDefaults.color
        )
    }
}

/**
 * The painter is remembered at the caller's composition position, so each call site keeps its own
 * instance across recompositions.
 */
@Composable
fun vectorPainter(imageVector: ImageVector): Painter {
    return rememberVectorPainter(imageVector)
}


/**
 * Builds the view model by hand from default shared preferences and a local media repository, so
 * the preview does not depend on viewModel() creating it.
 */
@Preview(showBackground = true)
@Composable
fun BottomBarPreview() {
    val context = LocalContext.current
    AppTheme {
        Box(modifier = Modifier.fillMaxSize()) {
            BottomBar(
                modifier = Modifier
                    .align(Alignment.BottomCenter),
                onClickTab = {},
                viewModel = CameraViewModel(PreferenceManager.getDefaultSharedPreferences(context), LocalMediaRepositoryImpl(context)),
            )
        }
    }
}

/**
 * The same setup as the light preview, rendered with the dark theme to check the surface colour
 * and alpha.
 */
@Preview(showBackground = true)
@Composable
fun BottomBarDark() {
    val context = LocalContext.current
    AppTheme(darkTheme = true) {
        Box(modifier = Modifier.fillMaxSize()) {
            BottomBar(
                modifier = Modifier
                    .align(Alignment.BottomCenter),
                onClickTab = {},
                viewModel = CameraViewModel(PreferenceManager.getDefaultSharedPreferences(context), LocalMediaRepositoryImpl(context)),
            )
        }
    }
}
