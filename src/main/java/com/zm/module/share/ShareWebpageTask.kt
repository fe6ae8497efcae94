/*
 * Builds a WeChat webpage share message from a URL, title, description and optional thumbnail
 * path, and sends it to a chat when run. The thumbnail is fetched as bytes, decoded to a bitmap
 * and compressed before it is attached. An empty thumb, or a fetch that yields null bytes, sends
 * the message without a thumbnail.
 */
package com.zm.module.share

import android.graphics.BitmapFactory
import com.mediamain.android.ya.BitmapUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zm.common.BaseApplication

class ShareWebpageTask(private val webpageUrl: String, private val title: String, private val description: String, private val thumb: String) : Runnable {
    override fun run() {
        var webpage : WXWebpageObject = WXWebpageObject()
        webpage.webpageUrl = webpageUrl

        var msg : WXMediaMessage = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description

        if (thumb.length > 0) {
            var data : ByteArray? = ShareUntil.getImageBytes(thumb)

            if (data != null) {
                var bmp = BitmapFactory.decodeByteArray(data, 0, data.size)
                // Compressed to at most 32 * 1024 = 32768 bytes.
                msg.thumbData = BitmapUtils.compress(bmp, 32 * 1024)
            }

        }

        var req : SendMessageToWX.Req = SendMessageToWX.Req()

        req.transaction = ShareUntil.buildTransaction("webpage")
        req.message = msg
        // WXSceneSession sends the share to a single chat conversation, not to the timeline or
        // favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession

        var wechatAppApi : IWXAPI = WXAPIFactory.createWXAPI(BaseApplication.getApp(), "", true)

        wechatAppApi.registerApp("")
        wechatAppApi.sendReq(req)
    }
}
