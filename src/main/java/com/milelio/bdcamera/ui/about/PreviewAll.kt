package com.milelio.bdcamera.ui.about

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/** Light and dark previews in one annotation. */
@Preview(name = "Light", showBackground = true)
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class PreviewAll
