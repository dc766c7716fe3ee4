/*
 * Enumerates the user screens, each paired with a Chinese label.
 */
package com.milelio.bdcamera.ui.user

enum class ScreenType(val chineseName: String) {
    Login("用户登录"),
    Register("用户注册"),
    Forget("忘记密码"),
    Modify("修改资料"),
    Center("个人中心");

    companion object {
        // 从中文名称获取枚举值
        fun fromChinese(name: String): ScreenType? {
            // Returns null when no label matches exactly.
            return entries.firstOrNull { it.chineseName == name }
        }
    }
}
