package com.veldania.souyue.share;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.content.ShareContent;

/**
 * 微信分享：朋友或朋友圈
 */
public class ShareByWeixin {
    private static final String APP_ID = "WEIXIN_APP_ID";
    private static final int THUMB_SIZE = 100;
    private static ShareByWeixin instance;
    private IWXAPI api;

    private ShareByWeixin() {
        api = WXAPIFactory.createWXAPI(MainApplication.getInstance(), APP_ID);
        api.registerApp(APP_ID);
    }

    public static synchronized ShareByWeixin getInstance() {
        if (instance == null)
            instance = new ShareByWeixin();
        return instance;
    }

    /**
     * @param isFriend true 发给微信朋友，false 发到朋友圈
     */
    public void share(ShareContent content, boolean isFriend) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = content.getUrl();
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = content.getTitle();
        msg.description = content.getContent();
        if (content.getImage() != null)
            msg.setThumbImage(Bitmap.createScaledBitmap(content.getImage(), THUMB_SIZE, THUMB_SIZE, true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = isFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
