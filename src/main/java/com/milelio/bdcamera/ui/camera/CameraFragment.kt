/*
 * Runs the camera screen: a Compose tree wraps the XML preview layout, and CameraX binds a Preview
 * and an ImageCapture use case to the activity. Startup goes from the permission check to
 * startCamera, which fetches the ProcessCameraProvider once. Then bindCameraUserCases rebuilds
 * both use cases from the current aspect ratio, resolution level, flash mode and lens, and binds
 * them after the preview view has laid out. The bars write choices into CameraViewModel and
 * MainViewModel and rebind where needed, and touches on the preview drive pinch zoom and
 * tap-to-focus. A capture saves a JPEG, records it as a data site either directly or through the
 * editor, then renders watermarks onto it.
 */
package com.milelio.bdcamera.ui.camera

import android.Manifest
import android.content.ContentValues
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.util.Rational
import android.util.Size
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionFilter
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager

import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.databinding.FragmentCameraBinding
import com.milelio.bdcamera.location.LocationService
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.MediaItem
import com.milelio.bdcamera.model.MediaType
import com.milelio.bdcamera.ui.project.DataSiteEditScreen
import com.milelio.bdcamera.ui.project.ProjectViewModel
import com.milelio.bdcamera.ui.setting.ResolutionLevel
import com.milelio.bdcamera.utils.ImageStoreUtils
import com.milelio.bdcamera.utils.WaterMarkUtils
import com.milelio.bdcamera.utils.generateUUID
import com.milelio.theme.AppTheme

import dagger.hilt.android.AndroidEntryPoint

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class CameraFragment : Hilt_CameraFragment() {
    /**
     * Set once in startCamera's listener. performPostInitializationTasks checks isInitialized
     * before binding, because composition can finish before the provider future does.
     */
    private lateinit var cameraProvider: ProcessCameraProvider

    /**
     * Scoped to the activity, so drawer and bar visibility, the selected watermark and the
     * edit-data switch are shared with the other fragments using it.
     */
    internal val mainViewModel: MainViewModel by activityViewModels()
    private val cameraViewModel: CameraViewModel by viewModels()

    /**
     * Flipped by flapCamera. It is read at each bind to build cameraSelector, and at capture to
     * mirror front-camera images.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    private val projectViewModel : ProjectViewModel by viewModels()

    /**
     * Assigned by the AndroidViewBinding update callback in FragmentContent. Any read before the
     * first composition throws UninitializedPropertyAccessException, so binding and capture depend
     * on the content having been composed.
     */
    private lateinit var viewBind: FragmentCameraBinding

    private val preferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(requireContext())
    }

    private lateinit var cameraSelector: CameraSelector

    private var camera: Camera? = null

    private var orientationEventListener: OrientationEventListener? = null

    /**
     * CameraX ratio constant fed to the resolution selector. setAspectRatio overwrites it at the
     * start of every bind, so this initial value shows up only in the first log line.
     */
    private var aspectRatio = AspectRatio.RATIO_4_3
    /**
     * Pixel height of the top app bar, measured by onGloballyPositioned on each layout pass. It
     * becomes the preview's top margin when a fixed ratio is chosen.
     */
    private var topAppBarHeight: Int = 0

    /**
     * Makes startCamera run once even though onViewCreated and the permission callback can both
     * call it. It is reset to false when fetching the provider fails, so a later call can try
     * again.
     */
    private var isCameraStarted: Boolean = false
    private lateinit var shutterSound: MediaPlayer

    /**
     * Compose state, so DataSiteEditContent recomposes when it changes. It is set true after a
     * save in edit-data mode and cleared when the editor closes.
     */
    private var isCapturing by mutableStateOf(false)

    /**
     * Name and URI of the last saved photo. The editor builds its draft DataSite from them, so
     * onImageSaved writes both before it sets isCapturing.
     */
    private var takePictureFileName: String = ""
    private var takePictureSavedUri: Uri = Uri.EMPTY

    internal var navigationBarHeight: Dp = 0.dp

    /**
     * Refreshed from preferences in each onResume and read inside the resolution filter during
     * binding.
     */
    private var resolutionLevel: ResolutionLevel = ResolutionLevel.BALANCED

    /**
     * Maps the stored preference string to a ResolutionLevel. A missing key yields "ultra_high"
     * and so ULTRA_HIGH, while an unrecognised string falls to BEST: "normal" gives NORMAL, "foo"
     * gives BEST.
     */
    private fun reloadResolutionLevel() {
        val preferVal = preferences.getString("PREF_KEY_PICTURE_RESOLUTION", "ultra_high")
        val _resolutionLevel=
            when (preferVal) {
                "very_low" -> ResolutionLevel.VERY_LOW
                "balanced" -> ResolutionLevel.BALANCED
                "normal" -> ResolutionLevel.NORMAL
                "best" -> ResolutionLevel.BEST
                "ultra_high" -> ResolutionLevel.ULTRA_HIGH
                else -> ResolutionLevel.BEST
            }
        resolutionLevel=_resolutionLevel
        Log.d(TAG, "resolutionLevel: $resolutionLevel, preferVal: $preferVal, _resolutionLevel: $_resolutionLevel")
    }

    /**
     * Result handler for the multi-permission request launched from the composable content. Only
     * entries named in REQUIRED_PERMISSIONS count, so a denied extra permission does not block the
     * camera. If any required one is refused, a dialog offers the app settings page, and both of
     * its buttons finish the activity. If all are granted, location tracking starts and then the
     * camera.
     */
    internal val activityResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            var permissionGranted = true
            // One denied required permission is enough to fail. A required permission absent from
            // the result map is not counted as denied.
            permissions.entries.forEach {
                if (it.key in REQUIRED_PERMISSIONS && !it.value)
                    permissionGranted = false
            }
            if (!permissionGranted) {

                // One listener serves both dialog buttons and tells them apart by button code. Any
                // other code falls through the when and does nothing.
                val diParmDialogClickListener =
                    DialogInterface.OnClickListener { _, which ->
                        when (which) {
                            DialogInterface.BUTTON_POSITIVE -> {
                                // Settings is opened before finishing, so the user lands on the
                                // page where permissions can be granted.
                                appSettingOpen(requireContext())
                                requireActivity().finish()
                                return@OnClickListener
                            }

                            DialogInterface.BUTTON_NEGATIVE -> {
                                requireActivity().finish()
                                return@OnClickListener
                            }
                        }
                    }
                warningPermissionDialog(
                    context = requireContext(),
                    diParmDialogClickListener,
                    diParmDialogClickListener
                )
            } else {
                // Same start sequence as the granted path in onViewCreated. If the camera is
                // already running, startCamera's isCameraStarted check returns early.
                LocationService.start(requireContext().applicationContext)
                Log.d(TAG, "Permission granted startCamera()")
                startCamera()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate................")
    }

    /**
     * Returns a ComposeView instead of inflating XML. The camera layout is inflated inside the
     * composition by AndroidViewBinding in FragmentContent.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return ComposeView(inflater.context).apply {

            // Leaves window insets unconsumed so they still propagate past this view.
            consumeWindowInsets = false
            // FragmentContent shows the watermark previews only while this flag is true, so
            // clearing it keeps them hidden for the newly created view until mainViewModel sets it
            // again.
            mainViewModel.isInitUserUsedList.value=false

            Log.d(TAG, "onCreateView...................")
            setContent {
                AppTheme(
                    colorScheme = mainViewModel.colorScheme.value
                ) {
                    // Exposes this fragment to descendant composables through LocalFragment.
                    CompositionLocalProvider(LocalFragment provides this@CameraFragment) {
                        CameraFragmentOnCreateContent(this@CameraFragment)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated...................")
        // Starts location and the camera at once if permissions are already held. Otherwise
        // nothing starts here, and the permission callback starts both after a grant.
        lifecycleScope.launch(Dispatchers.Main) {
            if (allPermissionsGranted()) {
                LocationService.start(requireContext().applicationContext)
                Log.d(TAG, "startCamera()")
                startCamera()
            } else {
                // The content asks for them once the protocol is agreed (CameraFragmentOnCreateContent).
                Log.d(TAG, "Permissions are not granted, activityResultLauncher.")
            }
        }
    }

    /**
     * Stops orientation updates while the fragment is not in the foreground. The listener object
     * is kept and re-enabled in onResume.
     */
    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause...................")
        try {
            orientationEventListener?.disable()

        } catch (e: Exception) {
            Log.e(TAG, "OrientationEventListener already disabled", e)
        }
    }

    /**
     * Re-enables orientation tracking and rereads the resolution preference, so a change made in
     * settings applies at the next bind. reloadResolutionLevel sits in the same try after enable,
     * so an exception from enable skips it.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume...................")
        try {
            orientationEventListener?.enable()
            reloadResolutionLevel()
        } catch (e: Exception) {
            Log.e(TAG, "OrientationEventListener already enable", e)
        }
    }

    private fun resetPreviewBottomPadding() {
    }

    /**
     * Called from FragmentContent's LaunchedEffect, so viewBind has been assigned by then. It
     * binds only if startCamera has already obtained the provider; otherwise startCamera's
     * listener does the binding. It also recreates the shutter MediaPlayer and asks mainViewModel
     * to load the user's watermark list.
     */
    internal fun performPostInitializationTasks() {
        Log.i(TAG, "performPostInitializationTasks 视图完全显示并初始化完成，执行后续操作")

        if (::cameraProvider.isInitialized) {
            Log.d(TAG, "performPostInitializationTasks cameraProvider is initialized call bindCameraUserCases()")
            bindCameraUserCases()
        }

        lifecycleScope.launch {
            // Releases the earlier player first, because this runs each time the content enters
            // composition.
            if (::shutterSound.isInitialized) shutterSound.release()
            shutterSound = MediaPlayer.create(this@CameraFragment.requireContext(), R.raw.shutter_sound)
        }
        mainViewModel.initUserUsedList()
    }

    companion object {
        private const val TAG = "CameraFragment"

        /**
         * Camera and both location permissions are always required. Write storage is added only on
         * API 28 and below, where takePhoto writes a plain File instead of going through
         * MediaStore.
         */
        internal val REQUIRED_PERMISSIONS =
            mutableListOf(
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
                .apply {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
                .toTypedArray()

        /**
         * Timing of the capture flash in milliseconds: the root turns white 100 ms after
         * takePicture is issued and clears 50 ms later.
         */
        const val ANIMATION_FAST_MILLIS = 50L
        const val ANIMATION_SLOW_MILLIS = 100L
    }

    /**
     * Layers the screen inside one Box. The XML camera layout fills it, and the watermark
     * previews, bottom bar, top bar, zoom bar, centre text, grid and data-site editor are drawn
     * over it in declaration order, later ones on top. isPermissionGranted is computed each time
     * this composes.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun FragmentContent() {

        val isPermissionGranted = allPermissionsGranted()
        val isShowSaveDialog = remember { mutableStateOf(false) }
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment =  Alignment.TopStart
        ) {
            // The update block runs after inflation and again on recomposition. It hands the
            // binding to viewBind, which every camera and capture method reads.
            AndroidViewBinding (
                FragmentCameraBinding::inflate,
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxSize(),
                update = {
                    viewUpdateFunction(this)
                }
            )

            // Keyed on Unit, so it runs once each time this content enters composition. It is the
            // only caller of performPostInitializationTasks.
            LaunchedEffect(Unit) {
                if (isPermissionGranted) {
                    LocationService.start(requireContext().applicationContext)
                }
                // 视图加载完成后执行后续任务
                performPostInitializationTasks()
            }

            // The previews need viewBind and the loaded user list, so they appear only once
            // mainViewModel sets this flag.
            if (mainViewModel.isInitUserUsedList.value) {
                // 当后续任务完成加载用户配置后，加载各个水印预览

                //水印文字
                WaterTextPreview(
                    modifier = Modifier
                        .pointerInteropFilter { false },
                    binding = viewBind
                )
                // 水印图片
                WaterMarkPreview(
                    selectedWaterMark =  mainViewModel.selectedWaterMark,
                    binding = viewBind,
                    onClick = {
                        Log.d(TAG, "WaterMarkPreview onPreviewClick.......")
                        navToWaterMark(true)
                    },
                )
                // pointerInteropFilter returning false lets touches fall through these overlays to
                // the preview, so pinch zoom and tap-to-focus keep working under them.
                WaterChartletPreview(
                    modifier = Modifier
                        .pointerInteropFilter { false },
                    binding = viewBind
                )

            }
            // Tab clicks unbind every use case before navigating, because the camera is bound to
            // the activity and would otherwise stay bound. The colour choice tints both the root
            // and the preview background, which show around a preview with a fixed ratio.
            BottomBar(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(),
                onClickTab = { tag ->
                    cameraProvider.unbindAll()
                    navToTag(tag)
                },
                onImageCapture = {
                    takePhotoForTimer()

                },
                onChangeColor =  { color ->
                    viewBind.root.setBackgroundColor(color.toArgb())
                    viewBind.previewView.setBackgroundColor(color.toArgb())
                },
                onMoreClick = { navToWaterMark() }
            )
            TopBar(
                modifier = Modifier
                    .align(Alignment.TopCenter),
                horizontal = Alignment.CenterHorizontally
            )
            // Presets set linear zoom, a 0 to 1 fraction of the device's zoom range, not a ratio.
            // "3x" sets 0.3 and "10x" sets 1, the device maximum, so the resulting ratio depends
            // on the device's min and max, and the log line reports it.
            ZoomRationBar(
                modifier = Modifier
                    .align(Alignment.CenterEnd),
                onClickZoomIcon = { zoom ->
                    cameraViewModel.changeZoomRatio(zoom)
                    val (linearZoom, centerText) = when (zoom) {
                        ZoomRatioEnum.ZOOM_RATIO_1 -> 0f to "1x"
                        ZoomRatioEnum.ZOOM_RATIO_3 -> 0.3f to "3x"
                        ZoomRatioEnum.ZOOM_RATIO_6 -> 0.6f to "6x"
                        ZoomRatioEnum.ZOOM_RATIO_10 -> 1f to "10x"
                    }
                    camera?.cameraControl?.setLinearZoom(linearZoom)
                    cameraViewModel.changeCenterText(centerText)
                    val zoomState = camera?.cameraInfo?.zoomState
                    Log.i(
                        TAG,
                        "ZoomRationBar zoomRatio: ${zoomState?.value?.zoomRatio}, maxZoomRatio: ${zoomState?.value?.maxZoomRatio}, minZoomRatio: ${zoomState?.value?.minZoomRatio}"
                    )
                }
            )

            TextInCenter(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .offset(y = 180.dp)
            )

            ShowGrid()

            WaterFirstInitListener(mainViewModel = mainViewModel)
            // 编辑项目
            DataSiteEditContent(isShowSaveDialog)
            // The save dialog opens only after the editor closes with isShowEdit false.
            if (isShowSaveDialog.value) {
                ShowSaveDialog(isShowSaveDialog)
            }
        }
    }

    @Composable
    private fun OfficialWater() {
    }

    /**
     * Slides the data-site editor up from the bottom (an initial offset of its full height) while
     * isCapturing is true and edit-data mode is on. The draft DataSite is rebuilt on recomposition
     * from the last photo's name and URI plus current location data. Its name is the first POI
     * name, else the file name, and its memo is the address unless LOCATION_ADDR_TO_MEMO is off.
     * Its uid is empty, whereas the direct-insert path in takePhoto uses the file name.
     */
    @Composable
    private fun DataSiteEditContent(isShowSaveDialog: MutableState<Boolean>) {
        // 编辑资料
        val visible = isCapturing && mainViewModel.isPhotoEditData.value
        AnimatedVisibility(
            visible = visible,
            enter = slideInVertically(animationSpec = tween(300, easing = LinearOutSlowInEasing)) { it },
            exit = slideOutVertically(animationSpec = tween(300)) { it }
        ) {
            // Any close hides the editor; closing with false also raises the save dialog.
            DataSiteEditScreen(
                isShowEdit = { isShowEdit ->
                    isCapturing = false
                    if (!isShowEdit) {
                        isShowSaveDialog.value = true
                    }
                },
                pointSiteDataState = DataSite(
                    uid = "",
                    projectUid = AppApplication.APP_DEFAULT_PROJECT_UID,
                    name = (LocationService.nowPoiList?.firstOrNull()?.name ?: "")
                        .ifEmpty { takePictureFileName },
                    memo = if (!preferences.getBoolean("LOCATION_ADDR_TO_MEMO", true)) "" else LocationService.nowAddress?.addrStr ?: "",
                    type = MapControlManager.SiteDataType.POINT,
                    imageUrl = takePictureSavedUri.toString(),
                ),
            )
        }
    }


    /**
     * Confirm calls projectViewModel.saveDataSiteWithExtends, shows a toast and closes the dialog.
     * Cancel or dismissing only closes it.
     */
    @Composable
    fun ShowSaveDialog(
        isShowSaveDialog: MutableState<Boolean>
    ) {
        AlertDialog(
            onDismissRequest = {
                // Dismiss the dialog when the user clicks outside the dialog or on the back
                // button.
                isShowSaveDialog.value = false
            },
            confirmButton = {
                Button(
                    onClick = {
                        projectViewModel.saveDataSiteWithExtends()
                        Toast.makeText(context, "保存完毕.", Toast.LENGTH_SHORT).show()
                        isShowSaveDialog.value = false
                    }
                ) {
                    Text("保存")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        isShowSaveDialog.value = false
                    }
                ) {
                    Text("取消")
                }
            },
            title = {
                Text(text = "保存")
            },
            text = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(text = stringResource(R.string.btn_save_picture), style = MaterialTheme.typography.labelLarge)
                }
            }
        )
    }

    /**
     * Mirrors mainViewModel.isShowGrid onto the XML grid-line group. The effect is keyed on the
     * value, so it reruns only when the value changes.
     */
    @Composable
    fun ShowGrid() {
        mainViewModel.isShowGrid.let { isShowGrid ->

            LaunchedEffect(isShowGrid.value) {
                viewBind.groupGridLines.visibility =
                    if (isShowGrid.value) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Stacks the app bar and the option bars. Each bar writes its choice into a view model, and
     * the flash and aspect-ratio bars also rebind, because those settings are fixed when the use
     * cases are built.
     */
    @Composable
    private fun TopBar(
        modifier: Modifier, horizontal: Alignment.Horizontal) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = horizontal
        ) {

            CameraTopAppBar(
                modifier = Modifier
                    .onGloballyPositioned { coordinates ->
                        topAppBarHeight = coordinates.size.height
                    },
                onNavIconPressed = { mainViewModel.openDrawer() },
                onClickFlipCamera = { flapCamera() },
                onNavToProjectManage = { navToResId(R.id.ProjectFragment) },

                )

            FlashBar(
                onClick = { flash ->
                    cameraViewModel.changeFlashEnum(flash)
                    cameraViewModel.hideFlashBar()

                    when (flash) {
                        // Torch mode needs no rebind, because the torch is switched on the camera
                        // that is already bound.
                        FlashEnum.FLASH_LIGHT -> {
                            camera?.cameraControl?.enableTorch(true)
                        }

                        else -> {
                            // Other modes turn the torch off and rebind, since the flash mode is
                            // given to ImageCapture only when it is built.
                            camera?.cameraControl?.enableTorch(false)
                            bindCameraUserCases()
                        }
                    }
                },
            )

            // 画面比例选项Bar
            AspectRatioBar(
                onClick = { aspectR ->
                    cameraViewModel.changeAspectRatio(aspectR)
                    mainViewModel.hideAspectRatioBar()
                    bindCameraUserCases()
                    resetPreviewBottomPadding()
                },
            )

            // 延时拍照选项Bar
            CameraTimerBar(
                onClick = { cameraTime ->
                    cameraViewModel.changeCameraTimer(cameraTime)
                },
            )
            // The value is an exposure-compensation index in the camera's own steps. It is shown
            // as a plain integer in the centre text.
            ExposureBar(
                setExposure = { exposureValue ->
                    cameraViewModel.changeCenterText(String.format("%d", exposureValue))
                    camera?.cameraControl?.setExposureCompensationIndex(exposureValue)
                },
            )
        }
    }

    private fun viewUpdateFunction(fb: FragmentCameraBinding) {
        viewBind = fb
    }

    /**
     * Toggles between front and back lenses and rebinds. Any lens value other than FRONT becomes
     * FRONT.
     */
    private fun flapCamera() {
        lensFacing =
            if (lensFacing == CameraSelector.LENS_FACING_FRONT) CameraSelector.LENS_FACING_BACK
            else CameraSelector.LENS_FACING_FRONT

        bindCameraUserCases()
    }

    /**
     * Tag 1 opens the map, and tag 2 opens the project screen for the default project. Other tags
     * do nothing, though the caller has already unbound the camera.
     */
    private fun navToTag(tag: Int) {
        when (tag) {
            // mapFragment
            1 -> {
                findNavController().navigate(R.id.MapFragment)
            }

            // projectFragment
            2 -> {
                val bundleToItemIds = Bundle().apply {
                    putString("projectUid", AppApplication.APP_DEFAULT_PROJECT_UID)
                }
                findNavController().navigate(R.id.ProjectFragment, bundleToItemIds)
            }
        }
    }

    /**
     * Grabs the current preview frame as the watermark screen's background before unbinding,
     * because the preview stops delivering frames once the use cases are unbound.
     */
    private fun navToWaterMark(isEdit: Boolean = false) {
        // 自定义参数
        val bundle = Bundle().apply {
            putString("waterMarkText", "Your Watermark Text")
            putBoolean("isEdit", isEdit)
        }
        mainViewModel.previewBG.value = viewBind.previewView.bitmap
        cameraProvider.unbindAll()
        findNavController().navigate(R.id.WaterMarkFragment, bundle)
    }

    private fun navToResId(resId: Int) {
        findNavController().navigate(resId)
    }

    /**
     * True only if every entry of REQUIRED_PERMISSIONS is granted at the moment of the call.
     */
    internal fun allPermissionsGranted() =
        REQUIRED_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(
                requireContext(),
                it
            ) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * Sets the flag before the asynchronous provider fetch, so a second call made during the fetch
     * also returns early. The listener runs on the main executor. cameraProvider is assigned
     * before binding, so even if this bind fails the provider stays available for
     * performPostInitializationTasks to bind later.
     */
    internal fun startCamera() {
        if (isCameraStarted) {
            Log.d(TAG, "startCamera() Camera is already started")
            return
        }
        isCameraStarted = true
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener({
            try {
                cameraProvider = cameraProviderFuture.get()
                bindCameraUserCases()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to start camera", e)
                isCameraStarted = false
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * Rebuilds every use case from current state, so any setting change is applied by calling this
     * again. It refreshes the ratio, builds a resolution selector and creates Preview and
     * ImageCapture with the display rotation. It then builds the lens selector, makes sure the
     * orientation listener exists and resizes the preview view. On the next global layout it
     * builds a ViewPort from the view's new size and binds; binding waits for that layout because
     * the ViewPort ratio must come from the resized view.
     */
    private fun bindCameraUserCases() {
        Log.d(TAG, "bindCameraUserCases() aspectRatio :$aspectRatio")
        val aspectRatioString = setAspectRatio()

        // Returns at most one size. Sizes under 480 on either side are dropped, the rest are
        // sorted by pixel count, largest first, and the level picks an index. With 10 sizes, BEST
        // takes index 0, BALANCED 2, NORMAL 4 and VERY_LOW 8. With 2 sizes, BALANCED (2×0.2=0.4,
        // so 0) takes the larger and VERY_LOW (1.6, so 1) the smaller. An empty list comes back
        // when nothing passes the minimum.
        val filter = ResolutionFilter { supportedSizes, rotationDegrees ->
            val minWidth = 480
            val minHeight = 480
            // 简单筛选：只保留分辨率不低于最低要求的尺寸
            val filteredResolutions = supportedSizes.filter { size ->
                size.width >= minWidth && size.height >= minHeight
            }

            // 按分辨率从高到低排序
            val sortedResolutions = filteredResolutions.sortedByDescending { it.width * it.height }

            Log.d(TAG, "bindCameraUserCases: rotationDegrees: $rotationDegrees, sortedResolutions: $sortedResolutions")
            val FilterResolutions = when (resolutionLevel) {
                ResolutionLevel.BEST -> {
                    sortedResolutions.takeIf { it.isNotEmpty() }?.let { listOf(it[0]) } ?: emptyList<Size>()
                }

                ResolutionLevel.ULTRA_HIGH // 尝试使用CameraX能提供的最大分辨率。虽然它可能接近“最高画质”，但可能导致性能和内存使用上的问题。
                    -> {
                    // 选择最高分辨率
                    sortedResolutions.takeIf { it.isNotEmpty() }?.let { listOf(it[0]) } ?: emptyList<Size>()
                }

                ResolutionLevel.BALANCED -> {
                    // 平衡考虑性能和质量
                    // 选择分辨率列表中靠前的一个分辨率
                    val index = (sortedResolutions.size * 0.20).toInt() // 选择位于前20%位置的分辨率
                    // floor(size×0.2) is below size for any non-empty list, so this index is out
                    // of range only when the list is empty.
                    if (index in sortedResolutions.indices) {
                        listOf(sortedResolutions[index])
                    } else emptyList<Size>()
                }

                ResolutionLevel.NORMAL -> {
                    // 选择分辨率列表中靠前的一个分辨率
                    val index = (sortedResolutions.size * 0.40).toInt() // 选择位于前40%位置的分辨率
                    if (index in sortedResolutions.indices) {
                        listOf(sortedResolutions[index])
                    } else emptyList<Size>()
                }

                ResolutionLevel.VERY_LOW -> {
                    // 低分辨率有助于减少性能开销和内存使用
                    val index = (sortedResolutions.size * 0.80).toInt() // 选择位于前80%位置的分辨率
                    when (index) {
                        in sortedResolutions.indices ->
                            listOf(sortedResolutions[index])

                        else -> {
                            if (sortedResolutions.isNotEmpty()) {
                                // 否则取分辨率列表中最后一个分辨率
                                val reversedList = sortedResolutions.reversed() // 反转列表
                                listOf(reversedList[0])
                            } else {
                                emptyList()
                            }
                        }
                    }
                }
            }

            Log.d(TAG, "bindCameraUserCases: FilterResolutions: $FilterResolutions")
            FilterResolutions
        }
        // Shared by Preview and ImageCapture, so both ask for the same ratio and, when filtered,
        // the same size. FALLBACK_RULE_AUTO lets CameraX use another ratio if the device has no
        // size in the requested one.
        val resolutionSelector =
            ResolutionSelector.Builder()
                .setAspectRatioStrategy(
                    AspectRatioStrategy(
                        aspectRatio,
                        AspectRatioStrategy.FALLBACK_RULE_AUTO
                    )
                )
                .apply {
                    // ULTRA_HIGH sets no filter at all, leaving the choice to the aspect-ratio
                    // strategy; that choice may include sizes under 480.
                    if (resolutionLevel != ResolutionLevel.ULTRA_HIGH) {
                        setResolutionFilter(filter)
                    }
                }
                .build()

        // The display rotation seeds both use cases. Afterwards the orientation listener updates
        // only ImageCapture's target rotation.
        val rotation = viewBind.previewView.display.rotation
        val preview: Preview = Preview.Builder()
            .apply {
                setResolutionSelector(resolutionSelector)
            }
            .setTargetRotation(rotation)
            .build().apply {
                setSurfaceProvider(viewBind.previewView.surfaceProvider)
            }

        // Reads CAPTURE_MODE as a string, converts it to an integer and passes it to
        // setCaptureMode unchanged.
        val cpatureMode = preferences.getString("CAPTURE_MODE", "1")!!.toInt()
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(cpatureMode)
            .setResolutionSelector(resolutionSelector)
            .setTargetRotation(rotation)
            .setFlashMode(
                when (cameraViewModel.flashEnum.value!!) {
                    FlashEnum.AUTO -> {
                        ImageCapture.FLASH_MODE_AUTO
                    }

                    FlashEnum.ON -> {
                        ImageCapture.FLASH_MODE_ON
                    }

                    FlashEnum.OFF -> {
                        ImageCapture.FLASH_MODE_OFF
                    }

                    // Torch mode still fires the flash for capture. The torch itself is switched
                    // separately through cameraControl, in FlashBar and after each bind.
                    FlashEnum.FLASH_LIGHT -> {
                        ImageCapture.FLASH_MODE_ON
                    }
                }
            )
            .build()

        cameraSelector =
            CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build()

        // Created once per fragment and reused across binds. It reads the imageCapture property on
        // every event, so after a rebind it updates the new instance.
        if (orientationEventListener == null) {
            orientationEventListener = object : OrientationEventListener(requireContext()) {
                // Buckets the device orientation into quarter turns centred on 0, 90, 180 and 270
                // and inverts it into a Surface rotation. 100° gives ROTATION_270, 200°
                // ROTATION_180, 300° ROTATION_90, and 330° or 20° ROTATION_0. ORIENTATION_UNKNOWN
                // (-1) also lands on ROTATION_0.
                override fun onOrientationChanged(orientation: Int) {
                    // Monitors orientation values to determine the target rotation value
                    val rotation: Int = when (orientation) {
                        in 45..134 -> Surface.ROTATION_270
                        in 135..224 -> Surface.ROTATION_180
                        in 225..314 -> Surface.ROTATION_90
                        else -> Surface.ROTATION_0
                    }

                    imageCapture.targetRotation = rotation
                    // Publishes the same rotation in degrees, so orientation 100 stores 270.
                    cameraViewModel.rotationAngle.intValue =
                        when (rotation) {
                            Surface.ROTATION_0 -> 0
                            Surface.ROTATION_90 -> 90
                            Surface.ROTATION_180 -> 180
                            Surface.ROTATION_270 -> 270
                            else -> {
                                0
                            }
                        }
                }
            }
        }
        // Enabled on every bind as well as in onResume.
        try {
            orientationEventListener?.enable()
        } catch (e: Exception) {
            Log.e(TAG, "OrientationEventListener already enable", e)
        }

        Log.i(
            TAG,
            "bindCameraUserCases viewBind.previewView.width=${viewBind.previewView.width}, viewBind.previewView.height=${viewBind.previewView.height}"
        )
        // Resizing the preview first triggers a layout pass, which fires the listener registered
        // below.
        resetPreviewView(aspectRatioString)

        // One-shot listener that removes itself on its first call, so the bind inside it runs once
        // per registration.
        viewBind.previewView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewBind.previewView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                Log.i(
                    TAG,
                    "onGlobalLayout viewBind.previewView.width=${viewBind.previewView.width}, viewBind.previewView.height=${viewBind.previewView.height}"
                )
                // 等待视图布局完成后再创建 ViewPort，确保使用正确的尺寸
                val viewPort = ViewPort.Builder(
                    Rational(viewBind.previewView.width, viewBind.previewView.height),
                    imageCapture.targetRotation
                )
                    .build()

                // Grouping Preview and ImageCapture under the ViewPort makes CameraX crop both to
                // the view's width:height, for example 1080:1440 for a 3:4 view. The rotation is
                // taken from imageCapture as it stands at layout time.
                val useCaseGroup = UseCaseGroup.Builder()
                    .addUseCase(preview)
                    .addUseCase(imageCapture)
                    .setViewPort(viewPort)
                    .build()

                // Binds to the activity's lifecycle rather than this fragment's, which is why
                // leaving the screen needs the explicit unbindAll used in tab and watermark
                // navigation. Exceptions are only printed.
                try {
                    // 在绑定之前，确保取消绑定旧的实例
                    cameraProvider.unbindAll()

                    // 绑定useCaseGroup
                    camera = cameraProvider.bindToLifecycle(
                        requireActivity(), cameraSelector, useCaseGroup
                    )
                    // A rebind turns the torch off; torch mode switches it back on.
                    if (cameraViewModel.flashEnum.value == FlashEnum.FLASH_LIGHT) camera?.cameraControl?.enableTorch(true)

                    // 打印ImageCapture的最终分辨率
                    val resolution = imageCapture.resolutionInfo?.resolution
                    resolution?.let {
                        Log.d(TAG, "ImageCapture Resolution: ${it.width}x${it.height}")
                    }

                    // Reinstalled after each successful bind; the new touch listener replaces the
                    // previous one on the preview.
                    setUpZoomTapToFocus()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Rebuilt on every bind and read by the orientation listener and by takePhoto.
     */
    private lateinit var imageCapture: ImageCapture

    /**
     * Counts down on the main thread with one-second delays and shows each remaining second in the
     * centre text, then clears it and captures. S3 shows 3, 2, 1 and shoots about 3 s after the
     * tap, while OFF clears the text and shoots at once. The countdown is cancelled with
     * lifecycleScope, before any capture.
     */
    private fun takePhotoForTimer() =
        lifecycleScope.launch(Dispatchers.Main) {
            val timer = when (cameraViewModel.cameraTimerEnum.value!!) {
                CameraTimerEnum.OFF -> {
                    cameraViewModel.changeCenterText("")
                    takePhoto()
                    return@launch
                }

                CameraTimerEnum.S3 -> 3
                CameraTimerEnum.S6 -> 6
                CameraTimerEnum.S10 -> 10
            }

            for (tm in timer downTo 1) {
                // Change the text on UI
                cameraViewModel.changeCenterText(tm.toString())

                delay(1000)
            }

            cameraViewModel.changeCenterText("")
            takePhoto()
        }

    /**
     * Generates a fresh UUID file name and saves a JPEG through MediaStore on API 29 and up, or to
     * a plain file below that. The save callback runs on the main executor. The white flash is
     * scheduled right after takePicture is issued, whatever the save outcome.
     */
    private fun takePhoto() {
        if (preferences.getBoolean("PLAY_SOUND", true)) {

            shutterSound.start()
        }
        takePictureFileName = generateUUID()
        // Kept locally because takePictureFileName changes if another capture starts before this
        // one's callback. onImageSaved writes this photo's name back.
        val pictureFileName = takePictureFileName
        // These values are used only in the API 29+ MediaStore branch.
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, takePictureFileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.Files.FileColumns.RELATIVE_PATH, ImageStoreUtils.getOutputDirectory()) // relative_path
        }

        val metadata = ImageCapture.Metadata().apply {
            // 对于前置摄像头，设置分析时镜像水平翻转，对图像方向没有影响
            isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
        }

        val outputOptions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ImageCapture.OutputFileOptions.Builder(
                requireContext().contentResolver,
                ImageStoreUtils.mediaStoreCollection,
                contentValues
            )
                .setMetadata(metadata)
                .build()
        } else {
            // Below API 29 the directory is created if needed and the file is named after the UUID
            // with a .jpg extension.
            val path = ImageStoreUtils.getOutputDirectory()
            File(path).mkdirs()
            val file = File(path, "$takePictureFileName.jpg")

            ImageCapture.OutputFileOptions.Builder(file)
                .setMetadata(metadata)
                .build()
        }

        imageCapture.takePicture(
            outputOptions,
            ContextCompat
                .getMainExecutor(requireContext()),
            object : ImageCapture.OnImageSavedCallback {
                // Only logs and shows a long toast. No data site is created, and
                // takePictureSavedUri still holds the previous photo's URI.
                override fun onError(exc: ImageCaptureException) {
                    Log.e(TAG, "imageCapture.takePicture onError: ${exc.message}", exc)
                    Toast.makeText(requireContext(), exc.message.toString(), Toast.LENGTH_LONG)
                        .show()
                }

                // In edit-data mode, setting isCapturing opens the editor and the user decides
                // what to save. Otherwise a DataSite keyed by the file name is inserted together
                // with the selected watermark's extends list. Watermark rendering runs only when a
                // URI came back.
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    val savedUri = output.savedUri
                    Log.d(TAG, "imageCapture.takePicture onImageSaved succeeded: $savedUri")
                    takePictureSavedUri = savedUri ?: Uri.EMPTY
                    takePictureFileName = pictureFileName
                    if (mainViewModel.isPhotoEditData.value) {
                        // 调用的本身就是在UI主线程中，不需要MainScope，以后也一样
                        isCapturing = true
                    } else {
                        val pointSiteData = DataSite(
                            uid = takePictureFileName,
                            projectUid = AppApplication.APP_DEFAULT_PROJECT_UID,
                            name = (LocationService.nowPoiList
                                ?.firstOrNull()?.name ?: "").ifEmpty { takePictureFileName },
                            memo = if (!preferences.getBoolean("LOCATION_ADDR_TO_MEMO", true)) "" else LocationService.nowAddress?.addrStr ?: "",
                            type = MapControlManager.SiteDataType.POINT,
                            imageUrl = takePictureSavedUri.toString(),
                        )
                        projectViewModel.insertNewDataSiteWithExtends(pointSiteData, mainViewModel.selectedWaterMark.value?.extendsList)
                    }
                    if (savedUri != null) {
                        createTakePicture(savedUri)
                    }
                }
            }
        )

        // Display flash animation to indicate that photo was captured
        viewBind.root.postDelayed(
            {
                // Runs ANIMATION_SLOW_MILLIS after takePicture was issued, not after the save
                // completes.
                viewBind.root.foreground = ColorDrawable(Color.White.toArgb())
                viewBind.root.postDelayed(
                    { viewBind.root.foreground = null },
                    ANIMATION_FAST_MILLIS
                )
            },
            ANIMATION_SLOW_MILLIS
        )
    }

    /**
     * Sets the thumbnail to the "Load" placeholder first. A coroutine then optionally copies the
     * image, renders the watermark, chartlet and text views onto the saved image with the
     * preview's width and height and the stored JPEG quality, and scans the file. It also records
     * a MediaItem on API 29 and up, and finally points the thumbnail at the saved URI.
     */
    private fun createTakePicture(savedUri: Uri) {
        cameraViewModel.setIconImageUrl("Load")
        lifecycleScope.launch {
            // 存入画质
            val picQuality = (preferences.getString("PICTURE_QUALITY", "80") ?: "80").toInt()
            Log.d(TAG, "createTakePicture: picQuality:$picQuality")
            // Only when IS_ENABLE_PAY_ONE_GET_TWO is set. The copy is named copy_ followed by the
            // photo's UUID and is made before createSaveBitmap is called.
            if (AppApplication.IS_ENABLE_PAY_ONE_GET_TWO) {
                WaterMarkUtils.copyImageToCameraDir(
                    requireContext(),
                    savedUri,
                    "copy_$takePictureFileName"
                )
            }

            WaterMarkUtils.createSaveBitmap(
                requireContext(),
                cameraViewModel.waterMarkView.value,
                cameraViewModel.waterChartletView.value,
                cameraViewModel.waterTextView.value,
                savedUri,
                viewBind.previewView.width,
                viewBind.previewView.height,
                mainViewModel.userUsedList.value,
                picQuality
            )
            // The scan result is only logged.
            MediaScannerConnection.scanFile(
                requireContext(),
                arrayOf(savedUri.path), null
            ) { path, uri ->
                Log.i(TAG, "Scanned $path:")
                Log.i(TAG, "-> uri=$uri")
            }

            // Only API 29 and up record a MediaItem for the saved image.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Log.d(TAG, "不更新方向.Build.VERSION.SDK_INT:${Build.VERSION.SDK_INT}, savePicture: $savedUri")
            } else {
                cameraViewModel.updateMediaItem(
                    MediaItem(
                        uri = savedUri,
                        fileName = takePictureFileName,
                        mediaType = MediaType.IMAGE,
                        mimeType = "image/jpeg",
                    ),
                    0
                )
            }

            // Replaces the "Load" placeholder once all the steps above have run.
            cameraViewModel.setIconImageUrl(savedUri.toString())
        }
    }

    // 缩放与点击对焦
    private fun setUpZoomTapToFocus() {
        // Pinch multiplies the current zoom ratio by the gesture factor and clamps it to 1..max.
        // At 2.0x with factor 1.5 and max 8, the new ratio is 3.0 and "3.0 x" is shown. With no
        // camera bound, max and current both default to 1, so the result is 1.
        val listener =
            object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    // 获取当前的最大变焦值和当前的变焦比例
                    val maxZoom = camera?.cameraInfo?.zoomState?.value?.maxZoomRatio ?: 1f
                    val currentZoom = camera?.cameraInfo?.zoomState?.value?.zoomRatio ?: 1f

                    // 计算新的变焦比例，考虑手势比例因子
                    val newZoomRatio = currentZoom * detector.scaleFactor

                    // 使用 coerceIn 来确保新的变焦比例在 1 和 maxZoom 之间
                    val clampedZoomRatio = newZoomRatio.coerceIn(1f, maxZoom)

                    // 设置相机的新变焦比例
                    camera?.cameraControl?.setZoomRatio(clampedZoomRatio)

                    // 更新UI，例如显示当前变焦比例
                    val zoomText = String.format("%.1f x", clampedZoomRatio)
                    cameraViewModel.changeCenterText(zoomText)

                    return true
                }
            }

        val scaleGestureDetector = ScaleGestureDetector(requireContext(), listener)

        val gesDete =
            object : GestureDetector.SimpleOnGestureListener() {
                // A tap focuses only when the drawer and every option bar are closed; otherwise
                // the same tap closes all of them and does no focusing. Focus is autofocus only,
                // auto-cancelled after 3 s, and the focus circle gets a 100 px square centred on
                // the tap.
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    if (!mainViewModel.drawerShouldBeOpened.value &&
                        !mainViewModel.isShowAspectRatioBar.value &&
                        !mainViewModel.isShowCameraTimerBar.value &&
                        !mainViewModel.isShowExposureBar.value &&
                        !cameraViewModel.isShowFlashBar.value
                    ) {
                        val factory = viewBind.previewView.meteringPointFactory
                        val point = factory.createPoint(e.x, e.y)
                        val action =
                            FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                                .setAutoCancelDuration(3, TimeUnit.SECONDS)
                                .build()

                        // Aquí puedes obtener las coordenadas de donde se quiere mostrar el círculo
                        val focusCircleRect =
                            RectF(e.x - 50f, e.y - 50f, e.x + 50f, e.y + 50f)

                        viewBind.focusCircleView.setFocusCircle(focusCircleRect)
                        viewBind.focusCircleView.invalidate()

                        camera?.cameraControl?.startFocusAndMetering(action)
                        view?.performClick() // 考虑到了无障碍功能以及滑动事件
                    } else {
                        mainViewModel.resetOpenDrawerAction()
                        mainViewModel.hideAspectRatioBar()
                        mainViewModel.hideCameraTimerBar()
                        mainViewModel.hideExposureBar()
                        cameraViewModel.hideFlashBar()
                    }
                    return true
                }
            }

        val gestureDetector = GestureDetector(requireContext(), gesDete)
        // Both detectors see every event. Returning true consumes it, so the preview keeps
        // receiving the whole gesture.
        viewBind.previewView.setOnTouchListener { _, event ->
            scaleGestureDetector.onTouchEvent(event)
            gestureDetector.onTouchEvent(event)
            return@setOnTouchListener true
        }
    }

    /**
     * Turns the chosen ratio into a CameraX AspectRatio and a portrait width:height string for the
     * layout. 1:1 has no CameraX constant, so it requests 4:3 output and relies on the square view
     * and the ViewPort to crop it. The else branch asks for 16:9 with an empty string, which
     * resetPreviewView treats as full screen.
     */
    private fun setAspectRatio(): String {
        var aspectRatioString = ""
        when (cameraViewModel.aspectRatio.value!!) {
            AspectRatioEnum.RATIO_4_3_VALUE -> {
                aspectRatio = AspectRatio.RATIO_4_3
                aspectRatioString = "3:4"
            }

            AspectRatioEnum.RATIO_16_9_VALUE -> {
                aspectRatio = AspectRatio.RATIO_16_9
                aspectRatioString = "9:16"
            }

            AspectRatioEnum.RATIO_1_1_VALUE -> {
                aspectRatio = AspectRatio.RATIO_4_3
                aspectRatioString = "1:1"
            }

            else -> {
                aspectRatio = AspectRatio.RATIO_16_9
                aspectRatioString = ""
            }
        }
        Log.d(TAG, "setAspectRatio() aspectRatioString: $aspectRatioString, aspectRatio: $aspectRatio")
        return aspectRatioString
    }

    /**
     * With a ratio string, the preview spans the width, takes its height from the ratio and sits
     * below the top app bar; "3:4" on a 1080 px wide layout gives a 1440 px tall view. An empty
     * string fills the parent with no margin. Nothing changes when the params are not
     * ConstraintLayout params. Reassigning layoutParams requests a new layout.
     */
    private fun resetPreviewView(aspectRatioString: String) {
        viewBind.previewView.layoutParams =
            viewBind.previewView.layoutParams.apply {
                (this as? ConstraintLayout.LayoutParams)?.apply {
                    dimensionRatio = aspectRatioString
                    if (aspectRatioString == "") {
                        width =
                            ConstraintLayout.LayoutParams.MATCH_PARENT
                        height =
                            ConstraintLayout.LayoutParams.MATCH_PARENT
                        topMargin = 0
                    } else {
                        width =
                            ConstraintLayout.LayoutParams.MATCH_PARENT
                        height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                        topMargin = topAppBarHeight
                    }
                    Log.i(TAG, "resetPreviewView dimensionRatio=$dimensionRatio, topAppBarHeight=$topAppBarHeight, aspectRatio=$aspectRatio")
                }
            }
    }

    /**
     * Null until the first successful bind.
     */
    val cameraInfo: CameraInfo?
        get() = camera?.cameraInfo

    /**
     * Only the shutter player is released here; the camera use cases follow the activity's
     * lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::shutterSound.isInitialized) {
            shutterSound.release()
        }
    }

    /**
     * Compose previews rendering FragmentContent in light and dark themes.
     */
    @Composable
    @androidx.compose.ui.tooling.preview.Preview
    fun DrawerPreview() {
        AppTheme(
            darkTheme = false,
        ) {
            FragmentContent()
        }
    }

    @Composable
    @androidx.compose.ui.tooling.preview.Preview
    fun DrawerPreviewDark() {
        AppTheme(
            darkTheme = true,
        ) {
            FragmentContent()
        }
    }
}
