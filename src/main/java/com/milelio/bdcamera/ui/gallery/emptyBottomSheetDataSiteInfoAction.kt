/*
 * Suspends nothing and returns at once, so calling it has no effect.
 */
package com.milelio.bdcamera.ui.gallery

suspend fun emptyBottomSheetDataSiteInfoAction() {
}
