/*
 * Shows the GPS settings screen, built from the gps_preferences XML, inside a Compose scaffold
 * whose back arrow pops the navigation stack. While the fragment is resumed, any shared preference
 * change calls LocationService.start. The scan-span list is disabled whenever location notify is
 * on. This is set once when the preferences are created and again each time the notify switch
 * changes. onCreateView wraps the list view built by the base class in an AndroidView. That view's
 * update block tints five preference icons with the theme's onSurface color.
 */
package com.milelio.bdcamera.ui.setting

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import androidx.navigation.fragment.findNavController
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.milelio.bdcamera.R
import com.milelio.bdcamera.location.LocationService
import com.milelio.theme.AppTheme

class GpsSettingsFragment : PreferenceFragmentCompat() {
    // LocationService reads these settings only when it starts, so a change restarts it.
    private val restartLocation = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
        LocationService.start(requireContext().applicationContext)
    }

    override fun onResume() {
        super.onResume()
        // Registration here is paired with removal in onPause, so restarts happen only while this
        // screen is in front and the listener is not left attached afterwards.
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(restartLocation)
    }

    override fun onPause() {
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(restartLocation)
        super.onPause()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.gps_preferences, rootKey)

        // Reads the stored notify flag to set the initial state; when the flag has never been
        // saved, the false default leaves the scan span enabled.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())

        // 根据通知状态更新时间范围可用状态
        val timeRangePref = findPreference<ListPreference>("LOCATION_SCAN_SPAN")
        // Example: a stored notify value of true gives isEnabled = false, so the scan span cannot
        // be edited.
        timeRangePref?.isEnabled = !sharedPreferences.getBoolean("LOCATION_IS_LOCATION_NOTIFY", false)
        val notifyPref = findPreference<Preference>("LOCATION_IS_LOCATION_NOTIFY")
        // The Preference library calls this before the new value is saved, so newValue is the
        // incoming Boolean rather than the stored one. The cast assumes this key is backed by a
        // two-state preference.
        notifyPref?.setOnPreferenceChangeListener { _, newValue ->
            Log.d("Preferences", "signature: $newValue")
            // 在变更后启用/禁用Preference
            timeRangePref?.isEnabled = !(newValue as Boolean)

            // Returning false would block the save, and with it the restartLocation callback.
            true // 返回true表示变更有效
        }

    }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class must build its preference list view here; that same instance is handed to
        // the AndroidView factory below instead of being returned directly.
        val preferenceView = super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(inflater.context).apply {
            setContent {
                AppTheme {
                    Scaffold(
                        topBar = {
                            TopAppBar(
                                title = { Text(stringResource(R.string.setting_location_title)) },
                                navigationIcon = {
                                    IconButton(onClick = { findNavController().popBackStack() }) {
                                        Icon(
                                            imageVector = Icons.AutoMirrored.Default.ArrowBack,
                                            contentDescription = stringResource(R.string.action_back)
                                        )
                                    }
                                }
                            )
                        }
                    ) { innerPadding ->
                        val iconColor = MaterialTheme.colorScheme.onSurface
                        // The factory runs once and reuses the prebuilt view. The update block
                        // runs again after recomposition, so the icons pick up a new onSurface
                        // color, for example after a theme change.
                        AndroidView(
                            factory = { preferenceView },
                            modifier = Modifier.padding(innerPadding),
                            update = {
                                // 在更新时确保图标颜色正确
                                setIconColor("LOCATION_MODE", iconColor)
                                setIconColor("LOCATION_REF_ADDRESS_TIME", iconColor)
                                setIconColor("LOCATION_IS_LOCATION_NOTIFY", iconColor)
                                setIconColor("LOCATION_SCAN_SPAN", iconColor)
                                setIconColor("LOCATION_ADDR_TO_MEMO", iconColor)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * The safe calls make a missing key or a preference without an icon a no-op.
     */
    private fun setIconColor(key: String, color: Color) {
        findPreference<Preference>(key)?.icon?.setTint(color.toArgb())
    }


}
