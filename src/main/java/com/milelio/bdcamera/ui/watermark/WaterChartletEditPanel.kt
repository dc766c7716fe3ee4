/*
 * Shows a panel with rounded top corners for editing one watermark chartlet: its name, a preview
 * of its image at the chosen opacity, an opacity slider, and bottom actions to delete, save or
 * crop the image. All edits go into the caller's chartlet MutableState as fresh copies. Nothing is
 * stored until the title bar confirm or the save button passes the current value to
 * waterMarkViewModel.updateWaterChartlet. The panel is drawn only while
 * waterMarkViewModel.isShowWaterChartletEditPanel is true, and the title bar clears that flag.
 * Crop results are written to mainViewModel.selectedChartlet rather than to the chartlet
 * parameter.
 */
package com.milelio.bdcamera.ui.watermark

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Margin
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.WaterChartlet
import com.milelio.bdcamera.ui.camera.CameraViewModel
import com.milelio.bdcamera.ui.components.getViewModelStoreOwner
import com.milelio.media.cropper.CropImageContractOptions
import com.milelio.media.cropper.rememberLaunchImageCropper
import kotlinx.coroutines.launch

/**
 * chartlet is the working copy that the controls edit; when it holds null, the fields show empty
 * or default values and edits are dropped, because a safe-call copy on null yields null.
 */
@Composable
fun WaterChartletEditPanel(
    modifier: Modifier = Modifier,
    handleModifier: Modifier = Modifier,
    chartlet: MutableState<WaterChartlet?>,
    waterMarkViewModel: WaterMarkViewModel = viewModel(),
    mainViewModel: MainViewModel = viewModel(viewModelStoreOwner = getViewModelStoreOwner()),
    context: Context = LocalContext.current,
    cameraViewModel: CameraViewModel = viewModel(),
) {
    // Crop results are applied to this state, read from the main view model held by the store
    // owner from getViewModelStoreOwner, not to the chartlet parameter.
    val selectedChartlet = mainViewModel.selectedChartlet
    val scope = rememberCoroutineScope()

    //图片裁切
    val cropperLauncher = rememberLaunchImageCropper(
        onCropResult = { result ->
            if (result.isSuccessful) {
                val newImage = result.uriContent
                Log.d("WaterChartletListPanel", "launchImageCropper Image cropped and saved successfully.uri: " + newImage)
                // The appended query makes the stored string differ from the previous one on every
                // successful crop, for example the cropped uri followed by ?timestamp= and the
                // current milliseconds.
                val timestamp = System.currentTimeMillis()
                // When no chartlet is selected, the cropped image is only logged and then dropped.
                selectedChartlet.value?.let {
                    selectedChartlet.value = it.copy(imageUrl = "$newImage?timestamp=$timestamp")
                    // This reads the value assigned on the line above, so it is non-null here, and
                    // the view model receives the updated copy.
                    waterMarkViewModel.refreshLocalWaterChartlet(selectedChartlet.value!!)
                }
            } else {
                // On failure the selected chartlet is left unchanged and only the error is logged.
                val exception = result.error
                Log.e("WaterChartletListPanel", "launchImageCropper Image cropped error: $exception")
            }
        }
    )

    if (waterMarkViewModel.isShowWaterChartletEditPanel.value) {
        // The bottom navigation bar inset is read in pixels and converted to dp with the current
        // density.
        val bottomPadding = with(LocalDensity.current) { WindowInsets.navigationBars.getBottom(this).toDp() }
        // Keyed on the inset, so a later change in the navigation bar inset resizes the spacer.
        // For example, a 24dp inset gives 102dp.
        val bottomBarHeight = remember(bottomPadding) { mutableStateOf(78.dp + bottomPadding) }
        // This runs on every recomposition while the panel is shown.
        Log.d("WaterTextPanel", "WaterText: ${chartlet.value}")
        Surface(modifier.fillMaxSize(), shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp), tonalElevation = 5.dp) {
            Column() {
                TitleBar(
                    {
                        // The title bar passes 1 to confirm, which saves the chartlet, closes the
                        // panel and updates the user's used list. Any other value only closes the
                        // panel, and unsaved edits stay in chartlet.
                        if(it==1){
                            chartlet.value?.let { wt ->
                                scope.launch {
                                    // wt is the value captured when the button was pressed. The
                                    // panel is hidden only after this call returns, and nothing at
                                    // all happens when chartlet is null.
                                    waterMarkViewModel.updateWaterChartlet(wt);
                                    waterMarkViewModel.isShowWaterChartletEditPanel.value = false
                                    // Every WATER_CHARTLET entry with a matching uid is replaced
                                    // by a copy of wt, and a new list is assigned. The uid is read
                                    // from chartlet.value when the coroutine runs. Entries with no
                                    // chartlet compare as an empty string, so they never match a
                                    // null uid.
                                    mainViewModel.userUsedList.value =
                                        mainViewModel.userUsedList.value.map { u ->
                                            if (u.useType == UseType.WATER_CHARTLET && (u.waterChartlet?.uid ?: "") == chartlet.value?.uid) {
                                                u.copy(waterChartlet = wt.copy())
                                            } else u
                                        }.toMutableList()
                                }
                            }
                        }else{
                            waterMarkViewModel.isShowWaterChartletEditPanel.value = false
                        }
                   },
                   "编辑贴图", handleModifier
                )
                Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surfaceContainerLow),
                    contentAlignment = Alignment.TopStart) {
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .fillMaxSize()
                            .padding(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Each keystroke stores a renamed copy; while chartlet is null, the field
                        // stays empty.
                        OutlinedTextField(
                            value = chartlet.value?.name ?: "",
                            onValueChange = {
                                chartlet.value = chartlet.value?.copy(name = it)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("名称") }
                        )

                        Card(
                            modifier = Modifier
                                .fillMaxWidth(),
                            colors = CardDefaults.cardColors(
                                containerColor = MaterialTheme.colorScheme.surfaceContainerLowest
                            ),
                            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                        ) {
                            // The image string is parsed as a Uri for the image loader; with no
                            // chartlet or no imageUrl, the model is null.
                            val chartletImage = chartlet.value?.imageUrl?.let {
                                Uri.parse(
                                    it
                                )
                            }
                            // Preview opacity follows the slider as it moves, and a null chartlet
                            // shows the image fully opaque.
                            AsyncImage(
                                model = chartletImage,
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(150.dp),
                                alpha = chartlet.value?.alpha ?: 1f
                            )
                        }
                        Card(
                            modifier = Modifier
                                .fillMaxWidth(),
                            colors = CardDefaults.cardColors(
                                containerColor = MaterialTheme.colorScheme.surfaceContainerLowest
                            ),
                            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                        ) {

                            Row(
                                modifier = Modifier.padding(2.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(Icons.Default.Margin, null, modifier = Modifier.padding(12.dp))
                                Text(
                                    "透明度:",
                                    modifier = Modifier.padding(2.dp),
                                    fontWeight = FontWeight.Bold,
                                    color = MaterialTheme.colorScheme.onSurface
                                )
                                // The value is formatted with two decimals in the default locale,
                                // so 0.5 shows as 0.50 and the separator may be a comma; a null
                                // chartlet shows 0.00.
                                val formattedAlpha = String.format("%.2f", chartlet.value?.alpha ?: 0f)
                                Text(text = "$formattedAlpha", modifier = Modifier.padding(start = 10.dp, top = 6.dp, end =10.dp, bottom = 0.dp), fontSize = 14.sp, color = MaterialTheme.colorScheme.primary)
                            }
                            // The slider needs a non-null value, so it is shown only when a
                            // chartlet exists.
                            val showAlphaText = chartlet.value?.alpha
                            if (showAlphaText != null) {
                                // With steps = 10 the range 0..1 is split into 11 equal intervals,
                                // so the value snaps to multiples of 1/11, for example 0.09, 0.18
                                // and so on up to 1.00.
                                Slider(
                                    value = showAlphaText,
                                    onValueChange = {
                                        chartlet.value = chartlet.value?.copy(alpha = it)
                                    },
                                    modifier = Modifier.padding(start = 12.dp, end =12.dp),
                                    valueRange = 0f..1f,
                                    steps = 10
                                )
                            }
                        }
                        // This leaves room at the end of the scrolling column so the last card can
                        // scroll clear of the BottomBar, which is overlaid at the bottom of the
                        // Box.
                        Spacer(
                            modifier = Modifier.height(bottomBarHeight.value)
                        )
                    }
                    // Code 0 only raises the delete dialog flag, code 1 saves without closing the
                    // panel, and code 2 opens the cropper.
                    BottomBar(
                        modifier = Modifier.align(Alignment.BottomStart),
                        onSave = {it->
                            if(it==0){
                                // Delete the watermark chartlet
                                waterMarkViewModel.isShowDeleteChartletDialog.value = true
                            } else if(it==1){
                                // Save the watermark chartlet
                                chartlet.value?.let { wt ->
                                    scope.launch {
                                        // The snapshot taken when the button is pressed is saved
                                        // over the stored chartlet of the same uid. Edits made
                                        // after the press are not part of this save.
                                        waterMarkViewModel.updateWaterChartlet(wt)
                                    }
                                }
                            }else if (it==2){
                                // Crop the watermark chartlet image
                                val bounds= chartlet.value?.imageUrl?.let{Uri.parse(it)}
                                // The launcher receives the current image Uri, or null when there
                                // is none, and its result comes back through onCropResult above.
                                cropperLauncher(
                                    CropImageContractOptions(bounds)
                                )
                            }
                        }
                    )
                }
            }

        }
    }

}


/**
 * This reports which button was pressed, using the codes in the onSave parameter comment, and
 * leaves every state change to the caller.
 */
@Composable
private fun BottomBar(modifier: Modifier = Modifier,
                      onSave: (Int) -> Unit = {}, // Callback for bottom bar actions: 0 delete, 1 save, 2 crop
                      context: Context = LocalContext.current,
) {
    // The save toast appears as soon as onSave(1) returns. That is before any coroutine the caller
    // launches has run, and it also appears when there is no chartlet to save.
    BottomAppBar(
        actions = {
           TextButton(onClick = {
               // Delete the watermark chartlet
               onSave(0)
           }) {
               Icon(Icons.Filled.Delete, contentDescription = "删除")
           }
            TextButton(onClick = {
                // Edit the watermark chartlet
                onSave(2)
            }) {
                Icon(Icons.Filled.Edit, contentDescription = "编辑")
            }
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = {
                    onSave(1) // Call the save callback
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show()
                },
                containerColor = BottomAppBarDefaults.bottomAppBarFabColor,
                elevation = FloatingActionButtonDefaults.bottomAppBarFabElevation()
            ) {
                Icon(Icons.Filled.Done, "保存")
            }
        },
        modifier = modifier
    )
}
