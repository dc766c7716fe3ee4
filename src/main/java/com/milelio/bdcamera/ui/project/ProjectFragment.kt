/*
 * Hosts a Compose UI that moves between project and data site screens by storing the ordinal of a
 * ProjectScreenType in an int state. The optional "projectScreenType" and "projectUid" arguments
 * pick the starting screen. A uid lookup through the view model jumps straight to that project's
 * data site list. Callbacks first set the remembered selectedProject or selectedDataSite and then
 * change the screen type, and the next screen reads that selection. The data site list is composed
 * before the when block and stays composed under its view, edit and map screens, which the when
 * block adds.
 */
package com.milelio.bdcamera.ui.project

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.MediaItem
import com.milelio.bdcamera.model.MediaType
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.ui.gallery.previewMedias
import com.milelio.bdcamera.ui.maps.InsMapViewScreen
import com.milelio.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * The annotation makes Hilt generate Hilt_ProjectFragment, the superclass here, which performs
 * injection for this fragment.
 */
@AndroidEntryPoint(Fragment::class)
class ProjectFragment : Hilt_ProjectFragment() {

    /**
     * Only the ordinals of these constants are stored and compared, so reordering them changes
     * what an int passed in the "projectScreenType" argument selects.
     */
    enum class ProjectScreenType {
        ProjectScreen,
        ProjectEditScreen,
        DataSiteListScreen,
        DataSiteEditScreen,
        DataSiteViewScreen,
        DataSiteMapScreen
    }

    /**
     * Scoped to the host activity and shared with it; here only its colorScheme is read, to theme
     * the content.
     */
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Scoped to this fragment and handed to every child screen, so all of them work on the same
     * project and data site state.
     */
    internal val viewModel: ProjectViewModel by viewModels()

    /**
     * Only logs the arguments; onCreateView reads them again when it builds the content.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            Log.d("ProjectFragment", "arguments: $arguments")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(inflater.context).apply {
            // With false, insets dispatched to this view are not consumed here, so other views in
            // the hierarchy still receive them.
            consumeWindowInsets = false
            setContent {
                AppTheme(colorScheme = mainViewModel.colorScheme.value) {
                    // Plain remember, not rememberSaveable, so when the view is recreated the
                    // selection and screen start again from the arguments.
                    val selectedProject = remember { mutableStateOf<Project?>(null) }
                    val selectedDataSite = remember { mutableStateOf<DataSite?>(null) }
                    // getInt returns 0 for a missing key, and 0 is the ProjectScreen ordinal; the
                    // elvis fallback applies only when arguments itself is null. For example, an
                    // argument of 2 selects DataSiteListScreen.
                    val projectScreenType =
                        remember { mutableIntStateOf(arguments?.getInt("projectScreenType") ?: ProjectScreenType.ProjectScreen.ordinal) }

                    // Besides the lookup, this uid decides whether back from the data site list
                    // leaves the fragment or returns to the project list.
                    val projectUid = arguments?.getString("projectUid")
                    // Keyed on Unit, so the lookup runs once per composition. Until it finishes,
                    // selectedProject is null and the project list is shown.
                    LaunchedEffect(Unit) {
                        // With no uid the lookup is skipped and the screen chosen from the
                        // arguments stays.
                        projectUid?.let { projectUid ->
                            val project = viewModel.getProjectById(projectUid)
                            selectedProject.value = project
                            // An unknown uid stays on the project list instead of a blank screen.
                            if (project != null) projectScreenType.intValue = ProjectScreenType.DataSiteListScreen.ordinal
                        }
                    }

                    // Copied into a local so the smart cast to non-null works when it is passed to
                    // DataSiteListScreen; a delegated state value cannot be smart cast.
                    val currentProject = selectedProject.value
                    // The data site list stays composed while any data site screen is shown
                    if (((projectScreenType.intValue == ProjectScreenType.DataSiteListScreen.ordinal)
                        || (projectScreenType.intValue == ProjectScreenType.DataSiteViewScreen.ordinal)
                        || (projectScreenType.intValue == ProjectScreenType.DataSiteEditScreen.ordinal)
                        || (projectScreenType.intValue == ProjectScreenType.DataSiteMapScreen.ordinal)
                        )
                        && (currentProject != null)
                    ) {
                        DataSiteListScreen(
                            viewModel = viewModel,
                            navigateToBack = {
                                if (projectUid != null) {
                                    // When opened directly for one project, back leaves the
                                    // fragment; when reached from the project list, it returns to
                                    // that list.
                                    navToBack()
                                } else {
                                    projectScreenType.intValue = ProjectScreenType.ProjectScreen.ordinal
                                }
                            },
                            project = currentProject,
                            onClickedDataSite = { dataSite ->
                                selectedDataSite.value = dataSite
                                projectScreenType.intValue = ProjectScreenType.DataSiteViewScreen.ordinal
                            },
                            onOpenMap = { dataSite ->
                                selectedDataSite.value = dataSite
                                projectScreenType.intValue = ProjectScreenType.DataSiteMapScreen.ordinal
                            },
                        )
                    }

                    // Adds at most one screen after the data site list composed above, so the
                    // DataSiteListScreen branch has nothing to add.
                    when (projectScreenType.intValue) {
                        ProjectScreenType.ProjectScreen.ordinal -> {
                            // Both callbacks store the chosen project before switching, because
                            // the edit screen and the data site list read selectedProject.
                            ProjectListScreen(
                                viewModel = viewModel,
                                navigateToBack = {
                                    navToBack()
                                },
                                navigateToCreateProject = { project ->
                                    selectedProject.value = project
                                    projectScreenType.intValue = ProjectScreenType.ProjectEditScreen.ordinal
                                },
                                navigateToDataSiteScreen = { project ->
                                    selectedProject.value = project
                                    projectScreenType.intValue = ProjectScreenType.DataSiteListScreen.ordinal
                                },
                            )
                        }

                        ProjectScreenType.ProjectEditScreen.ordinal -> {
                            // Receives a nullable project; onBack returns to the project list and
                            // leaves selectedProject as it was.
                            ProjectEditScreen(
                                onBack = {
                                    projectScreenType.intValue = ProjectScreenType.ProjectScreen.ordinal
                                },
                                projectViewModel = viewModel,
                                project = selectedProject.value,
                            )
                        }

                        // Already composed by the block above the when.
                        ProjectScreenType.DataSiteListScreen.ordinal -> {

                        }

                        ProjectScreenType.DataSiteEditScreen.ordinal -> {
                            // Shadows the state with its current value; if it is null, this branch
                            // adds nothing and only the list stays composed.
                            val selectedDataSite = selectedDataSite.value
                            if (selectedDataSite != null) {
                                // Closing returns to the list, not to the view screen the user
                                // came from.
                                DataSiteEditScreen(
                                    onClose = {
                                        projectScreenType.intValue = ProjectScreenType.DataSiteListScreen.ordinal
                                    },
                                    dataSite = selectedDataSite,
                                    viewModel = viewModel,
                                )
                            }
                        }

                        ProjectScreenType.DataSiteViewScreen.ordinal -> {
                            val currentDataSite = selectedDataSite.value
                            if (currentDataSite != null) {
                                // onPosedPhotoClick switches to the edit screen without touching
                                // selectedDataSite, so the edit screen opens on the data site
                                // being viewed.
                                DataSiteViewScreen(
                                    onBackClick = {
                                        projectScreenType.intValue = ProjectScreenType.DataSiteListScreen.ordinal
                                    },
                                    dataSite = currentDataSite,
                                    viewModel = viewModel,
                                    onPosedPhotoClick = {
                                        projectScreenType.intValue = ProjectScreenType.DataSiteEditScreen.ordinal
                                    },
                                    onShowDataSiteOnMapClick = { dataSite ->
                                        selectedDataSite.value = dataSite
                                        projectScreenType.intValue = ProjectScreenType.DataSiteMapScreen.ordinal
                                    },
                                    onImageClick = { dataSite ->
                                        lifecycleScope.launch {
                                            // A URL that does not start with "file" is parsed as
                                            // it stands, such as a content URI. A file URL is
                                            // turned into a content URI by the view model, inside
                                            // the coroutine launched on the fragment's
                                            // lifecycleScope.
                                            val imageUri = if (!dataSite.imageUrl.startsWith("file")) {
                                                Uri.parse(dataSite.imageUrl)
                                            } else {
                                                viewModel.getContentUriByFileUri(dataSite.imageUrl)
                                            }
                                            // When no URI can be found, nothing happens and no
                                            // preview opens.
                                            if (imageUri != null) {
                                                // The MIME type is always image/jpeg, whatever the
                                                // stored file is.
                                                val media = MediaItem(
                                                    uri = imageUri,
                                                    fileName = dataSite.name,
                                                    mediaType = MediaType.IMAGE,
                                                    mimeType = "image/jpeg"
                                                )
                                                // context here is the ComposeView's context, and 0
                                                // selects the only item in the list as the first one
                                                // shown.
                                                context.previewMedias(listOf(media), 0)
                                            }
                                        }
                                    })
                            }
                        }

                        ProjectScreenType.DataSiteMapScreen.ordinal -> {
                            val selectedDataSite = selectedDataSite.value
                            if (selectedDataSite != null) {
                                // onClickEdit ignores its argument and opens the edit screen for
                                // the data site already stored in selectedDataSite.
                                InsMapViewScreen(
                                    navigateToBack = {
                                        projectScreenType.intValue = ProjectScreenType.DataSiteListScreen.ordinal
                                    },
                                    model = viewModel,
                                    dataSiteParam = selectedDataSite,
                                    onClickEdit = { dataSiteWithExtends ->
                                        projectScreenType.intValue = ProjectScreenType.DataSiteEditScreen.ordinal
                                    }
                                )
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Pops this fragment off the navigation back stack; the project list's back action and the
     * data site list's back action (when a uid was given) both call it.
     */
    internal fun navToBack() {
        findNavController().popBackStack()
    }
}
