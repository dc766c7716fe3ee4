/*
 * Chooses an icon and a content description for each FlashEnum value from the state it is given.
 * Both whens cover every value, so adding a FlashEnum value means updating both.
 */
package com.milelio.bdcamera.ui.camera

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FlashAuto
import androidx.compose.material.icons.filled.FlashOff
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.filled.FlashlightOn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Icon showing the current flash mode.
internal class CameraTopAppBarFlashIcon(private val flashEnum: MutableState<FlashEnum>) {
    @Composable
    operator fun invoke() {
        // Reading flashEnum.value during composition makes the icon recompose when the flash mode
        // changes. Torch mode (FLASH_LIGHT) gets a flashlight icon rather than a flash icon.
        Icon(
            imageVector = when (flashEnum.value) {
                FlashEnum.ON -> Icons.Filled.FlashOn
                FlashEnum.OFF -> Icons.Filled.FlashOff
                FlashEnum.AUTO -> Icons.Filled.FlashAuto
                FlashEnum.FLASH_LIGHT -> Icons.Filled.FlashlightOn
            },
            contentDescription = when (flashEnum.value) {
                FlashEnum.ON -> "Flash On"
                FlashEnum.OFF -> "Flash Off"
                FlashEnum.AUTO -> "Flash Auto"
                FlashEnum.FLASH_LIGHT -> "Flash Light"
            },
            modifier = Modifier.size(25.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
    }
}
