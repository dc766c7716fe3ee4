/*
 * Shows a stored site read-only. DataSiteViewScreen starts the load keyed on the site's uid and
 * sends both the system back and the top bar arrow to onBackClick. It then hands the view model's
 * state to DataSiteViewBody and calls the result with the scaffold padding. The title uses the
 * dataSite parameter, while everything in the body comes from the loaded state. Content lays out
 * that state: a spinner while it is null, otherwise a lazy list of map preview, photo, basic data,
 * point or measure details, forms and visible watermark values.
 */
package com.milelio.bdcamera.ui.project

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBackIos
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.ImageSearch
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.outlined.LocalSee
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.milelio.bdcamera.R
import com.milelio.bdcamera.location.BDMapControl
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.ui.maps.InsMapViewComponent
import com.milelio.bdcamera.utils.formatTime

/**
 * 数据点位查看: map preview, photo, basic data, points, forms and watermark values.
 * @param onPosedPhotoClick the 编辑 button
 * @param onShowDataSiteOnMapClick the map preview, opens the full map
 * @param onImageClick the photo, opens the media preview
 */
@Composable
fun DataSiteViewScreen(
    onBackClick: () -> Unit,
    dataSite: DataSite,
    onPosedPhotoClick: () -> Unit,
    onShowDataSiteOnMapClick: (DataSite) -> Unit,
    onImageClick: (DataSite) -> Unit,
    viewModel: ProjectViewModel = viewModel(),
    context: Context = LocalContext.current,
) {
    // Coroutines launched in this scope are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Because the key is the uid, recomposing with the same site does not reload it.
    LaunchedEffect(dataSite.uid) {
        viewModel.loadDataSiteWithExtends(dataSite)
    }
    // System back and the top bar arrow both end in onBackClick.
    BackHandler { onBackClick() }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(dataSite.name, maxLines = 1) },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBackIos, contentDescription = "Back")
                    }
                }
            )
        },
        floatingActionButton = { EditFabContent(onPosedPhotoClick)() },
    ) { paddings ->
        DataSiteViewBody(
            viewModel.dataSiteWithExtends,
            onShowDataSiteOnMapClick,
            onImageClick,
            onBackClick,
            scope,
            context,
            viewModel
        )(paddings)
    }
}

/**
 * Body of the view screen; a null state is still loading.
 */
@Composable
internal fun Content(
    modifier: Modifier,
    state: DataSiteWithExtends?,
    onClickMap: (DataSite) -> Unit,
    onClickImage: (DataSite) -> Unit,
    onBack: () -> Unit,
    onControlFinish: (BDMapControl) -> Unit,
) {
    // A null state means the load is not done: only a centred spinner is drawn and nothing else is
    // composed.
    if (state == null) {
        Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    val site = state.dataSite
    // The caller's modifier comes first, so its padding is applied outside the 12 dp side margins.
    LazyColumn(modifier = modifier.padding(horizontal = 12.dp)) {
        // 地图预览
        item {
            // The padding comes after the fixed height, so the card takes 200 dp of space but
            // draws only 192 dp tall.
            Card(modifier = Modifier.fillMaxWidth().height(200.dp).padding(vertical = 4.dp)) {
                Box {
                    // The map control is handed to onControlFinish once the component reports it
                    // ready.
                    InsMapViewComponent(
                        dataSiteParam = site,
                        dataSiteWE = state,
                        myMapType = MapControlManager.MyMapType.SIMPLE,
                        onControlReady = onControlFinish,
                    )
                    // Overlaid at the top end of the preview. It passes the site from the loaded
                    // state, not the screen's parameter.
                    IconButton(onClick = { onClickMap(site) }, modifier = Modifier.align(Alignment.TopEnd)) {
                        Icon(Icons.Default.Map, contentDescription = "地图", tint = MaterialTheme.colorScheme.primary)
                    }
                }
            }
        }
        // 照片
        item {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = 8.dp)) {
                Icon(imageVector = Icons.Outlined.LocalSee, contentDescription = "拍照", modifier = Modifier.size(20.dp))
                Text("照片", modifier = Modifier.padding(start = 6.dp), fontWeight = FontWeight.Bold)
                Spacer(Modifier.weight(1f))
                // Disabled when the site has no image url. The photo below uses the same check for
                // its click.
                TextButton(onClick = { onClickImage(site) }, enabled = site.imageUrl.isNotEmpty()) {
                    Icon(
                        imageVector = Icons.Default.ImageSearch,
                        contentDescription = "查看",
                        modifier = Modifier.size(20.dp).offset(y = -(2.dp))
                    )
                    Text("查看")
                }
            }
            // Always drawn, so a site without a photo shows the placeholder drawable at 220 dp.
            AsyncImage(
                model = site.imageUrl,
                contentDescription = site.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(220.dp)
                    .clip(MaterialTheme.shapes.medium)
                    .clickable(enabled = site.imageUrl.isNotEmpty()) { onClickImage(site) },
                placeholder = painterResource(R.drawable.bg_watermark),
                error = painterResource(R.drawable.bg_watermark),
                contentScale = ContentScale.Crop,
            )
        }
        // 基础数据
        item {
            Column(modifier = Modifier.padding(vertical = 8.dp)) {
                Text(site.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                // The memo line appears even when the memo is empty, unlike in DataSiteView.
                Text("备注: ${site.memo}", style = MaterialTheme.typography.bodyMedium)
                Text("时间: ${formatTime(site.createTime)}", style = MaterialTheme.typography.bodyMedium)
                Text("收藏: ${if (site.isFavorite) "是" else "否"}", style = MaterialTheme.typography.bodyMedium)
            }
        }
        // 点位
        item {
            if (site.type == MapControlManager.SiteDataType.POINT) {
                // Only the first point is shown. A point site with no points shows nothing here,
                // and the address line prints even when the address is empty.
                state.dataPoints.firstOrNull()?.let { p ->
                    Column(modifier = Modifier.padding(vertical = 4.dp)) {
                        Text("纬:%.6f, 经:%.6f".format(p.latitude, p.longitude), style = MaterialTheme.typography.bodyMedium)
                        Text("高度: ${p.altitude}", style = MaterialTheme.typography.bodyMedium)
                        Text("地址: ${p.address}", style = MaterialTheme.typography.bodyMedium)
                    }
                }
            } else {
                // Lines and polygons show measures computed over all their points.
                LinePolygonInfo(state)
            }
        }
        // 表单数据
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon is decorative and has no content description.
                Icon(imageVector = Icons.Default.EditNote, contentDescription = null, modifier = Modifier.padding(12.dp))
                Text(
                    text = "表单数据",
                    modifier = Modifier.padding(2.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.width(12.dp))
            }
        }
        // One row per form, read by index from the loaded list.
        items(state.dataForms.size) { i ->
            val f = state.dataForms[i]
            Text("${f.name}: ${f.text}", modifier = Modifier.padding(start = 12.dp, bottom = 4.dp))
        }
        // 水印数据
        items(state.dataWaters.filter { it.isVisible }.size) { i ->
            val w = state.dataWaters.filter { it.isVisible }[i]
            // The filter runs once for the count and again in each row. Both runs use the same
            // list, so index i is the i-th visible entry.
            Text("${w.name}: ${w.text}", modifier = Modifier.padding(start = 12.dp, bottom = 4.dp))
        }
        // 列表底部留白
        item { Spacer(modifier = Modifier.height(100.dp)) }
    }
}
