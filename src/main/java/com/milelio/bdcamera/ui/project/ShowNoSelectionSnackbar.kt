/*
 * Suspends while the view model's snackbar shows the no-selection export warning.
 */
package com.milelio.bdcamera.ui.project

// 显示未选择数据的提示
suspend fun showNoSelectionSnackbar(viewModel: ProjectViewModel) {
    viewModel.snackbarHostState.showSnackbar("没有选中的数据, 请先选择数据后执行导出.")
}
