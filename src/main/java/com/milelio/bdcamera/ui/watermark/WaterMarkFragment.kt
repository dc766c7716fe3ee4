/*
 * Shows the watermark screen inside a Compose view. onCreate reads the text and edit flag from the
 * fragment arguments, and the edit flag is then passed to WaterMarkScreen. The activity-scoped
 * view model supplies the colour scheme. When the screen calls back, the fragment may clear the
 * selected watermark, pops itself off the back stack, and frees the shared preview bitmap.
 */
package com.milelio.bdcamera.ui.watermark

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.milelio.bdcamera.MainViewModel
import com.milelio.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class WaterMarkFragment : Hilt_WaterMarkFragment() {

    /**
     * Because this view model is shared with the activity, clearing its values here also affects
     * every other screen that reads them.
     */
    val mainViewModel: MainViewModel by activityViewModels()
    
    private var waterMarkText: String? = null
    var isEdit: Boolean = false
    
    companion object {
        const val ARG_WATER_MARK_TEXT = "waterMarkText"
        
        fun newInstance() = WaterMarkFragment()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取传递的参数
        arguments?.let {
            waterMarkText = it.getString("waterMarkText")
            // If the key is missing this becomes false, so the screen opens in non-edit mode.
            isEdit = it.getBoolean("isEdit")
            Log.d("WaterMarkFragment", "waterMarkText: $waterMarkText, isEdit: $isEdit")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return ComposeView(inflater.context).apply {
            // 不消费窗口 insets，交给内部内容处理
            consumeWindowInsets = false
            setContent {
                val themeOption = mainViewModel.colorScheme.value
                AppTheme(darkTheme = false, colorScheme = themeOption) {
                        // After popping, the callback recycles previewBG and then sets it to null,
                        // so the recycled bitmap is not left in the view model.
                        WaterMarkScreen(
                            onBack = { type ->
                                Log.w("WaterMarkFragment","onBack:$type")
                                if(type == 0) {
                                    // Only type 0 clears the selection. Other types keep the
                                    // current watermark.
                                    mainViewModel.selectedWaterMark.value = null
                                    Log.w("WaterMarkFragment","selectedWaterMark 关闭水印 update:null")
                                }
                                navToBack()
                                mainViewModel.previewBG.value?.recycle()
                                mainViewModel.previewBG.value = null
                                Log.d("WaterMarkFragment","onBack 清理背景图OK")

                            },
                            isEdit = isEdit
                        )
                }
            }
        }
    }
    
    /**
     * findNavController needs this fragment to be hosted by a NavHost.
     */
    fun navToBack(){
        findNavController().popBackStack()
    }
}
