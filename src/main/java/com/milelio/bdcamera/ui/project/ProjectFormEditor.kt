/*
 * Renders a panel for adding, replacing and removing the custom forms held in a shared
 * MutableState<ProjectWithForm>, then passes the list on to FormList. Adding a form runs in the
 * given coroutine scope. If the project has no uid yet, it is saved through the view model first.
 * After that, a new form is appended, built from a generated id and the project's uid. Every
 * change assigns a freshly copied ProjectWithForm rather than editing the list in place.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.model.ProjectForm
import com.milelio.bdcamera.model.ProjectWithForm
import com.milelio.bdcamera.utils.generateUUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ProjectFormEditor(
    projectWithForm: MutableState<ProjectWithForm>,
    scope: CoroutineScope,
    projectViewModel: ProjectViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 0.dp, bottom = 6.dp, start = 8.dp, end = 8.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(MaterialTheme.colorScheme.tertiaryContainer)
            .padding(top = 0.dp, bottom = 2.dp, start = 4.dp, end = 2.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The hint appears only while the project has no forms.
        if (projectWithForm.value.projectForms.isEmpty()) {
            Text(
                text = "自定义表单用于数据采集时使用，可自定义表单字段和字段类型。",
                modifier = Modifier.padding(top = 8.dp, bottom = 2.dp, start = 14.dp, end = 8.dp),
                style = MaterialTheme.typography.titleSmall
            )
        }
        // Remembering the lambda keeps its identity across recompositions until the state, scope
        // or view model changes.
        val onClick: () -> Unit = remember(projectWithForm, scope, projectViewModel) {
            {
                scope.launch {
                    // An empty uid marks an unsaved project. The save runs before the uid is read
                    // below, in the same coroutine.
                    if (projectWithForm.value.project.uid.isEmpty()) {
                        projectViewModel.saveProjectNow(projectWithForm.value.project)
                    }
                    projectWithForm.value = projectWithForm.value.copy(
                        projectForms = projectWithForm.value.projectForms.toMutableList().apply {
                            add(ProjectForm(generateUUID(), projectWithForm.value.project.uid))
                        }
                    )
                }
            }
        }
        TextButton(
            onClick = onClick,
            content = {
                Text(
                    "添加自定义表单",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleSmall
                )
            }
        )
    }
    val onFormUpdate = remember(projectWithForm) {
        { form: ProjectForm? ->
            projectWithForm.value = projectWithForm.value.copy(
                projectForms = projectWithForm.value.projectForms.map {
                    // Forms are matched by uid, so with forms a and b, an edited b yields a and
                    // the edited b. A null form leaves every entry unchanged.
                    if (form != null && it.uid == form.uid) form else it
                }
            )
        }
    }
    val onFormDelete = remember(projectWithForm) {
        { form: ProjectForm? ->
            projectWithForm.value = projectWithForm.value.copy(
                projectForms = projectWithForm.value.projectForms.filter { it.uid != form?.uid }
            )
        }
    }
    // FormList gets the shared state plus both callbacks.
    FormList(projectWithForm, onFormUpdate, onFormDelete)
}
