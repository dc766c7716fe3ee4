/*
 * Starts ProjectActivity from Compose and hands its outcome back. rememberLaunchProjectActivity
 * registers a result launcher during composition and returns a function of uid and screen-type
 * ordinal that starts the activity. When the activity finishes, the callback gets the
 * ProjectWithForm or null.
 */
@file:JvmName("ProjectActivityKt")

package com.milelio.bdcamera.ui.project

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.milelio.bdcamera.model.ProjectWithForm

/**
 * Key shared with ProjectActivity.setResult for the returned project.
 */
const val EXTRA_RESULT = "com.milelio.bdcamera.ui.project.result"

@Composable
fun rememberLaunchProjectActivity(
    onBack: (ProjectWithForm?) -> Unit
): (String, Int) -> Unit {
    val context = LocalContext.current
    // Must be called during composition; the launcher stays tied to this composable's position.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        // Gives null when the data intent or extra is missing or holds another type.
        val project = it.data?.getParcelableExtra<Parcelable>(EXTRA_RESULT) as? ProjectWithForm
        // Needs both a parcel and RESULT_OK. A cancel, or DataSiteEditScreen's close without data,
        // yields onBack(null).
        if (project != null && it.resultCode == Activity.RESULT_OK) {
            onBack(project)
        } else {
            onBack(null)
        }
    }
    // The returned lambda captures context and launcher and is meant to be called from event
    // handlers, not during composition.
    return { uid, projectScreenType ->
        val intent = Intent(context, ProjectActivity::class.java)
        intent.putExtra("uid", uid)
        intent.putExtra("projectScreenType", projectScreenType)
        launcher.launch(intent)
    }
}

@Composable
fun Greeting2(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview4() {
}
