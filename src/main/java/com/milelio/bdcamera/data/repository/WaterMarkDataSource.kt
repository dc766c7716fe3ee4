package com.milelio.bdcamera.data.repository

import android.graphics.Color
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.WaterChartlet
import com.milelio.bdcamera.model.WaterMark
import com.milelio.bdcamera.model.WaterMarkCategory
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkItemType
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.bdcamera.model.WaterText

/**
 * Fixed sample catalogue for the watermark feature: categories, text presets, one built-in
 * chartlet, the extension-row lists and the templates built from them. Everything here is a
 * literal, with no I/O.
 */
class WaterMarkDataSource {
    /**
     * Companion initializers run once, top to bottom, on first access. The private row lists must
     * stay declared above WaterMarkList, which reads them while it is built. In
     * WaterMarkCategoryList the first argument is the id and the second the display name. The
     * WATER_MARK and WATER_CHARTLET groups each open with a "我的" entry whose id is the UseType
     * name. The third argument restarts at 1 in each group and ties at 3 and at 5 among the
     * chartlet rows, so a stable sort on it keeps tied rows in the order written.
     */
    companion object{

        /**
         * 模拟水印类型显示
         */
        val WaterMarkCategoryList = listOf(
            WaterMarkCategory("WATER_MARK", "我的", 1, useType = UseType.WATER_MARK),
            WaterMarkCategory("1",  "通用", 2, useType = UseType.WATER_MARK),
            WaterMarkCategory("2",  "打卡", 3, useType = UseType.WATER_MARK),
            WaterMarkCategory("3",  "巡检", 4, useType = UseType.WATER_MARK),
            WaterMarkCategory("4",  "物流快递", 5, useType = UseType.WATER_MARK),
            WaterMarkCategory("5",  "物业管理", 6, useType = UseType.WATER_MARK),
            WaterMarkCategory("6",  "办公", 7, useType = UseType.WATER_MARK),
            WaterMarkCategory("7",  "工程", 8, useType = UseType.WATER_MARK),
            WaterMarkCategory("99",  "自定义", 9, useType = UseType.WATER_MARK),
            WaterMarkCategory("WATER_CHARTLET", "我的", 1, useType = UseType.WATER_CHARTLET),
            WaterMarkCategory("brand",  "logo", 2, useType = UseType.WATER_CHARTLET),
            WaterMarkCategory("qrcode",  "功能码", 3, useType = UseType.WATER_CHARTLET),
            WaterMarkCategory("promotion",  "促销", 3, useType = UseType.WATER_CHARTLET),
            WaterMarkCategory("festival",  "节日", 4, useType = UseType.WATER_CHARTLET),
            WaterMarkCategory("cartoon",  "卡通", 5, useType = UseType.WATER_CHARTLET),
            WaterMarkCategory("interest",  "趣味", 5, useType = UseType.WATER_CHARTLET),
            WaterMarkCategory("art",  "艺术", 6, useType = UseType.WATER_CHARTLET),
        )
        /**
         * Ready-made text watermarks. color is a packed ARGB int of the kind
         * android.graphics.Color works with, and alpha is given separately from it. The two
         * entries with isShowBackground = true also set a non-zero backgroundRoundness; the first,
         * with no background, has 0.
         */
        val WaterTextList = listOf<WaterText>(
            WaterText(waterTextId = "", content = "现场拍照", previewUri = "file:///android_asset/water_preview/waterTextPreview_549c12e9-5f2f-48d8-bf92-bb5c1ebcb617.png", alpha = 36, color = 706281471, rotate = 0, isShowBackground = false, isBold = true, isItalic = false, backgroundRoundness = 0),
            WaterText(waterTextId = "", content = "版权所有，盗版可纠", previewUri = "file:///android_asset/water_preview/waterTextPreview_8ce7c516-778d-445b-bf47-0b9406a1dcd4.png", alpha = 14, color = 1030029274, rotate = 44, isShowBackground = true, isBold = true, isItalic = false, backgroundRoundness = 23),
            WaterText(waterTextId = "", content = "🍏版权所有，请勿盗用🍏", previewUri = "file:///android_asset/water_preview/waterTextPreview_4e44b5c6-9bfe-42c5-8418-d577a94bc0d2.png", alpha = 14, color = 822073152, rotate = 39, isShowBackground = true, isBold = false, isItalic = false, backgroundRoundness = 14),
        )
        /**
         * Built with positional arguments, so the order must follow WaterChartlet's constructor.
         * Its image comes from the bundled assets rather than the network.
         */
        val officialCharlet=WaterChartlet("1","官方贴图","file:///android_asset/water_preview/logo_water.png",0.8f,"0","")

        /**
         * The only list whose rows carry explicit ids ("1" to "7") and a waterMarkId, all set to
         * "1". columnName is "name:ROLE", and rows that need no role, like "MyImage", have no
         * colon part. For OPTIONS_TXT, suffix is a newline-separated option list: here it splits
         * into 4 options, and content "我是内容1" is not one of them, so content need not match an
         * option. The CHECKBOX state is the string "true", not a Boolean. The IMAGE row points at
         * a remote URL, so rendering it depends on network access.
         */
        val waterMarkExtendsList1 = listOf(
            WaterMarkExtends( id="1",waterMarkId = "1",columnName = "titleName:TITLE_TEXT", columnTitle ="标题1" , content = "标题1-文字标题",type= WaterMarkItemType.TEXT, isShowTitle = false),
            WaterMarkExtends( id="2",waterMarkId = "1",columnName = "titleSecName:TITLE_SEC_TEXT", columnTitle ="" , content = "二级标题1",type= WaterMarkItemType.TEXT, isShowTitle = false),
            WaterMarkExtends( id="3",waterMarkId = "1",columnName = "time:TITLE_SEC_TEXT", columnTitle ="" , type= WaterMarkItemType.DATE, format = "yyyy年MM月dd日 HH时mm分ss秒"),
            WaterMarkExtends( id="4",waterMarkId = "1",columnName = "content1:BODY_TEXT", columnTitle ="" , content = "我是内容1",type= WaterMarkItemType.OPTIONS_TXT, fontSize = 20, suffix = "中华热门撒旦\n天元区\n很多选项\n来试试吧"),
            WaterMarkExtends( id="5",waterMarkId = "1",columnName = "content2:BODY_TEXT", columnTitle ="",content = "我是动态生成的字段1",type= WaterMarkItemType.TEXT),
            WaterMarkExtends( id="6",waterMarkId = "1",columnName = "MyImage", columnTitle ="Logo" , content = "https://img.icons8.com/?size=80&id=MWPJiQxpgnAy&format=png",type= WaterMarkItemType.IMAGE),
            WaterMarkExtends( id="7",waterMarkId = "1",columnName = "content3:BODY_TEXT", columnTitle ="我是一个复选框" , content = "true",type= WaterMarkItemType.CHECKBOX),
        )

        /**
         * Same columnName keys as two rows of waterMarkExtendsList1 ("titleName:TITLE_TEXT",
         * "content1:BODY_TEXT") but with no id or waterMarkId. Each row shows its columnTitle as a
         * label.
         */
        val waterMarkExtendsList2 = listOf(
            WaterMarkExtends(columnName = "titleName:TITLE_TEXT", columnTitle ="备注1" , content = "我是图片水印---",type= WaterMarkItemType.TEXT, fontSize = 20),
            WaterMarkExtends(columnName = "content1:BODY_TEXT", columnTitle ="备注2" , content = "我是图片水印2---",type= WaterMarkItemType.TEXT, fontSize = 20),
        )

        /**
         * Each option in suffix is one escaped UTF-16 surrogate pair. Splitting on "\n" gives 15
         * options of String.length 2 each. Any handling by single Char would cut an option in
         * half. content repeats the third option. fontSize 60 is far above the 12 to 34 used for
         * text rows elsewhere, because the row shows only the emoji.
         */
        private val waterMarkExtendsList_emoji = listOf(
            WaterMarkExtends(columnName = "emoji:BODY_TEXT", columnTitle = "" , content = "\uD83E\uDD2A",type= WaterMarkItemType.OPTIONS_TXT ,suffix= "\uD83D\uDC37\n\uD83D\uDC36\n\uD83E\uDD2A\n\uD83D\uDE1C\n\uD83E\uDD29\n\uD83D\uDE2C\n\uD83E\uDD14\n\uD83D\uDE0D\n\uD83E\uDD13\n\uD83E\uDD2F\n\uD83D\uDE34\n\uD83D\uDE1D\n\uD83D\uDE00\n\uD83C\uDDE8\n\uD83C\uDDF3",fontSize = 60, isShowTitle = false),
            WaterMarkExtends(columnName = "date:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.DATE,format = "yyyy-MM-dd HH:mm",fontSize = 13),
            WaterMarkExtends(columnName = "address:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.ADDRESS,format = "市区县,POI",fontSize = 13),
            WaterMarkExtends(columnName = "weather:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.WEATHER,format = "天气现象,当前温度",fontSize = 13),
        )
        /**
         * One capture time is shown as three DATE rows with their own patterns and sizes: "HH:mm"
         * at 34, "yyyy-MM-dd" at 14, and "EEEE" (full weekday name, locale dependent) at the
         * default size. At 14:05 the first row reads "14:05". The logo and company rows start
         * hidden (isShow = false) but stay in the list so the user can turn them on.
         */
        private val waterMarkExtendsListTime = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , content = "", type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "title:TITLE_TEXT", columnTitle = "" ,content = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 20, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "time:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.DATE,format = "HH:mm",fontSize = 34, isShowTitle = false),
            WaterMarkExtends(columnName = "date:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.DATE,format = "yyyy-MM-dd",fontSize = 14, isShowTitle = false),
            WaterMarkExtends(columnName = "week:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.DATE,format = "EEEE", isShowTitle = false),
            WaterMarkExtends(columnName = "weather:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.WEATHER,format = "天气现象,当前温度", isShowTitle = false),
            WaterMarkExtends(columnName = "address:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.ADDRESS,format = "市区县,POI",fontSize = 13, isShowTitle = false),
        )
        /**
         * Differs from the other two clock lists only in role tags and formats. "time" has no role
         * part here, the OPTIONS_TXT title is TITLE_SEC_TEXT, and the address uses "区县,POI", so
         * the city is left out. The title offers 5 options split from suffix, and content "打卡" is
         * the first. The gps row leaves isShowTitle unset, so its "坐标" label follows the model
         * default.
         */
        private val waterMarkExtendsListClock = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , content = "", type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "company:TITLE_TEXT", columnTitle = "" ,content = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 18, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "title:TITLE_SEC_TEXT", columnTitle = "" ,content = "打卡" ,type= WaterMarkItemType.OPTIONS_TXT,suffix = "打卡\n考勤\n签到\n签退\n请假",fontSize = 16, isShowTitle = false),
            WaterMarkExtends(columnName = "time", columnTitle = "" , content = "", type= WaterMarkItemType.DATE,format = "HH:mm",fontSize = 20, isShowTitle = false),
            WaterMarkExtends(columnName = "date:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.DATE,format = "yyyy-MM-dd EEEE",fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "address:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.ADDRESS,format = "区县,POI",fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "weather:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.WEATHER,format = "天气现象,当前温度,风向,风力等级" ,fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "gps:BODY_TEXT", columnTitle = "坐标" , content = "", type= WaterMarkItemType.LOCATION,format = "纬度,经度",fontSize = 12, isShow = false),
        )
        /**
         * Shared by items 145, 146 and 144 in WaterMarkList, which all hold this same list object.
         * Rebuild it per template before editing any row, or the change reaches all three. Here
         * "company" has no role part, while time is tagged TITLE_SEC_TEXT and the address uses
         * "市区县,POI".
         */
        private val waterMarkExtendsListClockBG = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , content = "", type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "company", columnTitle = "" ,content = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 18, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "title:TITLE_TEXT", columnTitle = "" ,content = "打卡" ,type= WaterMarkItemType.OPTIONS_TXT,suffix = "打卡\n考勤\n签到\n签退\n请假",fontSize = 16, isShowTitle = false),
            WaterMarkExtends(columnName = "time:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.DATE,format = "HH:mm",fontSize = 20, isShowTitle = false),
            WaterMarkExtends(columnName = "date:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.DATE,format = "yyyy-MM-dd EEEE",fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "address:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.ADDRESS,format = "市区县,POI",fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "weather:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.WEATHER,format = "天气现象,当前温度,风向,风力等级" ,fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "gps:BODY_TEXT", columnTitle = "坐标" , content = "", type= WaterMarkItemType.LOCATION,format = "纬度,经度",fontSize = 12, isShow = false),
        )
        /**
         * Despite the name, every row except gps sets isShowTitle = false. The title font is 17,
         * against 16 in the two other clock lists. Items 111 and 122 share this list and differ
         * only in their colour overrides.
         */
        private val waterMarkExtendsListClock_ShowTitle = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , content = "", type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "company:TITLE_TEXT", columnTitle = "" ,content = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 18, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "title:TITLE_TEXT", columnTitle = "" ,content = "打卡" ,type= WaterMarkItemType.OPTIONS_TXT,suffix = "打卡\n考勤\n签到\n签退\n请假",fontSize = 17, isShowTitle = false),
            WaterMarkExtends(columnName = "time:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.DATE,format = "HH:mm",fontSize = 20, isShowTitle = false),
            WaterMarkExtends(columnName = "date:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.DATE,format = "yyyy-MM-dd EEEE",fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "address:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.ADDRESS,format = "区县,POI",fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "weather:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.WEATHER,format = "天气现象,当前温度,风向,风力等级" ,fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "gps:BODY_TEXT", columnTitle = "坐标" , content = "", type= WaterMarkItemType.LOCATION,format = "纬度,经度",fontSize = 12, isShow = false),
        )
        /**
         * Two independent OPTIONS_TXT rows. title splits into 7 options and workRecord into 3. In
         * each, content is the first option. Time, date and week are separate DATE rows, so each
         * can be sized or hidden on its own: 32 for the time, 12 for the rest. Items 155, 166 and
         * 177 share this list.
         */
        private val waterMarkExtendsList_workRecord = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , content = "", type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "company", columnTitle = "" ,content = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 20, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "title:TITLE_TEXT", columnTitle = "" ,content = "环境卫生" ,type= WaterMarkItemType.OPTIONS_TXT,suffix = "环境卫生\n执勤巡逻\n安全检查\n现场检查\n学习培训\n内务检查\n安全教育",fontSize = 17, isShowTitle = false),
            WaterMarkExtends(columnName = "workRecord:BODY_TEXT", columnTitle = "" ,content = "工作记录" ,type= WaterMarkItemType.OPTIONS_TXT,suffix = "工作记录\n工程记录\n工作日常",fontSize = 15, isShowTitle = false),
            WaterMarkExtends(columnName = "time:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.DATE,format = "HH:mm",fontSize = 32, isShowTitle = false),
            WaterMarkExtends(columnName = "date:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.DATE,format = "yyyy-MM-dd",fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "week:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.DATE,format = "EEEE",fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "address:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.ADDRESS,format = "区县,POI",fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "weather:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.WEATHER,format = "天气现象,当前温度",fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "gps:BODY_TEXT", columnTitle = "坐标" , content = "", type= WaterMarkItemType.LOCATION,format = "纬度,经度",fontSize = 12, isShow = false),
        )
        /**
         * Position is split into three LOCATION rows whose format holds a single token ("纬度",
         * "经度", "海拔"). Each can then be labelled by its own columnTitle and hidden on its own.
         * Those three rows leave isShowTitle unset, so their labels follow the model default. Date
         * and time come from the one pattern "yyyy-MM-dd HH:mm:ss". At 14:05:09 the time part
         * reads "14:05:09".
         */
        private val waterMarkExtendsList_body = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , content = "", type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "title:TITLE_TEXT", columnTitle = "" ,content = "现场记录" ,type= WaterMarkItemType.OPTIONS_TXT,suffix = "现场记录\n工作记录\n工程记录\n工作日常",fontSize = 17, isShowTitle = false),
            WaterMarkExtends(columnName = "weather:TITLE_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.WEATHER,format = "天气现象,当前温度",fontSize = 14, isShowTitle = false),
            WaterMarkExtends(columnName = "lat:BODY_TEXT", columnTitle = "纬度" , content = "", type= WaterMarkItemType.LOCATION,format = "纬度"),
            WaterMarkExtends(columnName = "lng:BODY_TEXT", columnTitle = "经度" , content = "", type= WaterMarkItemType.LOCATION,format = "经度"),
            WaterMarkExtends(columnName = "alt:BODY_TEXT", columnTitle = "海拔" , content = "", type= WaterMarkItemType.LOCATION,format = "海拔"),
            WaterMarkExtends(columnName = "date:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.DATE,format = "yyyy-MM-dd HH:mm:ss", isShowTitle = false),
            WaterMarkExtends(columnName = "address:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.ADDRESS,format = "区县,POI",fontSize = 12, isShowTitle = false),
        )
        /**
         * Unlike most lists, imgLogo here does not set isShow = false. "a | hh:mm" is a 12-hour
         * pattern with the AM/PM marker first. At 14:05 it gives the locale's PM marker, then " |
         * 02:05". The "a" marker text depends on the device locale. The time and date rows set no
         * content at all.
         */
        private val waterMarkExtendsList_tenement = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , content = "", type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false),
            WaterMarkExtends(columnName = "title:TITLE_TEXT", columnTitle = "" ,content = "物业管理" ,type= WaterMarkItemType.OPTIONS_TXT,suffix = "物业管理\n客户服务\n环境保洁\n安全巡查",fontSize = 17, isShowTitle = false),
            WaterMarkExtends(columnName = "titleSec:TITLE_TEXT", columnTitle = "" ,content = "全天候守护" ,type= WaterMarkItemType.TEXT, isShowTitle = false),
            WaterMarkExtends(columnName = "weather:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.WEATHER,format = "天气现象,当前温度", isShowTitle = false),
            WaterMarkExtends(columnName = "time:BODY_TEXT",  columnTitle = "",  type= WaterMarkItemType.DATE,format = "a | hh:mm",fontSize = 28, isShowTitle = false),
            WaterMarkExtends(columnName = "date:BODY_TEXT", columnTitle = "" , type= WaterMarkItemType.DATE,format = "yyyy/MM/dd EEEE", isShowTitle = false),
            WaterMarkExtends(columnName = "address:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.ADDRESS,format = "市区县,POI",fontSize = 12, isShowTitle = false),
        )
        /**
         * titleStar has no role part and is the only row in the list with a fixed textColor
         * (Color.YELLOW). Template colour overrides may leave it yellow. It holds five ★
         * characters as plain text. Items 200, 201 and 202 share this list.
         */
        private val waterMarkExtendsList_service = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , content = "", type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "title:TITLE_SEC_TEXT", columnTitle = "" ,content = "现场服务" ,type= WaterMarkItemType.OPTIONS_TXT,suffix = "现场服务\n第一现场\n客户服务\n环境保洁\n安全巡查",fontSize = 17, isShowTitle = false),
            WaterMarkExtends(columnName = "titleSec:TITLE_SEC_TEXT", columnTitle = "" ,content = "全天候守护" ,type= WaterMarkItemType.TEXT, isShowTitle = false),
            WaterMarkExtends(columnName = "titleService:TITLE_TEXT", columnTitle = "" ,content = "高品质服务" ,type= WaterMarkItemType.TEXT, isShowTitle = false),
            WaterMarkExtends(columnName = "titleStar", columnTitle = "" ,content = "★★★★★" ,type= WaterMarkItemType.TEXT,textColor = Color.YELLOW, isShowTitle = false),
            WaterMarkExtends(columnName = "weather:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.WEATHER,format = "天气现象,当前温度", isShowTitle = false),
            WaterMarkExtends(columnName = "time:BODY_TEXT",  columnTitle = "",  type= WaterMarkItemType.DATE,format = "a | hh:mm",fontSize = 28, isShowTitle = false),
            WaterMarkExtends(columnName = "date:BODY_TEXT", columnTitle = "" , type= WaterMarkItemType.DATE,format = "yyyy/MM/dd EEEE", isShowTitle = false),
            WaterMarkExtends(columnName = "address:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.ADDRESS,format = "市区县,POI",fontSize = 12, isShowTitle = false),
        )
        /**
         * Ten body rows come first, then five TITLE_SEC_TEXT rows for time, date, week, weather
         * and address. The blank line only separates the two groups in the source. The three
         * pickers split into 9, 5 and 8 options. unitContent and altContent start hidden.
         * jgContent's CHECKBOX state is the string "true". Items 210 and 211 share this list.
         */
        private val waterMarkExtendsList_timePatrol = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , content = "", type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "title:TITLE_TEXT", columnTitle = "" ,content = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 20, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "xcContent:BODY_TEXT", columnTitle = "内容", content = "日常巡查", type= WaterMarkItemType.OPTIONS_TXT,suffix = "日常巡查\n夜间巡查\n消防巡查\n电梯巡检\n设备巡检\n安全巡查\n施工巡查\n秩序巡查\n园区巡查", isShowTitle = false),
            WaterMarkExtends(columnName = "gzContent:BODY_TEXT", columnTitle = "类别", content = "日常维修", type= WaterMarkItemType.OPTIONS_TXT,suffix = "日常维修\n电梯维保\n消防维保\n卫生清洁\n垃圾清运", isShowTitle = false),
            WaterMarkExtends(columnName = "qyContent:BODY_TEXT", columnTitle = "区域", content = "常规区域", type= WaterMarkItemType.OPTIONS_TXT,suffix = "常规区域\n楼层大厅\n地下车库\n电梯厅\n中控室\n消控室\n配电室\n空置间", isShowTitle = false),
            WaterMarkExtends(columnName = "ryContent:BODY_TEXT", columnTitle = "人员", content = "",type= WaterMarkItemType.TEXT, isShowTitle = false),
            WaterMarkExtends(columnName = "unitContent:BODY_TEXT", columnTitle = "单位", content = "", type= WaterMarkItemType.TEXT, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "dwContent:BODY_TEXT", columnTitle = "坐标", type= WaterMarkItemType.LOCATION,format = "纬度,经度", isShowTitle = false),
            WaterMarkExtends(columnName = "altContent:BODY_TEXT", columnTitle = "高度", type= WaterMarkItemType.LOCATION,format = "海拔", isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "jgContent:BODY_TEXT", columnTitle = "结果", content = "true", type= WaterMarkItemType.CHECKBOX, isShowTitle = false),

            WaterMarkExtends(columnName = "time:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.DATE,format = "HH:mm",fontSize = 30, isShowTitle = false),
            WaterMarkExtends(columnName = "date:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.DATE,format = "yyyy-MM-dd",fontSize = 15, isShowTitle = false),
            WaterMarkExtends(columnName = "week:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.DATE,format = "EEEE", isShowTitle = false),
            WaterMarkExtends(columnName = "weather:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.WEATHER,format = "天气现象,当前温度", isShowTitle = false),
            WaterMarkExtends(columnName = "address:TITLE_SEC_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.ADDRESS,format = "市区县,POI",fontSize = 13, isShowTitle = false),
        )
        /**
         * The weather format lists 5 comma-separated tokens, the most in this file. time has
         * columnTitle "时间" but isShowTitle = false, so the label is stored without being shown.
         * ryContent and unitContent use "--" as their starting content and show their titles.
         */
        private val waterMarkExtendsList_project = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , content = "", type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "company:TITLE_TEXT", columnTitle = "" ,content = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 18, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "titleName:TITLE_TEXT", columnTitle = "",content = "工程记录" ,type= WaterMarkItemType.OPTIONS_TXT,fontSize = 16,suffix = "工程记录\n工程进度\n安全生成\n质量抽查\n整改通知", isShowTitle = false),
            WaterMarkExtends(columnName = "titleSecName:TITLE_SEC_TEXT", columnTitle = "区域", content = "常规施工区域",type= WaterMarkItemType.TEXT,fontSize = 13, isShowTitle = false),
            WaterMarkExtends(columnName = "time:TITLE_SEC_TEXT", columnTitle = "时间", content = "", type= WaterMarkItemType.DATE,format = "yyyy/MM/dd HH:mm",fontSize = 13, isShowTitle = false),
            WaterMarkExtends(columnName = "weather:TITLE_SEC_TEXT", columnTitle = "天气", content = "", type= WaterMarkItemType.WEATHER,format = "天气现象,当前温度,风向,风力等级,相对湿度", isShowTitle = false),
            WaterMarkExtends(columnName = "ryContent:BODY_TEXT", columnTitle = "拍摄",content = "--",type= WaterMarkItemType.TEXT),
            WaterMarkExtends(columnName = "unitContent:BODY_TEXT", columnTitle = "施工",content = "--",type= WaterMarkItemType.TEXT),
            WaterMarkExtends(columnName = "dwContent:BODY_TEXT", columnTitle = "坐标", type= WaterMarkItemType.LOCATION,format = "纬度,经度"),
            WaterMarkExtends(columnName = "altContent:BODY_TEXT", columnTitle = "海拔", type= WaterMarkItemType.LOCATION,format = "海拔", isShow = false),
        )
        /**
         * lineTemp uses the role part "TITLE" and draws a rule out of "~" characters at fontSize
         * 8. Its width grows with the string length, so edit the string to resize it. In this list
         * unitContent is an ADDRESS row with format "市,POI", not TEXT as in
         * waterMarkExtendsList_project, so code must go by type rather than by columnName.
         */
        private val waterMarkExtendsList_project_kg = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , content = "", type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false),
            WaterMarkExtends(columnName = "company:TITLE_TEXT", columnTitle = "" ,content = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 18, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "titleName:TITLE_TEXT", columnTitle = "",content = "开工大吉" ,type= WaterMarkItemType.OPTIONS_TXT,fontSize = 17,suffix = "开工大吉\n竣工验收", isShowTitle = false),
            WaterMarkExtends(columnName = "unit:TITLE_SEC_TEXT", columnTitle = "单位",content = "--",type= WaterMarkItemType.TEXT,fontSize = 13, isShowTitle = false),
            WaterMarkExtends(columnName = "projectName:BODY_TEXT", columnTitle = "工程",content = "--",type= WaterMarkItemType.TEXT,fontSize = 14),
            WaterMarkExtends(columnName = "lineTemp:TITLE", columnTitle = "",content = "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~",type= WaterMarkItemType.TEXT,fontSize = 8),
            WaterMarkExtends(columnName = "time:BODY_TEXT", columnTitle = "时间", content = "", type= WaterMarkItemType.DATE,format = "yyyy/MM/dd HH:mm"),
            WaterMarkExtends(columnName = "unitContent:BODY_TEXT", columnTitle = "地点", type= WaterMarkItemType.ADDRESS,format = "市,POI"),
            WaterMarkExtends(columnName = "weather:BODY_TEXT", columnTitle = "天气", content = "", type= WaterMarkItemType.WEATHER,format = "天气现象,当前温度,风向,风力等级"),
            WaterMarkExtends(columnName = "ryContent:BODY_TEXT", columnTitle = "拍摄",content = "--",type= WaterMarkItemType.TEXT, isShow = false),
            WaterMarkExtends(columnName = "dwContent:BODY_TEXT", columnTitle = "坐标", type= WaterMarkItemType.LOCATION,format = "纬度,经度"),
            WaterMarkExtends(columnName = "altContent:BODY_TEXT", columnTitle = "海拔", type= WaterMarkItemType.LOCATION,format = "海拔", isShow = false),
        )
        /**
         * The row keyed "weather:BODY_TEXT" has type LOCATION with format "角度°". Anything that
         * picks rows by type treats it as a location row, whatever its name says. The title offers
         * 8 options, starting with "客厅", which is also its content. The gps row starts hidden.
         */
        private val waterMarkExtendsList_project_zx = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , content = "", type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false),
            WaterMarkExtends(columnName = "server:TITLE_TEXT", columnTitle = "" ,content = "品质保障,优质服务" ,type= WaterMarkItemType.TEXT,fontSize = 11, sort = 0, isShowTitle = false),
            WaterMarkExtends(columnName = "title:TITLE_TEXT", columnTitle = "",content = "客厅" ,type= WaterMarkItemType.OPTIONS_TXT,fontSize = 17,suffix = "客厅\n厨房\n卫生间\n阳台\n房顶\n主卧\n次卧\n飘窗", isShowTitle = false),
            WaterMarkExtends(columnName = "serverContent:TITLE_SEC_TEXT", columnTitle = "施工内容",content = "--",type= WaterMarkItemType.TEXT,fontSize = 13, isShowTitle = false),
            WaterMarkExtends(columnName = "date:BODY_TEXT", columnTitle = "时间", content = "", type= WaterMarkItemType.DATE,format = "yyyy-MM-dd EEEE", fontSize = 12),
            WaterMarkExtends(columnName = "address:BODY_TEXT", columnTitle = "地点", content = "", type= WaterMarkItemType.ADDRESS,format = "市,POI", fontSize = 12),
            WaterMarkExtends(columnName = "weather:BODY_TEXT", columnTitle = "角度", type= WaterMarkItemType.LOCATION,format = "角度°", fontSize = 12),
            WaterMarkExtends(columnName = "gps:BODY_TEXT", columnTitle = "坐标", content = "", type= WaterMarkItemType.LOCATION,format = "纬度,经度", fontSize = 12, isShow = false),
        )

        /**
         * Three-character titles such as "车  牌  号" and "拍  摄  人" have two spaces between
         * characters, and those spaces are part of the string. Trimming or collapsing them changes
         * the rendered label. Rows are not grouped by role: the two TITLE_SEC_TEXT rows come last,
         * after the body rows. Items 230 and 231 share this list.
         */
        private val waterMarkExtendsList_expressage = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , content = "", type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "company:TITLE_TEXT", columnTitle = "" ,content = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 18, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "titleName:TITLE_TEXT", columnTitle = "",content = "物流配送" ,type= WaterMarkItemType.OPTIONS_TXT,fontSize = 16,suffix = "物流配送\n冷链配送\n航空配送", isShowTitle = false),
            WaterMarkExtends(columnName = "phone:BODY_TEXT", columnTitle = "司机电话",content = "--",type= WaterMarkItemType.TEXT),
            WaterMarkExtends(columnName = "name:BODY_TEXT", columnTitle = "司机姓名",content = "--",type= WaterMarkItemType.TEXT),
            WaterMarkExtends(columnName = "number:BODY_TEXT", columnTitle = "车  牌  号",content = "--",type= WaterMarkItemType.TEXT),
            WaterMarkExtends(columnName = "time:BODY_TEXT",  columnTitle = "拍摄时间", content = "", type= WaterMarkItemType.DATE,format = "yyyy/MM/dd HH:mm"),
            WaterMarkExtends(columnName = "address:BODY_TEXT",  columnTitle = "", content = "", type= WaterMarkItemType.ADDRESS,format = "市区县,POI"),
            WaterMarkExtends(columnName = "unit:TITLE_SEC_TEXT", columnTitle = "物流单位",content = "--",type= WaterMarkItemType.TEXT, isShowTitle = false),
            WaterMarkExtends(columnName = "author:TITLE_SEC_TEXT", columnTitle = "拍  摄  人",content = "--",type= WaterMarkItemType.TEXT, isShowTitle = false),
            )

        /**
         * Built on waterMarkExtendsList_expressage with the address hidden. It adds three CHECKBOX
         * rows that start as the string "false", unlike the "true" used in other lists. The title
         * picker splits into 3 options, and content is the first.
         */
        private val waterMarkExtendsList_expressage_check = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , content = "", type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "company:TITLE_TEXT", columnTitle = "" ,content = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 18, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "titleName:TITLE_TEXT", columnTitle = "",content = "出车检查" ,type= WaterMarkItemType.OPTIONS_TXT,fontSize = 16,suffix = "出车检查\n收车检查\n中途检查", isShowTitle = false),
            WaterMarkExtends(columnName = "phone:BODY_TEXT", columnTitle = "司机电话",content = "--",type= WaterMarkItemType.TEXT),
            WaterMarkExtends(columnName = "name:BODY_TEXT", columnTitle = "司机姓名",content = "--",type= WaterMarkItemType.TEXT),
            WaterMarkExtends(columnName = "number:BODY_TEXT", columnTitle = "车  牌  号",content = "--",type= WaterMarkItemType.TEXT),
            WaterMarkExtends(columnName = "time:BODY_TEXT",  columnTitle = "拍摄时间", content = "", type= WaterMarkItemType.DATE,format = "yyyy/MM/dd HH:mm"),
            WaterMarkExtends(columnName = "address:BODY_TEXT",  columnTitle = "", content = "", type= WaterMarkItemType.ADDRESS,format = "市区县,POI", isShow = false),
            WaterMarkExtends(columnName = "shache:BODY_TEXT",  columnTitle = "刹车检查", content = "false", type= WaterMarkItemType.CHECKBOX),
            WaterMarkExtends(columnName = "dengguang:BODY_TEXT",  columnTitle = "灯光检查", content = "false", type= WaterMarkItemType.CHECKBOX),
            WaterMarkExtends(columnName = "luntai:BODY_TEXT",  columnTitle = "轮胎检查", content = "false", type= WaterMarkItemType.CHECKBOX),
            WaterMarkExtends(columnName = "unit:TITLE_SEC_TEXT", columnTitle = "物流单位",content = "--",type= WaterMarkItemType.TEXT, isShowTitle = false),
            WaterMarkExtends(columnName = "author:TITLE_SEC_TEXT", columnTitle = "拍  摄  人",content = "--",type= WaterMarkItemType.TEXT, isShowTitle = false),
            )
        /**
         * The icon row is an IMAGE with no content set, so its picture comes from the model
         * default or a later edit. author is the only row here that shows a label ("配送员"). The
         * time row uses the 12-hour "a | hh:mm" pattern, which shows the locale's AM/PM marker
         * before the clock.
         */
        private val waterMarkExtendsList_expressage_car = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , content = "", type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "title:TITLE_SEC_TEXT", columnTitle = "", content = "已送达", type= WaterMarkItemType.OPTIONS_TXT, fontSize = 17, suffix = "已送达\n派送中\n分拣中", isShowTitle = false),
            WaterMarkExtends(columnName = "icon:TITLE_TEXT",  columnTitle = "",  type= WaterMarkItemType.IMAGE, isShowTitle = false),
            WaterMarkExtends(columnName = "weather:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.WEATHER,format = "天气现象,当前温度", isShowTitle = false),
            WaterMarkExtends(columnName = "time:BODY_TEXT",  columnTitle = "",  type= WaterMarkItemType.DATE,format = "a | hh:mm",fontSize = 28, isShowTitle = false),
            WaterMarkExtends(columnName = "date:BODY_TEXT", columnTitle = "" , type= WaterMarkItemType.DATE,format = "yyyy/MM/dd EEEE", isShowTitle = false),
            WaterMarkExtends(columnName = "address:BODY_TEXT", columnTitle = "" , content = "", type= WaterMarkItemType.ADDRESS,format = "市区县,POI",fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "author:BODY_TEXT", columnTitle = "配送员" , type= WaterMarkItemType.TEXT,content = "--", fontSize = 12),
        )
        /**
         * The imgBackup row holds a bundled asset URI as its content rather than a user-picked
         * image. phoneName's content is the literal token "[PHONE_NAME]", and no code in this file
         * replaces it. The hidden location row asks for three tokens, "纬度,经度,高度", using "高度" where
         * other lists use "海拔".
         */
        private val waterMarkExtendsList_bottom = listOf(
            WaterMarkExtends(columnName = "imgBackup", columnTitle = "底部背景",content = "file:///android_asset/water_preview/yun1.png" , type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false),
            WaterMarkExtends(columnName = "weather:TITLE_SEC_TEXT", columnTitle="" , content = "", type= WaterMarkItemType.WEATHER,format = "天气现象,当前温度", isShowTitle = false),
            WaterMarkExtends(columnName = "time:TITLE_SEC_TEXT", columnTitle="" , type= WaterMarkItemType.DATE,format = "yyyy/MM/dd EEEE a hh:mm", isShowTitle = false),
            WaterMarkExtends(columnName = "address:TITLE_SEC_TEXT", columnTitle="" , content = "", type= WaterMarkItemType.ADDRESS,format = "市,POI",fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "phoneName:TITLE_SEC_TEXT", columnTitle="", content = "[PHONE_NAME]",type= WaterMarkItemType.TEXT,fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "location:BODY_TEXT", columnTitle="", type= WaterMarkItemType.LOCATION,format = "纬度,经度,高度", fontSize = 12, isShow = false),
        )
        /**
         * Same rows as waterMarkExtendsList_bottom except for the background asset (yun3.jpg in
         * place of yun1.png). It is a separate list object, so a template using one is not
         * affected by edits to the other.
         */
        private val waterMarkExtendsList_bottom3 = listOf(
            WaterMarkExtends(columnName = "imgBackup", columnTitle = "底部背景",content = "file:///android_asset/water_preview/yun3.jpg" , type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false),
            WaterMarkExtends(columnName = "weather:TITLE_SEC_TEXT", columnTitle="" , content = "", type= WaterMarkItemType.WEATHER,format = "天气现象,当前温度", isShowTitle = false),
            WaterMarkExtends(columnName = "time:TITLE_SEC_TEXT", columnTitle="" , type= WaterMarkItemType.DATE,format = "yyyy/MM/dd EEEE a hh:mm", isShowTitle = false),
            WaterMarkExtends(columnName = "address:TITLE_SEC_TEXT", columnTitle="" , content = "", type= WaterMarkItemType.ADDRESS,format = "市,POI",fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "phoneName:TITLE_SEC_TEXT", columnTitle="", content = "[PHONE_NAME]",type= WaterMarkItemType.TEXT,fontSize = 12, isShowTitle = false),
            WaterMarkExtends(columnName = "location:BODY_TEXT", columnTitle="", type= WaterMarkItemType.LOCATION,format = "纬度,经度,高度", fontSize = 12, isShow = false),
        )
        /**
         * Two IMAGE rows, the logo (hidden) and a title background. Neither sets content. The
         * title's suffix holds the same option twice, so a newline split yields two equal entries,
         * and any de-duplication by value would leave one. The weather row puts its token list in
         * content and sets no format, unlike the weather rows in other lists. The "~" line is
         * yellow text at size 12.
         */
        private val waterMarkExtendsList_base1 = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "imgTitleBG", columnTitle = "标题背景图" , type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false),
            WaterMarkExtends(columnName = "title:TITLE_TEXT", columnTitle = "" ,content = "自定义标题" ,type= WaterMarkItemType.OPTIONS_TXT,fontSize = 17, suffix = "自定义标题\n自定义标题", isShowTitle = false),
            WaterMarkExtends(columnName = "weather:TITLE_TEXT", columnTitle = "" , content = "天气现象,当前温度", type= WaterMarkItemType.WEATHER,fontSize = 13, isShowTitle = false),
            WaterMarkExtends(columnName = "date:BODY_TEXT", columnTitle = "时间", content = "", type= WaterMarkItemType.DATE,format = "yyyy-MM-dd EEEE", fontSize = 12),
            WaterMarkExtends(columnName = "address:BODY_TEXT", columnTitle = "地点", content = "", type= WaterMarkItemType.ADDRESS,format = "市,POI", fontSize = 12),
            WaterMarkExtends(columnName = "gps:BODY_TEXT", columnTitle = "坐标", content = "", type= WaterMarkItemType.LOCATION,format = "纬度,经度", fontSize = 12),
            WaterMarkExtends(columnName = "line:TITLE", columnTitle = "", content = "~~~~~~~~~~~~~~~~~~~~~~~~",type= WaterMarkItemType.TEXT,fontSize = 12,textColor = Color.YELLOW),
        )
        /**
         * Same rows as waterMarkExtendsList_base1 plus one TITLE_SEC_TEXT row, "content", between
         * weather and date. The rows the two lists share hold the same values, so apply any change
         * to both.
         */
        private val waterMarkExtendsList_base2 = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "imgTitleBG", columnTitle = "标题背景图" , type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false),
            WaterMarkExtends(columnName = "title:TITLE_TEXT", columnTitle = "" ,content = "自定义标题" ,type= WaterMarkItemType.OPTIONS_TXT,fontSize = 17, suffix = "自定义标题\n自定义标题", isShowTitle = false),
            WaterMarkExtends(columnName = "weather:TITLE_TEXT", columnTitle = "" , content = "天气现象,当前温度", type= WaterMarkItemType.WEATHER,fontSize = 13, isShowTitle = false),
            WaterMarkExtends(columnName = "content:TITLE_SEC_TEXT", columnTitle = "" ,content = "自定义强调内容" ,type= WaterMarkItemType.TEXT,fontSize = 13, isShowTitle = false),
            WaterMarkExtends(columnName = "date:BODY_TEXT", columnTitle = "时间", content = "", type= WaterMarkItemType.DATE,format = "yyyy-MM-dd EEEE", fontSize = 12),
            WaterMarkExtends(columnName = "address:BODY_TEXT", columnTitle = "地点", content = "", type= WaterMarkItemType.ADDRESS,format = "市,POI", fontSize = 12),
            WaterMarkExtends(columnName = "gps:BODY_TEXT", columnTitle = "坐标", content = "", type= WaterMarkItemType.LOCATION,format = "纬度,经度", fontSize = 12),
            WaterMarkExtends(columnName = "line:TITLE", columnTitle = "", content = "~~~~~~~~~~~~~~~~~~~~~~~~",type= WaterMarkItemType.TEXT,fontSize = 12,textColor = Color.YELLOW),
        )

        /**
         * Date and time are two DATE rows ("yyyy-MM-dd" and "HH:mm:ss"), and position is three
         * single-token LOCATION rows. The last three rows are plain TEXT even though their names
         * start with "gps". gpsJiXing holds the literal "[PHONE_NAME]". Items 242 and 243 both use
         * this list object.
         */
        private val waterMarkExtendsList_base3 = listOf(
            WaterMarkExtends(columnName = "imgLogo", columnTitle = "Logo" , type= WaterMarkItemType.IMAGE, sort = 0, isShowTitle = false, isShow = false),
            WaterMarkExtends(columnName = "title:TITLE_TEXT", columnTitle = "" ,content = "自定义标题" ,type= WaterMarkItemType.OPTIONS_TXT,fontSize = 17, suffix = "自定义标题\n自定义标题", isShowTitle = false),
            WaterMarkExtends(columnName = "weather:TITLE_TEXT", columnTitle = "" , content = "天气现象,当前温度", type= WaterMarkItemType.WEATHER,fontSize = 13, isShowTitle = false),
            WaterMarkExtends(columnName = "date:BODY_TEXT", columnTitle = "日期", content = "", type= WaterMarkItemType.DATE,format = "yyyy-MM-dd", fontSize = 12),
            WaterMarkExtends(columnName = "dateTime:BODY_TEXT", columnTitle = "时间", content = "", type= WaterMarkItemType.DATE,format = "HH:mm:ss", fontSize = 12),
            WaterMarkExtends(columnName = "address:BODY_TEXT", columnTitle = "地点", content = "", type= WaterMarkItemType.ADDRESS,format = "POI", fontSize = 12),
            WaterMarkExtends(columnName = "gpsWd:BODY_TEXT", columnTitle = "纬度", content = "", type= WaterMarkItemType.LOCATION,format = "纬度", fontSize = 12),
            WaterMarkExtends(columnName = "gpsJd:BODY_TEXT", columnTitle = "经度", content = "", type= WaterMarkItemType.LOCATION,format = "经度", fontSize = 12),
            WaterMarkExtends(columnName = "gpsHb:BODY_TEXT", columnTitle = "海拔", content = "", type= WaterMarkItemType.LOCATION,format = "海拔", fontSize = 12),

            WaterMarkExtends(columnName = "gpsJinDu:BODY_TEXT", columnTitle = "进度", content= "进行中" , type= WaterMarkItemType.TEXT, fontSize = 12),
            WaterMarkExtends(columnName = "gpsSy:BODY_TEXT", columnTitle = "摄影", content= "赵子龙" , type= WaterMarkItemType.TEXT, fontSize = 12),
            WaterMarkExtends(columnName = "gpsJiXing:BODY_TEXT", columnTitle = "机型", content= "[PHONE_NAME]" , type= WaterMarkItemType.TEXT, fontSize = 12),
        )
        /**
         * Each template pairs a WaterMark with one of the row lists above. Several templates hold
         * the very same list object, so an edit to a row changes every template built on it.
         * category is a comma-separated list of category names. "通用,办公" puts item 100 under both
         * the 通用 and 办公 tabs of WaterMarkCategoryList. Templates with the same styleCode, such as
         * 190, 191 and 192 on "water_mark_tenement", differ only in their colour fields. Colour
         * values are packed ARGB ints. Color.parseColor("#823E3F") fills in alpha 0xFF and returns
         * 0xFF823E3F, which is negative as an Int, as are the other literals with full alpha. The
         * positive values, such as showBgColor = 1075380223, have an alpha byte below 0x80. The
         * same palette literals are copied into several templates, so a palette change has to be
         * made in each copy. wCHPX is set on only some entries and is -2f on item 242, so readers
         * of it cannot assume a positive value.
         */
        val WaterMarkList = listOf(
            WaterMarkWithExtends(
                WaterMark(itemId = "100", itemName = "日期时间地点", previewUri = "file:///android_asset/water_preview/water_mark_timer.png", point = 100, msCode = "1",
                styleCode = "water_mark_timer", category = "通用,办公",
                ),
                waterMarkExtendsList = waterMarkExtendsListTime
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "101", itemName = "表情符号", previewUri = "file:///android_asset/water_preview/waterMark_preview_emoji.png", point = 1, msCode = "1",
                    styleCode = "water_mark_emoji", category = "通用",
                ),
                waterMarkExtendsList = waterMarkExtendsList_emoji
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "145", itemName = "通用打卡", previewUri = "file:///android_asset/water_preview/water_mark_clock_common.png", point = 99, msCode = "1",
                    styleCode = "water_mark_clock_common", category = "通用,打卡",
                ),
                waterMarkExtendsList = waterMarkExtendsListClockBG
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "146", itemName = "通用打卡2", previewUri = "file:///android_asset/water_preview/water_mark_clock_common2.png", point = 99, msCode = "1",
                    styleCode = "water_mark_clock_common2", category = "通用,打卡",
                    showWtColor = -16711936,
                    showBgStroke = -16617984, showBtColor = -1,
                    timeColor = -8913055,
                    adsColor =  -16690432,
                    jgColor =  -5312298,
                    weekColor =  -16428738,
                ),
                waterMarkExtendsList = waterMarkExtendsListClockBG
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "111", itemName = "打卡签到", previewUri = "file:///android_asset/water_preview/water_mark_clock.png", point = 7, msCode = "1",
                    styleCode = "water_mark_clock", category = "打卡,办公",
                ),
                waterMarkExtendsList = waterMarkExtendsListClock_ShowTitle
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "122", itemName = "打卡签到-主题", previewUri = "file:///android_asset/water_preview/water_mark_clock_theme.png", point = 6, msCode = "1",
                    styleCode = "water_mark_clock", category = "打卡",
                    showWtColor = -2080517,
                    showBgStroke = -6160197, showBtColor = -1,
                    timeColor = -10498,
                    adsColor =  -8716145,
                    jgColor =  -10010,
                    weekColor =  -9816497,
                ),
                waterMarkExtendsList = waterMarkExtendsListClock_ShowTitle
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "133", itemName = "打卡签到2", previewUri = "file:///android_asset/water_preview/water_mark_clock_line.png", point = 5, msCode = "1",
                    styleCode = "water_mark_clock_line", category = "打卡,办公",
                ),
                waterMarkExtendsList = waterMarkExtendsListClock
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "144", itemName = "龙纹打卡背景", previewUri = "file:///android_asset/water_preview/water_mark_clock_bg.png", point = 9, msCode = "1",
                    styleCode = "water_mark_clock_bg", category = "通用,打卡",
                ),
                waterMarkExtendsList = waterMarkExtendsListClockBG
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "145", itemName = "祥云背景", previewUri = "file:///android_asset/water_preview/yun1_bg.jpg", point = 1, msCode = "1",
                    styleCode = "water_mark_bottom_yun", category = "通用",
                    showWtColor = -8630785, showBgColor = -133121,
                    showBgStroke = -9948182, showBtColor = -1,
                    timeColor = -1515777,
                    adsColor =  -11599664,
                    jgColor =  -10753,
                    weekColor =  -1,
                ),
                waterMarkExtendsList = waterMarkExtendsList_bottom
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "146", itemName = "祥云背景3", previewUri = "file:///android_asset/water_preview/yun3_bg.jpg", point = 1, msCode = "1",
                    styleCode = "water_mark_bottom_yun", category = "通用",
                    showWtColor = -8630785, showBgColor = -133121,
                    showBgStroke = -9948182, showBtColor = -1,
                    timeColor = -1515777,
                    adsColor =  -12105914,
                    jgColor =  -10753,
                    weekColor =  -1,
                ),
                waterMarkExtendsList = waterMarkExtendsList_bottom3
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "155", itemName = "工作记录", previewUri = "file:///android_asset/water_preview/water_mark_work_record.png", point = 1, msCode = "1",
                    styleCode = "water_mark_work_record", category = "巡检,办公",
                    showBtColor = Color.parseColor("#823E3F"),
                ),
                waterMarkExtendsList = waterMarkExtendsList_workRecord
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "166", itemName = "现场检查", previewUri = "file:///android_asset/water_preview/water_mark_work_record_green.png", point = 5, msCode = "1",
                    styleCode = "water_mark_work_record", category = "通用,巡检,工程",
                    showWtColor = -15138817,
                    showBgStroke = -16749974, showBtColor = -1,
                    timeColor = -16516100,
                    adsColor =  -16756913,
                    jgColor =  -4069121,
                    weekColor =  -16495258,
                ),
                waterMarkExtendsList = waterMarkExtendsList_workRecord
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "177", itemName = "学习培训", previewUri = "file:///android_asset/water_preview/water_mark_work_record_blue.png", point = 5, msCode = "1",
                    styleCode = "water_mark_work_record", category = "通用,办公",
                    showBgColor = 1364422142,
                ),
                waterMarkExtendsList = waterMarkExtendsList_workRecord
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "187", itemName = "现场记录", previewUri = "file:///android_asset/water_preview/water_mark_body.png", point = 5, msCode = "1", wCHPX = 170f,
                    styleCode = "water_mark_body", category = "通用,工程",
                    showBgColor = 1075380223,
                ),
                waterMarkExtendsList = waterMarkExtendsList_body
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "190", itemName = "物业管理", previewUri = "file:///android_asset/water_preview/water_mark_tenement.png", point = 1, msCode = "1", wCHPX = 180f,
                    styleCode = "water_mark_tenement", category = "物业管理",
                    showBgColor = 1075380223,
                ),
                waterMarkExtendsList = waterMarkExtendsList_tenement
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "191", itemName = "物业管理_主题绿色", previewUri = "file:///android_asset/water_preview/water_mark_tenement_green.png", point = 1, msCode = "1", wCHPX = 180f,
                    styleCode = "water_mark_tenement", category = "物业管理",
                    showWtColor = -16711936,
                    showBgStroke = -16617984, showBtColor = -1,
                    timeColor = -8913055,
                    adsColor =  -16690432,
                    jgColor =  -5312298,
                    weekColor =  -16428738,
                ),
                waterMarkExtendsList = waterMarkExtendsList_tenement
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "192", itemName = "物业管理_主题蓝色", previewUri = "file:///android_asset/water_preview/water_mark_tenement_blue.png", point = 1, msCode = "1", wCHPX = 180f,
                    styleCode = "water_mark_tenement", category = "物业管理",
                    showWtColor = -8630785, showBgColor = -133121,
                    showBgStroke = -9948182, showBtColor = -1,
                    timeColor = -1515777,
                    adsColor =  -11599664,
                    jgColor =  -10753,
                    weekColor =  -10602142,
                ),
                waterMarkExtendsList = waterMarkExtendsList_tenement
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "200", itemName = "品质服务", previewUri = "file:///android_asset/water_preview/water_mark_service.png", point = 3, msCode = "1", wCHPX = 188f,
                    styleCode = "water_mark_service", category = "通用,物业管理",
                    showBgColor = 1075380223,
                ),
                waterMarkExtendsList = waterMarkExtendsList_service
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "201", itemName = "品质服务-蓝色主题", previewUri = "file:///android_asset/water_preview/water_mark_service_blue.png", point = 3, msCode = "1", wCHPX = 188f,
                    styleCode = "water_mark_service", category = "通用,物业管理",
                    showWtColor = -11309570, showBgColor = -263937,
                    showBgStroke = -13546017, showBtColor = -1,
                    timeColor = -2170625,
                    adsColor =  -16437304,
                    jgColor =  -1057793,
                    weekColor =  -11322004,
                ),
                waterMarkExtendsList = waterMarkExtendsList_service
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "202", itemName = "品质服务-红色主题", previewUri = "file:///android_asset/water_preview/water_mark_service_red.png", point = 1, msCode = "1", wCHPX = 188f,
                    styleCode = "water_mark_service", category = "物业管理",
                    showWtColor = -49023, showBgColor = -1801,
                    showBgStroke = -4521900, showBtColor = -1,
                    timeColor = -9761,
                    adsColor =  -7405505,
                    jgColor =  -9266,
                    weekColor =  -9553887,
                ),
                waterMarkExtendsList = waterMarkExtendsList_service
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "210", itemName = "通用巡查巡检", previewUri = "file:///android_asset/water_preview/water_mark_timer_patrol.png", point = 1, msCode = "1",
                    styleCode = "water_mark_timer_patrol", category = "巡检,物业管理",
                    showBgColor = 1075380223,
                ),
                waterMarkExtendsList = waterMarkExtendsList_timePatrol
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "211", itemName = "通用巡查巡检-蓝色主题", previewUri = "file:///android_asset/water_preview/water_mark_timer_patrol_theme.png", point = 1, msCode = "1",
                    styleCode = "water_mark_timer_patrol", category = "巡检,物业管理",
                    showWtColor = -11309570, showBgColor = -263937,
                    showBgStroke = -13546017, showBtColor = -1,
                    timeColor = -2170625,
                    adsColor =  -16437304,
                    jgColor =  -1057793,
                    weekColor =  -11322004,
                ),
                waterMarkExtendsList = waterMarkExtendsList_timePatrol
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "221", itemName = "工程记录", previewUri = "file:///android_asset/water_preview/water_mark_project.png", point = 1, msCode = "1",
                    styleCode = "water_mark_clock_project", category = "工程",
                ),
                waterMarkExtendsList = waterMarkExtendsList_project
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "222", itemName = "工程记录-3级紫色主题", previewUri = "file:///android_asset/water_preview/water_mark_project_3red.png", point = 2, msCode = "1",
                    styleCode = "water_mark_clock_project", category = "工程",
                    showWtColor = -2080517, showBgColor = -2054,
                    showBgStroke = -6160197, showBtColor = -1,
                    timeColor = -10498,
                    adsColor =  -8716145,
                    jgColor =  -10010,
                    weekColor =  -9816497,
                ),
                waterMarkExtendsList = waterMarkExtendsList_project
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "223", itemName = "工程记录-2级主题", previewUri = "file:///android_asset/water_preview/water_mark_project_2.png", point = 2, msCode = "1",
                    styleCode = "water_mark_clock_project_2", category = "工程",
                    showWtColor = -8630785, showBgColor = -133121,
                    showBgStroke = -9948182, showBtColor = -1,
                    timeColor = -1515777,
                    adsColor =  -11599664,
                    jgColor =  -10753,
                    weekColor =  -10602142,
                ),
                waterMarkExtendsList = waterMarkExtendsList_project
            ),

            WaterMarkWithExtends(
                WaterMark(itemId = "224", itemName = "装修工程-进度", previewUri = "file:///android_asset/water_preview/water_mark_project_zx.png", point = 2, msCode = "1",
                    styleCode = "water_mark_project_zx", category = "工程",
                    showWtColor = -8630785, showBgColor = -133121,
                    showBgStroke = -9948182, showBtColor = -1,
                    timeColor = -1515777,
                    adsColor =  -11599664,
                    jgColor =  -10753,
                    weekColor =  -10602142,
                ),
                waterMarkExtendsList = waterMarkExtendsList_project_zx
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "225", itemName = "工程建设-开工", previewUri = "file:///android_asset/water_preview/water_mark_project_kg.png", point = 2, msCode = "1",
                    styleCode = "water_mark_project_kg", category = "工程",
                    showWtColor = -49023, showBgColor = -1801,
                    showBgStroke = -4521900, showBtColor = -1,
                    timeColor = -9761,
                    adsColor =  -7405505,
                    jgColor =  -9266,
                    weekColor =  -9553887,
                ),
                waterMarkExtendsList = waterMarkExtendsList_project_kg
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "230", itemName = "物流配送", previewUri = "file:///android_asset/water_preview/water_mark_expressage.png", point = 1, msCode = "1",
                    styleCode = "water_mark_expressage", category = "物流快递",
                    showWtColor = -15138817, showBgColor = -1114885,
                    showBgStroke = -16749974, showBtColor = -1,
                    timeColor = -16516100,
                    adsColor =  -16756913,
                    jgColor =  -4069121,
                    weekColor =  -16495258,
                ),
                waterMarkExtendsList = waterMarkExtendsList_expressage
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "231", itemName = "物流配送-蓝色主题", previewUri = "file:///android_asset/water_preview/water_mark_expressage_blue.png", point = 2, msCode = "1",
                    styleCode = "water_mark_expressage", category = "物流快递",
                    showWtColor = -8630785, showBgColor = -133121,
                    showBgStroke = -9948182, showBtColor = -1,
                    timeColor = -1515777,
                    adsColor =  -11599664,
                    jgColor =  -10753,
                    weekColor =  -10602142,
                ),
                waterMarkExtendsList = waterMarkExtendsList_expressage
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "232", itemName = "车辆检查", previewUri = "file:///android_asset/water_preview/water_mark_expressage_blue_check.png", point = 2, msCode = "1",
                    styleCode = "water_mark_expressage", category = "物流快递",
                    showWtColor = -8630785, showBgColor = -133121,
                    showBgStroke = -9948182, showBtColor = -1,
                    timeColor = -1515777,
                    adsColor =  -11599664,
                    jgColor =  -10753,
                    weekColor =  -10602142,
                ),
                waterMarkExtendsList = waterMarkExtendsList_expressage_check
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "233", itemName = "快递派送", previewUri = "file:///android_asset/water_preview/water_mark_expressage_car_threme.png", point = 1, msCode = "1", wCHPX = 188f,
                    styleCode = "water_mark_expressage_car", category = "物流快递-亮色",
                    showWtColor = -2080517, showBgColor = -2054,
                    showBgStroke = -6160197, showBtColor = -1,
                    timeColor = -10498,
                    adsColor =  -8716145,
                    jgColor =  -10010,
                    weekColor =  -9816497,
                ),
                waterMarkExtendsList = waterMarkExtendsList_expressage_car
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "233", itemName = "快递派送", previewUri = "file:///android_asset/water_preview/water_mark_expressage_car_nor.png", point = 1, msCode = "1", wCHPX = 188f,
                    styleCode = "water_mark_expressage_car", category = "物流快递-普通",
                    showBgColor = 1075380223,
                ),
                waterMarkExtendsList = waterMarkExtendsList_expressage_car
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "240", itemName = "基础模板-1", previewUri = "file:///android_asset/water_preview/water_mark_base1.png", point = 2, msCode = "1", wCHPX = 188f,
                    styleCode = "water_mark_base1", category = "自定义",
                    showBgColor = 1075380223,
                ),
                waterMarkExtendsList = waterMarkExtendsList_base1
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "241", itemName = "基础模板-2", previewUri = "file:///android_asset/water_preview/water_mark_base2.png", point = 1, msCode = "1", wCHPX = 188f,
                    styleCode = "water_mark_base2", category = "自定义",
                    showBgColor = 1075380223,
                ),
                waterMarkExtendsList = waterMarkExtendsList_base2
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "242", itemName = "自定义表格-2列", previewUri = "file:///android_asset/water_preview/water_mark_base3.png", point = 1, msCode = "1", wCHPX = -2f,
                    styleCode = "water_mark_base3", category = "自定义",
                    showBgColor = 1075380223,
                ),
                waterMarkExtendsList = waterMarkExtendsList_base3
            ),
            WaterMarkWithExtends(
                WaterMark(itemId = "243", itemName = "自定义表格-3列蓝色", previewUri = "file:///android_asset/water_preview/water_mark_base4.png", point = 1, msCode = "1",
                    styleCode = "water_mark_base4", category = "自定义",
                    showWtColor = -8630785, showBgColor = -133121,
                    showBgStroke = -9948182, showBtColor = -1,
                    timeColor = -1515777,
                    adsColor =  -11599664,
                    jgColor =  -10753,
                    weekColor =  -10602142,
                ),
                waterMarkExtendsList = waterMarkExtendsList_base3
            ),

            )

        val WaterChartletList = listOf(
            WaterChartlet("1","LOGO1","https://www.logosc.cn/oss/icons/2022/06/29/oBokBiK0IcdBeiH.png",type = "1",category = "LOGO"),
            WaterChartlet("2","LOGO2","https://www.logosc.cn/oss/icons/2022/06/29/KGhPgJWMwSPW1jD.png",type = "1",category = "LOGO"),
            WaterChartlet("3","LOGO3","https://www.logosc.cn/oss/icons/2022/06/29/clxbx6O5YYXPaOb.png",type = "1",category = "LOGO"),
            WaterChartlet("4","LOGO4","https://www.logosc.cn/oss/icons/2022/06/02/e0UJFu2OHsecjv1.png",type = "1",category = "LOGO"),
            WaterChartlet("5","LOGO5","https://www.logosc.cn/oss/icons/2022/05/27/sqAbRlP1xw6anOb.png",type = "1",category = "LOGO"),
            WaterChartlet("6","LOGO6","https://www.logosc.cn/oss/icons/2022/05/27/eZvwHXmolHsJcyO.png",type = "1",category = "LOGO"),
        )


    }
}
