/*
 * Builds a remembered callback that opens DataBackupActivity for a result and hands the returned
 * code to onBack, plus two previews of the backup screen parts. The previews get their view models
 * from Hilt.
 */
package com.milelio.bdcamera.ui.project

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import com.milelio.theme.AppTheme

/**
 * A returned Intent that lacks the result extra is reported as 0, not null.
 */
@Composable
fun rememberLaunchDataBackupActivity(
    onBack: (Int?) -> Unit,
): () -> Unit {
    val context = LocalContext.current
    // Passes on the result code set by DataBackupActivity, or null when it returned no data.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onBack(result.data?.getIntExtra("com.milelio.bdcamera.ui.project.result", 0))
    }

    // Keyed on context and launcher, so callers get the same lambda across recompositions until
    // either one changes.
    return remember(context, launcher) {
        {
            val intent = Intent(context, DataBackupActivity::class.java)
            launcher.launch(intent)
        }
    }
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview7() {
    AppTheme {
        // Starts the screen with an empty Uri held in remembered state.
        DataBackupScreen(
            hiltViewModel(),
            LocalContext.current,
            remember { mutableStateOf(Uri.EMPTY) },
            {}
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview() {
    AppTheme {
        ContentInfo(
            Modifier,
            hiltViewModel(),
            hiltViewModel(),
            hiltViewModel(),
            LocalContext.current,
            {}
        )
    }
}
