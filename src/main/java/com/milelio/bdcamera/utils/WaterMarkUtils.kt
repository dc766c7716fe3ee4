/*
 * Builds watermark overlays as Android views and burns them into saved photos. updateWaterMark
 * inflates a layout chosen by the mark's layout name into a caller-supplied root and tints tagged
 * regions from the mark's theme colours. It then binds each extension entry to a tagged child
 * view, creating one in the ":BODY" container when the layout lacks it. Location, address and
 * weather entries keep refreshing on the main looper until the inflated view is detached.
 * createSaveBitmap later reads the saved JPEG, rotates it to its EXIF orientation, stacks the suit
 * watermark, text and chartlet view snapshots onto it in that order and writes the result back to
 * the same URI. copyImageToCameraDir separately duplicates an image into the public DCIM/Camera
 * folder through MediaStore.
 */
package com.milelio.bdcamera.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextClock
import android.widget.TextView

import androidx.annotation.Dimension
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.exifinterface.media.ExifInterface

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import coil3.request.transformations
import coil3.transform.RoundedCornersTransformation

import com.milelio.bdcamera.R
import com.milelio.bdcamera.location.LocationService
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.UserUsed
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkItemType
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.bdcamera.model.defaultThemeColor
import com.milelio.bdcamera.ui.camera.getAnchorPointsForAngle
import com.milelio.bdcamera.ui.camera.recalculateBoxPosition

import java.io.BufferedInputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * All behaviour sits in the companion object; the constructor's context is not read by the code
 * shown, and each function takes its own Context instead.
 */
class WaterMarkUtils(val context: Context) {
    
    companion object {
        private const val TAG = "WaterMarkUtils"
        
        /**
         * Keys matched against the mark's layoutName in layoutMap; the string value, not the
         * constant's name, is what must equal the stored layout name.
         */
        const val LAYOUT_NAME_DEFAULT = "water_mark"
        const val LAYOUT_NAME_TIMER = "water_mark_timer"
        const val LAYOUT_NAME_CLOCK = "water_mark_clock"
        const val LAYOUT_NAME_CLOCK_LINE = "water_mark_clock_line"
        const val LAYOUT_NAME_CLOCK_BG = "water_mark_clock_bg"
        const val LAYOUT_NAME_WORK_RECORD = "water_mark_work_record"
        
        const val LAYOUT_NAME_BODY = "water_mark_body"
        const val LAYOUT_NAME_SERVICE = "water_mark_service"
        const val LAYOUT_NAME_TENEMENT = "water_mark_tenement"
        const val LAYOUT_NAME_TIMER_PATROL = "water_mark_timer_patrol"

        const val LAYOUT_NAME_CLOCK_COMMON = "water_mark_clock_common"
        const val LAYOUT_NAME_CLOCK_COMMON_2 = "water_mark_clock_common2"
        const val LAYOUT_NAME_PROJECT = "water_mark_clock_project"
        const val LAYOUT_NAME_PROJECT_KG = "water_mark_project_kg"
        const val LAYOUT_NAME_PROJECT_2 = "water_mark_clock_project_2"
        const val LAYOUT_NAME_EXPRESSAGE = "water_mark_expressage"
        const val LAYOUT_NAME_EXPRESSAGE_CAR = "water_mark_expressage_car"
        const val LAYOUT_NAME_BOTTOM = "water_mark_bottom_yun"
        const val LAYOUT_NAME_PROJECT_ZX = "water_mark_project_zx"
        const val LAYOUT_NAME_BASE1 = "water_mark_base1"
        const val LAYOUT_NAME_BASE2 = "water_mark_base2"
        const val LAYOUT_NAME_BASE3 = "water_mark_base3"
        const val LAYOUT_NAME_BASE4 = "water_mark_base4"
        const val LAYOUT_NAME_EMOJI = "water_mark_emoji"
        
        /**
         * Tag suffixes. Layout views carry tags such as ":BODY" or ":TITLE", and extension tags
         * are split on ':' so that their second segment selects a colour rule in updateWaterMark.
         */
        private const val BODY = "BODY"
        private const val BG = "BG"
        private const val TITLE = "TITLE"
        private const val TITLE_SEC = "TITLE_SEC"
        private const val TITLE_TEXT = "TITLE_TEXT"
        private const val TITLE_SEC_TEXT = "TITLE_SEC_TEXT"
        private const val BODY_TEXT = "BODY_TEXT"
        
        /**
         * 水印预览
         */
        fun getWaterMarkLayout(waterMark: WaterMarkWithExtends?, context: Context, density: Density): View {
            // Wraps the mark in a fresh vertical, wrap-content LinearLayout; with a null mark the
            // returned container stays empty, so the caller still receives a view it can add.
            Log.d(TAG, "getWaterMarkLayout waterMark:${waterMark?.waterMark}")
            val linearLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
            waterMark?.let {
                updateWaterMark(linearLayout, it, context, density)
            }
            return linearLayout
        }

        /**
         * Resolves a stored layout name to its layout resource; a name missing from this map falls
         * back to R.layout.water_mark in updateWaterMark.
         */
        private val layoutMap = mapOf(
            LAYOUT_NAME_DEFAULT to R.layout.water_mark,
            LAYOUT_NAME_TIMER to R.layout.water_mark_timer,
            LAYOUT_NAME_CLOCK to R.layout.water_mark_clock,
            LAYOUT_NAME_CLOCK_LINE to R.layout.water_mark_clock_line,
            LAYOUT_NAME_CLOCK_BG to R.layout.water_mark_clock_bg,
            LAYOUT_NAME_WORK_RECORD to R.layout.water_mark_work_record,
            LAYOUT_NAME_BODY to R.layout.water_mark_body,
            LAYOUT_NAME_TENEMENT to R.layout.water_mark_tenement,
            LAYOUT_NAME_SERVICE to R.layout.water_mark_service,
            LAYOUT_NAME_TIMER_PATROL to R.layout.water_mark_timer_patrol,
            LAYOUT_NAME_CLOCK_COMMON to R.layout.water_mark_clock_common,
            LAYOUT_NAME_CLOCK_COMMON_2 to R.layout.water_mark_clock_common2,
            LAYOUT_NAME_PROJECT to R.layout.water_mark_project,
            LAYOUT_NAME_PROJECT_KG to R.layout.water_mark_project_kg,
            LAYOUT_NAME_PROJECT_2 to R.layout.water_mark_project_2,
            LAYOUT_NAME_EXPRESSAGE to R.layout.water_mark_expressage,
            LAYOUT_NAME_EXPRESSAGE_CAR to R.layout.water_mark_expressage_car,
            LAYOUT_NAME_BOTTOM to R.layout.water_mark_bottom_yun,
            LAYOUT_NAME_PROJECT_ZX to R.layout.water_mark_project_zx,
            LAYOUT_NAME_BASE1 to R.layout.water_mark_base1,
            LAYOUT_NAME_BASE2 to R.layout.water_mark_base2,
            LAYOUT_NAME_BASE3 to R.layout.water_mark_base3,
            LAYOUT_NAME_BASE4 to R.layout.water_mark_base4,
            LAYOUT_NAME_EMOJI to R.layout.water_mark_emoji
        )

        private fun getLayoutParamValue(v: Float, density: Density): Int {
            // Converts a stored dp size into pixels for LayoutParams, treating 0 as "size to
            // content": 0f gives WRAP_CONTENT, while 120f at a density of 2.0 gives 240 px, with
            // fractions truncated by toInt.
            if (v == 0f) {
                return LinearLayout.LayoutParams.WRAP_CONTENT
            }
            return with(density) {
                v.dp.toPx().toInt()
            }
        }

        // 递归遍历并添加匹配的子View
        private fun getChildrenWithTag(viewGroup: ViewGroup, tag: String, matchingViews: MutableList<View>): List<View> {
            // Depth-first walk that appends every descendant whose tag equals the given string;
            // the starting group itself is not tested. Matches go into the caller's list, which is
            // also returned, so passing a new mutableListOf per call keeps searches apart.
            val childCount = viewGroup.childCount
            for (i in 0 until childCount) {
                val childView = viewGroup.getChildAt(i)
                if (tag == childView.tag) {
                    matchingViews.add(childView)
                }
                if (childView is ViewGroup) {
                    getChildrenWithTag(childView, tag, matchingViews)
                }
            }
            return matchingViews
        }

        /**
         * 水印更新
         */
        fun updateWaterMark(
            rootView: View,
            waterMarkExt: WaterMarkWithExtends,
            context: Context,
            density: Density,
            radius: Float = 4.0f
        ): View {
            // Each call discards whatever rootView held and inflates a fresh copy, so views and
            // pollers from an earlier call are detached; rootView must be a ViewGroup or the cast
            // below throws ClassCastException.
            Log.d(TAG, "updateWaterMark:${waterMarkExt.waterMark}")
            val inflater = LayoutInflater.from(context)
            val viewID = layoutMap[waterMarkExt.waterMark.layoutName] ?: R.layout.water_mark
            // Inflated without a parent, so the layout root's own layout params are not applied;
            // width and height are set explicitly below for ViewGroup roots.
            val view: View = inflater.inflate(viewID, null, false)
            val mask = waterMarkExt.waterMark
            // With the default theme the root keeps the mark's bgColor; any custom theme makes the
            // root transparent and colours the tagged title, body and BG regions further down
            // instead.
            view.setBackgroundColor(if (defaultThemeColor.toArgb() != mask.themeColor) Color.Transparent.toArgb() else Color(mask.bgColor).toArgb())

            // 设置圆角
            view.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    view?.let {
                        outline?.setRoundRect(0, 0, it.width, it.height, radius)
                    }
                }
            }
            view.clipToOutline = true
            
            // Alpha applies to the whole mark, children included.
            view.alpha = mask.alpha

            // Only ViewGroup roots receive the mark's stored size; a zero width or height means
            // wrap content.
            if (view is ViewGroup) {
                val width = getLayoutParamValue(mask.width, density)
                val height = getLayoutParamValue(mask.height, density)
                view.layoutParams = LinearLayout.LayoutParams(width, height)
            }

            // The fresh layout becomes rootView's only child; the pollers below check this parent
            // link to know when to stop.
            val linearLayout = rootView as ViewGroup
            linearLayout.removeAllViews()
            linearLayout.addView(view)

            val extends = waterMarkExt.extendsList
            // Extension views with no matching tag in the layout are appended to this ":BODY"
            // container; without it no extension is bound and the inflated view is returned
            // untouched.
            val container = view.findViewWithTag<ViewGroup>(":$BODY")

            if (container == null) {
                Log.e(TAG, "view.findViewWithTag<View>(:BODY) bodyContainer is null")
                return view
            }

            // A body container whose alpha is exactly 0.999 acts as a marker: it keeps its own
            // background under custom themes, and BODY_TEXT items are painted white instead of
            // bodyTextColor.
            val isNoOpacity = container.alpha == 0.999f;
            // Custom theme tinting scales each region's alpha by themeAlpha: at themeAlpha 1.0
            // body is 0.7, title 0.9, secondary title 0.8 and BG 0.4; at themeAlpha 0.5 the body
            // drops to 0.35.
            if (defaultThemeColor.toArgb() != mask.themeColor) {
                if(!isNoOpacity) {
                    container.setBackgroundColor(Color(mask.bodyBgColor).copy(alpha = mask.themeAlpha * 0.7f).toArgb())
                }

                getChildrenWithTag(view as ViewGroup, ":$TITLE", mutableListOf()).forEach { titleView ->
                    titleView.setBackgroundColor(
                        Color(mask.titleBgColor).copy(alpha = mask.themeAlpha * 0.9f).toArgb(),
                    )
                }
                getChildrenWithTag(view as ViewGroup, ":$TITLE_SEC", mutableListOf()).forEach { titleView ->
                    titleView.setBackgroundColor(
                        Color(mask.titleSecBgColor).copy(alpha = mask.themeAlpha * 0.8f).toArgb(),
                    )
                }

                // 同理, 动态设置bg
                getChildrenWithTag(view as ViewGroup, ":$BG", mutableListOf()).forEach { titleView ->
                    titleView.setBackgroundColor(
                        Color(mask.bgColor).copy(alpha = mask.themeAlpha * 0.4f).toArgb(),
                    )
                }
            }

            // Each extension is bound in list order: find or create its view, fill type-specific
            // content, apply tag-based theme colours, then its own font size and colours, so a
            // per-item fontColor or bgColor wins over the theme.
            extends.forEach { ext ->
                val type = ext.type
                // findViewWithTag searches the whole inflated tree, so a tag present anywhere in
                // the layout reuses that view; otherwise a view matching the type is created,
                // padded 6dp horizontally and appended to the body. lp -1 is MATCH_PARENT and -2
                // is WRAP_CONTENT, so only images take their content width.
                val item = view.findViewWithTag<View>(ext.tag) ?: let {
                    var tv: View
                    var lp = 0
                    when (type) {
                        WaterMarkItemType.DATE -> {
                            tv = TextClock(context)
                            lp = -1
                        }
                        WaterMarkItemType.IMAGE -> {
                            tv = ImageView(context)
                            lp = -2
                        }
                        WaterMarkItemType.CHECKBOX -> {
                            tv = CheckBox(context)
                            lp = -1
                        }
                        else -> {
                            tv = TextView(context)
                            lp = -1
                        }
                    }
                    tv.tag = ext.tag
                    val padding = with(density) { 6.dp.toPx().toInt() }
                    tv.setPadding(padding, 0, padding, 0)
                    container.addView(tv, LinearLayout.LayoutParams(lp, LinearLayout.LayoutParams.WRAP_CONTENT))
                    tv
                }
                // Hidden items are only set to GONE and never back to VISIBLE, which holds because
                // every call starts from a freshly inflated layout.
                if (!ext.isVisible) {
                    item.visibility = View.GONE
                }

                // 特殊配置
                val tags = ext.tag.split(":")
                when (type) {
                    WaterMarkItemType.DATE -> {
                        // A DATE item is configured only when it has a pattern and the view is a
                        // TextClock; the same pattern goes to 12- and 24-hour modes so the
                        // device's clock setting does not alter the output.
                        if (ext.pattern.isNotEmpty() && item is TextClock) {
                            val title = if (ext.name.isNotEmpty()) {
                                // The name is wrapped in single quotes so the clock prints it
                                // literally, with inner quotes doubled: name "Shift's" with
                                // pattern "HH:mm" becomes "'Shift''s': HH:mm".
                                val pattern = "'${ext.name.replace("'", "''")}': ${ext.pattern}"
                                item.format24Hour = pattern
                                item.format12Hour = pattern
                                pattern
                            } else {
                                val pattern = ext.pattern
                                item.format24Hour = pattern
                                item.format12Hour = pattern
                                pattern
                            }
                            // ext.text mirrors what the clock shows, seeded here and refreshed by
                            // the watcher whenever the clock's text changes, so the model holds
                            // the displayed time.
                            ext.text = item.text.toString()
                            item.addTextChangedListener(object : TextWatcher {
                                override fun beforeTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    count: Int,
                                    after: Int
                                ) {

                                }

                                override fun onTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    before: Int,
                                    count: Int
                                ) {
                                }

                                override fun afterTextChanged(s: Editable?) {
                                    val text = item.text.toString()
                                    if (text != ext.text) {
                                        ext.text = item.text.toString()
                                    }
                                }
                            });
                        }
                    }
                    WaterMarkItemType.CHECKBOX -> {
                        // 选中框和文字换位置
                        val cb = item as CheckBox
                        // The checked state lives in ext.text as the strings "true" or "false";
                        // any other text starts unchecked.
                        cb.isChecked = ext.text == "true"
                        val title = ext.name
                        cb.text = title
                        val size = with(density) { 22.dp.toPx().toInt() }
                        cb.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            size
                        )

                        // The button drawable is tinted blue, given its intrinsic bounds because
                        // setCompoundDrawables does not size drawables, removed as the button and
                        // reattached as the right-hand compound drawable, which puts the label
                        // left of the box.
                        var drawableHolder = cb.buttonDrawable
                        drawableHolder?.colorFilter = PorterDuffColorFilter(Color.Blue.toArgb(), PorterDuff.Mode.SRC_IN)
                        drawableHolder?.setBounds(0, 0, drawableHolder.intrinsicWidth, drawableHolder.intrinsicHeight)
                        cb.buttonDrawable = null
                        cb.setCompoundDrawables(null, null, drawableHolder, null)

                        // Each toggle writes the state back into ext.text so it stays with the
                        // model.
                        cb.setOnCheckedChangeListener { _, b ->
                            ext.text = if (b) "true" else "false"
                        }
                    }
                    WaterMarkItemType.IMAGE -> {
                        val iv = item as ImageView
                        iv.tag = ext.tag
                        // ext.text is the source handed to Coil's data(); empty text leaves the
                        // view imageless so the theme may tint it below. Height is capped at 200dp
                        // with bounds following the aspect ratio, and the load runs asynchronously
                        // through the singleton loader with rounded corners.
                        if (ext.text.isNotEmpty()) {
                            iv.adjustViewBounds = true
                            iv.maxHeight = with(density) { 200.dp.toPx().toInt() }
                            val data = ext.text
                            val loader = SingletonImageLoader.get(iv.context)
                            val builder = ImageRequest.Builder(iv.context)
                                .data(data)
                                .target(iv)
                                .apply {
                                    transformations(RoundedCornersTransformation(10.dp.value))
                                }
                            iv.scaleType = ImageView.ScaleType.CENTER_CROP
                            loader.enqueue(builder.build())
                        }
                    }
                    WaterMarkItemType.TEXT, WaterMarkItemType.OPTIONS_TXT -> {
                        var content = ext.text
                        // The literal placeholder "[PHONE_NAME]" is replaced by the device name
                        // from global settings; only the shown text changes, ext.text keeps the
                        // placeholder.
                        if (content == "[PHONE_NAME]") {
                            content = Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
                        }
                        // A non-empty name becomes a prefix: name "Note" with text "ok" shows
                        // "Note: ok".
                        if (ext.name.isNotEmpty()) {
                            content = "${ext.name}: ${content}"
                        }
                        (item as TextView).text = content
                    }
                    WaterMarkItemType.LOCATION -> {
                        // Self-rescheduling poll on the main thread; it stops once the inflated
                        // view has no parent, as happens when the next updateWaterMark call clears
                        // rootView.
                        val handler = Handler(Looper.getMainLooper())
                        val runnable = object : Runnable {
                            override fun run() {
                                if (view.parent == null) return
                                val location = LocationService.formatLocation(ext.pattern)
                                ext.text = if (ext.name.isNotEmpty()) {
                                    "${ext.name}: $location"
                                } else {
                                    location
                                }
                                (item as TextView).text = ext.text
                                // Re-polls every second while the location is still a placeholder
                                // ("--" or "---"), then every 6 s once it resolves. Each run,
                                // while the watermark is still attached to its root, reschedules
                                // itself on the main looper and also rewrites ext.text.
                                val s = if (location != "--" && location != "---") 6000L else 1000L
                                handler.postDelayed(this, s)
                            }
                        }
                        handler.post(runnable)
                    }
                    // Same polling as location, but a resolved address refreshes every 30 s, while
                    // "--" or "---" retries every second.
                    WaterMarkItemType.ADDRESS -> {
                        val handler = Handler(Looper.getMainLooper())
                        val runnable = object : Runnable {
                            override fun run() {
                                if (view.parent == null) return
                                val address = LocationService.formatAddress(ext.pattern)
                                ext.text = if (ext.name.isNotEmpty()) {
                                    "${ext.name}: $address"
                                } else {
                                    address
                                }
                                (item as TextView).text = ext.text
                                val s = if (address != "---" && address != "--") 30000 else 1000
                                handler.postDelayed(this, s.toLong())
                            }
                        }
                        handler.post(runnable)
                    }
                    // Weather follows the same pattern; a resolved value refreshes every 600000
                    // ms, ten minutes, and a placeholder retries every second.
                    WaterMarkItemType.WEATHER -> {
                        val handler = Handler(Looper.getMainLooper())
                        val runnable = object : Runnable {
                            override fun run() {
                                if (view.parent == null) return
                                val weather = LocationService.formatWeather(ext.pattern)
                                ext.text = if (ext.name.isNotEmpty()) {
                                    "${ext.name}: $weather"
                                } else {
                                    weather
                                }
                                (item as TextView).text = ext.text
                                val s = if (weather != "--" && weather != "---") 600000L else 1000L
                                handler.postDelayed(this, s)
                            }
                        }

                        handler.post(runnable)
                    }
                }
                if (tags.size > 1) {
                    when (tags[1]) {
                        TITLE -> {
                            // TITLE items use titleBgColor only when it is not fully transparent:
                            // a group takes it as background with themeAlpha, a TextView as its
                            // text colour.
                            if (mask.titleBgColor != Color.Transparent.toArgb()) {
                                if (item is ViewGroup) {
                                    item.setBackgroundColor(Color(mask.titleBgColor).copy(alpha = mask.themeAlpha).toArgb())
                                } else if (item is TextView) {
                                    item.setTextColor(mask.titleBgColor)
                                }
                            }
                        }
                        TITLE_TEXT -> {
                            // TITLE_TEXT and TITLE_SEC_TEXT colours apply only under a custom
                            // theme; images are tinted only when no source was given, so icons
                            // follow the theme while loaded pictures keep their colours.
                            if (mask.themeColor != defaultThemeColor.toArgb()) {
                                if (item is TextView) {
                                    item.setTextColor(mask.titleTextColor)
                                }
                                if (item is ImageView && ext.text.isEmpty()) {
                                    item.setColorFilter(mask.titleTextColor)
                                }
                            }
                        }
                        TITLE_SEC_TEXT -> {
                            if (mask.themeColor != defaultThemeColor.toArgb()) {
                                if (item is TextView) {
                                    item.setTextColor(mask.titleSecTextColor)
                                }
                                if (item is ImageView && ext.text.isEmpty()) {
                                    item.setColorFilter(mask.titleSecTextColor)
                                }
                            }
                        }
                        BODY_TEXT -> {
                            // BODY_TEXT colours apply under every theme, switching to white when
                            // the body carries the 0.999 alpha marker.
                            var color = if (!isNoOpacity) {
                                mask.bodyTextColor
                            } else Color.White.toArgb()
                            if (item is TextView) {
                                item.setTextColor(color)
                            }
                            if (item is CheckBox) {
                                item.setTextColor(color)
                            }
                            if (item is ImageView && ext.text.isEmpty()) {
                                item.setColorFilter(color)
                            }
                        }
                    }
                }
                // Font size is taken in sp from the extension; TextClock and CheckBox are TextView
                // subclasses and already pass this first check.
                if (item is TextView) {
                    item.setTextSize(Dimension.SP, ext.fontSize.toFloat())
                }
                if (item is TextClock) {
                    item.setTextSize(Dimension.SP, ext.fontSize.toFloat())
                }
                // Only values that differ from the model defaults override the theme-derived
                // colours; bgColor applies to any view type.
                if (ext.fontColor != WaterMarkExtends.DEF_FONT_COLOR) {
                    if (item is TextView) {
                        item.setTextColor(ext.fontColor)
                    }
                    if (item is TextClock) {
                        item.setTextColor(ext.fontColor)
                    }
                }
                if (ext.bgColor != WaterMarkExtends.DEF_BG_COLOR) {
                    item.setBackgroundColor(ext.bgColor)
                }
            }

            // Returns the inflated layout, now rootView's single child.
            return view
        }
        
        /**
         * 创建保存的Bitmap，包含原始图片、水印和贴图
         */
        suspend fun createSaveBitmap(
            context: Context,
            waterMarkView: View?,
            waterChartletView: View?,
            waterTextView: View?,
            savedUri: Uri?,
            screenWidth: Int,
            screenHeight: Int,
            userUsedList: List<UserUsed>,
            quality: Int = 80
        ) {
            // Without a target URI there is nothing to read or overwrite, so the call returns at
            // once.
            if (savedUri == null) return

            // Decoding, rotating, compositing and compressing run on the IO dispatcher.
            withContext(Dispatchers.IO) {
                var newBitmap: Bitmap? = null

                // 读取原始图片
                context.contentResolver.openInputStream(savedUri)?.use { inputStream ->
                    val bitmapFormOptions = BitmapFactory.Options()
                    // Decoded as mutable from the saved file; if the stream cannot be opened or
                    // decoded, nothing is drawn or written.
                    bitmapFormOptions.inMutable = true
                    val originalBitmap = BitmapFactory.decodeStream(inputStream, null, bitmapFormOptions)
                    originalBitmap?.let { bitmap ->
                        Log.i(TAG, "createSaveBitmap 原始 bitmap.width:${bitmap.width},height:${bitmap.height}")
                        // 获取旋转角度
                        val rBitmap: Bitmap
                        // A second stream is opened for EXIF because decoding consumed the first;
                        // it is buffered before reaching ExifInterface.
                        val exif = context.contentResolver.openInputStream(savedUri)?.use {
                            val bufferedInputStream = if (it is BufferedInputStream) it else BufferedInputStream(it, DEFAULT_BUFFER_SIZE)
                            ExifInterface(bufferedInputStream)
                        }

                        val orientation = exif!!.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

                        // Pixels are turned to match the EXIF orientation so layers land on the
                        // image as displayed: 90/180/270 rotate, FLIP_HORIZONTAL mirrors only,
                        // TRANSVERSE rotates 270 then mirrors, and any other value keeps the
                        // decoded bitmap.
                        rBitmap = when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(bitmap, 90f)
                            ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(bitmap, 180f)
                            ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(bitmap, 270f)
                            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> rotateAndFlipBitmap(bitmap, 0f)
                            ExifInterface.ORIENTATION_TRANSVERSE -> rotateAndFlipBitmap(bitmap, 270f)
                            else -> bitmap
                        }

                        Log.i(TAG, "createSaveBitmap 旋转后 bitmap.width:${rBitmap.width},height:${rBitmap.height}, orientation: $orientation")

                        // One offset array is shared by all layers; the text and chartlet layers
                        // reset it to 0,0.
                        val watermarkOffset = intArrayOf(0, 0)
                        // The canvas follows the photo's shape: a 4000x3000 image with screenWidth
                        // 1080 and screenHeight 2340 gets [2340, 1080], a portrait image keeps
                        // [1080, 2340].
                        val canvasSize = if (rBitmap.width > rBitmap.height) {
                            intArrayOf(screenHeight, screenWidth)
                        } else {
                            intArrayOf(screenWidth, screenHeight)
                        }

                        // 套装水印
                        waterMarkView?.let { waterMarkView ->
                            val userUsed = userUsedList.filter { it.useType == UseType.WATER_MARK }
                            // Only the first WATER_MARK entry's anchor and offset place the suit
                            // watermark, recomputed against the canvas anchor points at angle 0;
                            // the view snapshot gets rounded corners before addWatermark draws it
                            // on the rotated photo, and is recycled right after.
                            if (userUsed.isNotEmpty()) {
                                // 根据旋转角度和原始图片尺寸，绘制对应的水印位置
                                val newBmp = BitmapUtils.createRoundedBitmap(BitmapUtils.createBitmapFromView(waterMarkView))
                                val watermarkPosition = getAnchorPointsForAngle(0, canvasSize[0], canvasSize[1])
                                val recalculatePosition = recalculateBoxPosition(
                                    userUsed[0].anchor,
                                    IntOffset(userUsed[0].offsetX, userUsed[0].offsetY),
                                    0,
                                    mutableIntStateOf(0),
                                    mutableIntStateOf(0),
                                    watermarkPosition
                                )
                                watermarkOffset[0] = recalculatePosition.x
                                watermarkOffset[1] = recalculatePosition.y
                                Log.d(TAG, "createSaveBitmap 套装水印:userUsed.offsetX:${userUsed[0].offsetX}, userUsed.offsetY:${userUsed[0].offsetY}, orientation:$orientation, watermarkOffset:${watermarkOffset[0]},${watermarkOffset[1]}, canvasSize:${canvasSize[0]},${canvasSize[1]}")
                                newBitmap = BitmapUtils.addWatermark(newBmp, rBitmap, watermarkOffset, canvasSize)
                                BitmapUtils.recycle(newBmp)
                                Log.i(TAG, "createSaveBitmap 套装水印: addWatermark OK newBitmap:${newBitmap?.width},${newBitmap?.height}")
                            }
                        }

                        // 文字水印
                        waterTextView?.let { textView ->
                            if (textView.width > 0) {
                                val userUsed = userUsedList.filter { it.useType == UseType.WATER_TEXT }
                                if (userUsed.isNotEmpty()) {
                                    val bmp = BitmapUtils.createBitmapFromView(textView);
                                    // Snapshot rotation follows the EXIF orientation: ROTATE_90
                                    // and TRANSVERSE leave it at 0, ROTATE_270 turns it 180,
                                    // ROTATE_180 turns it 90, and normal or other values turn it
                                    // 270; it is then drawn at 0,0.
                                    val degree = when (orientation) {
                                        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> 270f
                                        ExifInterface.ORIENTATION_ROTATE_180 -> 90f
                                        ExifInterface.ORIENTATION_ROTATE_90 -> 0f
                                        ExifInterface.ORIENTATION_TRANSVERSE -> 0f
                                        ExifInterface.ORIENTATION_ROTATE_270 -> 180f
                                        else -> 270f
                                    }

                                    val rnbmp = rotateBitmap(bmp!!, degree);
                                    watermarkOffset[0] = 0 // marginStart
                                    watermarkOffset[1] = 0 // marginTop
                                    Log.d(TAG, "createSaveBitmap 文字水印: orientation:$orientation, watermarkOffset:${watermarkOffset[0]},${watermarkOffset[1]}, canvasSize:${canvasSize[0]},${canvasSize[1]}")
                                    // Layers stack: each addWatermark starts from the previous
                                    // result if one exists, otherwise from the rotated photo.
                                    newBitmap = BitmapUtils.addWatermark(rnbmp, (newBitmap ?: rBitmap), watermarkOffset, canvasSize)
                                    BitmapUtils.recycle(bmp, rnbmp)
                                    Log.i(TAG, "createSaveBitmap 文字水印: addWatermark OK newBitmap:${newBitmap?.width},${newBitmap?.height}")
                                }
                            }
                        }

                        // 贴图
                        waterChartletView?.let { waterChartletView ->
                            val userUsed = userUsedList.filter { it.useType == UseType.WATER_CHARTLET }
                            // The chartlet uses the same rotation table and 0,0 placement as the
                            // text and is drawn last, so it lies above the suit watermark and the
                            // text.
                            if (userUsed.isNotEmpty()) {
                                val bmp = BitmapUtils.createBitmapFromView(waterChartletView);
                                val degree = when (orientation) {
                                    ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> 270f
                                    ExifInterface.ORIENTATION_ROTATE_180 -> 90f
                                    ExifInterface.ORIENTATION_ROTATE_90 -> 0f
                                    ExifInterface.ORIENTATION_TRANSVERSE -> 0f
                                    ExifInterface.ORIENTATION_ROTATE_270 -> 180f
                                    else -> 270f
                                }

                                val rnbmp = rotateBitmap(bmp!!, degree);
                                watermarkOffset[0] = 0; // marginStart
                                watermarkOffset[1] = 0; // marginTop
                                Log.d(TAG, "createSaveBitmap 贴图水印:orientation:$orientation, watermarkOffset:${watermarkOffset[0]},${watermarkOffset[1]}, canvasSize:${canvasSize[0]},${canvasSize[1]}")
                                newBitmap = BitmapUtils.addWatermark(rnbmp, (newBitmap ?: rBitmap), watermarkOffset, canvasSize)
                                BitmapUtils.recycle(bmp, rnbmp)
                                Log.i(TAG, "createSaveBitmap 贴图水印: addWatermark OK newBitmap:${newBitmap?.width},${newBitmap?.height}")
                            }
                        }

                        // 保存图片
                        newBitmap?.let { bitmap ->
                            context.contentResolver.openOutputStream(savedUri)
                                ?.use { outputStream ->
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                                }
                            Log.i(TAG, "createSaveBitmap compress outputStream OK:${bitmap.width},${bitmap.height}, quality:${quality}")
                            bitmap.recycle()
                        }
                    }
                }
            }
        }
        
        internal fun rotateBitmap(source: Bitmap, angle: Float): Bitmap {
            val matrix = Matrix().apply {
                postRotate(angle)
            }
            // Produces a new filtered bitmap covering the rotated bounds, so 90 or 270 swaps the
            // sides, turning 4000x3000 into 3000x4000.
            return Bitmap.createBitmap(
                source,
                0,
                0,
                source.width,
                source.height,
                matrix,
                true
            )
        }

        internal fun rotateAndFlipBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
            // Rotation comes first, then a horizontal mirror; with 0 degrees the result is only
            // mirrored.
            val matrix = Matrix().apply {
                postRotate(degrees) // 旋转
                postScale(-1f, 1f) // 左右翻转
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }

        /**
         * 复制图片到系统相机目录
         */
        fun copyImageToCameraDir(context: Context, sourceUri: Uri, fileName: String) {
            // Inserts a new MediaStore image row, copies the source bytes into it and asks the
            // media scanner to index it.
            val contentResolver = context.contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                // From Android 10 (Q) the DCIM/Camera folder is given as RELATIVE_PATH; older
                // versions take an absolute file path in DATA, so the folder is created first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera")
                } else {
                    val cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera")
                    if (!cameraDir.exists()) {
                        cameraDir.mkdirs()
                    }
                    put(MediaStore.MediaColumns.DATA, "${cameraDir.absolutePath}/$fileName")
                }
            }

            // insert may return null, in which case nothing is copied.
            val targetUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

            targetUri?.let { uri ->
                try {
                    contentResolver.openInputStream(sourceUri)?.use { inputStream ->
                        contentResolver.openOutputStream(uri)?.use { outputStream ->
                            inputStream.copyTo(outputStream)
                            Log.i(TAG, "拍一得二复制成功 targetUri:${uri}")
                            MediaScannerConnection.scanFile(
                                context,
                                arrayOf(uri.getPath()),
                                null
                            ) { path, uri ->
                                Log.i(TAG, "Scanned $path:")
                                Log.i(TAG, "-> uri=$uri")
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Removes the row inserted above when copying throws, so no empty entry is
                    // left in the media store.
                    contentResolver.delete(uri, null, null) // 如果复制失败，删除已创建的条目
                }
            }
        }

        private var addressRunnable: Runnable? = null
        private var addressHandler: Handler? = null

        private fun updateChartlet(waterChartletView: View, userUsedList: List<UserUsed>) {
            val list = userUsedList.filter { it.useType == UseType.WATER_CHARTLET }
        }
    }

}
