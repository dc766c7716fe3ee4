/*
 * Draws a bar of four flash-mode buttons that slides down from the top when the view model's show
 * flag is set and slides back up when it is cleared. Each button only passes its mode to onClick.
 * The green highlight follows model.flashEnum, so the caller must update that value for the
 * highlight to move. Two previews render the bar in light and dark themes.
 */
package com.milelio.bdcamera.ui.camera

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FlashAuto
import androidx.compose.material.icons.filled.FlashOff
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.filled.FlashlightOn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.milelio.theme.AppTheme

/**
 * Both the visibility flag and the current mode come from model. With the default viewModel()
 * argument, the bar reads the same model instance that other screens get from the nearest
 * ViewModel owner.
 */
@Composable
fun FlashBar(modifier: Modifier = Modifier,
             onClick :(FlashEnum)-> Unit = {},
             model: CameraViewModel = viewModel()

) {
    val showFlashBar = model.isShowFlashBar
    val flashEnum = model.flashEnum
    // The offset lambdas get the bar's full height, and the minus sign puts it one height above
    // its place. For example, a bar 52 px tall enters from y = -52 and slides to 0, then slides
    // back to -52 on exit.
    AnimatedVisibility(
        visible = showFlashBar.value,
        enter = slideInVertically(initialOffsetY = { -it }),
        exit = slideOutVertically(targetOffsetY = { -it})) {

        // The caller's modifier goes on the Column inside the animation, so the 8 dp padding and
        // any caller sizing move with the sliding bar.
        Column(modifier = modifier.padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {


            // Clipping to a circle shape with 40% black gives a pill-shaped, see-through backdrop,
            // so the white icons stay readable over a bright camera preview.
            Surface (
                modifier = Modifier.clip(CircleShape),
                color = Color.Black.copy(alpha = 0.4f))
            {
                Row(modifier = Modifier.padding(2.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                    // Tapping this button does not change flashEnum here. The tint below changes
                    // only after the onClick handler updates the model.
                    IconButton(onClick = {
                        onClick(FlashEnum.ON)
                    }) {
                        Icon(
                            imageVector = Icons.Filled.FlashOn,
                            contentDescription = "More",
                            modifier = Modifier.size(24.dp), tint = if(flashEnum.value == FlashEnum.ON){
                                Color.Green
                            }else{
                                Color.White
                            }
                        )
                    }
                    IconButton(onClick = {
                        onClick(FlashEnum.OFF)

                    }) {
                        Icon(
                            imageVector = Icons.Filled.FlashOff,
                            contentDescription = "More",
                            modifier = Modifier.size(24.dp), tint = if(flashEnum.value == FlashEnum.OFF){
                                Color.Green
                            }else{
                                Color.White
                            }
                        )
                    }
                    IconButton(onClick = {
                        onClick(FlashEnum.AUTO)

                    }) {
                        Icon(
                            imageVector = Icons.Filled.FlashAuto,
                            contentDescription = "More",
                            modifier = Modifier.size(24.dp), tint = if(flashEnum.value == FlashEnum.AUTO){
                                Color.Green
                            }else{
                                Color.White
                            }
                        )
                    }
                    IconButton(onClick = {
                        onClick(FlashEnum.FLASH_LIGHT)

                    }) {
                        Icon(
                            imageVector = Icons.Filled.FlashlightOn,
                            contentDescription = "More",
                            modifier = Modifier.size(24.dp), tint = if(flashEnum.value == FlashEnum.FLASH_LIGHT){
                                Color.Green
                            }else{
                                Color.White
                            }
                        )
                    }
                }

            }

        }
    }

}

@Preview(showBackground = true)
@Composable
fun FlashBarPreview() {
    AppTheme {
        // With the default arguments, taps do nothing. The bar shows only if the model's show flag
        // starts out true.
        FlashBar()
    }
}

@Preview(showBackground = true)
@Composable
fun FlashBarDark() {
    // The bar's colours are set directly rather than taken from the theme, so this dark preview
    // differs only in what surrounds the bar.
    AppTheme(darkTheme = true) {
        FlashBar()
    }
}
