/*
 * Shows the preference screen built from root_preferences inside a Compose Scaffold whose top bar
 * has a title and a back button that pops the navigation stack. onCreatePreferences runs first and
 * inflates the preference tree. It then attaches change listeners: one logs the signature, and two
 * copy switch values into static fields on AppApplication. At creation it also writes an int and
 * logs every stored entry. onCreateView wraps the view built by the preference library in
 * AndroidView, which tints five preference icons with the theme's onSurface color.
 */
package com.milelio.bdcamera.ui.setting

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.edit
import androidx.navigation.fragment.findNavController
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.R
import com.milelio.theme.AppTheme

/**
 * Must be shown from a navigation graph, because the back button calls findNavController().
 */
class SettingsFragment : PreferenceFragmentCompat() {
    /**
     * Keys are plain strings, and PREF_EXPORT_DIRECTORY_URI has a lowercase value unlike the rest,
     * so callers should use the constants rather than retype names.
     */
    object SettingKeys {
        const val THEME_COLOR = "THEME_COLOR"
        const val DARK_THEME = "DARK_THEME"
        const val IS_DYNAMIC_COLOR = "IS_DYNAMIC_COLOR"
        const val PROTOCOL = "PROTOCOL"
        const val PREF_EXPORT_DIRECTORY_URI = "pref_export_directory_uri"
        const val PREF_PICTURES_DIRECTORY_URI = "PREF_PICTURES_DIRECTORY_URI"
        const val PREF_KEY_PICTURE_RESOLUTION = "PREF_KEY_PICTURE_RESOLUTION"


        const val DEFAULT_PROJECT_UID = "DEFAULT_PROJECT_UID"
        const val DEFAULT_PROJECT_NAME = "DEFAULT_PROJECT_NAME"
        const val DEFAULT_PROJECT_PATH = "DEFAULT_PROJECT_PATH"
        const val USER_USED_DATE = "USER_USED_DATE"
        const val USER_USED_COUNT = "USER_USED_COUNT"
        const val USER_NEXT_TIPS_TYPE = "USER_NEXT_TIPS_TYPE"
        const val FLASH_NUM = "FLASH_NUM"
        const val CAPTURE_MODE = "CAPTURE_MODE"
        const val PICTURE_QUALITY = "PICTURE_QUALITY"
        const val USER_ENABLE_GOOD = "USER_ENABLE_GOOD"
        const val IS_PHOTO_EDIT_DATA = "IS_PHOTO_EDIT_DATA"
        const val SEARCH_HISTORY = "SEARCH_HISTORY"
        const val USER_ENABLE_PAY = "USER_ENABLE_PAY"
        const val ASPECT_RATIO = "ASPECT_RATIO"//长宽比
        const val SHOW_GRID = "SHOW_GRID"
        const val LOCATION_MODE="LOCATION_MODE"
        const val LOCATION_SCAN_SPAN="LOCATION_SCAN_SPAN"
        const val LOCATION_REF_ADDRESS_TIME="LOCATION_REF_ADDRESS_TIME"
        const val LOCATION_ADDR_TO_MEMO="LOCATION_ADDR_TO_MEMO"
        const val LOCATION_IS_LOCATION_NOTIFY="LOCATION_IS_LOCATION_NOTIFY"

        //地图
        const val MAP_STYLE = "MAP_STYLE"
        const val MAP_DISPLAY_TYPE = "MAP_DISPLAY_TYPE"
        const val MAP_NOW_LON = "MAP_NOW_LON"

        const val MAP_NOW_LAT = "MAP_NOW_LAT"
        const val MAP_NOW_ZOOM = "MAP_NOW_ZOOM"
        const val MAP_TRACE_LINE_UID = "MAP_TRACE_LINE_UID"
        const val MAP_SHOW_BASEMAP_POI = "MAP_SHOW_BASEMAP_POI"
        const val MAP_SHOW_LINE_TIPS = "MAP_SHOW_LINE_TIPS"
        const val MAP_SHOW_ARC_TIPS = "MAP_SHOW_ARC_TIPS"
        const val MAP_SHOW_COLLECTION_AREA = "MAP_SHOW_COLLECTION_AREA"
        const val MAP_SHOW_COLLECTION_LINE = "MAP_SHOW_COLLECTION_LINE"
        const val MAP_SHOW_HEAT = "MAP_SHOW_HEAT"
        const val MAP_SHOW_LOCATION_POINT = "MAP_SHOW_LOCATION_POINT"
        const val MAP_SHOW_LOCATION_POINT_NAME = "MAP_SHOW_LOCATION_POINT_NAME"

        const val MAP_TRAFFIC_ENABLED = "MAP_TRAFFIC_ENABLED"
        const val MAP_TRAFFIC_EVENTS_ENABLED = "MAP_TRAFFIC_EVENTS_ENABLED"

        const val PLAY_SOUND = "PLAY_SOUND"

        const val UI_IS_SHOW_OFFICIAL_WATERMARK = "UI_IS_SHOW_OFFICIAL_WATERMARK"//是否显示官方水印

        const val UI_IS_ENABLE_PAY_ONE_GET_TWO = "UI_IS_ENABLE_PAY_ONE_GET_TWO"//是否显示付费图

        const val UI_IS_SHOW_IMPORT_TEXT = "UI_IS_SHOW_IMPORT_TEXT"//是否显示导入字样
    }

    /**
     * The library calls this before onCreateView, so the preference tree already exists when the
     * icon-tinting update block looks keys up.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
        // findPreference gives null when the XML has no such key; the safe call then skips
        // attaching the listener without error.
        findPreference<EditTextPreference>("signature")?.setOnPreferenceChangeListener { _, newValue ->
            Log.d("Preferences", "signature: $newValue")
            true // 返回true表示成功更新了首选项
        }

         //获取SharedPreferences实例
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())

            //存储数据
            sharedPreferences.edit {
                // Runs on every creation, so this value is written each time the screen opens.
                // With edit's default, the change is applied asynchronously rather than committed.
                putInt("keyInt123", 123)
            }

            //获取存储的数据
            val signature = sharedPreferences.getString("signature", "")


               // Logs an empty string when no signature has been stored yet, because of the
               // default passed to getString.
               Log.d("Preferences", "signature: $signature")

            //获取所有的key和value并打印到Logcat
            val allPrefs = sharedPreferences.all
            // The map holds values of mixed types, such as Boolean, String and Int, and each is
            // logged through its string form.
            for ((key, value) in allPrefs) {
                Log.d("Preferences", "$key -> $value")
            }




        // A switch delivers its new value as a Boolean. toString().toBoolean() gives true only for
        // "true", ignoring case, so any other value becomes false. Returning true also lets the
        // library store the value. The static field is updated only from this listener and is not
        // read back from storage here.
        findPreference<SwitchPreferenceCompat>(SettingKeys.UI_IS_SHOW_OFFICIAL_WATERMARK)?.setOnPreferenceChangeListener { _, newValue ->
            AppApplication.SHOW_OFFICIAL_WATERMARK = newValue.toString().toBoolean()
            Log.d("Preferences", "SHOW_OFFICIAL_WATERMARK: ${AppApplication.SHOW_OFFICIAL_WATERMARK}")
           true // 返回true表示成功更新了首选项
        }

        // Same pattern as the watermark switch: the static flag follows the switch only when the
        // user toggles it on this screen.
        findPreference<SwitchPreferenceCompat>(SettingKeys.UI_IS_ENABLE_PAY_ONE_GET_TWO)?.setOnPreferenceChangeListener { _, newValue ->
            AppApplication.IS_ENABLE_PAY_ONE_GET_TWO = newValue.toString().toBoolean()
            Log.d("Preferences", "IS_ENABLE_PAY_ONE_GET_TWO: ${AppApplication.IS_ENABLE_PAY_ONE_GET_TWO}")
            true // 返回true表示成功更新了首选项
        }

    }

    /**
     * TopAppBar is an experimental Material3 API, so the opt-in is required to compile.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass builds the preference list view once here. The factory below reuses that
        // instance instead of inflating a new one.
        val preferenceView = super.onCreateView(inflater, container, savedInstanceState)
        // The ComposeView becomes the fragment's root, so the list is shown only through the
        // AndroidView inside the Scaffold.
        return ComposeView(inflater.context).apply {
            setContent {
                AppTheme {
                    Scaffold(
                        topBar = {
                            TopAppBar(
                                title = { Text(stringResource(R.string.action_settings)) },
                                navigationIcon = {
                                    IconButton(
                                        onClick = {
                                            findNavController().popBackStack()
                                        }
                                    ) {
                                        Icon(Icons.AutoMirrored.Outlined.ArrowBack, null)
                                    }
                                }
                            )
                        }
                    ) { innerPadding ->
                        val tintColor = MaterialTheme.colorScheme.onSurface
                        // update runs after factory and again on recomposition with a new
                        // tintColor, for example after a light or dark switch, so the icons follow
                        // the current scheme.
                        AndroidView(
                            factory = { preferenceView },
                            modifier = Modifier.padding(innerPadding),
                            update = {
                                setIconColor(SettingKeys.PLAY_SOUND, tintColor)
                                setIconColor(SettingKeys.CAPTURE_MODE, tintColor)
                                setIconColor(SettingKeys.PICTURE_QUALITY, tintColor)
                                setIconColor(SettingKeys.PREF_KEY_PICTURE_RESOLUTION, tintColor)

                                setIconColor(SettingKeys.UI_IS_ENABLE_PAY_ONE_GET_TWO, tintColor)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the key is missing from the tree or the preference has no icon. toArgb
     * packs the Compose color into the Int that Drawable.setTint takes.
     */
    private fun setIconColor(key: String, color: Color) {
        findPreference<Preference>(key)?.icon?.setTint(color.toArgb())
    }
}
