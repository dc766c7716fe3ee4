package com.milelio.bdcamera.ui.watermark

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.R
import com.milelio.bdcamera.model.WaterMarkExtends

// onBack receives 0 from the leading button and 1 from the trailing one.
@Composable
fun TitleBar(
    onBack: (Int) -> Unit,
    title: String,
    modifier: Modifier = Modifier,
) {
    // The 4dp padding comes before the caller's modifier, so anything the caller adds applies
    // inside that padding.
    Row(
        modifier = Modifier
            .padding(4.dp)
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Keyed on onBack, so the button keeps the same click lambda across recompositions and
        // gets a new one only when the callback changes.
        val onNavigation0 = remember(onBack) { { onBack(0) } }
        IconButton(onClick = onNavigation0) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Back"
            )
        }
        // The weight takes all the free width, which pushes the trailing button to the far end.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        val onNavigation1 = remember(onBack) { { onBack(1) } }
        IconButton(onClick = onNavigation1) {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_share),
                contentDescription = "Main screen"
            )
        }

    }
}

@Composable
private fun TitleField(modifier: Modifier = Modifier, state: MutableState<WaterMarkExtends>){


    val tempModifier = modifier.clearFocusOnKeyboardDismiss()
    // Each keystroke writes a new WaterMarkExtends built with copy, so only name changes and
    // readers of the shared state see the edit right away.
    val onValueChange0 = remember(state) { { it: String  -> state.value = state.value.copy(name = it)
        Log.d("WaterMarkExtendsItemPanel",
        "TextField onValueChange extends.id: ${state}, text: $it") } }
    OutlinedTextField(
        value = state.value.name,
        onValueChange = onValueChange0,
        modifier = tempModifier,
        label = { Text("Title") }

    )
}
