/*
 * Renders the project list screen: a scaffold whose top bar offers back, import/export and create
 * actions, over a lazy column of ProjectCard items fed from viewModel.projects. The list is
 * reloaded on entry, after the import/export activity reports a positive result, and after a
 * confirmed delete. The screen owns navigation and the delete confirmation state (selectedProject
 * and showDialog), while each ProjectCard only draws one project and raises callbacks. Cards whose
 * uid equals AppApplication.APP_DEFAULT_PROJECT_UID get tertiary colors, a check mark, and a menu
 * without the set-default and delete entries.
 */
package com.milelio.bdcamera.ui.project

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.SsidChart
import androidx.compose.material.icons.filled.TableView
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.ui.components.getViewModelStoreOwner
import kotlinx.coroutines.launch
import androidx.compose.runtime.rememberCoroutineScope

/**
 * context defaults to LocalContext and is used for deleteProject and the toast. mainViewModel is
 * taken from the owner returned by getViewModelStoreOwner instead of the nearest
 * LocalViewModelStoreOwner, so a caller passing nothing gets whatever instance that owner holds.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProjectListScreen(
    viewModel: ProjectViewModel,
    navigateToBack: () -> Unit,
    context: Context = LocalContext.current,
    navigateToCreateProject: (project: Project?) -> Unit,
    navigateToDataSiteScreen: (Project) -> Unit,
    mainViewModel: MainViewModel = androidx.lifecycle.viewmodel.compose.viewModel(viewModelStoreOwner = getViewModelStoreOwner())
) {
    // The initial empty list means the first frame draws no cards until the flow emits.
    val projects by viewModel.projects.collectAsState(initial = emptyList())
    // Plain remember keeps these across recompositions only, not across a configuration change.
    val showDialog = remember { mutableStateOf(false) }
    // Set before showDialog in the card's onDelete, so the confirm handler reads the card that
    // opened the dialog. It is never cleared after closing; the next delete request overwrites it.
    val selectedProject = remember { mutableStateOf<Project?>(null) }
    // Coroutines launched here are tied to this composition and are cancelled if the screen leaves
    // it.
    val coroutineScope = rememberCoroutineScope()

    // 每次进入界面时刷新项目列表
    LaunchedEffect(Unit) {
        // Keyed on Unit, so recomposition does not rerun it, but each new entry into composition
        // does.
        viewModel.loadProjectList()
    }
    val launcherImportExportActivity =
        rememberLaunchImportExportActivity { result ->
            Log.d("ImportExportActivity", "launcherImportExportActivity result: $result")
            // A null result counts as 0. For example, null or 0 leaves the list as is, and 3
            // reloads it.
            if ((result ?: 0) > 0) {
                viewModel.loadProjectList()
            }
        }
    // Both launcher calls end in the same result callback above. The top bar passes
    // IMPORT_DATA_ALL_REQUEST_CODE with null for the other three arguments, while a card's export
    // passes EXPORT_DATA_REQUEST_CODE, null, project.uid and project.name.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(stringResource(R.string.project_list_title))
                },
                navigationIcon = {
                    IconButton(onClick = navigateToBack) {
                        Icon(
                            Icons.AutoMirrored.Default.ArrowBack,
                            contentDescription = stringResource(R.string.back),
                        )
                    }
                },
                actions = {
                    // 导入导出按钮
                    IconButton(onClick = {
                        launcherImportExportActivity(ImportExportActivity.IMPORT_DATA_ALL_REQUEST_CODE, null, null, null)
                    }) {
                        Icon(
                            Icons.Default.TableView,
                            "More",
                            Modifier
                        )
                    }
                    // + 按钮
                    IconButton(onClick = {
                        navigateToCreateProject(null)
                    }) {
                        // The same navigateToCreateProject callback serves create and edit: this
                        // button passes null, and a card's Edit item passes its project.
                        Icon(
                            Icons.Default.Add,
                            contentDescription = stringResource(R.string.add),
                        )
                    }
                }
            )
        }
    ) { innerPadding ->
        LazyColumn(modifier = Modifier.padding(innerPadding)) {
            // No key is given, so item state follows list position. The card's remember(project)
            // and LaunchedEffect(project) still reset when a position starts showing a different
            // project.
            items(projects) { project ->
                ProjectCard(
                    project = project,
                    onDelete = {
                        selectedProject.value = project
                        showDialog.value = true
                    },
                    onEdit = { navigateToCreateProject(project) },
                    onCustomForm = { },
                    onExportData = {
                        launcherImportExportActivity(ImportExportActivity.EXPORT_DATA_REQUEST_CODE, null, project.uid, project.name)
                    },
                    onCardClick = { navigateToDataSiteScreen(project) },
                    setDefaultProject = ProjectListSetDefaultAction(mainViewModel, project, viewModel),
                    viewModel = viewModel
                )
            }
        }
    }

    // 删除确认对话框
    if (showDialog.value) {
        // Tapping outside or Cancel only hides the dialog and leaves selectedProject as it was.
        AlertDialog(
            onDismissRequest = { showDialog.value = false },
            confirmButton = {
                Button(onClick = {
                    val project = selectedProject.value
                    if (project != null) {
                        // The dialog is hidden right after this launch, without waiting for the
                        // delete to finish.
                        coroutineScope.launch {
                            // Delete, reload and toast run in this order in one coroutine, so the
                            // reload cannot read the list before the delete call returns. If the
                            // delete throws, the reload and the toast are skipped.
                            viewModel.deleteProject(project, context)
                            viewModel.loadProjectList()
                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
                        }
                    }
                    showDialog.value = false
                }) { Text("确认") }
            },
            dismissButton = {
                Button(onClick = { showDialog.value = false }) { Text("取消") }
            },
            title = { Text("确认删除") },
            text = { Text("确定要删除该项目及其所有关联数据吗？") }
        )
    }
}

/**
 * Holds only the menu visibility, thumbnail and photo count as local state; everything else comes
 * from project or goes out through callbacks. viewModel is used only to hand to
 * loadProjectCardImageCount.
 */
@Composable
fun ProjectCard(
    project: Project,
    onDelete: () -> Unit,
    onEdit: () -> Unit,
    onCustomForm: () -> Unit,
    onExportData: () -> Unit,
    onCardClick: () -> Unit,
    setDefaultProject: () -> Unit,
    viewModel: ProjectViewModel
) {
    // This color and the one below use the same uid test, so the default project always gets the
    // matching tertiary container and content pair, and every other project gets
    // surfaceContainerLow with onSurface.
    val containerColor = if (project.uid == AppApplication.APP_DEFAULT_PROJECT_UID)
        MaterialTheme.colorScheme.tertiaryContainer
    else MaterialTheme.colorScheme.surfaceContainerLow
    val onContainerColor = if (project.uid == AppApplication.APP_DEFAULT_PROJECT_UID)
        MaterialTheme.colorScheme.onTertiaryContainer
    else MaterialTheme.colorScheme.onSurface
    // clickable comes before padding in the chain, so the 8dp margin around the card is part of
    // the tap area for onCardClick.
    Card(modifier = Modifier
        .fillMaxWidth()
        .clickable(onClick = onCardClick)
        .padding(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = containerColor,
            contentColor = onContainerColor,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)) {
        // A Box lets the menu button sit over the top-end corner of the content row instead of
        // taking space in it.
        Box {
            // Each card has its own menu flag, so opening one card's menu does not affect the
            // others.
            val showMenu = remember { mutableStateOf(false) }
            Row(modifier = Modifier
                .padding(8.dp)
                .fillMaxSize()) {
                // Starts from the stored thumbnail. It is replaced only when that thumbnail is
                // empty and a photo is found below. Otherwise AsyncImage keeps the watermark
                // placeholder or error image.
                val projectThumImage = remember(project) { mutableStateOf(project.thumbnail) }
                // Shows 0 until loadProjectCardImageCount finds the real count.
                val photoCount = remember(project) { mutableIntStateOf(0) }
                // The padding sits inside the 90dp size, so the clipped and cropped image gets
                // 82dp by 90dp, with the 8dp gap on its end side.
                AsyncImage(
                    model = projectThumImage.value,
                    contentDescription = "Project Image",
                    modifier = Modifier
                        .size(90.dp)
                        .padding(end = 8.dp)
                        .clip(MaterialTheme.shapes.medium),
                    placeholder = painterResource(R.drawable.bg_watermark),
                    error = painterResource(R.drawable.bg_watermark),
                    contentScale = ContentScale.Crop
                )

                Column() {
                    Row() {
                        Text(
                            text = project.name,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleMedium
                        )
                        // The check mark appears only next to the default project's name.
                        if (project.uid == AppApplication.APP_DEFAULT_PROJECT_UID) {
                            Icon(Icons.Default.Done, "More", tint = MaterialTheme.colorScheme.tertiary)
                        }
                    }
                    // Point, line and polygon counts come straight from the project fields, each
                    // followed by a space before the next icon.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            painter = painterResource(R.drawable.location_on_24px),
                            contentDescription = "点",
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.colorScheme.secondary
                        )
                        Text("点: ${project.pointCount} ", style = MaterialTheme.typography.bodyMedium)
                        Icon(
                            imageVector = Icons.Default.SsidChart,
                            contentDescription = "线",
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .size(18.dp),
                            tint = MaterialTheme.colorScheme.secondary
                        )
                        Text("线: ${project.lineCount} ", style = MaterialTheme.typography.bodyMedium)
                        Icon(
                            painter = painterResource(R.drawable.stroke_full),
                            contentDescription = "面",
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .size(18.dp),
                            tint = MaterialTheme.colorScheme.secondary
                        )
                        Text("面: ${project.polygonCount} ", style = MaterialTheme.typography.bodyMedium)
                    }
                    // Reads the remembered state, not a project field, so it changes when
                    // loadProjectCardImageCount writes the count.
                    Text("照片量: ${photoCount.intValue}", style = MaterialTheme.typography.bodyMedium)
                    // The stored path is shown as is, with no shortening.
                    Text("照片路径: ${project.path}", style = MaterialTheme.typography.bodyMedium)
                }
                // Runs each time the card enters composition or shows a different project. A card
                // scrolled out of the LazyColumn loses its remembered state, so coming back reloads
                // the count and the thumbnail.
                LaunchedEffect(project) {
                    // Receives the two state holders so it can write into them directly. Each
                    // write recomposes only this card.
                    loadProjectCardImageCount(viewModel, project, projectThumImage, photoCount)
                }
            }
            // Wrapping the button and menu in one Box aligned to TopEnd anchors the dropdown to
            // the button.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd),
            ) {
                IconButton(
                    onClick = { showMenu.value = true },
                    modifier = Modifier.align(Alignment.TopEnd)
                ) {
                    Icon(Icons.Default.MoreVert, contentDescription = "More")
                }
                DropdownMenu(
                    expanded = showMenu.value,
                    onDismissRequest = { showMenu.value = false },
                    shape = RoundedCornerShape(10.dp)
                ) {
                    // Hidden for the project that already is the default.
                    if (project.uid != AppApplication.APP_DEFAULT_PROJECT_UID) {
                        DropdownMenuItem(
                            text = { Text("设为默认") },
                            onClick = {
                                setDefaultProject()
                                showMenu.value = false
                            }
                        )
                    }
                    // Edit and Export appear for every project. Each item runs its callback first
                    // and then closes the menu.
                    DropdownMenuItem(
                        text = { Text("编辑") },
                        onClick = {
                            onEdit()
                            showMenu.value = false
                        }
                    )
                    // Starts an export for this project only, through the screen's onExportData.
                    DropdownMenuItem(
                        text = { Text("导出") },
                        onClick = {
                            onExportData()
                            showMenu.value = false
                        }
                    )
                    // The default project cannot be deleted (its memo says so).
                    if (project.uid != AppApplication.APP_DEFAULT_PROJECT_UID) {
                        // Only asks for confirmation: onDelete sets the screen's selectedProject
                        // and opens its dialog, and nothing is deleted here.
                        DropdownMenuItem(
                            text = { Text("删除") },
                            onClick = {
                                onDelete()
                                showMenu.value = false
                            }
                        )
                    }
                }
            }
        }
    }
}
