/*
 * Builds a fixed, in-memory watermark catalogue: category tabs, preset text watermarks, stickers,
 * and layout templates, each template paired with its editable rows. Data moves one way. The
 * private row lists are built first, then waterMarkList binds each one to a WaterMark that carries
 * a layout name, a preview asset, a sort key, filter tags and optional colour overrides. Category
 * names link to templates through filterTags, and category ids link to stickers through
 * categoryId. In each WaterMarkExtends row, the tag is a key plus an optional role after a colon,
 * and the type decides whether text or pattern supplies the content.
 */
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
 * Has no instance state or methods, so callers read the companion members directly off the class,
 * and creating an instance adds nothing. The public members are the category, text, sticker and
 * template lists, plus officialCharlet and the two sample row lists. Every other row list is
 * private and can be reached only through the WaterMarkWithExtends entries of waterMarkList. Each
 * list comes from listOf, so callers get a read-only List. Adding or removing rows means editing
 * these declarations, not changing the list at runtime.
 */
class WaterMarkDataSource {
    /**
     * Companion initializers run once, top to bottom, on first access. The private row lists must
     * stay declared above waterMarkList, which reads them while it is built. In
     * waterMarkCategoryList the first argument is the id and the second the display name. The
     * WATER_MARK and WATER_CHARTLET groups each open with a "我的" entry whose id is the UseType
     * name. The third argument restarts at 1 in each group and ties at 3 and at 5 among the
     * chartlet rows, so a stable sort on it keeps tied rows in the order written.
     */
    companion object{

        /**
         * 模拟水印类型显示
         */
        val waterMarkCategoryList = listOf(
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
         * Ready-made text watermarks. fontColor is a packed ARGB int of the kind
         * android.graphics.Color works with, alpha included. The two repeated (tiled) entries also
         * set a non-zero margin; the first, drawn once, has 0.
         */
        val waterTextList = listOf<WaterText>(
            WaterText(uid = "", text = "现场拍照", saveUrl = "file:///android_asset/water_preview/waterTextPreview_549c12e9-5f2f-48d8-bf92-bb5c1ebcb617.png", fontSize = 36, fontColor = 706281471, rotation = 0, repeat = false, bold = true, italic = false, margin = 0),
            WaterText(uid = "", text = "版权所有，盗版可纠", saveUrl = "file:///android_asset/water_preview/waterTextPreview_8ce7c516-778d-445b-bf47-0b9406a1dcd4.png", fontSize = 14, fontColor = 1030029274, rotation = 44, repeat = true, bold = true, italic = false, margin = 23),
            WaterText(uid = "", text = "🍏版权所有，请勿盗用🍏", saveUrl = "file:///android_asset/water_preview/waterTextPreview_4e44b5c6-9bfe-42c5-8418-d577a94bc0d2.png", fontSize = 14, fontColor = 822073152, rotation = 39, repeat = true, bold = false, italic = false, margin = 14),
        )
        /**
         * All six arguments are positional, so each value's meaning comes from WaterChartlet's
         * parameter order; reorder that constructor and this entry changes silently. Its id "1" is
         * also the id of the first entry in WaterChartletList, so an id lookup across both cannot
         * tell them apart. Unlike every entry in that list, its image is a bundled asset URI, so
         * it loads without network access. It sets no categoryId, so it only picks up whatever
         * default the model gives.
         */
        val officialCharlet=WaterChartlet("1","官方贴图","file:///android_asset/water_preview/logo_water.png",0.8f,"0","")

        /**
         * The only list whose rows carry explicit ids ("1" to "7") and a waterMarkId, all set to
         * "1". tag is "name:ROLE", and rows that need no role, like "MyImage", have no
         * colon part. For OPTIONS_TXT, options is a newline-separated option list: here it splits
         * into 4 options, and text "我是内容1" is not one of them, so text need not match an
         * option. The CHECKBOX state is the string "true", not a Boolean. The IMAGE row points at
         * a remote URL, so rendering it depends on network access.
         */
        val waterMarkExtendsList1 = listOf(
            WaterMarkExtends( id="1",waterMarkId = "1",tag = "titleName:TITLE_TEXT", name ="标题1" , text = "标题1-文字标题",type= WaterMarkItemType.TEXT, isShow = false),
            WaterMarkExtends( id="2",waterMarkId = "1",tag = "titleSecName:TITLE_SEC_TEXT", name ="" , text = "二级标题1",type= WaterMarkItemType.TEXT, isShow = false),
            WaterMarkExtends( id="3",waterMarkId = "1",tag = "time:TITLE_SEC_TEXT", name ="" , type= WaterMarkItemType.DATE, pattern = "yyyy年MM月dd日 HH时mm分ss秒"),
            WaterMarkExtends( id="4",waterMarkId = "1",tag = "content1:BODY_TEXT", name ="" , text = "我是内容1",type= WaterMarkItemType.OPTIONS_TXT, fontSize = 20, options = "中华热门撒旦\n天元区\n很多选项\n来试试吧"),
            WaterMarkExtends( id="5",waterMarkId = "1",tag = "content2:BODY_TEXT", name ="",text = "我是动态生成的字段1",type= WaterMarkItemType.TEXT),
            WaterMarkExtends( id="6",waterMarkId = "1",tag = "MyImage", name ="Logo" , text = "https://img.icons8.com/?size=80&id=MWPJiQxpgnAy&format=png",type= WaterMarkItemType.IMAGE),
            WaterMarkExtends( id="7",waterMarkId = "1",tag = "content3:BODY_TEXT", name ="我是一个复选框" , text = "true",type= WaterMarkItemType.CHECKBOX),
        )

        /**
         * Same tag keys as two rows of waterMarkExtendsList1 ("titleName:TITLE_TEXT",
         * "content1:BODY_TEXT") but with no id or waterMarkId. Each row shows its name as a
         * label.
         */
        val waterMarkExtendsList2 = listOf(
            WaterMarkExtends(tag = "titleName:TITLE_TEXT", name ="备注1" , text = "我是图片水印---",type= WaterMarkItemType.TEXT, fontSize = 20),
            WaterMarkExtends(tag = "content1:BODY_TEXT", name ="备注2" , text = "我是图片水印2---",type= WaterMarkItemType.TEXT, fontSize = 20),
        )

        /**
         * Each option in options is one escaped UTF-16 surrogate pair. Splitting on "\n" gives 15
         * options of String.length 2 each. Any handling by single Char would cut an option in
         * half. text repeats the third option. fontSize 60 is far above the 12 to 34 used for
         * text rows elsewhere, because the row shows only the emoji.
         */
        private val waterMarkExtendsList_emoji = listOf(
            WaterMarkExtends(tag = "emoji:BODY_TEXT", name = "" , text = "\uD83E\uDD2A",type= WaterMarkItemType.OPTIONS_TXT ,options= "\uD83D\uDC37\n\uD83D\uDC36\n\uD83E\uDD2A\n\uD83D\uDE1C\n\uD83E\uDD29\n\uD83D\uDE2C\n\uD83E\uDD14\n\uD83D\uDE0D\n\uD83E\uDD13\n\uD83E\uDD2F\n\uD83D\uDE34\n\uD83D\uDE1D\n\uD83D\uDE00\n\uD83C\uDDE8\n\uD83C\uDDF3",fontSize = 60, isShow = false),
            WaterMarkExtends(tag = "date:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.DATE,pattern = "yyyy-MM-dd HH:mm",fontSize = 13),
            WaterMarkExtends(tag = "address:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.ADDRESS,pattern = "市区县,POI",fontSize = 13),
            WaterMarkExtends(tag = "weather:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.WEATHER,pattern = "天气现象,当前温度",fontSize = 13),
        )
        /**
         * One capture time is shown as three DATE rows with their own patterns and sizes: "HH:mm"
         * at 34, "yyyy-MM-dd" at 14, and "EEEE" (full weekday name, locale dependent) at the
         * default size. At 14:05 the first row reads "14:05". The logo and company rows start
         * hidden (isVisible = false) but stay in the list so the user can turn them on.
         */
        private val waterMarkExtendsListTime = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , text = "", type= WaterMarkItemType.IMAGE, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "title:TITLE_TEXT", name = "" ,text = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 20, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "time:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.DATE,pattern = "HH:mm",fontSize = 34, isShow = false),
            WaterMarkExtends(tag = "date:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.DATE,pattern = "yyyy-MM-dd",fontSize = 14, isShow = false),
            WaterMarkExtends(tag = "week:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.DATE,pattern = "EEEE", isShow = false),
            WaterMarkExtends(tag = "weather:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.WEATHER,pattern = "天气现象,当前温度", isShow = false),
            WaterMarkExtends(tag = "address:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.ADDRESS,pattern = "市区县,POI",fontSize = 13, isShow = false),
        )
        /**
         * Differs from the other two clock lists only in role tags and formats. "time" has no role
         * part here, the OPTIONS_TXT title is TITLE_SEC_TEXT, and the address uses "区县,POI", so
         * the city is left out. The title offers 5 options split from options, and text "打卡" is
         * the first. The gps row leaves isShow unset, so its "坐标" label follows the model
         * default.
         */
        private val waterMarkExtendsListClock = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , text = "", type= WaterMarkItemType.IMAGE, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "company:TITLE_TEXT", name = "" ,text = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 18, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "title:TITLE_SEC_TEXT", name = "" ,text = "打卡" ,type= WaterMarkItemType.OPTIONS_TXT,options = "打卡\n考勤\n签到\n签退\n请假",fontSize = 16, isShow = false),
            WaterMarkExtends(tag = "time", name = "" , text = "", type= WaterMarkItemType.DATE,pattern = "HH:mm",fontSize = 20, isShow = false),
            WaterMarkExtends(tag = "date:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.DATE,pattern = "yyyy-MM-dd EEEE",fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "address:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.ADDRESS,pattern = "区县,POI",fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "weather:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.WEATHER,pattern = "天气现象,当前温度,风向,风力等级" ,fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "gps:BODY_TEXT", name = "坐标" , text = "", type= WaterMarkItemType.LOCATION,pattern = "纬度,经度",fontSize = 12, isVisible = false),
        )
        /**
         * Shared by items 145, 146 and 144 in waterMarkList, which all hold this same list object.
         * Rebuild it per template before editing any row, or the change reaches all three. Here
         * "company" has no role part, while time is tagged TITLE_SEC_TEXT and the address uses
         * "市区县,POI".
         */
        private val waterMarkExtendsListClockBG = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , text = "", type= WaterMarkItemType.IMAGE, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "company", name = "" ,text = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 18, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "title:TITLE_TEXT", name = "" ,text = "打卡" ,type= WaterMarkItemType.OPTIONS_TXT,options = "打卡\n考勤\n签到\n签退\n请假",fontSize = 16, isShow = false),
            WaterMarkExtends(tag = "time:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.DATE,pattern = "HH:mm",fontSize = 20, isShow = false),
            WaterMarkExtends(tag = "date:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.DATE,pattern = "yyyy-MM-dd EEEE",fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "address:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.ADDRESS,pattern = "市区县,POI",fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "weather:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.WEATHER,pattern = "天气现象,当前温度,风向,风力等级" ,fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "gps:BODY_TEXT", name = "坐标" , text = "", type= WaterMarkItemType.LOCATION,pattern = "纬度,经度",fontSize = 12, isVisible = false),
        )
        /**
         * Despite the name, every row except gps sets isShow = false. The title font is 17,
         * against 16 in the two other clock lists. Items 111 and 122 share this list and differ
         * only in their colour overrides.
         */
        private val waterMarkExtendsListClock_ShowTitle = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , text = "", type= WaterMarkItemType.IMAGE, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "company:TITLE_TEXT", name = "" ,text = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 18, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "title:TITLE_TEXT", name = "" ,text = "打卡" ,type= WaterMarkItemType.OPTIONS_TXT,options = "打卡\n考勤\n签到\n签退\n请假",fontSize = 17, isShow = false),
            WaterMarkExtends(tag = "time:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.DATE,pattern = "HH:mm",fontSize = 20, isShow = false),
            WaterMarkExtends(tag = "date:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.DATE,pattern = "yyyy-MM-dd EEEE",fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "address:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.ADDRESS,pattern = "区县,POI",fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "weather:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.WEATHER,pattern = "天气现象,当前温度,风向,风力等级" ,fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "gps:BODY_TEXT", name = "坐标" , text = "", type= WaterMarkItemType.LOCATION,pattern = "纬度,经度",fontSize = 12, isVisible = false),
        )
        /**
         * Two independent OPTIONS_TXT rows. title splits into 7 options and workRecord into 3. In
         * each, text is the first option. Time, date and week are separate DATE rows, so each
         * can be sized or hidden on its own: 32 for the time, 12 for the rest. Items 155, 166 and
         * 177 share this list.
         */
        private val waterMarkExtendsList_workRecord = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , text = "", type= WaterMarkItemType.IMAGE, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "company", name = "" ,text = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 20, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "title:TITLE_TEXT", name = "" ,text = "环境卫生" ,type= WaterMarkItemType.OPTIONS_TXT,options = "环境卫生\n执勤巡逻\n安全检查\n现场检查\n学习培训\n内务检查\n安全教育",fontSize = 17, isShow = false),
            WaterMarkExtends(tag = "workRecord:BODY_TEXT", name = "" ,text = "工作记录" ,type= WaterMarkItemType.OPTIONS_TXT,options = "工作记录\n工程记录\n工作日常",fontSize = 15, isShow = false),
            WaterMarkExtends(tag = "time:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.DATE,pattern = "HH:mm",fontSize = 32, isShow = false),
            WaterMarkExtends(tag = "date:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.DATE,pattern = "yyyy-MM-dd",fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "week:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.DATE,pattern = "EEEE",fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "address:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.ADDRESS,pattern = "区县,POI",fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "weather:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.WEATHER,pattern = "天气现象,当前温度",fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "gps:BODY_TEXT", name = "坐标" , text = "", type= WaterMarkItemType.LOCATION,pattern = "纬度,经度",fontSize = 12, isVisible = false),
        )
        /**
         * Position is split into three LOCATION rows whose pattern holds a single token ("纬度",
         * "经度", "海拔"). Each can then be labelled by its own name and hidden on its own.
         * Those three rows leave isShow unset, so their labels follow the model default. Date
         * and time come from the one pattern "yyyy-MM-dd HH:mm:ss". At 14:05:09 the time part
         * reads "14:05:09".
         */
        private val waterMarkExtendsList_body = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , text = "", type= WaterMarkItemType.IMAGE, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "title:TITLE_TEXT", name = "" ,text = "现场记录" ,type= WaterMarkItemType.OPTIONS_TXT,options = "现场记录\n工作记录\n工程记录\n工作日常",fontSize = 17, isShow = false),
            WaterMarkExtends(tag = "weather:TITLE_TEXT", name = "" , text = "", type= WaterMarkItemType.WEATHER,pattern = "天气现象,当前温度",fontSize = 14, isShow = false),
            WaterMarkExtends(tag = "lat:BODY_TEXT", name = "纬度" , text = "", type= WaterMarkItemType.LOCATION,pattern = "纬度"),
            WaterMarkExtends(tag = "lng:BODY_TEXT", name = "经度" , text = "", type= WaterMarkItemType.LOCATION,pattern = "经度"),
            WaterMarkExtends(tag = "alt:BODY_TEXT", name = "海拔" , text = "", type= WaterMarkItemType.LOCATION,pattern = "海拔"),
            WaterMarkExtends(tag = "date:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.DATE,pattern = "yyyy-MM-dd HH:mm:ss", isShow = false),
            WaterMarkExtends(tag = "address:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.ADDRESS,pattern = "区县,POI",fontSize = 12, isShow = false),
        )
        /**
         * Unlike most lists, imgLogo here does not set isVisible = false. "a | hh:mm" is a 12-hour
         * pattern with the AM/PM marker first. At 14:05 it gives the locale's PM marker, then " |
         * 02:05". The "a" marker text depends on the device locale. The time and date rows set no
         * text at all.
         */
        private val waterMarkExtendsList_tenement = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , text = "", type= WaterMarkItemType.IMAGE, sort = 0, isShow = false),
            WaterMarkExtends(tag = "title:TITLE_TEXT", name = "" ,text = "物业管理" ,type= WaterMarkItemType.OPTIONS_TXT,options = "物业管理\n客户服务\n环境保洁\n安全巡查",fontSize = 17, isShow = false),
            WaterMarkExtends(tag = "titleSec:TITLE_TEXT", name = "" ,text = "全天候守护" ,type= WaterMarkItemType.TEXT, isShow = false),
            WaterMarkExtends(tag = "weather:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.WEATHER,pattern = "天气现象,当前温度", isShow = false),
            WaterMarkExtends(tag = "time:BODY_TEXT",  name = "",  type= WaterMarkItemType.DATE,pattern = "a | hh:mm",fontSize = 28, isShow = false),
            WaterMarkExtends(tag = "date:BODY_TEXT", name = "" , type= WaterMarkItemType.DATE,pattern = "yyyy/MM/dd EEEE", isShow = false),
            WaterMarkExtends(tag = "address:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.ADDRESS,pattern = "市区县,POI",fontSize = 12, isShow = false),
        )
        /**
         * Items 200, 201 and 202 all hold this one list object, so a row edit reaches all three.
         * Only their width, colours and filter tags differ. It has two title lines with different
         * roles: the picker is tagged TITLE_SEC_TEXT and its text "现场服务" is the first of 5
         * options, while "高品质服务" is tagged TITLE_TEXT. The star row has no role part and is the
         * only row here that sets its own fontColor, Color.YELLOW, which is opaque. The time row
         * uses the 12-hour "a | hh:mm" pattern, so at 14:05 it shows the locale's PM marker, then
         * " | 02:05".
         */
        private val waterMarkExtendsList_service = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , text = "", type= WaterMarkItemType.IMAGE, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "title:TITLE_SEC_TEXT", name = "" ,text = "现场服务" ,type= WaterMarkItemType.OPTIONS_TXT,options = "现场服务\n第一现场\n客户服务\n环境保洁\n安全巡查",fontSize = 17, isShow = false),
            WaterMarkExtends(tag = "titleSec:TITLE_SEC_TEXT", name = "" ,text = "全天候守护" ,type= WaterMarkItemType.TEXT, isShow = false),
            WaterMarkExtends(tag = "titleService:TITLE_TEXT", name = "" ,text = "高品质服务" ,type= WaterMarkItemType.TEXT, isShow = false),
            WaterMarkExtends(tag = "titleStar", name = "" ,text = "★★★★★" ,type= WaterMarkItemType.TEXT,fontColor = Color.YELLOW, isShow = false),
            WaterMarkExtends(tag = "weather:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.WEATHER,pattern = "天气现象,当前温度", isShow = false),
            WaterMarkExtends(tag = "time:BODY_TEXT",  name = "",  type= WaterMarkItemType.DATE,pattern = "a | hh:mm",fontSize = 28, isShow = false),
            WaterMarkExtends(tag = "date:BODY_TEXT", name = "" , type= WaterMarkItemType.DATE,pattern = "yyyy/MM/dd EEEE", isShow = false),
            WaterMarkExtends(tag = "address:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.ADDRESS,pattern = "市区县,POI",fontSize = 12, isShow = false),
        )
        /**
         * Items 210 and 211 share this list object. The blank line splits it into labelled field
         * rows first and clock rows after; only the tags' role parts, not the blank line, tell the
         * two groups apart. Three OPTIONS_TXT pickers split into 9, 5 and 8 options, and each text
         * is that picker's first option. Every field row stores a name such as "内容" yet sets
         * isShow = false. The unit and altitude rows start hidden. The CHECKBOX result holds the
         * string "true". The two LOCATION rows set no text, so their content comes from the
         * pattern tokens "纬度,经度" and "海拔".
         */
        private val waterMarkExtendsList_timePatrol = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , text = "", type= WaterMarkItemType.IMAGE, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "title:TITLE_TEXT", name = "" ,text = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 20, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "xcContent:BODY_TEXT", name = "内容", text = "日常巡查", type= WaterMarkItemType.OPTIONS_TXT,options = "日常巡查\n夜间巡查\n消防巡查\n电梯巡检\n设备巡检\n安全巡查\n施工巡查\n秩序巡查\n园区巡查", isShow = false),
            WaterMarkExtends(tag = "gzContent:BODY_TEXT", name = "类别", text = "日常维修", type= WaterMarkItemType.OPTIONS_TXT,options = "日常维修\n电梯维保\n消防维保\n卫生清洁\n垃圾清运", isShow = false),
            WaterMarkExtends(tag = "qyContent:BODY_TEXT", name = "区域", text = "常规区域", type= WaterMarkItemType.OPTIONS_TXT,options = "常规区域\n楼层大厅\n地下车库\n电梯厅\n中控室\n消控室\n配电室\n空置间", isShow = false),
            WaterMarkExtends(tag = "ryContent:BODY_TEXT", name = "人员", text = "",type= WaterMarkItemType.TEXT, isShow = false),
            WaterMarkExtends(tag = "unitContent:BODY_TEXT", name = "单位", text = "", type= WaterMarkItemType.TEXT, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "dwContent:BODY_TEXT", name = "坐标", type= WaterMarkItemType.LOCATION,pattern = "纬度,经度", isShow = false),
            WaterMarkExtends(tag = "altContent:BODY_TEXT", name = "高度", type= WaterMarkItemType.LOCATION,pattern = "海拔", isShow = false, isVisible = false),
            WaterMarkExtends(tag = "jgContent:BODY_TEXT", name = "结果", text = "true", type= WaterMarkItemType.CHECKBOX, isShow = false),

            WaterMarkExtends(tag = "time:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.DATE,pattern = "HH:mm",fontSize = 30, isShow = false),
            WaterMarkExtends(tag = "date:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.DATE,pattern = "yyyy-MM-dd",fontSize = 15, isShow = false),
            WaterMarkExtends(tag = "week:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.DATE,pattern = "EEEE", isShow = false),
            WaterMarkExtends(tag = "weather:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.WEATHER,pattern = "天气现象,当前温度", isShow = false),
            WaterMarkExtends(tag = "address:TITLE_SEC_TEXT", name = "" , text = "", type= WaterMarkItemType.ADDRESS,pattern = "市区县,POI",fontSize = 13, isShow = false),
        )
        /**
         * The weather pattern lists 5 comma-separated tokens, the most in this file. time has
         * name "时间" but isShow = false, so the label is stored without being shown.
         * ryContent and unitContent use "--" as their starting text and show their titles.
         */
        private val waterMarkExtendsList_project = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , text = "", type= WaterMarkItemType.IMAGE, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "company:TITLE_TEXT", name = "" ,text = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 18, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "titleName:TITLE_TEXT", name = "",text = "工程记录" ,type= WaterMarkItemType.OPTIONS_TXT,fontSize = 16,options = "工程记录\n工程进度\n安全生成\n质量抽查\n整改通知", isShow = false),
            WaterMarkExtends(tag = "titleSecName:TITLE_SEC_TEXT", name = "区域", text = "常规施工区域",type= WaterMarkItemType.TEXT,fontSize = 13, isShow = false),
            WaterMarkExtends(tag = "time:TITLE_SEC_TEXT", name = "时间", text = "", type= WaterMarkItemType.DATE,pattern = "yyyy/MM/dd HH:mm",fontSize = 13, isShow = false),
            WaterMarkExtends(tag = "weather:TITLE_SEC_TEXT", name = "天气", text = "", type= WaterMarkItemType.WEATHER,pattern = "天气现象,当前温度,风向,风力等级,相对湿度", isShow = false),
            WaterMarkExtends(tag = "ryContent:BODY_TEXT", name = "拍摄",text = "--",type= WaterMarkItemType.TEXT),
            WaterMarkExtends(tag = "unitContent:BODY_TEXT", name = "施工",text = "--",type= WaterMarkItemType.TEXT),
            WaterMarkExtends(tag = "dwContent:BODY_TEXT", name = "坐标", type= WaterMarkItemType.LOCATION,pattern = "纬度,经度"),
            WaterMarkExtends(tag = "altContent:BODY_TEXT", name = "海拔", type= WaterMarkItemType.LOCATION,pattern = "海拔", isVisible = false),
        )
        /**
         * lineTemp uses the role part "TITLE" and draws a rule out of "~" characters at fontSize
         * 8. Its width grows with the string length, so edit the string to resize it. In this list
         * unitContent is an ADDRESS row with pattern "市,POI", not TEXT as in
         * waterMarkExtendsList_project, so code must go by type rather than by tag.
         */
        private val waterMarkExtendsList_project_kg = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , text = "", type= WaterMarkItemType.IMAGE, sort = 0, isShow = false),
            WaterMarkExtends(tag = "company:TITLE_TEXT", name = "" ,text = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 18, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "titleName:TITLE_TEXT", name = "",text = "开工大吉" ,type= WaterMarkItemType.OPTIONS_TXT,fontSize = 17,options = "开工大吉\n竣工验收", isShow = false),
            WaterMarkExtends(tag = "unit:TITLE_SEC_TEXT", name = "单位",text = "--",type= WaterMarkItemType.TEXT,fontSize = 13, isShow = false),
            WaterMarkExtends(tag = "projectName:BODY_TEXT", name = "工程",text = "--",type= WaterMarkItemType.TEXT,fontSize = 14),
            WaterMarkExtends(tag = "lineTemp:TITLE", name = "",text = "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~",type= WaterMarkItemType.TEXT,fontSize = 8),
            WaterMarkExtends(tag = "time:BODY_TEXT", name = "时间", text = "", type= WaterMarkItemType.DATE,pattern = "yyyy/MM/dd HH:mm"),
            WaterMarkExtends(tag = "unitContent:BODY_TEXT", name = "地点", type= WaterMarkItemType.ADDRESS,pattern = "市,POI"),
            WaterMarkExtends(tag = "weather:BODY_TEXT", name = "天气", text = "", type= WaterMarkItemType.WEATHER,pattern = "天气现象,当前温度,风向,风力等级"),
            WaterMarkExtends(tag = "ryContent:BODY_TEXT", name = "拍摄",text = "--",type= WaterMarkItemType.TEXT, isVisible = false),
            WaterMarkExtends(tag = "dwContent:BODY_TEXT", name = "坐标", type= WaterMarkItemType.LOCATION,pattern = "纬度,经度"),
            WaterMarkExtends(tag = "altContent:BODY_TEXT", name = "海拔", type= WaterMarkItemType.LOCATION,pattern = "海拔", isVisible = false),
        )
        /**
         * The row keyed "weather:BODY_TEXT" has type LOCATION with pattern "角度°". Anything that
         * picks rows by type treats it as a location row, whatever its name says. The title offers
         * 8 options, starting with "客厅", which is also its text. The gps row starts hidden.
         */
        private val waterMarkExtendsList_project_zx = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , text = "", type= WaterMarkItemType.IMAGE, sort = 0, isShow = false),
            WaterMarkExtends(tag = "server:TITLE_TEXT", name = "" ,text = "品质保障,优质服务" ,type= WaterMarkItemType.TEXT,fontSize = 11, sort = 0, isShow = false),
            WaterMarkExtends(tag = "title:TITLE_TEXT", name = "",text = "客厅" ,type= WaterMarkItemType.OPTIONS_TXT,fontSize = 17,options = "客厅\n厨房\n卫生间\n阳台\n房顶\n主卧\n次卧\n飘窗", isShow = false),
            WaterMarkExtends(tag = "serverContent:TITLE_SEC_TEXT", name = "施工内容",text = "--",type= WaterMarkItemType.TEXT,fontSize = 13, isShow = false),
            WaterMarkExtends(tag = "date:BODY_TEXT", name = "时间", text = "", type= WaterMarkItemType.DATE,pattern = "yyyy-MM-dd EEEE", fontSize = 12),
            WaterMarkExtends(tag = "address:BODY_TEXT", name = "地点", text = "", type= WaterMarkItemType.ADDRESS,pattern = "市,POI", fontSize = 12),
            WaterMarkExtends(tag = "weather:BODY_TEXT", name = "角度", type= WaterMarkItemType.LOCATION,pattern = "角度°", fontSize = 12),
            WaterMarkExtends(tag = "gps:BODY_TEXT", name = "坐标", text = "", type= WaterMarkItemType.LOCATION,pattern = "纬度,经度", fontSize = 12, isVisible = false),
        )

        /**
         * Items 230 and 231 share this list object, and only their colour overrides differ. The "车
         * 牌  号" and "拍  摄  人" labels contain runs of two spaces. Those spaces are part of the
         * stored name, so trimming, collapsing or matching on names changes them. Unit and author
         * are tagged TITLE_SEC_TEXT but sit after the body rows, so list position and role part
         * vary independently. The "--" text is a visible placeholder the user overwrites. The
         * address row has an empty name and leaves isShow at the model default.
         */
        private val waterMarkExtendsList_expressage = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , text = "", type= WaterMarkItemType.IMAGE, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "company:TITLE_TEXT", name = "" ,text = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 18, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "titleName:TITLE_TEXT", name = "",text = "物流配送" ,type= WaterMarkItemType.OPTIONS_TXT,fontSize = 16,options = "物流配送\n冷链配送\n航空配送", isShow = false),
            WaterMarkExtends(tag = "phone:BODY_TEXT", name = "司机电话",text = "--",type= WaterMarkItemType.TEXT),
            WaterMarkExtends(tag = "name:BODY_TEXT", name = "司机姓名",text = "--",type= WaterMarkItemType.TEXT),
            WaterMarkExtends(tag = "number:BODY_TEXT", name = "车  牌  号",text = "--",type= WaterMarkItemType.TEXT),
            WaterMarkExtends(tag = "time:BODY_TEXT",  name = "拍摄时间", text = "", type= WaterMarkItemType.DATE,pattern = "yyyy/MM/dd HH:mm"),
            WaterMarkExtends(tag = "address:BODY_TEXT",  name = "", text = "", type= WaterMarkItemType.ADDRESS,pattern = "市区县,POI"),
            WaterMarkExtends(tag = "unit:TITLE_SEC_TEXT", name = "物流单位",text = "--",type= WaterMarkItemType.TEXT, isShow = false),
            WaterMarkExtends(tag = "author:TITLE_SEC_TEXT", name = "拍  摄  人",text = "--",type= WaterMarkItemType.TEXT, isShow = false),
            )

        /**
         * Built on waterMarkExtendsList_expressage with the address hidden. It adds three CHECKBOX
         * rows that start as the string "false", unlike the "true" used in other lists. The title
         * picker splits into 3 options, and text is the first.
         */
        private val waterMarkExtendsList_expressage_check = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , text = "", type= WaterMarkItemType.IMAGE, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "company:TITLE_TEXT", name = "" ,text = "公司简称" ,type= WaterMarkItemType.TEXT,fontSize = 18, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "titleName:TITLE_TEXT", name = "",text = "出车检查" ,type= WaterMarkItemType.OPTIONS_TXT,fontSize = 16,options = "出车检查\n收车检查\n中途检查", isShow = false),
            WaterMarkExtends(tag = "phone:BODY_TEXT", name = "司机电话",text = "--",type= WaterMarkItemType.TEXT),
            WaterMarkExtends(tag = "name:BODY_TEXT", name = "司机姓名",text = "--",type= WaterMarkItemType.TEXT),
            WaterMarkExtends(tag = "number:BODY_TEXT", name = "车  牌  号",text = "--",type= WaterMarkItemType.TEXT),
            WaterMarkExtends(tag = "time:BODY_TEXT",  name = "拍摄时间", text = "", type= WaterMarkItemType.DATE,pattern = "yyyy/MM/dd HH:mm"),
            WaterMarkExtends(tag = "address:BODY_TEXT",  name = "", text = "", type= WaterMarkItemType.ADDRESS,pattern = "市区县,POI", isVisible = false),
            WaterMarkExtends(tag = "shache:BODY_TEXT",  name = "刹车检查", text = "false", type= WaterMarkItemType.CHECKBOX),
            WaterMarkExtends(tag = "dengguang:BODY_TEXT",  name = "灯光检查", text = "false", type= WaterMarkItemType.CHECKBOX),
            WaterMarkExtends(tag = "luntai:BODY_TEXT",  name = "轮胎检查", text = "false", type= WaterMarkItemType.CHECKBOX),
            WaterMarkExtends(tag = "unit:TITLE_SEC_TEXT", name = "物流单位",text = "--",type= WaterMarkItemType.TEXT, isShow = false),
            WaterMarkExtends(tag = "author:TITLE_SEC_TEXT", name = "拍  摄  人",text = "--",type= WaterMarkItemType.TEXT, isShow = false),
            )
        /**
         * The icon row is an IMAGE with no text set, so its picture comes from the model
         * default or a later edit. author is the only row here that shows a label ("配送员"). The
         * time row uses the 12-hour "a | hh:mm" pattern, which shows the locale's AM/PM marker
         * before the clock.
         */
        private val waterMarkExtendsList_expressage_car = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , text = "", type= WaterMarkItemType.IMAGE, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "title:TITLE_SEC_TEXT", name = "", text = "已送达", type= WaterMarkItemType.OPTIONS_TXT, fontSize = 17, options = "已送达\n派送中\n分拣中", isShow = false),
            WaterMarkExtends(tag = "icon:TITLE_TEXT",  name = "",  type= WaterMarkItemType.IMAGE, isShow = false),
            WaterMarkExtends(tag = "weather:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.WEATHER,pattern = "天气现象,当前温度", isShow = false),
            WaterMarkExtends(tag = "time:BODY_TEXT",  name = "",  type= WaterMarkItemType.DATE,pattern = "a | hh:mm",fontSize = 28, isShow = false),
            WaterMarkExtends(tag = "date:BODY_TEXT", name = "" , type= WaterMarkItemType.DATE,pattern = "yyyy/MM/dd EEEE", isShow = false),
            WaterMarkExtends(tag = "address:BODY_TEXT", name = "" , text = "", type= WaterMarkItemType.ADDRESS,pattern = "市区县,POI",fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "author:BODY_TEXT", name = "配送员" , type= WaterMarkItemType.TEXT,text = "--", fontSize = 12),
        )
        /**
         * The imgBackup row holds a bundled asset URI as its text rather than a user-picked
         * image. phoneName's text is the literal token "[PHONE_NAME]", and no code in this file
         * replaces it. The hidden location row asks for three tokens, "纬度,经度,高度", using "高度" where
         * other lists use "海拔".
         */
        private val waterMarkExtendsList_bottom = listOf(
            WaterMarkExtends(tag = "imgBackup", name = "底部背景",text = "file:///android_asset/water_preview/yun1.png" , type= WaterMarkItemType.IMAGE, sort = 0, isShow = false),
            WaterMarkExtends(tag = "weather:TITLE_SEC_TEXT", name="" , text = "", type= WaterMarkItemType.WEATHER,pattern = "天气现象,当前温度", isShow = false),
            WaterMarkExtends(tag = "time:TITLE_SEC_TEXT", name="" , type= WaterMarkItemType.DATE,pattern = "yyyy/MM/dd EEEE a hh:mm", isShow = false),
            WaterMarkExtends(tag = "address:TITLE_SEC_TEXT", name="" , text = "", type= WaterMarkItemType.ADDRESS,pattern = "市,POI",fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "phoneName:TITLE_SEC_TEXT", name="", text = "[PHONE_NAME]",type= WaterMarkItemType.TEXT,fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "location:BODY_TEXT", name="", type= WaterMarkItemType.LOCATION,pattern = "纬度,经度,高度", fontSize = 12, isVisible = false),
        )
        /**
         * Row for row the same as waterMarkExtendsList_bottom except for the background asset,
         * which is a JPEG here. It is still a separate list object, so editing a row in one does
         * not reach the other. The time row folds date, weekday and a 12-hour clock into one
         * pattern, "yyyy/MM/dd EEEE a hh:mm". At 14:05 its clock part reads as the locale's PM
         * marker followed by "02:05". The "[PHONE_NAME]" text and the "纬度,经度,高度" location tokens
         * match the other background list, so any substitution of those tokens must handle both
         * lists.
         */
        private val waterMarkExtendsList_bottom3 = listOf(
            WaterMarkExtends(tag = "imgBackup", name = "底部背景",text = "file:///android_asset/water_preview/yun3.jpg" , type= WaterMarkItemType.IMAGE, sort = 0, isShow = false),
            WaterMarkExtends(tag = "weather:TITLE_SEC_TEXT", name="" , text = "", type= WaterMarkItemType.WEATHER,pattern = "天气现象,当前温度", isShow = false),
            WaterMarkExtends(tag = "time:TITLE_SEC_TEXT", name="" , type= WaterMarkItemType.DATE,pattern = "yyyy/MM/dd EEEE a hh:mm", isShow = false),
            WaterMarkExtends(tag = "address:TITLE_SEC_TEXT", name="" , text = "", type= WaterMarkItemType.ADDRESS,pattern = "市,POI",fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "phoneName:TITLE_SEC_TEXT", name="", text = "[PHONE_NAME]",type= WaterMarkItemType.TEXT,fontSize = 12, isShow = false),
            WaterMarkExtends(tag = "location:BODY_TEXT", name="", type= WaterMarkItemType.LOCATION,pattern = "纬度,经度,高度", fontSize = 12, isVisible = false),
        )
        /**
         * Two IMAGE rows, the logo (hidden) and a title background. Neither sets text. The
         * title's options holds the same option twice, so a newline split yields two equal entries,
         * and any de-duplication by value would leave one. The weather row puts its token list in
         * text and sets no pattern, unlike the weather rows in other lists. The "~" line is
         * yellow text at size 12.
         */
        private val waterMarkExtendsList_base1 = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , type= WaterMarkItemType.IMAGE, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "imgTitleBG", name = "标题背景图" , type= WaterMarkItemType.IMAGE, sort = 0, isShow = false),
            WaterMarkExtends(tag = "title:TITLE_TEXT", name = "" ,text = "自定义标题" ,type= WaterMarkItemType.OPTIONS_TXT,fontSize = 17, options = "自定义标题\n自定义标题", isShow = false),
            WaterMarkExtends(tag = "weather:TITLE_TEXT", name = "" , text = "天气现象,当前温度", type= WaterMarkItemType.WEATHER,fontSize = 13, isShow = false),
            WaterMarkExtends(tag = "date:BODY_TEXT", name = "时间", text = "", type= WaterMarkItemType.DATE,pattern = "yyyy-MM-dd EEEE", fontSize = 12),
            WaterMarkExtends(tag = "address:BODY_TEXT", name = "地点", text = "", type= WaterMarkItemType.ADDRESS,pattern = "市,POI", fontSize = 12),
            WaterMarkExtends(tag = "gps:BODY_TEXT", name = "坐标", text = "", type= WaterMarkItemType.LOCATION,pattern = "纬度,经度", fontSize = 12),
            WaterMarkExtends(tag = "line:TITLE", name = "", text = "~~~~~~~~~~~~~~~~~~~~~~~~",type= WaterMarkItemType.TEXT,fontSize = 12,fontColor = Color.YELLOW),
        )
        /**
         * Matches waterMarkExtendsList_base1 row for row, except for one more TEXT row,
         * "content:TITLE_SEC_TEXT". That row holds the emphasis line under the title and is also
         * unlabelled. Only item 241 uses this list. The title picker again splits into two equal
         * "自定义标题" options, and the weather row again puts its token list in text with no pattern.
         * Code that reads weather tokens only from pattern would therefore get nothing for this
         * row. The closing "~" row has role part "TITLE", is drawn in opaque yellow at size 12,
         * and its length sets its width.
         */
        private val waterMarkExtendsList_base2 = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , type= WaterMarkItemType.IMAGE, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "imgTitleBG", name = "标题背景图" , type= WaterMarkItemType.IMAGE, sort = 0, isShow = false),
            WaterMarkExtends(tag = "title:TITLE_TEXT", name = "" ,text = "自定义标题" ,type= WaterMarkItemType.OPTIONS_TXT,fontSize = 17, options = "自定义标题\n自定义标题", isShow = false),
            WaterMarkExtends(tag = "weather:TITLE_TEXT", name = "" , text = "天气现象,当前温度", type= WaterMarkItemType.WEATHER,fontSize = 13, isShow = false),
            WaterMarkExtends(tag = "content:TITLE_SEC_TEXT", name = "" ,text = "自定义强调内容" ,type= WaterMarkItemType.TEXT,fontSize = 13, isShow = false),
            WaterMarkExtends(tag = "date:BODY_TEXT", name = "时间", text = "", type= WaterMarkItemType.DATE,pattern = "yyyy-MM-dd EEEE", fontSize = 12),
            WaterMarkExtends(tag = "address:BODY_TEXT", name = "地点", text = "", type= WaterMarkItemType.ADDRESS,pattern = "市,POI", fontSize = 12),
            WaterMarkExtends(tag = "gps:BODY_TEXT", name = "坐标", text = "", type= WaterMarkItemType.LOCATION,pattern = "纬度,经度", fontSize = 12),
            WaterMarkExtends(tag = "line:TITLE", name = "", text = "~~~~~~~~~~~~~~~~~~~~~~~~",type= WaterMarkItemType.TEXT,fontSize = 12,fontColor = Color.YELLOW),
        )

        /**
         * Items 242 and 243 share this list object even though their layouts differ. Date and time
         * are separate DATE rows, so each shows its own label: "yyyy-MM-dd" and "HH:mm:ss", which
         * at 14:05:09 gives "14:05:09". The address asks for "POI" alone. Latitude, longitude and
         * altitude are three single-token LOCATION rows. Tags starting "gps" after the blank line
         * are plain TEXT rows, so go by type, not tag prefix. The model row holds the literal
         * "[PHONE_NAME]". This list has no imgTitleBG row and no "~" line.
         */
        private val waterMarkExtendsList_base3 = listOf(
            WaterMarkExtends(tag = "imgLogo", name = "Logo" , type= WaterMarkItemType.IMAGE, sort = 0, isShow = false, isVisible = false),
            WaterMarkExtends(tag = "title:TITLE_TEXT", name = "" ,text = "自定义标题" ,type= WaterMarkItemType.OPTIONS_TXT,fontSize = 17, options = "自定义标题\n自定义标题", isShow = false),
            WaterMarkExtends(tag = "weather:TITLE_TEXT", name = "" , text = "天气现象,当前温度", type= WaterMarkItemType.WEATHER,fontSize = 13, isShow = false),
            WaterMarkExtends(tag = "date:BODY_TEXT", name = "日期", text = "", type= WaterMarkItemType.DATE,pattern = "yyyy-MM-dd", fontSize = 12),
            WaterMarkExtends(tag = "dateTime:BODY_TEXT", name = "时间", text = "", type= WaterMarkItemType.DATE,pattern = "HH:mm:ss", fontSize = 12),
            WaterMarkExtends(tag = "address:BODY_TEXT", name = "地点", text = "", type= WaterMarkItemType.ADDRESS,pattern = "POI", fontSize = 12),
            WaterMarkExtends(tag = "gpsWd:BODY_TEXT", name = "纬度", text = "", type= WaterMarkItemType.LOCATION,pattern = "纬度", fontSize = 12),
            WaterMarkExtends(tag = "gpsJd:BODY_TEXT", name = "经度", text = "", type= WaterMarkItemType.LOCATION,pattern = "经度", fontSize = 12),
            WaterMarkExtends(tag = "gpsHb:BODY_TEXT", name = "海拔", text = "", type= WaterMarkItemType.LOCATION,pattern = "海拔", fontSize = 12),

            WaterMarkExtends(tag = "gpsJinDu:BODY_TEXT", name = "进度", text= "进行中" , type= WaterMarkItemType.TEXT, fontSize = 12),
            WaterMarkExtends(tag = "gpsSy:BODY_TEXT", name = "摄影", text= "赵子龙" , type= WaterMarkItemType.TEXT, fontSize = 12),
            WaterMarkExtends(tag = "gpsJiXing:BODY_TEXT", name = "机型", text= "[PHONE_NAME]" , type= WaterMarkItemType.TEXT, fontSize = 12),
        )
        /**
         * Each template pairs a WaterMark with one of the row lists above. Several templates hold
         * the very same list object, so an edit to a row changes every template built on it.
         * filterTags is a comma-separated list of category names. "通用,办公" puts item 100 under both
         * the 通用 and 办公 tabs of waterMarkCategoryList. Templates with the same layoutName, such as
         * 190, 191 and 192 on "water_mark_tenement", differ only in their colour fields. Colour
         * values are packed ARGB ints. Color.parseColor("#823E3F") fills in alpha 0xFF and returns
         * 0xFF823E3F, which is negative as an Int, as are the other literals with full alpha. The
         * positive values, such as bgColor = 1075380223, have an alpha byte below 0x80. The
         * same palette literals are copied into several templates, so a palette change has to be
         * made in each copy. width is set on only some entries; 0f (item 242) means the width
         * follows the content.
         */
        val waterMarkList = listOf(
            WaterMarkWithExtends(
                WaterMark(id = "100", name = "日期时间地点", imageUrl = "file:///android_asset/water_preview/water_mark_timer.png", sort = 100, categoryId = "1",
                layoutName = "water_mark_timer", filterTags = "通用,办公",
                ),
                extendsList = waterMarkExtendsListTime
            ),
            WaterMarkWithExtends(
                WaterMark(id = "101", name = "表情符号", imageUrl = "file:///android_asset/water_preview/waterMark_preview_emoji.png", sort = 1, categoryId = "1",
                    layoutName = "water_mark_emoji", filterTags = "通用",
                ),
                extendsList = waterMarkExtendsList_emoji
            ),
            WaterMarkWithExtends(
                WaterMark(id = "145", name = "通用打卡", imageUrl = "file:///android_asset/water_preview/water_mark_clock_common.png", sort = 99, categoryId = "1",
                    layoutName = "water_mark_clock_common", filterTags = "通用,打卡",
                ),
                extendsList = waterMarkExtendsListClockBG
            ),
            WaterMarkWithExtends(
                WaterMark(id = "146", name = "通用打卡2", imageUrl = "file:///android_asset/water_preview/water_mark_clock_common2.png", sort = 99, categoryId = "1",
                    layoutName = "water_mark_clock_common2", filterTags = "通用,打卡",
                    themeColor = -16711936,
                    titleBgColor = -16617984, titleTextColor = -1,
                    titleSecBgColor = -8913055,
                    titleSecTextColor =  -16690432,
                    bodyBgColor =  -5312298,
                    bodyTextColor =  -16428738,
                ),
                extendsList = waterMarkExtendsListClockBG
            ),
            WaterMarkWithExtends(
                WaterMark(id = "111", name = "打卡签到", imageUrl = "file:///android_asset/water_preview/water_mark_clock.png", sort = 7, categoryId = "1",
                    layoutName = "water_mark_clock", filterTags = "打卡,办公",
                ),
                extendsList = waterMarkExtendsListClock_ShowTitle
            ),
            WaterMarkWithExtends(
                WaterMark(id = "122", name = "打卡签到-主题", imageUrl = "file:///android_asset/water_preview/water_mark_clock_theme.png", sort = 6, categoryId = "1",
                    layoutName = "water_mark_clock", filterTags = "打卡",
                    themeColor = -2080517,
                    titleBgColor = -6160197, titleTextColor = -1,
                    titleSecBgColor = -10498,
                    titleSecTextColor =  -8716145,
                    bodyBgColor =  -10010,
                    bodyTextColor =  -9816497,
                ),
                extendsList = waterMarkExtendsListClock_ShowTitle
            ),
            WaterMarkWithExtends(
                WaterMark(id = "133", name = "打卡签到2", imageUrl = "file:///android_asset/water_preview/water_mark_clock_line.png", sort = 5, categoryId = "1",
                    layoutName = "water_mark_clock_line", filterTags = "打卡,办公",
                ),
                extendsList = waterMarkExtendsListClock
            ),
            WaterMarkWithExtends(
                WaterMark(id = "144", name = "龙纹打卡背景", imageUrl = "file:///android_asset/water_preview/water_mark_clock_bg.png", sort = 9, categoryId = "1",
                    layoutName = "water_mark_clock_bg", filterTags = "通用,打卡",
                ),
                extendsList = waterMarkExtendsListClockBG
            ),
            WaterMarkWithExtends(
                WaterMark(id = "145", name = "祥云背景", imageUrl = "file:///android_asset/water_preview/yun1_bg.jpg", sort = 1, categoryId = "1",
                    layoutName = "water_mark_bottom_yun", filterTags = "通用",
                    themeColor = -8630785, bgColor = -133121,
                    titleBgColor = -9948182, titleTextColor = -1,
                    titleSecBgColor = -1515777,
                    titleSecTextColor =  -11599664,
                    bodyBgColor =  -10753,
                    bodyTextColor =  -1,
                ),
                extendsList = waterMarkExtendsList_bottom
            ),
            WaterMarkWithExtends(
                WaterMark(id = "146", name = "祥云背景3", imageUrl = "file:///android_asset/water_preview/yun3_bg.jpg", sort = 1, categoryId = "1",
                    layoutName = "water_mark_bottom_yun", filterTags = "通用",
                    themeColor = -8630785, bgColor = -133121,
                    titleBgColor = -9948182, titleTextColor = -1,
                    titleSecBgColor = -1515777,
                    titleSecTextColor =  -12105914,
                    bodyBgColor =  -10753,
                    bodyTextColor =  -1,
                ),
                extendsList = waterMarkExtendsList_bottom3
            ),
            WaterMarkWithExtends(
                WaterMark(id = "155", name = "工作记录", imageUrl = "file:///android_asset/water_preview/water_mark_work_record.png", sort = 1, categoryId = "1",
                    layoutName = "water_mark_work_record", filterTags = "巡检,办公",
                    titleTextColor = Color.parseColor("#823E3F"),
                ),
                extendsList = waterMarkExtendsList_workRecord
            ),
            WaterMarkWithExtends(
                WaterMark(id = "166", name = "现场检查", imageUrl = "file:///android_asset/water_preview/water_mark_work_record_green.png", sort = 5, categoryId = "1",
                    layoutName = "water_mark_work_record", filterTags = "通用,巡检,工程",
                    themeColor = -15138817,
                    titleBgColor = -16749974, titleTextColor = -1,
                    titleSecBgColor = -16516100,
                    titleSecTextColor =  -16756913,
                    bodyBgColor =  -4069121,
                    bodyTextColor =  -16495258,
                ),
                extendsList = waterMarkExtendsList_workRecord
            ),
            WaterMarkWithExtends(
                WaterMark(id = "177", name = "学习培训", imageUrl = "file:///android_asset/water_preview/water_mark_work_record_blue.png", sort = 5, categoryId = "1",
                    layoutName = "water_mark_work_record", filterTags = "通用,办公",
                    bgColor = 1364422142,
                ),
                extendsList = waterMarkExtendsList_workRecord
            ),
            WaterMarkWithExtends(
                WaterMark(id = "187", name = "现场记录", imageUrl = "file:///android_asset/water_preview/water_mark_body.png", sort = 5, categoryId = "1", width = 170f,
                    layoutName = "water_mark_body", filterTags = "通用,工程",
                    bgColor = 1075380223,
                ),
                extendsList = waterMarkExtendsList_body
            ),
            WaterMarkWithExtends(
                WaterMark(id = "190", name = "物业管理", imageUrl = "file:///android_asset/water_preview/water_mark_tenement.png", sort = 1, categoryId = "1", width = 180f,
                    layoutName = "water_mark_tenement", filterTags = "物业管理",
                    bgColor = 1075380223,
                ),
                extendsList = waterMarkExtendsList_tenement
            ),
            WaterMarkWithExtends(
                WaterMark(id = "191", name = "物业管理_主题绿色", imageUrl = "file:///android_asset/water_preview/water_mark_tenement_green.png", sort = 1, categoryId = "1", width = 180f,
                    layoutName = "water_mark_tenement", filterTags = "物业管理",
                    themeColor = -16711936,
                    titleBgColor = -16617984, titleTextColor = -1,
                    titleSecBgColor = -8913055,
                    titleSecTextColor =  -16690432,
                    bodyBgColor =  -5312298,
                    bodyTextColor =  -16428738,
                ),
                extendsList = waterMarkExtendsList_tenement
            ),
            WaterMarkWithExtends(
                WaterMark(id = "192", name = "物业管理_主题蓝色", imageUrl = "file:///android_asset/water_preview/water_mark_tenement_blue.png", sort = 1, categoryId = "1", width = 180f,
                    layoutName = "water_mark_tenement", filterTags = "物业管理",
                    themeColor = -8630785, bgColor = -133121,
                    titleBgColor = -9948182, titleTextColor = -1,
                    titleSecBgColor = -1515777,
                    titleSecTextColor =  -11599664,
                    bodyBgColor =  -10753,
                    bodyTextColor =  -10602142,
                ),
                extendsList = waterMarkExtendsList_tenement
            ),
            WaterMarkWithExtends(
                WaterMark(id = "200", name = "品质服务", imageUrl = "file:///android_asset/water_preview/water_mark_service.png", sort = 3, categoryId = "1", width = 188f,
                    layoutName = "water_mark_service", filterTags = "通用,物业管理",
                    bgColor = 1075380223,
                ),
                extendsList = waterMarkExtendsList_service
            ),
            WaterMarkWithExtends(
                WaterMark(id = "201", name = "品质服务-蓝色主题", imageUrl = "file:///android_asset/water_preview/water_mark_service_blue.png", sort = 3, categoryId = "1", width = 188f,
                    layoutName = "water_mark_service", filterTags = "通用,物业管理",
                    themeColor = -11309570, bgColor = -263937,
                    titleBgColor = -13546017, titleTextColor = -1,
                    titleSecBgColor = -2170625,
                    titleSecTextColor =  -16437304,
                    bodyBgColor =  -1057793,
                    bodyTextColor =  -11322004,
                ),
                extendsList = waterMarkExtendsList_service
            ),
            WaterMarkWithExtends(
                WaterMark(id = "202", name = "品质服务-红色主题", imageUrl = "file:///android_asset/water_preview/water_mark_service_red.png", sort = 1, categoryId = "1", width = 188f,
                    layoutName = "water_mark_service", filterTags = "物业管理",
                    themeColor = -49023, bgColor = -1801,
                    titleBgColor = -4521900, titleTextColor = -1,
                    titleSecBgColor = -9761,
                    titleSecTextColor =  -7405505,
                    bodyBgColor =  -9266,
                    bodyTextColor =  -9553887,
                ),
                extendsList = waterMarkExtendsList_service
            ),
            WaterMarkWithExtends(
                WaterMark(id = "210", name = "通用巡查巡检", imageUrl = "file:///android_asset/water_preview/water_mark_timer_patrol.png", sort = 1, categoryId = "1",
                    layoutName = "water_mark_timer_patrol", filterTags = "巡检,物业管理",
                    bgColor = 1075380223,
                ),
                extendsList = waterMarkExtendsList_timePatrol
            ),
            WaterMarkWithExtends(
                WaterMark(id = "211", name = "通用巡查巡检-蓝色主题", imageUrl = "file:///android_asset/water_preview/water_mark_timer_patrol_theme.png", sort = 1, categoryId = "1",
                    layoutName = "water_mark_timer_patrol", filterTags = "巡检,物业管理",
                    themeColor = -11309570, bgColor = -263937,
                    titleBgColor = -13546017, titleTextColor = -1,
                    titleSecBgColor = -2170625,
                    titleSecTextColor =  -16437304,
                    bodyBgColor =  -1057793,
                    bodyTextColor =  -11322004,
                ),
                extendsList = waterMarkExtendsList_timePatrol
            ),
            WaterMarkWithExtends(
                WaterMark(id = "221", name = "工程记录", imageUrl = "file:///android_asset/water_preview/water_mark_project.png", sort = 1, categoryId = "1",
                    layoutName = "water_mark_clock_project", filterTags = "工程",
                ),
                extendsList = waterMarkExtendsList_project
            ),
            WaterMarkWithExtends(
                WaterMark(id = "222", name = "工程记录-3级紫色主题", imageUrl = "file:///android_asset/water_preview/water_mark_project_3red.png", sort = 2, categoryId = "1",
                    layoutName = "water_mark_clock_project", filterTags = "工程",
                    themeColor = -2080517, bgColor = -2054,
                    titleBgColor = -6160197, titleTextColor = -1,
                    titleSecBgColor = -10498,
                    titleSecTextColor =  -8716145,
                    bodyBgColor =  -10010,
                    bodyTextColor =  -9816497,
                ),
                extendsList = waterMarkExtendsList_project
            ),
            WaterMarkWithExtends(
                WaterMark(id = "223", name = "工程记录-2级主题", imageUrl = "file:///android_asset/water_preview/water_mark_project_2.png", sort = 2, categoryId = "1",
                    layoutName = "water_mark_clock_project_2", filterTags = "工程",
                    themeColor = -8630785, bgColor = -133121,
                    titleBgColor = -9948182, titleTextColor = -1,
                    titleSecBgColor = -1515777,
                    titleSecTextColor =  -11599664,
                    bodyBgColor =  -10753,
                    bodyTextColor =  -10602142,
                ),
                extendsList = waterMarkExtendsList_project
            ),

            WaterMarkWithExtends(
                WaterMark(id = "224", name = "装修工程-进度", imageUrl = "file:///android_asset/water_preview/water_mark_project_zx.png", sort = 2, categoryId = "1",
                    layoutName = "water_mark_project_zx", filterTags = "工程",
                    themeColor = -8630785, bgColor = -133121,
                    titleBgColor = -9948182, titleTextColor = -1,
                    titleSecBgColor = -1515777,
                    titleSecTextColor =  -11599664,
                    bodyBgColor =  -10753,
                    bodyTextColor =  -10602142,
                ),
                extendsList = waterMarkExtendsList_project_zx
            ),
            WaterMarkWithExtends(
                WaterMark(id = "225", name = "工程建设-开工", imageUrl = "file:///android_asset/water_preview/water_mark_project_kg.png", sort = 2, categoryId = "1",
                    layoutName = "water_mark_project_kg", filterTags = "工程",
                    themeColor = -49023, bgColor = -1801,
                    titleBgColor = -4521900, titleTextColor = -1,
                    titleSecBgColor = -9761,
                    titleSecTextColor =  -7405505,
                    bodyBgColor =  -9266,
                    bodyTextColor =  -9553887,
                ),
                extendsList = waterMarkExtendsList_project_kg
            ),
            WaterMarkWithExtends(
                WaterMark(id = "230", name = "物流配送", imageUrl = "file:///android_asset/water_preview/water_mark_expressage.png", sort = 1, categoryId = "1",
                    layoutName = "water_mark_expressage", filterTags = "物流快递",
                    themeColor = -15138817, bgColor = -1114885,
                    titleBgColor = -16749974, titleTextColor = -1,
                    titleSecBgColor = -16516100,
                    titleSecTextColor =  -16756913,
                    bodyBgColor =  -4069121,
                    bodyTextColor =  -16495258,
                ),
                extendsList = waterMarkExtendsList_expressage
            ),
            WaterMarkWithExtends(
                WaterMark(id = "231", name = "物流配送-蓝色主题", imageUrl = "file:///android_asset/water_preview/water_mark_expressage_blue.png", sort = 2, categoryId = "1",
                    layoutName = "water_mark_expressage", filterTags = "物流快递",
                    themeColor = -8630785, bgColor = -133121,
                    titleBgColor = -9948182, titleTextColor = -1,
                    titleSecBgColor = -1515777,
                    titleSecTextColor =  -11599664,
                    bodyBgColor =  -10753,
                    bodyTextColor =  -10602142,
                ),
                extendsList = waterMarkExtendsList_expressage
            ),
            WaterMarkWithExtends(
                WaterMark(id = "232", name = "车辆检查", imageUrl = "file:///android_asset/water_preview/water_mark_expressage_blue_check.png", sort = 2, categoryId = "1",
                    layoutName = "water_mark_expressage", filterTags = "物流快递",
                    themeColor = -8630785, bgColor = -133121,
                    titleBgColor = -9948182, titleTextColor = -1,
                    titleSecBgColor = -1515777,
                    titleSecTextColor =  -11599664,
                    bodyBgColor =  -10753,
                    bodyTextColor =  -10602142,
                ),
                extendsList = waterMarkExtendsList_expressage_check
            ),
            WaterMarkWithExtends(
                WaterMark(id = "233", name = "快递派送", imageUrl = "file:///android_asset/water_preview/water_mark_expressage_car_threme.png", sort = 1, categoryId = "1", width = 188f,
                    layoutName = "water_mark_expressage_car", filterTags = "物流快递-亮色",
                    themeColor = -2080517, bgColor = -2054,
                    titleBgColor = -6160197, titleTextColor = -1,
                    titleSecBgColor = -10498,
                    titleSecTextColor =  -8716145,
                    bodyBgColor =  -10010,
                    bodyTextColor =  -9816497,
                ),
                extendsList = waterMarkExtendsList_expressage_car
            ),
            WaterMarkWithExtends(
                WaterMark(id = "233", name = "快递派送", imageUrl = "file:///android_asset/water_preview/water_mark_expressage_car_nor.png", sort = 1, categoryId = "1", width = 188f,
                    layoutName = "water_mark_expressage_car", filterTags = "物流快递-普通",
                    bgColor = 1075380223,
                ),
                extendsList = waterMarkExtendsList_expressage_car
            ),
            WaterMarkWithExtends(
                WaterMark(id = "240", name = "基础模板-1", imageUrl = "file:///android_asset/water_preview/water_mark_base1.png", sort = 2, categoryId = "1", width = 188f,
                    layoutName = "water_mark_base1", filterTags = "自定义",
                    bgColor = 1075380223,
                ),
                extendsList = waterMarkExtendsList_base1
            ),
            WaterMarkWithExtends(
                WaterMark(id = "241", name = "基础模板-2", imageUrl = "file:///android_asset/water_preview/water_mark_base2.png", sort = 1, categoryId = "1", width = 188f,
                    layoutName = "water_mark_base2", filterTags = "自定义",
                    bgColor = 1075380223,
                ),
                extendsList = waterMarkExtendsList_base2
            ),
            WaterMarkWithExtends(
                WaterMark(id = "242", name = "自定义表格-2列", imageUrl = "file:///android_asset/water_preview/water_mark_base3.png", sort = 1, categoryId = "1", width = 0f,
                    layoutName = "water_mark_base3", filterTags = "自定义",
                    bgColor = 1075380223,
                ),
                extendsList = waterMarkExtendsList_base3
            ),
            WaterMarkWithExtends(
                WaterMark(id = "243", name = "自定义表格-3列蓝色", imageUrl = "file:///android_asset/water_preview/water_mark_base4.png", sort = 1, categoryId = "1",
                    layoutName = "water_mark_base4", filterTags = "自定义",
                    themeColor = -8630785, bgColor = -133121,
                    titleBgColor = -9948182, titleTextColor = -1,
                    titleSecBgColor = -1515777,
                    titleSecTextColor =  -11599664,
                    bodyBgColor =  -10753,
                    bodyTextColor =  -10602142,
                ),
                extendsList = waterMarkExtendsList_base3
            ),

            )

        /**
         * Every entry gives id, name and image URL by position and names categoryId and
         * filterTags. Each uses categoryId "brand", which matches the "brand" id in the
         * WATER_CHARTLET group of waterMarkCategoryList. No entry here carries any other chartlet
         * category id, so filtering this list by those other tabs returns nothing. Ids run from
         * "1" to "6", with "1" also used by officialCharlet. Each image is a remote HTTPS URL, so
         * showing these stickers depends on network access. filterTags is "LOGO" on every entry,
         * which is the upper-case form of the "logo" category display name.
         */
        val WaterChartletList = listOf(
            WaterChartlet("1","LOGO1","https://www.logosc.cn/oss/icons/2022/06/29/oBokBiK0IcdBeiH.png",categoryId = "brand", filterTags = "LOGO"),
            WaterChartlet("2","LOGO2","https://www.logosc.cn/oss/icons/2022/06/29/KGhPgJWMwSPW1jD.png",categoryId = "brand", filterTags = "LOGO"),
            WaterChartlet("3","LOGO3","https://www.logosc.cn/oss/icons/2022/06/29/clxbx6O5YYXPaOb.png",categoryId = "brand", filterTags = "LOGO"),
            WaterChartlet("4","LOGO4","https://www.logosc.cn/oss/icons/2022/06/02/e0UJFu2OHsecjv1.png",categoryId = "brand", filterTags = "LOGO"),
            WaterChartlet("5","LOGO5","https://www.logosc.cn/oss/icons/2022/05/27/sqAbRlP1xw6anOb.png",categoryId = "brand", filterTags = "LOGO"),
            WaterChartlet("6","LOGO6","https://www.logosc.cn/oss/icons/2022/05/27/eZvwHXmolHsJcyO.png",categoryId = "brand", filterTags = "LOGO"),
        )


    }
}
