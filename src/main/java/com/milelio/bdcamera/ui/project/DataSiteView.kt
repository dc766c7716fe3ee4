/*
 * Draws one site's summary as a plain column, which does not scroll on its own. The photo appears
 * only when isShowImage is set and the url is non-empty, and the map only when isShowMap is set.
 * Point sites show coordinates from their first point and other sites use LinePolygonInfo. All
 * forms are listed, but only watermark values marked visible.
 */
package com.milelio.bdcamera.ui.project

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.milelio.bdcamera.R
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.ui.maps.InsMapViewComponent

/**
 * A data site's details inside a sheet: its photo, a map preview, its basic data, points, forms
 * and watermark values. Back runs backHandler while it is shown.
 */
@Composable
fun DataSiteView(
    dataSiteWithExtends: DataSiteWithExtends,
    isShowImage: Boolean = true,
    isShowMap: Boolean = false,
    onImageClick: () -> Unit = {},
    onChecked: () -> Unit = {},
    onDeleteConfirm: () -> Unit = {},
    imageViewerModifier: Modifier = Modifier,
    imageViewerContainerHeight: Dp = 200.dp,
    backHandler: () -> Unit = {},
) {
    val site = dataSiteWithExtends.dataSite
    // Enabled for as long as this view is composed, so it takes every back press. When backHandler
    // is the empty default, back does nothing.
    BackHandler(onBack = backHandler)
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
        if (isShowImage && site.imageUrl.isNotEmpty()) {
            // Placeholder and error use the same drawable, so a failed load looks the same as one
            // still in progress.
            AsyncImage(
                model = site.imageUrl,
                contentDescription = site.name,
                modifier = imageViewerModifier
                    .fillMaxWidth()
                    .height(imageViewerContainerHeight)
                    .clip(MaterialTheme.shapes.medium)
                    .clickable { onImageClick() },
                placeholder = painterResource(R.drawable.bg_watermark),
                error = painterResource(R.drawable.bg_watermark),
                contentScale = ContentScale.Crop,
            )
        }
        if (isShowMap) {
            InsMapViewComponent(
                modifier = Modifier.fillMaxWidth().height(200.dp),
                dataSiteParam = site,
                dataSiteWE = dataSiteWithExtends,
                myMapType = MapControlManager.MyMapType.SIMPLE,
            )
        }
        Text(site.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 8.dp))
        // An empty memo gets no line.
        if (site.memo.isNotEmpty()) Text("备注: ${site.memo}", style = MaterialTheme.typography.bodyMedium)
        if (site.type == MapControlManager.SiteDataType.POINT) {
            // A point site without points shows no location. Coordinates print to six decimals, so
            // 31.23 becomes 31.230000.
            dataSiteWithExtends.dataPoints.firstOrNull()?.let { p ->
                Text("纬:%.6f, 经:%.6f".format(p.latitude, p.longitude), style = MaterialTheme.typography.bodyMedium)
                Text("高度: ${p.altitude}", style = MaterialTheme.typography.bodyMedium)
                if (p.address.isNotEmpty()) Text("地址: ${p.address}", style = MaterialTheme.typography.bodyMedium)
            }
        } else {
            // Lines and polygons show measures computed over all their points.
            LinePolygonInfo(dataSiteWithExtends)
        }
        dataSiteWithExtends.dataForms.forEach { f ->
            Text("${f.name}: ${f.text}", style = MaterialTheme.typography.bodyMedium)
        }
        dataSiteWithExtends.dataWaters.filter { it.isVisible }.forEach { w ->
            Text("${w.name}: ${w.text}", style = MaterialTheme.typography.bodyMedium)
        }
    }
}
