package com.milelio.bdcamera.location

/**
 * getRouteImageVector must give every value a branch, so a new value needs an icon there.
 */
enum class LineRouteType {
    /*** 步行 */
    WALK,

    /*** 骑行 */
    BIKE,

    /*** 开车 */
    DRIVE,

    /*** 直线 */
    LINE
}
