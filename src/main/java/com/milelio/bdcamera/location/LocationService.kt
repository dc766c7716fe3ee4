/*
 * Wraps a Baidu LocationClient in one shared instance held in the companion object, which is
 * created and replaced through the companion's start and stop functions. onStartCommand configures
 * the client from shared preferences and schedules a repeating timer task that reopens a window
 * for address and POI lookups. setLocation closes that window after the second qualifying fix by
 * calling cancelRequestAddress, so reverse geocoding runs only from time to time. The latest fix,
 * address, POI list and weather are kept in companion fields, and the format functions turn them
 * into display strings chosen by Chinese pattern names. The timer task, setLocation and
 * cancelRequestAddress all lock the service instance and share one mutable option object.
 */
package com.milelio.bdcamera.location

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.preference.PreferenceManager
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.location.Poi
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.milelio.bdcamera.BuildConfig
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.utils.MyNotification
import com.milelio.bdcamera.utils.SimpleLogger
import com.milelio.bdcamera.utils.dateStringToMillis
import java.util.Timer
import java.util.TimerTask
import kotlin.math.absoluteValue

class LocationService(private val applicationContext: Context) {
    /**
     * Stays null when the PROTOCOL preference is false or SDK setup throws. Every later use goes
     * through ?., so those calls then do nothing.
     */
    private var mLocationClient: LocationClient? = null
    /**
     * One option object is changed in place and re-applied with setLocOption by onStartCommand,
     * the timer task and cancelRequestAddress.
     */
    private var option: LocationClientOption = LocationClientOption()
    private val myListener = MyLocationListener()
    /**
     * A java.util.Timer cannot schedule again once cancelled, so after stop() this instance cannot
     * run onStartCommand again. The companion start() therefore builds a new instance.
     */
    private val timer = Timer()
    val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(applicationContext)

    /**
     * Returns -1 without touching the SDK when the PROTOCOL preference is false. Otherwise it
     * returns 0 even if SDK setup threw, because the exception is only printed and configuration
     * goes on with a null client.
     */
    fun onStartCommand(): Int {
        try {
            val isPROTOCOL = preferences.getBoolean("PROTOCOL", false)
            if (!isPROTOCOL) {
                Log.w(
                    "LocationService",
                    "setAgreePrivacy接口参数设置为了false，则定位功能不会实现 isPROTOCOL: $isPROTOCOL"
                )
                return -1
            }
            // Consent is passed to both the location client and the map SDK before initialize runs
            // and before the client is built. The value is always true here, since false has
            // already returned.
            LocationClient.setAgreePrivacy(isPROTOCOL)
            // 隐私合规设置
            SDKInitializer.setAgreePrivacy(applicationContext, isPROTOCOL)
            SDKInitializer.initialize(applicationContext)
            SDKInitializer.setCoordType(CoordType.GCJ02)

            mLocationClient =
                LocationClient(applicationContext).apply {
                    registerLocationListener(myListener)
                }


        } catch (e: Exception) {
            e.printStackTrace()
        }

        option.setIsNeedAddress(true) // 设置了LocationOption.setNeedAddres(true) 默认为true 获取到街道详细地址
        option.setIsNeedLocationPoiList(true) // 设置了LocationOption.setNeedAddres(true) 默认为true， 周边POI信息列表是根据当前的位置信息去做一个周边搜索，这样尽量保证可能的poi地址是当前的地址
        option.setNeedNewVersionRgc(true) // 设置了LocationOption.setNeedAddres(true) 设置为true, 获取的地址信息更准确

        // valueOf throws IllegalArgumentException for a stored string that is not a LocationMode
        // constant name. This runs outside the try block, so that exception reaches the caller.
        option.setLocationMode(
            LocationClientOption.LocationMode.valueOf(
                preferences.getString(
                    "LOCATION_MODE",
                    "Hight_Accuracy"
                )!!
            )
        )
        option.setCoorType("gcj02") // 设置坐标类型
        option.setFirstLocType(LocationClientOption.FirstLocType.SPEED_IN_FIRST_LOC)
        if (preferences.getBoolean("LOCATION_IS_LOCATION_NOTIFY", false)) {
            option.setLocationNotify(true) // 可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果，default false
        } else {
            option.setLocationNotify(false) // 可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果，default false
            // The scan span is stored in seconds as a string: the default "3" becomes 3 * 1000 =
            // 3000 ms between fixes. A non-numeric value throws NumberFormatException.
            option.setScanSpan(preferences.getString("LOCATION_SCAN_SPAN", "3")?.toInt()!!*1000)
        }
        option.setIgnoreKillProcess(true)
        option.SetIgnoreCacheException(false) // 可选，默认false，设置是否收集Crash信息，默认收集
        option.setWifiCacheTimeOut(5 * 60 * 1000) // 可选，如果设置了该接口，首次启动定位时，会先判断当前Wi-Fi是否超出有效期，若超出有效期，会先重新扫描Wi-Fi，然后定位, 默认 5*60*1000ms

        option.setEnableSimulateGnss(true)
        option.setOpenGnss(true)
        option.setIsNeedAltitude(true) // 设置定位结果包含海拔信息
        option.setIsNeedLocationDescribe(true) // 设置定位结果包含位置描述信息
        mLocationClient?.setLocOption(option)
        mLocationClient?.start()
        // Stored in seconds; the default "30" gives a timer period of 30 000 ms.
        val location_ref_address_time =
            preferences.getString("LOCATION_REF_ADDRESS_TIME", "30")!!.toLong()
        // 定期重新请求地址信息
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Locks the service, the same monitor that @Synchronized cancelRequestAddress and
                // setLocation use, so the flag, counter and option are not changed while the other
                // side is partway through its update.
                synchronized(this@LocationService) {
                    isNeedRequestAddress = true
                    requesterCount = 0
                    option.setIsNeedAddress(true)
                    option.setIsNeedLocationPoiList(true)
                    mLocationClient?.setLocOption(option)
                }
            }
        }, 0, location_ref_address_time*1000)

        Log.d("LocationService", "onStartCommand...........................")
        return 0
    }

    /**
     * Cancels the address timer and stops the client. Because the timer is cancelled, this
     * instance cannot be started again.
     */
    fun stop() {
        timer.cancel()
        mLocationClient?.stop()
        Log.d("LocationService", "stop...............................")
    }

    fun enableLocInForeground() {
        mLocationClient?.enableLocInForeground(
            101,
            MyNotification.createLocationNotification(applicationContext, "定位服务", "BD采集相机正在后台定位.")
        )
    }

    fun disableLocInForeground() {
        mLocationClient?.disableLocInForeground(true)
    }

    /**
     * Holds the reverse-geocoded fields that setLocation copies from one BDLocation. formatAddress
     * reads this snapshot.
     */
    data class Address(
        val addrStr: String,      // 地址信息
        val country: String,      // 国家
        val province: String,     // 省份
        val city: String,         // 市
        val cityCode: String,     // 城市编码
        val district: String,     // 区县
        val street: String,       // 街道
        val adcode: String,       // 地区编码
        val town: String          // 乡镇
    )

    /**
     * Closes the request window: it clears the flag, turns address and POI lookups off in the
     * shared option and re-applies the option. setLocation already holds this monitor when it
     * calls this method, and because the lock is reentrant the call does not block.
     */
    @Synchronized
    fun cancelRequestAddress() {
        isNeedRequestAddress = false
        option.setIsNeedAddress(false) // 设置了LocationOption.setNeedAddres(true) 默认为true 获取到街道详细地址
        option.setIsNeedLocationPoiList(false) // 设置了LocationOption.setNeedAddres(true) 默认为true， 周边POI信息列表是根据当前的位置信息去做一个周边搜索，这样尽量保证可能的poi地址是当前的地址
        mLocationClient?.setLocOption(option)
    }

    /**
     * Counts qualifying fixes since the timer last reset it. It only grows while
     * isNeedRequestAddress is true.
     */
    var requesterCount = 0
    /**
     * True while an address/POI window is open. The timer task sets it; cancelRequestAddress and
     * setLocation clear it.
     */
    var isNeedRequestAddress = true

    companion object {
        /**
         * Holds the running service, or null after stop. While it is null, setLocation only stores
         * bdLocation.
         */
        var instance: LocationService? = null

        /**
         * Read only in this file. While it is null, setLocation asks WeatherManager for weather
         * each time it stores an address.
         */
        var weatherData: WeatherManager.WeatherData? = null

        /**
         * Null until the first qualifying fix. While it is null, setLocation takes the next
         * qualifying fix at once, without waiting for the counter.
         */
        var nowAddress: Address? = null


        var nowPoiList: List<Poi>? = null

        /**
         * setLocation replaces it on every call, even for fixes that fail the address checks, so
         * the coordinates may be newer than nowAddress.
         */
        var bdLocation: BDLocation? = null

        /**
         * A fix qualifies only with a non-negative satellite count, a non-null address and a
         * non-empty POI list. Example after a timer reset (count 0, flag true) with an address
         * already stored: fix 1 raises the count to 1 and is skipped. Fix 2 raises it to 2, so the
         * address and POIs are copied and lookups are switched off until the next timer run.
         */
        fun setLocation(location: BDLocation) {
            bdLocation = location
            bdLocation?.let { loc ->
                if (loc.satelliteNumber >= 0 && loc.address != null && loc.poiList.isNotEmpty()) {
                    instance?.let { service -> synchronized(service) {
                        if (service.isNeedRequestAddress) {
                            service.requesterCount++
                        }
                        if (nowAddress == null || (service.requesterCount >= 2 && service.isNeedRequestAddress)) {
                            service.isNeedRequestAddress = false
                            service.cancelRequestAddress()
                            nowAddress = Address(
                                addrStr = loc.addrStr,
                                country = loc.country,
                                province = loc.province,
                                city = loc.city,
                                cityCode = loc.cityCode,
                                district = loc.district,
                                street = loc.street,
                                adcode = loc.adCode,
                                town = loc.town,
                            )
                            // Repeats the emptiness check made above. The POIs are copied into a
                            // new list.
                            if (loc.poiList.isNotEmpty()) {
                                nowPoiList = loc.poiList.toMutableList()
                            }
                            if (BuildConfig.DEBUG) Log.d(
                                "LocationService",
                                "setLocation lat: ${loc.latitude}, lon: ${loc.longitude}, addrStr:" + nowAddress + ","
                            )

                            // Weather is requested with the area code of the new address, and only
                            // while no weather data is stored.
                            if (weatherData == null) {
                                if (nowAddress != null) {
                                    WeatherManager.requestWeather(nowAddress!!.adcode)
                                }
                            }
                        }

                    } }
                }
            }
        }


        /**
         * Built anew on each read from the latest fix. Without a fix, only uid and dataSiteUid are
         * set and the rest keep DataPoint's defaults. The fix time is parsed with
         * dateStringToMillis, and the current time is used when that returns null.
         */
        val nowDataPoint: DataPoint
            get() = bdLocation?.let {
                DataPoint(
                    uid = "",
                    dataSiteUid = "",
                    latitude = it.latitude,
                    longitude = it.longitude,
                    altitude = it.altitude,
                    accuracy = it.radius,
                    speed = it.speed,
                    bearing = it.direction,
                    time = it.time.dateStringToMillis() ?: System.currentTimeMillis(),
                    satelliteCount = it.satelliteNumber,
                    address = it.addrStr ?: "",
                    addressDescribe = it.locationDescribe ?: "",
                )
            } ?: DataPoint(uid = "", dataSiteUid = "")



        /**
         * Creates the instance on first use. Later calls ignore the context argument and return
         * the existing instance.
         */
        private fun getInstance(context: Context): LocationService {
            if (instance == null) {
                instance = LocationService(context)
            }
            return instance!!
        }

        // 启动定位服务
        fun start(context: Context) {
            SimpleLogger.logToFile("LocationService start")
            // 已在运行时先停掉, 只保留一个定位客户端与一个地址定时器 (并重新读取定位设置)
            instance?.stop()
            // Clearing the field makes getInstance build a new service, which rereads the
            // preferences and gets a fresh timer.
            instance = null
            val locationService = getInstance(context)
            locationService.onStartCommand()
        }

        // 停止定位服务
        fun stop(context: Context) {
            SimpleLogger.logToFile("LocationService stop")
            // If nothing is running, getInstance creates a new instance only so it can be stopped.
            // Its client is null, so only its timer is cancelled.
            val locationService = getInstance(context)
            locationService.stop()
            instance = null
        }

        fun enableLocInForeground(context: Context) {
            SimpleLogger.logToFile("LocationService enableLocInForeground")
            // Without an earlier start, this creates an instance with no client, so the call has
            // no effect.
            val locationService = getInstance(context)
            locationService.enableLocInForeground()
        }

        fun disableLocInForeground(context: Context) {
            SimpleLogger.logToFile("LocationService disableLocInForeground")
            val locationService = getInstance(context)
            locationService.disableLocInForeground()
        }


        /**
         * With no address, returns "---" or "--" depending on whether the current millisecond is
         * odd or even (a time ending in 001 gives "---"). An unknown pattern gives "". POI
         * patterns read the first name in nowPoiList, not in the address argument. Parts are
         * joined with dots, except "区县,街道", which uses a comma.
         */
        fun formatAddress(pattern: String, address: LocationService.Address? = nowAddress): String {
            val emptyHint = if (System.currentTimeMillis() % 2 == 1L) "---" else "--"

            address?.let {
                return when (pattern) {
                    "市" -> it.city
                    "区县" -> it.district
                    "地址" -> it.addrStr
                    "POI" -> nowPoiList?.firstOrNull()?.name ?: ""
                    "国家,省,市,区县,街道" -> "${it.country}.${it.province}.${it.city}.${it.district}.${it.street}"
                    "省,市,区县,街道" -> "${it.province}.${it.city}.${it.district}.${it.street}"
                    "市,区县,街道" -> "${it.city}.${it.district}.${it.street}"
                    "区县,街道" -> "${it.district},${it.street}"
                    "市,POI" -> "${it.city}.${nowPoiList?.firstOrNull()?.name ?: ""}"
                    "区县,POI" -> "${it.district}.${nowPoiList?.firstOrNull()?.name ?: ""}"
                    "市区县,POI" -> "${it.city}${it.district}.${nowPoiList?.firstOrNull()?.name ?: ""}"
                    "国,省,市" -> "${it.country}.${it.province}.${it.city}"
                    "国,区县" -> "${it.country}.${it.district}"
                    "国,市" -> "${it.country}.${it.city}"
                    "省,区县" -> "${it.province}.${it.district}"
                    "省,市" -> "${it.province}.${it.city}"
                    else -> ""
                }
            }
            return emptyHint
        }

        /**
         * Coordinates are printed with six decimals. The ° forms drop the sign and add a
         * hemisphere letter, so latitude -33.5 gives "33.500000 °S". Without a location the
         * alternating hint is returned; an unknown pattern gives a fixed "--".
         */
        fun formatLocation(pattern: String, location: BDLocation? = bdLocation): String {
            val emptyHint = if (System.currentTimeMillis() % 2 == 1L) "---" else "--"
            location?.let {
                val latDir = if (it.latitude >= 0) "°N" else "°S"
                val lonDir = if (it.longitude >= 0) "°E" else "°W"
                val latStr = String.format("%.6f", it.latitude)
                val lonStr = String.format("%.6f", it.longitude)
                val latStrAbs = String.format("%.6f", it.latitude.absoluteValue)
                val lonStrAbs = String.format("%.6f", it.longitude.absoluteValue)

                return when (pattern) {
                    "纬度" -> latStr
                    "经度" -> lonStr
                    "纬度,经度" -> "$latStr,$lonStr"
                    "纬度°N,经度°E" -> "$latStrAbs $latDir,$lonStrAbs $lonDir"
                    "纬度°N,经度°E,高度" -> "$latStrAbs $latDir,$lonStrAbs $lonDir,高:${it.altitude}m"
                    "纬度°N,经度°E,精度" -> "$latStrAbs $latDir,$lonStrAbs $lonDir,精:${it.radius}m"
                    "纬度,经度,精度" -> "$latStr,$lonStr,精:${it.radius}m"
                    "纬度,经度,高度" -> "$latStr,$lonStr,高:${it.altitude}m"
                    "精度" -> "${it.radius}m"
                    "海拔" -> "${it.altitude}m"
                    "经度°" -> "$lonStrAbs $lonDir"
                    "纬度°" -> "$latStrAbs $latDir"
                    "角度°" -> "${it.direction}°"
                    else -> "--"
                }
            } ?: return emptyHint
        }

        /**
         * The levels run from best to worst, and chineseName carries the label for each level.
         */
        enum class GpsSignalStrength(val chineseName: String) {
            STRONG("极佳"),
            MEDIUM("较好"),
            WEAK("一般"),
            LOW("极弱"),
            INVALID("无效")
        }

        /**
         * A negative count, an accuracy of exactly 0 or an accuracy above 100 is INVALID before
         * any rule is tried. The rules are tried in order: 8 satellites at 9 m fails STRONG, which
         * needs 10, and is MEDIUM. 0 satellites at 20 m fails both WEAK and LOW and ends as
         * INVALID.
         */
        fun evaluateGpsSignal(satelliteCount: Int, accuracy: Float): GpsSignalStrength { if (satelliteCount < 0 || accuracy == 0.0f || accuracy > 100) {
            return GpsSignalStrength.INVALID }

            return when {
                // 信号极佳：卫星数≥10且精度≤6米
                (satelliteCount >= 10 && accuracy <= 6 )-> GpsSignalStrength.STRONG

                // 信号较好：卫星数≥6且精度≤10米
                (satelliteCount >= 6 && accuracy <= 10) -> GpsSignalStrength.MEDIUM

                // 信号一般：卫星数≥1且精度≤30米
                (satelliteCount >= 1 && accuracy <= 30)  -> GpsSignalStrength.WEAK

                // 信号极弱：卫星数>0且精度≤50米
                (satelliteCount > 0 && accuracy <= 50) -> GpsSignalStrength.LOW

                // 信号无效：其他情况
                else -> GpsSignalStrength.INVALID
            }
        }

        /**
         * Example: a 14-character string whose characters 8 to 11 are "0930" gives "09:30".
         */
        private fun extractTime(timeString: String): String {
            // 假设输入格式固定为：yyyyMMddHHmmss
            // 检查字符串长度是否符合预期
            if (timeString.length != 14) {
                return timeString // 如果长度不对，返回原字符串
            }

            // 提取小时和分钟部分
            val hour = timeString.substring(8, 10) // 取第9到10位（索引8到9）
            val minute = timeString.substring(10, 12) // 取第11到12位（索引10到11）

            // 拼接成 HH:mm 格式
            return "$hour:$minute"
        }

        /**
         * Unknown patterns fall back to the phenomenon and current temperature, and only the
         * update-time pattern goes through extractTime. Without data the alternating hint is
         * returned.
         */
        fun formatWeather(pattern: String, weather: WeatherManager.WeatherData? = weatherData): String {
            val emptyHint = if (System.currentTimeMillis() % 2 == 1L) "---" else "--"
            weather?.let {

                return when (pattern) {
                    "天气现象,当前温度" -> "${it.phenomenon} ${it.temperature}°C"
                    "天气现象,最低温度,最高温度" -> "${it.phenomenon} ${it.lowestTemp}°C/${it.highestTemp}°C"
                    "天气现象,当前温度,风向,风力等级,相对湿度" -> "${it.phenomenon} ${it.temperature}°C ${it.windDirection} ${it.windPower} 湿度${it.relativeHumidity}%"
                    "天气现象,当前温度,风向,风力等级" -> "${it.phenomenon} ${it.temperature}°C ${it.windDirection} ${it.windPower}"
                    "天气现象,当前温度,更新时间" -> "${it.phenomenon} ${it.temperature}°C ${extractTime(it.updateTime)}"
                    else ->"${it.phenomenon} ${it.temperature}°C"
                }
            }
            return emptyHint
        }
    }
}
