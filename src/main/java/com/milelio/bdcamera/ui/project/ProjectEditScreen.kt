/*
 * Provides the Compose screen for editing one project and its list of forms. ProjectEditScreen
 * holds a single MutableState<ProjectWithForm>. It fills that state once from ProjectViewModel
 * when an existing project is passed in, then hands it to EditContent, which replaces it with
 * copies as the name, path and memo fields change. Each form card, reached through FormList and
 * FormItem, keeps a local copy of its form and reports edits and deletes through callbacks.
 * TypeDropMenu writes type changes into that same local copy. The back button saves the current
 * state through the view model before calling onBack.
 */
package com.milelio.bdcamera.ui.project

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.model.ProjectForm
import com.milelio.bdcamera.model.ProjectFormType
import com.milelio.bdcamera.model.ProjectWithForm
import com.milelio.bdcamera.ui.components.getViewModelStoreOwner
import com.milelio.bdcamera.ui.watermark.clearFocusOnKeyboardDismiss
import com.milelio.theme.AppTheme
import kotlinx.coroutines.launch

/**
 * projectViewModel has no default and must be supplied; model is used here only for its color
 * scheme.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProjectEditScreen(
    onBack: (ProjectWithForm) -> Unit = {},
    model: MainViewModel = viewModel(viewModelStoreOwner = getViewModelStoreOwner()),
    projectViewModel: ProjectViewModel,
    project: Project? = null,
    context: Context = LocalContext.current) {
    // Starts as a blank ProjectWithForm with no forms, so a null project means editing a new,
    // empty one. Without keys, remember keeps this state across recompositions, and only leaving
    // composition resets it.
    val projectWithForm = remember {
        mutableStateOf(ProjectWithForm(Project("", ""), listOf()))
    }

    // The Unit key makes this run once when the screen enters composition, not again if a
    // different project is passed later.
    LaunchedEffect(Unit) {
        // Only load stored forms when an existing project is edited
        val newProjectWithForm = project?.let { projectViewModel.getProjectWithFormById(it.uid) }
        // A null result, from no project or from a lookup that finds nothing, leaves the blank
        // default in place.
        if (null !=newProjectWithForm) {
            projectWithForm.value = newProjectWithForm
        }
    }
    AppTheme(colorScheme = model.colorScheme.value) {
        // This scope is cancelled when the screen leaves composition, which would also stop the
        // save-then-back coroutine launched below.
        val scope = rememberCoroutineScope()
        Scaffold (
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        IconButton(onClick = {
                            scope.launch {
                                // onBack runs only after the save call returns, in the same
                                // coroutine, and receives the same value that was handed to the
                                // save (a new project gets its uid there).
                                projectViewModel.saveProjectWithForm(projectWithForm.value)
                                onBack(projectWithForm.value)
                            }
                        }) {
                            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                        }
                    }
                )
            }
        ){
            // The Scaffold padding keeps content below the top bar. The same MutableState is
            // passed down, so children write straight into the screen's state.
            EditContent(it, projectViewModel, projectWithForm)
        }
    }
}

@Composable
private fun EditContent(values: PaddingValues, projectViewModel: ProjectViewModel, projectWithForm: MutableState<ProjectWithForm>) {
    // Read once per composition. Each onValueChange copies from this value, and every write
    // recomposes EditContent, so the next edit copies from the updated project.
    val project = projectWithForm.value.project
    // Given to ProjectFormEditor and bound to EditContent's time in composition.
    val scope = rememberCoroutineScope()

    Surface (
        modifier = Modifier.padding(values)
    ) {
        // padding comes before imePadding, so the keyboard inset is added inside the 16dp margin.
        // All content is one item, so it is composed and scrolled as a single block.
        LazyColumn(
            modifier = Modifier
                .padding(16.dp)
                .imePadding()
                .fillMaxSize()
        ) {
            item {
                // Name, photo folder and memo; Project is immutable here, so each edit stores a copy.
                OutlinedTextField(
                    value = project.name,
                    onValueChange = { projectWithForm.value = projectWithForm.value.copy(project = project.copy(name = it)) },
                    modifier = Modifier.fillMaxWidth().clearFocusOnKeyboardDismiss(),
                    label = { Text("名称") }
                )
                OutlinedTextField(
                    value = project.path,
                    onValueChange = { projectWithForm.value = projectWithForm.value.copy(project = project.copy(path = it)) },
                    modifier = Modifier.fillMaxWidth().clearFocusOnKeyboardDismiss(),
                    label = { Text("照片路径") }
                )
                OutlinedTextField(
                    value = project.memo,
                    onValueChange = { projectWithForm.value = projectWithForm.value.copy(project = project.copy(memo = it)) },
                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp).clearFocusOnKeyboardDismiss(),
                    label = { Text("备注") }
                )
                // The form editor edits the forms with copies (see onFormUpdate/onFormDelete).
                ProjectFormEditor(projectWithForm, scope, projectViewModel)
            }
        }
    }
}

@Composable
fun FormList(projectWithForm: MutableState<ProjectWithForm>
    , onChange: (it: ProjectForm) -> Unit, onDelete: (it: ProjectForm) -> Unit) {
    // An empty list emits nothing here.
    projectWithForm.value.projectForms.takeIf {
        it.isNotEmpty()
    }?.let {
        // key(f.uid) ties each FormItem's remembered copy to its form's uid. Deleting the first of
        // three forms therefore keeps the other two cards' local edits on the right forms instead
        // of shifting them by position.
        it.forEach { f ->
            key(f.uid) {FormItem(f, onChange, onDelete)}
        }
    }
}

@Composable
fun FormItem(form1: ProjectForm, onChange: (it: ProjectForm) -> Unit, onDelete: (it: ProjectForm) -> Unit) {
    // Seeded from form1 only on first composition under this key. Later form1 values from the
    // parent do not reset it, so this copy is the card's source of truth, and the parent learns of
    // changes only through onChange.
    val onChangeForm = remember {mutableStateOf(form1)}

    // The first padding spaces the card from its neighbours. clip and background then draw the
    // rounded card, and the second padding insets the content inside it. Reordering these
    // modifiers changes where the background is drawn.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 8.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerLowest)
            .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 8.dp)
    ){
        Column (
            modifier = Modifier.fillMaxWidth()
        ){
            Row {
                // Each edit writes the local copy first and then passes that updated form to
                // onChange, so the card and the parent receive equal values.
                OutlinedTextField(
                    value = onChangeForm.value.name,
                    onValueChange = {
                        onChangeForm.value = onChangeForm.value.copy(name = it)
                        onChange(onChangeForm.value)
                        }, modifier = Modifier
                        .weight(1f)
                        .clearFocusOnKeyboardDismiss(),
                    label = { Text("名称") }
                )
                Spacer(modifier = Modifier.width(8.dp))
                // TypeDropMenu gets the card's own state, so picking a type rewrites onChangeForm,
                // and the when below switches to the matching field on recomposition.
                TypeDropMenu(modifier = Modifier.weight(1f),
                    form = onChangeForm,
                    onChange = onChange
                )
            }
            Row(modifier = Modifier.fillMaxWidth()){

                // DATE and TEXT both edit text, while OPTIONS_TXT and CHECKBOX both edit options.
                // A type change copies only the type, so a TEXT form with text "x" switched to
                // CHECKBOX still holds text "x" but now shows its options.
                when(onChangeForm.value.type) {
                    // A date is typed as free text; this field applies no picker or format check.
                    ProjectFormType.DATE -> OutlinedTextField(
                        value = onChangeForm.value.text,
                        onValueChange = {
                            onChangeForm.value = onChangeForm.value.copy(text = it)
                            onChange(onChangeForm.value)
                        }, modifier = Modifier
                            .clearFocusOnKeyboardDismiss()
                            .fillMaxWidth(),
                        label = { Text("日期") }
                    )

                    ProjectFormType.TEXT -> OutlinedTextField(
                        value = onChangeForm.value.text,
                        onValueChange = {
                            onChangeForm.value = onChangeForm.value.copy(text = it)
                            onChange(onChangeForm.value)
                        }, modifier = Modifier
                            .clearFocusOnKeyboardDismiss()
                            .fillMaxWidth(),
                        label = { Text("文本") }
                    )

                    ProjectFormType.OPTIONS_TXT, ProjectFormType.CHECKBOX -> OutlinedTextField(
                        value = onChangeForm.value.options,
                        onValueChange = {
                            onChangeForm.value = onChangeForm.value.copy(options = it)
                            onChange(onChangeForm.value)
                        }, modifier = Modifier
                            .clearFocusOnKeyboardDismiss()
                            .fillMaxWidth(),
                        label = { Text("选项") }
                    )
                }
            }
        }
        // TopEnd is measured inside the inner padding of 8dp end and 4dp top. Offsetting 8dp right
        // and 4dp up places the button's corner on the card's top-right corner.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(x = 8.dp, y = (-4).dp)
        ) {
            // Passes the card's latest local copy, including type and text changes already
            // reported.
            IconButton(onClick = { onDelete(onChangeForm.value) },
                modifier = Modifier
                    .clip(CircleShape)
                    .size(26.dp)
                    .background(MaterialTheme.colorScheme.primary)
            ) {
                Icon(imageVector = Icons.Default.Delete, contentDescription = null,
                    tint = MaterialTheme.colorScheme.onPrimary)
            }
        }
    }
}

@Composable
private fun GetIconByMarkItemType(type: ProjectFormType) {
    when(type) {
        ProjectFormType.DATE -> Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
        ProjectFormType.TEXT -> Icon(imageVector = Icons.Default.TextFields, contentDescription = null)
        ProjectFormType.OPTIONS_TXT -> Icon(imageVector = Icons.Default.Menu, contentDescription = null)
        ProjectFormType.CHECKBOX -> Icon(imageVector = Icons.Default.CheckBox, contentDescription = null)
    }
}

/**
 * As a when expression over the enum, this must be exhaustive, so a new ProjectFormType entry
 * fails to compile until it gets a label here. The DATE, TEXT and OPTIONS_TXT labels match the
 * field labels used in FormItem.
 */
private fun getTypeName(t: ProjectFormType): String {
    return when (t) {
        ProjectFormType.DATE -> "日期"
        ProjectFormType.TEXT -> "文本"
        ProjectFormType.OPTIONS_TXT -> "选项"
        ProjectFormType.CHECKBOX -> "复选"
    }
}

/**
 * form is the caller's MutableState, so writing it here updates FormItem's card directly, and
 * onChange then forwards that same updated form.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TypeDropMenu(modifier: Modifier = Modifier, form: MutableState<ProjectForm>,
                 onChange: (it: ProjectForm) -> Unit) {
    val type = remember {mutableStateOf(form.value.type)}
    // The shown label is seeded once from the initial type and afterwards changes only through
    // menu clicks, not when form changes from elsewhere.
    val showName = remember {mutableStateOf(getTypeName(form.value.type))}
    Box(modifier = modifier) {
        // 设置下拉菜单
        var expanded by remember {mutableStateOf(false)}
        // Each menu has its own expanded flag, which onExpandedChange flips when the anchor field
        // is tapped.
        ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it}) {
            // readOnly with an empty onValueChange makes the field only show the chosen label and
            // serve as the menu anchor.
            OutlinedTextField(
                // The `menuAnchor` modifier must be passed to the text field for correctness.
                modifier = Modifier
                    .fillMaxWidth()
                    .clearFocusOnKeyboardDismiss()
                    .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryEditable, true),
                readOnly = true,
                value = showName.value,
                onValueChange = {},
                label = { Text("类型") },
                trailingIcon = { Icon(imageVector = Icons.Default.ArrowDropDown, contentDescription = null) }
            )
            // 下拉内容
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.width(200.dp)
            ) {
                // entries lists the types in declaration order, so the menu follows the enum's
                // order.
                ProjectFormType.entries.forEach { t ->
                    DropdownMenuItem(
                        text = { Text(getTypeName(t)) },
                        onClick = {
                            type.value = t
                            showName.value = getTypeName(t)
                            expanded = false
                            form.value = form.value.copy(type = t)
                            onChange(form.value)
                        }
                    )
                }
            }
        }
    }
}

@Composable
private fun Preview() {
    AppTheme {

    }
}

@Preview
@Composable
private fun PreviewDark() {
    AppTheme(darkTheme = true) {

    }
}
