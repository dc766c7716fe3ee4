package com.milelio.bdcamera.ui.watermark

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkItemType

@Composable
fun PreviewField(
    typeValue: MutableState<WaterMarkItemType>,
    extends: MutableState<WaterMarkExtends>
) {
    Card(
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp,
        ),
    ) {
        Text(
            "预览",
            modifier = Modifier.padding(start = 10.dp, end = 10.dp, top = 6.dp),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 14.sp
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 10.dp, end = 10.dp, top = 4.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            if (typeValue.value == WaterMarkItemType.IMAGE) {
                // These states live only inside the image branch. Switching the type away and back
                // starts them fresh.
                val loading = remember { mutableStateOf(false) }
                val errorText = remember { mutableStateOf("") }
                // Caps the preview at 100dp tall so a large image cannot stretch the card.
                val mImageModifier = Modifier.heightIn(min = 0.dp, max = 100.dp)
                // Keyed on nothing, so the same callback is kept across recompositions. It only
                // writes to the two states remembered just above.
                val onStateCallback: (AsyncImagePainter.State) -> Unit = remember {
                    {
                        if (it is AsyncImagePainter.State.Success) {
                            loading.value = false
                            errorText.value = ""
                        } else if (it is AsyncImagePainter.State.Error) {
                            errorText.value = "图片路径不正确."
                            loading.value = false
                        } else if (it is AsyncImagePainter.State.Loading) {
                            loading.value = true
                        } else {
                            // Any other painter state, such as the empty one, clears both the
                            // spinner and the error.
                            loading.value = false
                            errorText.value = ""
                            Log.d("WaterMarkExtendsItemPanel","AsyncImage onState: $it")
                        }
                    }
                }
                // For image items the text field holds the image source.
                AsyncImage(
                    model = extends.value.text,
                    contentDescription = null,
                    modifier = mImageModifier,
                    onState = onStateCallback
                )
                if (loading.value) {
                    CircularProgressIndicator(modifier = Modifier.size(30.dp))
                }
                if (errorText.value.isNotEmpty()) {
                    Icon(
                        imageVector = Icons.Default.Error,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.error
                    )
                    Text(text = errorText.value, color = MaterialTheme.colorScheme.error)
                }
            } else {
                // A checkbox shows only its name beside the box. Other types show "name:text",
                // e.g. name "A" and text "B" give "A:B", or the text alone when the name is empty.
                val t = when (typeValue.value) {
                    WaterMarkItemType.CHECKBOX -> extends.value.name
                    else -> if (extends.value.name.isNotEmpty()) {
                        extends.value.name + ":" + extends.value.text
                    } else {
                        extends.value.text
                    }
                }
                Text(
                    t,
                    modifier = Modifier.background(Color(extends.value.bgColor)),
                    color = Color(extends.value.fontColor),
                    fontSize = extends.value.fontSize.sp
                )
                if (typeValue.value == WaterMarkItemType.CHECKBOX) {
                    // Only the exact text "true" shows as checked. Any other text, including an
                    // empty one, shows unchecked.
                    val isChecked = extends.value.text == "true"
                    // Writes back a copy instead of changing fields, so the whole state value is
                    // replaced and readers recompose.
                    val onCheckedChange = remember(extends) {
                        { checked: Boolean ->
                            extends.value = extends.value.copy(text = if (checked) "true" else "false")
                        }
                    }
                    Checkbox(checked = isChecked, onCheckedChange = onCheckedChange)
                }
            }
        }
    }
}
