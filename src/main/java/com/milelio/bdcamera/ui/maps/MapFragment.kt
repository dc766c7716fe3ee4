/*
 * Hosts a Compose map screen and drives a route-tracing foreground service from it. onCreateView
 * builds the Compose tree, creates the map control and passes it to the view model and screens;
 * MapViewScreen callbacks start tracing (after a notification check), stop it, resume it or
 * navigate away. Starting a trace starts TraceService in the foreground and binds to it, and once
 * connected the service's new-point callback pushes batches of points into mapViewModel.
 * isServiceBound and isBindPending track the binding: onResume binds again while a trace is
 * active, and onPause releases the binding. Two dialogs ask about notification permission and
 * about resuming a trace whose service has ended.
 */
package com.milelio.bdcamera.ui.maps

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import com.baidu.mapapi.map.MyLocationConfiguration
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.location.BDMapControl
import com.milelio.bdcamera.location.TraceService
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSite
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Log tag shared by every log call in this fragment.
 */
private const val TAG = "MapFragment"

/**
 * 这个片段展示了, 百度地图的基本用法.
 */
@AndroidEntryPoint(Fragment::class)
class MapFragment : Hilt_MapFragment() {
    /**
     * Scoped to the host activity, so it is shared with other fragments of that activity.
     */
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Scoped to this fragment; holds trace state, dialog flags and the snackbar host.
     */
    private val mapViewModel: MapViewModel by viewModels()
    /**
     * Assigned during the first composition inside setContent, not in onCreate; onResume checks
     * isInitialized before using it.
     */
    private lateinit var control: BDMapControl
    /**
     * True from onServiceConnected until an unbind or disconnect; guards unbindService calls and
     * every use of mService.
     */
    private var isServiceBound: Boolean = false
    /**
     * True from a bindService call until the connection arrives or onPause runs, so onPause can
     * still unbind a request that has not connected yet.
     */
    private var isBindPending: Boolean = false
    /**
     * Set only in onServiceConnected; valid to use only while isServiceBound is true.
     */
    private lateinit var mService: TraceService

    // region 通知权限
    @Composable
    fun NotificationPermissionDialog(
        isShowNotificationPermissionDialog: MutableState<Boolean>,
        dataSite: DataSite?
    ) {
        // Created outside the if, so the scope stays alive after the dialog hides itself and the
        // snackbar coroutine launched from the dismiss button keeps running.
        val scope = rememberCoroutineScope()
        // Both conditions are needed; onTraceBegin sets the pending data site and the flag
        // together.
        if (isShowNotificationPermissionDialog.value && dataSite != null) {
            AlertDialog(
                title = { Text(text = "权限申请") },
                text = {
                    Text(text = "申请 “通知” 权限, 时刻掌握线路追踪情况, 是否同意?")
                },
                confirmButton = {
                    val onConfirm = remember(this@MapFragment, isShowNotificationPermissionDialog) {
                        {
                            // Only opens settings and hides the dialog; tracing is not started
                            // here, so the user has to begin the trace again.
                            openNotificationSettings()
                            isShowNotificationPermissionDialog.value = false
                        }
                    }
                    Button(onClick = onConfirm) {
                        Text("打开系统权限设置")
                    }
                },
                dismissButton = {
                    val onAccept: () -> Unit = remember(
                        this@MapFragment, dataSite, isShowNotificationPermissionDialog, scope
                    ) {
                        {
                            // Declining still starts tracing without notifications, then shows an
                            // indefinite snackbar whose action opens the notification settings.
                            beginAndBindingService(dataSite)
                            isShowNotificationPermissionDialog.value = false
                            scope.launch {
                                val snackbarResult =
                                    mapViewModel.snackbarHostState.showSnackbar(
                                        message = "已开启追踪, 请保持手机屏幕常亮.",
                                        actionLabel = "开启通知",
                                        duration = SnackbarDuration.Indefinite
                                    )
                                // ActionPerformed means the "开启通知" action was tapped; a plain
                                // dismissal does nothing.
                                when (snackbarResult) {
                                    SnackbarResult.ActionPerformed -> openNotificationSettings()
                                    SnackbarResult.Dismissed -> {}
                                }
                            }
                        }
                    }
                    OutlinedButton(
                        onClick = onAccept
                    ) {
                        Text("不同意通知")
                    }
                },
                onDismissRequest = {
                    isShowNotificationPermissionDialog.value = false
                }
            )
        }
    }

    /**
     * Shown when resumeTraceLIne finds a trace uid but no running service. onDismissRequest is
     * empty, so tapping outside or pressing back does not close it; the user must pick one of the
     * two buttons.
     */
    @Composable
    fun ResumeTraceLineDialog() {
        if (mapViewModel.isShowResumeTraceLineDialog.value) {
            AlertDialog(
                title = { Text(text = "恢复追踪") },
                text = {
                    Text(text = "存在已结束的线路追踪, 是否继续该线路追踪?")
                },
                confirmButton = {
                    val onConfirm = remember(this@MapFragment) {
                        {
                            // Only uid and projectUid are filled in; interval, create time, length
                            // and point count keep the DataSite defaults, and those defaults are
                            // what the service receives as extras.
                            beginAndBindingService(
                                DataSite(
                                    uid = mapViewModel.traceLineUid.value,
                                    projectUid = AppApplication.APP_DEFAULT_PROJECT_UID
                                )
                            )
                            mapViewModel.isShowResumeTraceLineDialog.value = false
                        }
                    }
                    Button(onClick = onConfirm) {
                        Text("恢复线路追踪")
                    }
                },
                dismissButton = {
                    val onStop = remember(this@MapFragment) {
                        {
                            // Stopping here unbinds, stops the service and saves the line, which
                            // then opens the edit panel.
                            stopTrace()
                            mapViewModel.isShowResumeTraceLineDialog.value = false
                        }
                    }
                    OutlinedButton(
                        onClick = onStop,
                    ) {
                        Text("停止追踪")
                    }
                },
                onDismissRequest = {
                }
            )
        }
    }
    //endregion

    /**
     * 与线路追踪前台服务的连接, 绑定后接收新的轨迹点.
     */
    private val connection = object : ServiceConnection {
        // The cast works because TraceService returns its LocalBinder, which gives direct access
        // to the service object.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as TraceService.LocalBinder
            mService = binder.getService()
            isBindPending = false
            isServiceBound = true

            Log.d(TAG, "onServiceConnected 服务绑定成功.")
            Log.d(TAG, "onServiceConnected 注册回调addOnNewPointCallback.")
            // 注册回调函数，监听新点的数据
            mService.addOnNewPointCallback {
                val newPoints: List<DataPoint> = mService.consumeNewDataPoints()

                Log.d(TAG, "OnNewPointCallback newPoints: ${newPoints.size}")
                if (newPoints.isNotEmpty()) {
                    mapViewModel.addPointTraceLine(newPoints)
                }
            }
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            // Replaces the callback with an empty lambda so the service no longer calls into this
            // fragment after the connection is lost.
            mService.addOnNewPointCallback {}
            Log.d(TAG,
                "onServiceDisconnected mBound: ${isServiceBound}, 解绑回调addOnNewPointCallback.")
            isServiceBound = false
        }
    }

    companion object {
        /**
         * Plain factory with no arguments; onCreate only logs arguments if some are set.
         */
        fun newInstance() = MapFragment()
    }

    //region APP显示生命周期
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are logged and not otherwise used.
        arguments?.let {
            Log.d(TAG, "arguments: $it")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(inflater.context).apply {
            // Leaves window insets unconsumed, so they are still available to views outside this
            // ComposeView.
            consumeWindowInsets = false
            setContent {
                // Scope used by onTraceBegin to show the "tracing started" snackbar.
                val scope = rememberCoroutineScope()
                val nowDensity = LocalDensity.current
                // Built once per composition of this content and kept across recompositions.
                // MapViewScreen and DataSiteEditContent receive the same instance.
                control = remember { BDMapControl.getInstance(context, density = nowDensity) }

                // 将图层控制, 绑定到ViewModel和UI, 便于数据驱动UI绘制图层
                mapViewModel.initMapControl(control)

                // 响应数据集编辑面板的显示/隐藏
                val isShowDataSiteEditView = mapViewModel.isShowDataSiteEditView

                // 通知权限Dialog显示/隐藏
                val isShowNotificationPermissionDialog = remember { mutableStateOf(false) }
                // Holds the DataSite whose start is waiting on the notification dialog; null means
                // nothing is pending.
                val dataSiteWhichNeedSetNotificationPermission =
                    remember { mutableStateOf<DataSite?>(null) }

                // Every callback is wrapped in remember keyed on the fragment, so recompositions
                // pass the same lambda instances to MapViewScreen.
                MapViewScreen(
                    onBack = remember(this@MapFragment) {
                        { navToBack() }
                    },
                    /* viewModel = */ mapViewModel,
                    /* mainViewModel = */ mainViewModel,
                    control = control,

                    onTraceBeginStop = remember(this@MapFragment) {
                        {
                            Log.d(TAG,
                                "onTraceBeginStop mBound: ${isServiceBound}, 停止追踪.")
                            // Clearing the pending site keeps the permission dialog, which needs a
                            // non-null site, from appearing again for an old trace.
                            dataSiteWhichNeedSetNotificationPermission.value = null
                            stopTrace()
                        }
                    },

                    onTraceBegin = remember(this@MapFragment, scope) {
                        { dataSite ->
                            dataSite.createTime = System.currentTimeMillis()

                            // The create time is set before this check, so a start delayed by the
                            // dialog keeps the time of the original tap.
                            if (!NotificationManagerCompat.from(requireContext())
                                    .areNotificationsEnabled()) {
                                Log.e("TraceService", "startForeground 通知权限被禁止")
                                // 通知权限被拒绝, 弹出AlertDialog提示用户
                                dataSiteWhichNeedSetNotificationPermission.value = dataSite
                                isShowNotificationPermissionDialog.value = true
                            } else {
                                scope.launch {
                                    mapViewModel.snackbarHostState.showSnackbar("已开启线路追踪.")
                                }
                                beginAndBindingService(dataSite)
                            }
                        }
                    },

                    onShowEdit = remember(isShowDataSiteEditView) { { isShowDataSiteEditView.value = true } },
                    onResumeTrace = remember(this@MapFragment) { { resumeTraceLIne() } },
                    onNavToTag = remember(this@MapFragment, this@apply) {
                        { tag ->
                            Log.d(TAG, "onNavToTag tag: $tag")
                            // The map center is saved only when no trace is active. The
                            // coordinates are stored as floats, so a latitude such as 39.9087654
                            // keeps only about seven significant digits.
                            if (mapViewModel.traceLineUid.value.isEmpty()) {
                                // 没有正在采样追踪, 就记住此刻的地图中心位置
                                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@apply.context)
                                val editor = sharedPreferences.edit()
                                editor.putFloat("MAP_NOW_LAT", control.center.latitude.toFloat())
                                editor.putFloat("MAP_NOW_LON", control.center.longitude.toFloat())
                                editor.apply()
                            }

                            Log.d(TAG, "onNavToTag 清除数据mapViewModel.dataSiteWithExtendsAll")
                            // The cached data-site list is emptied before leaving, so the next
                            // screen starts without stale entries.
                            mapViewModel.dataSiteWithExtendsAll.value.clear()
                            navToTag(tag)
                        }
                    }
                )
                // 线路属性编辑面板
                DataSiteEditContent(isShowDataSiteEditView, control)

                // 检测是否存在已结束的线路追踪, 是否继续该线路追踪
                ResumeTraceLineDialog()

                // 通知权限被禁用时的提示对话框
                NotificationPermissionDialog(isShowNotificationPermissionDialog, dataSiteWhichNeedSetNotificationPermission.value)
            }
        }
        Log.d(TAG, "onCreateView")
        return composeView
    }

    /**
     * 开始线路追踪, 启动前台追踪服务并绑定.
     *
     * @param dataSite
     */
    private fun beginAndBindingService(dataSite: DataSite) {
        Log.d(TAG, "beginAndBindingService startService 开始线路追踪,启动线路追踪服务")
        // Runs in lifecycleScope, so beginTraceLine is called first and the service is started and
        // bound in the same coroutine; the coroutine is cancelled if the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            mapViewModel.beginTraceLine(dataSite, control)

            // 启动并绑定TraceService服务
            val serviceIntent: android.content.Intent =
                android.content.Intent(context, TraceService::class.java)

            // Extras the service reads at start; intervalSeconds is widened to Long before it is
            // put in.
            serviceIntent.putExtra("dataSiteUid", dataSite.uid)
            serviceIntent.putExtra("intervalSeconds", dataSite.intervalSeconds.toLong())
            serviceIntent.putExtra("createTime", dataSite.createTime)
            serviceIntent.putExtra("lineLengthMi", dataSite.lineLengthMi)
            serviceIntent.putExtra("pointCount", dataSite.pointCount)
            // 是否输出回调
            serviceIntent.putExtra("isConsumeDataPoints", true)
            // A service started this way must call startForeground shortly after starting, or the
            // system stops it.
            requireContext().startForegroundService(serviceIntent)

            control.setLocationModel(MyLocationConfiguration.LocationMode.COMPASS)
            control.zoomTo(19f)
            // Short pause after the camera change and before binding.
            delay(50)

            // A bind is skipped while already bound; isBindPending records the request so onPause
            // can cancel it.
            if (!isServiceBound) {
                Log.d(TAG, "beginAndBindingService bindService delay(1000) 开始绑定服务...")
                val bindIntent = Intent(requireContext(), TraceService::class.java)
                requireContext().bindService(bindIntent, connection,
                    AppCompatActivity.BIND_AUTO_CREATE)
                isBindPending = true
            }
        }
    }

    /**
     * 确保跳转到APP通知权限设置页面
     */
    private fun openNotificationSettings() {
        // The app's notification settings page needs the package name in EXTRA_APP_PACKAGE to know
        // which app to show.
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
        startActivity(intent)
    }

    /**
     * 停止追踪线路
     */
    private fun stopTrace() {
        Log.d(TAG, "stopTrace mBound: ${isServiceBound}, 停止追踪.uid: ${mapViewModel.traceLineUid.value}")
        // Unbinding comes before stopService because a started service that is still bound with
        // BIND_AUTO_CREATE is not destroyed by stopService alone.
        if (isServiceBound) {
            // 解绑
            requireContext().unbindService(connection)
            isServiceBound = false
        }

        // 停止服务
        val intent = Intent(getContext(), TraceService::class.java)
        requireContext().stopService(intent)

        // 线路采样结束, 保存线路
        mapViewModel.saveTraceLine(mapViewModel.traceLineUid.value) {
            // 编辑新线路属性
            mapViewModel.isShowDataSiteEditView.value = true
        }
    }

    private fun navToTag(tag: Int) {
        // Tag 0 goes back, tag 2 opens the project screen for the default project, and any other
        // tag is ignored.
        when (tag) {
            0 -> navToBack()
            2 -> {
                val navController = findNavController()
                val bundle = Bundle()
                bundle.putString(
                    "projectUid",
                    AppApplication.APP_DEFAULT_PROJECT_UID
                )
                navController.navigate(R.id.ProjectFragment, bundle)
            }
        }
    }

    /**
     * Returns to whatever screen is below this one on the navigation back stack.
     */
    private fun navToBack() {
        val navController = findNavController()
        // 返回前一个页面
        navController.popBackStack()
    }

    /**
     * 恢复之前线路采样追踪
     */
    private fun resumeTraceLIne() {
        Log.d(TAG, "resumeTraceLIne mBound: ${isServiceBound}, 恢复追踪.uid: ${mapViewModel.traceLineUid.value}")
        // With no trace uid there is nothing to resume and the call does nothing.
        if (mapViewModel.traceLineUid.value.isNotEmpty()) {
            // A trace whose service no longer runs was left when the app ended: the user is asked
            // through ResumeTraceLineDialog. A service still running is bound again directly.
            if (!TraceService.isRunning()) {
                mapViewModel.isShowResumeTraceLineDialog.value = true
                return
            }
            lifecycleScope.launch {
                // Brief delay before starting and binding the still-running service again.
                delay(10)
                // 重新启动线路展示和采样过程
                beginAndBindingService(
                    dataSite = DataSite(
                        uid = mapViewModel.traceLineUid.value,
                        projectUid = AppApplication.APP_DEFAULT_PROJECT_UID
                    )
                )
            }
        }
    }

    override fun onResume() {
        Log.d(TAG, "onResume")
        super.onResume()
        // control is assigned during the first composition in setContent and may not be set yet
        // the first time this runs.
        if (::control.isInitialized) {
            // Forwards the lifecycle event to the map control once it exists.
            control.onResume()
        }

        // Binds again only when a trace uid and a current line are both present; the connection
        // then registers the point callback again.
        if (mapViewModel.traceLineUid.value.isNotEmpty() && mapViewModel.currentDataLine.value != null) {
            // 存在正在采样的线路时, 重新绑定TraceService服务
            Log.d(TAG, "onResume bindService.")
            val serviceIntent: Intent = Intent(requireContext(), TraceService::class.java)
            requireContext().bindService(
                serviceIntent, connection,
                AppCompatActivity.BIND_AUTO_CREATE
            )
            isBindPending = true
        }
    }

    override fun onPause() {
        Log.d(TAG, "onPause mBound: ${isServiceBound}")
        // Map pause is forwarded before the service binding is released.
        control.onPause()
        // When bound, the point callback is removed before unbinding; when a bind is only pending,
        // the request is cancelled with unbindService.
        if (isServiceBound) {
            // 取消回调函数的注册, 重新resume后才注册
            mService.addOnNewPointCallback {}
            // 解绑
            requireContext().unbindService(connection)
            isServiceBound = false
            Log.d(TAG, "onPause 删除回调addOnNewPointCallback, unbindService mBound: false.")
        } else if (isBindPending) {
            requireContext().unbindService(connection)
        }
        // Cleared on both paths, so the next onResume starts with no pending bind.
        isBindPending = false
        super.onPause()
    }

    /**
     * Only logs; the service binding is already released in onPause.
     */
    override fun onDestroy() {
        Log.d(TAG, "onDestroy")
        super.onDestroy()
    }
    //endregion
}
