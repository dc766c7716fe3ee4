/*
 * Shares a site record through the system share chooser. Point sites first ask MapControlManager
 * for a location share URL. The request answers through a callback, and the text, including that
 * URL, is then shared inline. Other site types get their text written to share.txt in the app
 * files directory, which is shared as a file through FileProvider. Either way the text ends with
 * instructions and the record's string form after a "[BD:::]" marker. The String, Uri and File
 * overloads each start an ACTION_SEND chooser.
 */
package com.milelio.bdcamera.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import com.baidu.mapapi.model.LatLng
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.utils.showToast
import java.io.File

class ShareUtils {
    companion object{
        /**
         * onCallBack receives the share URL for point sites or an empty string otherwise. The
         * point branch reads the first data point, so dataPoints must not be empty.
         */
        fun share(dwe: DataSiteWithExtends, context: Context,onCallBack:(String)->Unit={}) {
            showToast(context,"数据分享中...")
            var content = "BD采集相机-数据分享:"
            val tail = "\n\n复制全部内容,打开'BD采集相机'APP,进入地图即可查看该数据.\n\n[BD:::]$dwe"
            if (dwe.dataSite.type == MapControlManager.SiteDataType.POINT){
                MapControlManager.requestLocationShareUrl(
                    LatLng(
                        dwe.dataPoints.first().latitude,
                        dwe.dataPoints.first().longitude
                    ), dwe.dataSite.name, dwe.dataSite.memo
                ) {
                    // Everything after the URL request runs inside its completion callback, so the
                    // chooser opens only once the URL has arrived.
                    onCallBack(it)
                    content += "\n查看地图: $it"
                    content += tail
                    share(content, context)
                }
            }else{
                onCallBack("")
                content+=tail
                // The file name is fixed, so each share replaces the previous file; deleting first
                // guarantees the file holds only this content.
                val tmpFile = File(context.filesDir.absolutePath+"/share.txt")
                if (tmpFile.exists()){
                    tmpFile.delete()
                }
                tmpFile.createNewFile()
                tmpFile.writeText(content)
                share(tmpFile, context)
            }
        }
        fun share(content:String,context:Context){
            Log.d("ShareUtils", "share: $content")
            val intent = Intent(Intent.ACTION_SEND)
            intent.setType("text/plain")
            intent.putExtra(Intent.EXTRA_TEXT, content)
            context.startActivity(Intent.createChooser(intent, "分享到..."))
        }
        fun share(content:Uri,context:Context,mime:String="text/plain"){
            Log.d("ShareUtils", "share: $content")
            val intent = Intent(Intent.ACTION_SEND)
            intent.setType(mime)
            intent.putExtra(Intent.EXTRA_STREAM, content);
            // The grant lets the receiving app read the content URI without holding storage
            // permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "分享到..."))
        }
        fun share(content:File,context:Context,mime:String="text/plain"){
            Log.d("ShareUtils", "share: $content")
            val intent = Intent(Intent.ACTION_SEND)
            intent.setType(mime)
            // getUriForFile throws IllegalArgumentException if no FileProvider with this authority
            // covers the file's directory.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,context.packageName+".provider", content));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "分享到..."))
        }
    }
}
