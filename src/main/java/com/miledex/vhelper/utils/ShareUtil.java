/*
 * Sends share requests to WeChat through its open SDK. The constructor creates the IWXAPI instance
 * and registers the app. Each share method then fills a SendMessageToWX.Req with a message, a
 * transaction id from buildTransaction and a scene, either friend chat (WXSceneSession) or Moments
 * (WXSceneTimeline), and passes it to sendReq. The three shareAppInfo methods build a fixed
 * store-page link card themselves, while the ByWeb and ByImg methods send a message the caller has
 * already built.
 */
package com.miledex.vhelper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.miledex.vhelper.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareUtil {
    // IWXAPI 是第三方app和微信通信的openApi接口
    private IWXAPI api;

    private Context context;

    /**
     * If WeChat is not installed, a toast is shown and the constructor returns before registerApp,
     * so later sends go through an unregistered api. Any exception while creating or registering
     * is reduced to a toast.
     */
    public ShareUtil(Context context) {
        this.context = context;
        try {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
            if (!api.isWXAppInstalled()) {
                ToastUtil.showToast(context, "请先安装微信！");
                return;
            }
            // 将该app注册到微信
            api.registerApp("YOUR_WX_APP_ID");
        } catch (Exception e) {
            ToastUtil.showToast(context, "唤起微信失败，请检查微信是否正常");
        }
    }

    public void shareAppInfo() {

        // Link card: the title and description are built from the app_name string resource, and
        // the thumbnail is the ic_share_logo bitmap turned into bytes by BitmapUtils.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl ="http://android.myapp.com/myapp/detail.htm?apkName=com.miledex.vhelper&ADTAG=mobile";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "好友推荐您下载" + this.context.getResources().getString(R.string.app_name);
        msg.description = this.context.getResources().getString(R.string.app_name)+"支持虚拟隐私位置保护手机真实位置，防止数据泄漏。";
        Bitmap thumb = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.ic_share_logo);
        msg.thumbData = BitmapUtils.bitmapToBytes(thumb, 100);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;//分享给好友
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }

    public void shareAppInfoWithInviteCode(String code) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl ="http://android.myapp.com/myapp/detail.htm?apkName=com.miledex.vhelper&ADTAG=mobile";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // This is the same card as shareAppInfo except that the title embeds the given code.
        msg.title = "邀请码【"+code+"】，好友喊您帮他助力领会员";
        msg.description = this.context.getResources().getString(R.string.app_name)+"支持虚拟隐私位置保护手机真实位置，防止数据泄漏。";
        Bitmap thumb = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.ic_share_logo);
        msg.thumbData = BitmapUtils.bitmapToBytes(thumb, 100);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;//分享给好友
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }
    public void shareAppInfoToMoment() {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl ="http://android.myapp.com/myapp/detail.htm?apkName=com.miledex.vhelper&ADTAG=mobile";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "好友推荐您下载" + this.context.getResources().getString(R.string.app_name);
        // The Moments variant uses a different fixed description from the friend variants.
        msg.description = this.context.getResources().getString(R.string.app_name) + "是一款清理手机虚拟内存，清理垃圾文件的辅助工具";
        Bitmap thumb = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.ic_share_logo);
        msg.thumbData = BitmapUtils.bitmapToBytes(thumb, 100);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }
    /**
     * 分享朋友圈 web
     */
    public void shareMomentByWeb(WXMediaMessage msg) {
        // The caller supplies a complete WXMediaMessage, and only the transaction prefix and the
        // scene are set here.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }

    /**
     * 分享微信好友 web
     */
    public void shareWechatByWeb(WXMediaMessage msg) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;//分享给好友
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }

    /**
     * 分享朋友圈 图片
     */
    public void shareMomentByImg(WXMediaMessage msg) {
        SendMessageToWX.Req req=new SendMessageToWX.Req();
        // Only the "img" transaction prefix differs from the web variants; the message content
        // comes entirely from the caller.
        req.transaction=buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }

    /**
     * 分享微信好友 图片
     */
    public void shareWechatByImg(WXMediaMessage msg) {
        SendMessageToWX.Req req=new SendMessageToWX.Req();
        req.transaction=buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;//分享给好友
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }

    /**
     * Returns the type followed by the current time in milliseconds; for example, "img" at time
     * 1234 gives "img1234". A null type yields just the digits, and two calls with the same type
     * in the same millisecond give equal ids.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
