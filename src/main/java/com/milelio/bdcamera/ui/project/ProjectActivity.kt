/*
 * Hosts a Compose screen for one project, picked by the "uid" and "projectScreenType" extras of
 * the launching intent. The screen type is matched against ProjectFragment.ProjectScreenType
 * ordinals to show either ProjectEditScreen or DataSiteEditScreen. Both screens share this
 * activity's ProjectViewModel. Results go back to the launcher in ProjectActivityKt under
 * EXTRA_RESULT.
 */
package com.milelio.bdcamera.ui.project

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.model.ProjectWithForm
import com.milelio.bdcamera.ui.components.InitTheme
import com.milelio.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point, so the view models obtained through viewModels() can be injected.
 */
@AndroidEntryPoint(ComponentActivity::class)
class ProjectActivity : Hilt_ProjectActivity() {
    private val mainViewModel: MainViewModel by viewModels()
    private val viewModel: ProjectViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            InitTheme()
            AppTheme(colorScheme = mainViewModel.colorScheme.value) {
                val intent = intent
                val projectUid = intent?.getStringExtra("uid")
                // remember keeps the chosen type across recompositions. A missing extra falls back
                // to the edit screen's ordinal, so callers must pass an ordinal, not a name.
                val projectScreenType = remember { mutableIntStateOf(getIntent()?.getIntExtra("projectScreenType", ProjectFragment.ProjectScreenType.ProjectEditScreen.ordinal) ?: ProjectFragment.ProjectScreenType.ProjectEditScreen.ordinal)}
                Log.d("ProjectActivity", "uid: $projectUid, projectScreenType: ${projectScreenType.intValue}")
                // Any value other than these two ordinals matches no branch, and the activity
                // shows only the theme.
                when(projectScreenType.intValue) {
                    // A missing uid becomes an empty string. The screen's onBack result goes
                    // through the private setResult, which also finishes the activity.
                    ProjectFragment.ProjectScreenType.ProjectEditScreen.ordinal -> ProjectEditScreen(
                        onBack = { setResult(it) },
                        projectViewModel = viewModel,
                        project = Project(projectUid ?: "", "")
                    )

                    // Closing reports RESULT_OK without a data intent, so the launcher's callback
                    // receives null.
                    ProjectFragment.ProjectScreenType.DataSiteEditScreen.ordinal -> DataSiteEditScreen(
                        onClose = {
                            setResult(RESULT_OK)
                            finish()
                        },
                        dataSite = DataSite(projectUid ?: "", ""),
                        viewModel = viewModel
                    )
                }
            }
        }
    }

    /**
     * Packs the result under EXTRA_RESULT and marks it RESULT_OK before finishing, which is the
     * only path that delivers a non-null project to the caller.
     */
    private fun setResult(projectWithForm: ProjectWithForm) {
        val result = Intent()
        result.putExtra(EXTRA_RESULT, projectWithForm)
        setResult(RESULT_OK, result)
        finish()
    }
}
