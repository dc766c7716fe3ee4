package com.milelio.bdcamera.ui.about

/**
 * What a row of the story or more screen asks its host to do.
 */
enum class AboutClickType {
    APP_INFO,
    USER_AGREEMENT,
    PRIVACY_POLICY,
    FIVE_STAR,
    COFFEE,
    FEEDBACK,
    SHARE
}
