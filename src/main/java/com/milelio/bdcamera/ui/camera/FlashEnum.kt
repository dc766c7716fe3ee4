/*
 * Flash modes, saved by ordinal, so the entry order must stay fixed.
 */
package com.milelio.bdcamera.ui.camera

enum class FlashEnum {
    ON, OFF, AUTO, FLASH_LIGHT
}
