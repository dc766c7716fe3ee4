/*
 * Lays out the style editor for a DataSite by stacking controls in a Box over a read-only, empty
 * outlined text field that serves as a 212dp labelled frame. Edits never change site in place:
 * each control passes a modified copy to onChange, so the caller owns the state and must supply
 * the new site for the change to show.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataSite
import com.milelio.components.ui.ColorSettingCard

@Composable
internal fun AnimatedVisibilityScope.BasicDataSiteVisibleContent(
    site: DataSite,
    onChange: (DataSite) -> Unit
) {
    // Later children draw over the text field; their top paddings of 24dp and 96dp place them
    // inside its 212dp height.
    Box(Modifier){
        //“点”样式设置，需要占位
        OutlinedTextField(
            " ",
            onValueChange = remember { {} },
            Modifier.fillMaxWidth().height(212.dp),
            readOnly = true,
            label = { Text("样式MATERIAL") },
        )
        Row(
            Modifier.padding(start = 8.dp, end = 0.dp, top = 24.dp, bottom = 4.dp)
                .align(Alignment.TopStart),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Every type other than POINT, not only lines, gets the width control.
            if (site.type == MapControlManager.SiteDataType.POINT) {
                PointIcon(site, onChange)
            }else{
                LineWidth(site, onChange)
            }
        }

        // The card receives the current styleColor and reports picks through onColorChange below.
        ColorSettingCard(
            Modifier.padding(start = 8.dp, end = 8.dp, top = 96.dp, bottom = 4.dp),
            "颜色",
            site.styleColor,
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceContainerLowest
            ),
            onColorReset = remember { { } },
            onColorChange = remember(onChange, site) { {
                // Keying remember on onChange and site rebuilds this lambda when either changes,
                // so it never copies a stale site; copy replaces only styleColor.
                onChange(site.copy(styleColor = it))
            } },
        )
    }
}
