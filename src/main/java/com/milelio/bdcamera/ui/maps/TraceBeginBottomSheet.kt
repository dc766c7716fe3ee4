/*
 * A bottom sheet collects the settings for a new line trace on the map and starts it.
 * TraceBeginBottomSheet keeps one DataSite in remembered state, seeded from getNewDataSite, and
 * passes that state to FormContent. In FormContent, the text fields, the two stepper rows and the
 * color card each replace the state with a copy that changes one property. NumberTextField is a
 * stateless stepper that shows a string and reports the stepped value as a float string, which the
 * caller parses. The start button hands the current DataSite to onTraceBegin, and the form resets
 * to a fresh template whenever the sheet settles at its peek height.
 */
package com.milelio.bdcamera.ui.maps

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.utils.formatTime
import com.milelio.components.ui.ColorSettingCard
import com.milelio.theme.AppTheme
import kotlinx.coroutines.launch

/**
 * The caller can supply the scaffold state to open, hide or observe the sheet from outside;
 * onTraceBegin receives a copy of the DataSite being edited, not the state object itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TraceBeginBottomSheet(
    state: BottomSheetScaffoldState = rememberBottomSheetScaffoldState(),
    model: MapViewModel = viewModel(),
    onTraceBegin: (DataSite) -> Unit = {},
) {

    // The close icon needs this scope because hide() suspends and a click lambda is not a
    // coroutine.
    val coroutineScope = rememberCoroutineScope()

    // Only passed to MySnackBarHost as the sheet's snackbar host.
    val snackBarHostState = remember { SnackbarHostState() }

    // remember keeps the same MutableState across recompositions, so getNewDataSite runs once here
    // and the timestamped name stays fixed until the effect below replaces it.
    val dataSite = remember { mutableStateOf<DataSite>(getNewDataSite()) }

    // Reset the form whenever the sheet falls back to its peek height.
    LaunchedEffect(state.bottomSheetState.currentValue) {
        kotlin.run {
            // Logs every settled sheet value, including the first one seen on entering
            // composition.
            Log.d("TraceBeginBottomSheet", "traceBeginBottomSheetState.bottomSheetState.currentValue:"+state.bottomSheetState.currentValue)
            // Only PartiallyExpanded resets the form. Expanded keeps the edits, and so does
            // Hidden, which is where the close icon leaves the sheet. The effect also runs on
            // first composition, so a sheet that starts at its peek gets a second fresh template
            // then.
            if (state.bottomSheetState.currentValue == SheetValue.PartiallyExpanded) {
                dataSite.value = getNewDataSite()
            }
            return@run
        }
    }

    // The scaffold body is empty and its container is transparent, so only the sheet itself draws
    // here; the 525dp peek height is the PartiallyExpanded state that triggers the reset above.
    BottomSheetScaffold(
        sheetContent = {

            FormContent(dataSite)

            BottomAppBar(
                actions = {
                },
                floatingActionButton = {
                    ExtendedFloatingActionButton(
                        onClick = {
                            onTraceBegin(dataSite.value.copy())
                        },
                    ) {
                        // The FAB label reads roughly "start tracking".
                        Icon(Icons.Default.PlayArrow, contentDescription = null)
                        Text("开始追踪")
                    }
                }
            )
        },
        scaffoldState = state,
        sheetPeekHeight = 525.dp,
        sheetDragHandle = {
            Box(
                modifier = Modifier.fillMaxWidth().padding(start = 22.dp, end = 16.dp).height(48.dp),
            ) {
                // The drag handle slot is a single 48dp Box holding three overlapping children:
                // the title pinned to the start, the handle centred and the close icon at the end.
                Text(
                    text = "线路追踪",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(top = 8.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.titleMedium,
                )
                BottomSheetDefaults.DragHandle(
                    modifier = Modifier
                        .align(Alignment.Center),
                )
                Icon(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickable {
                            coroutineScope.launch {
                                // Animates the sheet to Hidden rather than to its peek, so the
                                // reset in the effect above does not fire.
                                state.bottomSheetState.hide()
                            }
                        },
                    imageVector = Icons.Default.Close,
                    contentDescription = "Close",
                )
            }
        },
        snackbarHost = {
            MySnackBarHost(snackBarHostState)
        },
        containerColor = Color.Transparent,
    ) {
    }

}

/**
 * Template for a new trace. uid is left empty, the owner is the default project, the name
 * carries the current time so each reset gets a distinct name, and the line counts as running
 * until saveTraceLine ends it.
 */
private fun getNewDataSite(): DataSite {
    // intervalSeconds, lineWidthDp and styleColor are not passed, so they take DataSite's
    // constructor defaults; FormContent reads all three.
    return DataSite(
        uid = "",
        projectUid = AppApplication.APP_DEFAULT_PROJECT_UID,
        name = "线路_" + formatTime(System.currentTimeMillis()),
        memo = "",
        type = MapControlManager.SiteDataType.LINE,
        isRunning = true,
    )
}

@Composable
fun FormContent(dataSite: MutableState<DataSite>) {
    // Every change is written back as dataSite.value = copy(...), so the caller's MutableState is
    // the only store and recomposition refreshes each field from it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 6.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerLowest)
            .padding(14.dp)
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        OutlinedTextField(
            value = dataSite.value.name,
            onValueChange = { dataSite.value = dataSite.value.copy(name = it) },
            modifier = Modifier
                .fillMaxWidth(),
            label = {
                Text("线路名称")
            },
        )
        OutlinedTextField(
            value = dataSite.value.memo,
            onValueChange = { dataSite.value = dataSite.value.copy(memo = it) },
            modifier = Modifier
                .fillMaxWidth(),
            label = {
                Text("备注")
            },
        )

        Row(
            modifier = Modifier
                .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                "采集频率(秒/次)",
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.weight(1f))
            // The interval is an Int shown as text such as "5"; the stepper sends back "6.0", so
            // it is parsed with toFloat and then toInt, giving 6.
            NumberTextField(
                value = dataSite.value.intervalSeconds.toString(),
                onValueChange = {
                    dataSite.value = dataSite.value.copy(intervalSeconds = it.toFloat().toInt())
                },
            )
        }

        HorizontalDivider()

        Row(
            modifier = Modifier
                .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                "线路宽度",
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.weight(1f))
            // lineWidthDp is a Float, so the text reads like "3.0" and a step sends "4.0", stored
            // as 4.0f.
            NumberTextField(
                value = dataSite.value.lineWidthDp.toString(),
                onValueChange = {
                    dataSite.value = dataSite.value.copy(lineWidthDp = it.toFloat())
                },
            )
        }
    }

    // The chosen color replaces styleColor through the last lambda; the lambda before it is empty,
    // so nothing else in the form changes from the card.
    ColorSettingCard(
        Modifier.padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 6.dp),
        "线路颜色",
        dataSite.value.styleColor,
        CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest),
        {

        },
        {
            // Like the other fields, it writes a new DataSite rather than mutating the old one.
            dataSite.value = dataSite.value.copy(styleColor = it)
        }
    )
}

/**
 * Despite its name, NumberTextField has no text input. Both buttons parse value with toFloat, so
 * value must be a numeric string, and each click sends value plus or minus 1 as a float string.
 */
@Composable
fun NumberTextField(
    modifier: Modifier = Modifier.width(100.dp).height(52.dp),
    value: String,
    onValueChange: (String) -> Unit,
) {
    Row(
        modifier = modifier.padding(0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.tertiaryContainer, shape = RoundedCornerShape(8.dp))
                .padding(2.dp)
                .clickable {
                    // Decrement only runs while the value is above 0. From 1 it sends "0.0" and
                    // then stops, so integer values never go negative.
                    if(value.toFloat() > 0) {
                        onValueChange((value.toFloat() - 1).toString())
                    }
                }
        ) {
            Icon(
                imageVector = Icons.Default.Remove,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onTertiaryContainer,
            )
        }
        // Shows value exactly as the caller formats it, so the interval appears as an integer
        // while the width keeps its ".0".
        Text(
            modifier = Modifier.weight(1f),
            text = value,
            textAlign = TextAlign.Center,
        )
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.tertiaryContainer, shape = RoundedCornerShape(8.dp))
                .padding(2.dp)
                .clickable {
                    // Increment only runs while the value is below 60. From 59 it sends "60.0" and
                    // then stops; a value already above 60 can only be stepped down.
                    if(value.toFloat() < 60) {
                        onValueChange((value.toFloat() + 1).toString())
                    }
                }
        ) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onTertiaryContainer,
            )
        }
    }
}

/**
 * Renders the sheet with its default parameters, so viewModel() and
 * rememberBottomSheetScaffoldState() supply the model and state.
 */
@Preview
@Composable
private fun Preview() {
    AppTheme {
        TraceBeginBottomSheet()
    }
}

@Preview
@Composable
private fun PreviewDark() {
    // Same preview under the dark color scheme.
    AppTheme(darkTheme = true) {
        TraceBeginBottomSheet()
    }
}
