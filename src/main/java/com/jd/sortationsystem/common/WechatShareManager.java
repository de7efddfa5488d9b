/*
 * Builds and sends share requests through the WeChat open SDK. It can share plain text, a drawable
 * resource image, a caller-supplied Bitmap, a web page with a thumbnail, or a video link. A lazily
 * created singleton holds the SDK handle, created and registered when the singleton is built, and
 * a weak reference to a Context that is used to decode resource images and show a toast. Callers
 * first get a ShareContent from one of the getShareContent factories, then pass it with a scene
 * value to shareByWebchat. shareByWebchat switches on getShareWay() to a private builder, which
 * fills a WXMediaMessage, wraps it in a SendMessageToWX.Req with a time-stamped transaction, and
 * calls sendReq. WXHandleIntent passes SDK callback intents to a handler, and destoryWX detaches
 * the handle and clears the singleton, so the next getInstance builds a fresh manager.
 */
package com.jd.sortationsystem.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

public class WechatShareManager {
    /**
     * 分享类型：分享到会话
     */
    public static final int WECHAT_SHARE_TYPE_TALK = 0;

    /**
     * 分享类型：分享到朋友圈
     */
    public static final int WECHAT_SHARE_TYPE_FRENDS = 1;

    /**
     * 分享方式 纯文本
     */
    public static final int WECHAT_SHARE_WAY_TEXT = 1;
    /**
     * 分享方式 图片
     */
    public static final int WECHAT_SHARE_WAY_PICTURE = 2;
    /**
     * 分享方式 网页
     */
    public static final int WECHAT_SHARE_WAY_WEBPAGE = 3;
    /**
     * 分享方式 网址
     */
    public static final int WECHAT_SHARE_WAY_VIDEO = 4;

    /**
     * 分享方式 bitmap图片
     */
    public static final int WECHAT_SHARE_WAY_BITMAP_PICTURE = 5;

    /**
     * 微信分享 APP_ID
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 微信分享句柄
     */
    private IWXAPI mWXApi;

    /**
     * Edge length in pixels of the square thumbnail on both image paths. createScaledBitmap gets
     * 150 for width and height, so a 300x150 source becomes a stretched 150x150 thumbnail. The web
     * page path uses 60 instead.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Held weakly, so the singleton does not stop the Context from being collected. sharePicture
     * and shareWebPage send nothing once it has been cleared, and getInstance refills it only
     * after that happens.
     */
    private WeakReference<Context> mReferenceContext;

    /**
     * Shared instance created by getInstance and reset to null by destoryWX.
     */
    private static WechatShareManager mInstance;

    /**
     * Cached text content, reused by getShareContentText while the same text is requested.
     */
    private ShareContent mShareContentText;

    /**
     * Last web page content built by getShareContentWebpag; each call overwrites it, and nothing
     * else in this class reads it.
     */
    private ShareContent mShareContentWebpag;

    /**
     * Cached video content, reused by getShareContentVideo while the same URL is requested.
     */
    private ShareContent mShareContentVideo;

    /**
     * Lazily creates one shared instance. A later argument replaces the kept Context only once
     * the kept one has been collected.
     */
    public static WechatShareManager getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new WechatShareManager(mContext);
        } else if (mInstance.mReferenceContext.get() == null) {
            // Only the kept Context is swapped. The SDK handle built from the first Context stays
            // in place.
            mInstance.mReferenceContext = new WeakReference<Context>(mContext);
        }
        return mInstance;
    }

    // Private Method
    private WechatShareManager(Context mContext) {
        mReferenceContext = new WeakReference<Context>(mContext);
        // Creates the SDK handle and registers the app ID, so sendReq can be used as soon as
        // getInstance returns.
        initWechatShare(mContext);
    }

    private void initWechatShare(Context mContext) {
        // Always null when called from the constructor; the check keeps the existing handle if
        // this is ever called again.
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(mContext, WECHAT_APP_ID, true);
        }
        // 将该app注册到微信
        mWXApi.registerApp(WECHAT_APP_ID);
    }

    /**
     * Detaches the handle and drops the singleton, so the next getInstance builds a new manager
     * and registers again. A caller that still holds the old instance keeps using the detached
     * handle.
     */
    public void destoryWX() {
        mWXApi.detach();
        mInstance = null;
    }

    /**
     * Hands an incoming Intent to the SDK, which decodes it and reports the request or response to
     * mHandler. Does nothing if there is no handle.
     */
    public void WXHandleIntent(Intent mIntent, IWXAPIEventHandler mHandler) {
        if (mWXApi != null) {
            mWXApi.handleIntent(mIntent, mHandler);
        }
    }

    /**
     * @param mShareContent
     * @param mReqScene     分享类型：1朋友圈 0会话
     */
    public void shareByWebchat(ShareContent mShareContent, int mReqScene) {

        // mShareContent must be non-null. A share way with no matching case reaches default, and
        // nothing is sent. mReqScene is copied unchanged into req.scene: WECHAT_SHARE_TYPE_TALK
        // (0) or WECHAT_SHARE_TYPE_FRENDS (1).
        switch (mShareContent.getShareWay()) {
            case WECHAT_SHARE_WAY_TEXT:
                shareText(mShareContent, mReqScene);
                break;
            case WECHAT_SHARE_WAY_PICTURE:
                sharePicture(mShareContent, mReqScene);
                break;
            case WECHAT_SHARE_WAY_WEBPAGE:
                shareWebPage(mShareContent, mReqScene);
                break;
            case WECHAT_SHARE_WAY_BITMAP_PICTURE:
                shareBitmapPicture(mShareContent, mReqScene);
                break;
            case WECHAT_SHARE_WAY_VIDEO:
                shareVideo(mShareContent, mReqScene);
                break;
            default:
                break;
        }
    }

    /**
     * 传入要分享网址
     * @param shareUrl
     * @return
     */
    public ShareContent getShareContentVideo(String shareUrl) {
        // TextUtils.equals treats two nulls as equal. So calling with "a" and then "a" returns the
        // same object, while a later "b" replaces the cache with a new ShareContentVideo.
        if (mShareContentVideo == null || !TextUtils.equals(mShareContentVideo.getURL(), shareUrl)) {
            mShareContentVideo = new ShareContentVideo(shareUrl);
        }
        return mShareContentVideo;
    }


    /**
     * 传入文字分享内容
     * @param content
     * @return
     */
    public ShareContent getShareContentText(String content) {
        // Same caching rule as the video factory, keyed on the text: an unchanged string returns
        // the cached instance, and a different one replaces it.
        if (mShareContentText == null || !TextUtils.equals(mShareContentText.getContent(), content)) {
            mShareContentText = new ShareContentText(content);
        }
        return mShareContentText;
    }

    /**
     * 传入图片资源
     * @param pictureResource
     * @return
     */
    public ShareContent getShareContentPicture(int pictureResource) {
        // Not cached; each call returns a new instance holding the resource ID.
        return new ShareContentPicture(pictureResource);
    }

    /**
     * 传入bitmap图片
     * @param pictureBitmap
     * @return
     */
    public ShareContent getShareContentPictureBitmap(Bitmap pictureBitmap) {
        // Not cached; the Bitmap is stored as given and is later recycled by shareBitmapPicture.
        return new ShareContentPictureBitmap(pictureBitmap);
    }

    /**
     *
     * @param title 通常=文字标题
     * @param conttent 通常为=文字内容
     * @param shareUrl
     * @param pictureId 分享的内容图片
     * @return
     */
    public ShareContent getShareContentWebpag(String title, String conttent, String shareUrl, int pictureId) {
        // Always builds a new instance, unlike the text and video factories, even when every
        // argument matches the previous call.
        mShareContentWebpag = new ShareContentWebpage(title, conttent, shareUrl, pictureId);
        return mShareContentWebpag;
    }


    /**
     * 文字分享 <br>
     */
    private void shareText(ShareContent mShareContent, int mReqScene) {
        // The same text fills both the text object and the message description.
        String text = mShareContent.getContent();

        // 初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject; // 设置多媒体数据
        // 如果需要的话，开发者还可以设置消息摘要，即指定长度的content所对应的字符串为摘要
        msg.description = text; // 设置消息摘要

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Produces "textshare" followed by the current time in milliseconds, for example
        // "textshare12345".
        req.transaction = buildTransaction("textshare"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = mReqScene;

        // 调用api接口发送数据到微信
        mWXApi.sendReq(req);

    }

    /**
     * 分享图片（bitmap） <br>
     */
    private void shareBitmapPicture(ShareContent mShareContent, int mReqScene) {
        // 初始化 WXImageObject 和 WXMediaMessage 对象
        WXImageObject mImageObject = new WXImageObject(mShareContent.getPictureBitmap());
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mImageObject;
        // getPictureBitmap() is called three times here, so it must return the same non-null
        // Bitmap each time. The thumbnail is scaled before the source is recycled on the next
        // line, because a recycled Bitmap cannot be read.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(mShareContent.getPictureBitmap(), THUMB_SIZE, THUMB_SIZE, true);
        mShareContent.getPictureBitmap().recycle();
        // bmpToByteArray compresses the thumbnail to PNG bytes and then recycles the thumbnail.
        msg.thumbData = bmpToByteArray(thumbBitmap, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = mReqScene;

        // 调用api接口发送数据到微信
        mWXApi.sendReq(req);
    }

    /**
     * 分享图片 <br>
     */
    private void sharePicture(ShareContent mShareContent, int mReqScene) {
        // If the Context has been collected, the method returns without sending anything.
        Context mContext = mReferenceContext.get();
        if (mContext != null) {
            // 初始化WXImageObject和WXMediaMessage对象
            Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), mShareContent.getPictureResource());
            if (mBitmap == null) {
                return;
            }
            WXImageObject mImageObject = new WXImageObject(mBitmap);
            WXMediaMessage mWXMediaMessage = new WXMediaMessage();
            mWXMediaMessage.mediaObject = mImageObject;

            // 设置缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(mBitmap, THUMB_SIZE, THUMB_SIZE, true);
            mBitmap.recycle();
            mWXMediaMessage.thumbData = bmpToByteArray(thumbBmp, true);

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("imgshareappdata"); // transaction字段用于唯一标识一个请求
            req.message = mWXMediaMessage;
            req.scene = mReqScene;

            // 调用api接口发送数据到微信
            mWXApi.sendReq(req);
        }

    }


    /**
     * 分享网页 <br>
     */
    private void shareWebPage(ShareContent mShareContent, int mReqScene) {
        // Needs a live Context both to decode the thumbnail and to show the toast; without one,
        // nothing is sent.
        Context mContext = mReferenceContext.get();
        if (mContext != null) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = mShareContent.getURL();

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = mShareContent.getTitle(); // 标题
            msg.description = mShareContent.getContent(); // 描述
            Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), mShareContent.getPictureResource()); // 缩略图
            // A missing thumbnail only shows a toast. The request is still sent, just without
            // thumbData.
            if (bmp == null) {
                Toast.makeText(mContext, "图片不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // Web page thumbnails are 60x60, smaller than THUMB_SIZE.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 60, 60, true);
                bmp.recycle();
                msg.thumbData = bmpToByteArray(thumbBmp, true); // 设置缩略图
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = mReqScene;

            // 调用api接口发送数据到微信
            mWXApi.sendReq(req);
        }

    }

    /**
     * 视频分享 <br>
     */
    private void shareVideo(ShareContent mShareContent, int mReqScene) {
        // Needs no Context. For a ShareContentVideo, getTitle() and getContent() return null, so
        // only the URL is filled in.
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = mShareContent.getURL();

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = mShareContent.getTitle();
        msg.description = mShareContent.getContent();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = mReqScene;

        // 调用api接口发送数据到微信
        mWXApi.sendReq(req);
    }

    /**
     * Appends the current millisecond time to the type, or uses the time alone when type is null.
     * Two calls with the same type in the same millisecond give the same string.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 将bitmap压缩为PNG格式的字节数组
     *
     * @param bmp        bitmap
     * @param needRecycle
     * @return
     */
    private byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        // PNG is lossless, so the quality value 100 has no effect on the output.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling has to come after compress, since compress reads the pixels.
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are copied out before the stream is closed.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 所有实现类都需要 继承这个切面类。<br>
     * 需要什么类型的分享 则实现该类 <br>
     *
     */
    public static abstract class ShareContent {

        /**
         * The private constructor means only classes nested in WechatShareManager can extend
         * ShareContent.
         */
        private ShareContent() {}

        /**
         * 分享文本
         *
         * @return 文本的分享内容
         */
        protected abstract String getContent();

        /**
         * 获取 分享的Bitmap图片
         * @return
         */
        protected abstract Bitmap getPictureBitmap();
        /**
         * 本地图片资源
         *
         * @return 图片ID
         */
        protected abstract int getPictureResource();

        /**
         * 获取分享的方式
         *
         * @return {@code WECHAT_SHARE_WAY_TEXT} 或者
         * {@code WECHAT_SHARE_WAY_PICTURE} 或者 {@code WECHAT_SHARE_WAY_WEBPAGE}
         */
        protected abstract int getShareWay();

        /**
         * 分享的标题
         *
         * @return
         */
        protected abstract String getTitle();

        /**
         * 获取要分享的网址
         *
         * @return
         */
        protected abstract String getURL();

    }

    /**
     * 文字类型
     *
     */
    public class ShareContentText extends ShareContent {
        /**
         * Inner (non-static) class, so creating one needs an enclosing WechatShareManager; the
         * factory methods supply it. Only getContent and getShareWay carry data.
         */
        private String content;

        public ShareContentText(String text) {
            super();
            this.content = text;
        }
        protected String getContent() {
            return content;
        }

        protected String getURL() {
            return null;
        }

        protected String getTitle() {
            return null;
        }

        protected int getPictureResource() {
            // -1 marks that this content type has no drawable resource.
            return -1;
        }


        protected Bitmap getPictureBitmap() {
            return null;
        }

        protected int getShareWay() {
            return WECHAT_SHARE_WAY_TEXT;
        }

    }

    /**
     * 网址类型
     *
     */
    public class ShareContentVideo extends ShareContent {
        /**
         * Inner class holding only a URL; the title and description it reports are null.
         */
        private String url;

        public ShareContentVideo(String text) {
            super();
            this.url = text;
        }

        protected String getContent() {
            return null;
        }

        protected String getURL() {
            return url;
        }

        protected String getTitle() {
            return null;
        }

        protected int getPictureResource() {
            return -1;
        }

        protected Bitmap getPictureBitmap() {
            return null;
        }

        protected int getShareWay() {
            return WECHAT_SHARE_WAY_VIDEO;
        }

    }

    /**
     * 图片类型
     */
    public class ShareContentPicture extends ShareContent {

        /**
         * Inner class carrying a drawable resource ID, which sharePicture decodes through the
         * weakly held Context.
         */
        private int pictureResource;

        public ShareContentPicture(int pictureResource) {
            super();
            this.pictureResource = pictureResource;
        }

        protected int getPictureResource() {
            return pictureResource;
        }


        protected Bitmap getPictureBitmap() {
            return null;
        }
        protected String getContent() {
            return null;
        }

        protected String getURL() {
            return null;
        }

        protected String getTitle() {
            return null;
        }

        protected int getShareWay() {
            return WECHAT_SHARE_WAY_PICTURE;
        }

    }

    /**
     * 图片类型Bitmap
     */
    public class ShareContentPictureBitmap extends ShareContent {

        /**
         * Inner class holding the caller's Bitmap as given; shareBitmapPicture recycles it after
         * scaling.
         */
        private Bitmap mPictureBitmap;

        public ShareContentPictureBitmap(Bitmap pictureBitmap) {
            super();
            this.mPictureBitmap = pictureBitmap;
        }

        protected Bitmap getPictureBitmap() {
            return mPictureBitmap;
        }

        protected int getPictureResource() {
            return -1;
        }
        protected String getContent() {
            return null;
        }

        protected String getURL() {
            return null;
        }

        protected String getTitle() {
            return null;
        }

        protected int getShareWay() {
            return WECHAT_SHARE_WAY_BITMAP_PICTURE;
        }

    }

    /**
     * 填写webpageUrl 和pictureResource 就能分享网页了
     */
    public static class ShareContentWebpage extends ShareContent {
        /**
         * Static nested class, so unlike the other content types it can be built without a manager
         * instance. It is the only type that fills title, content, URL and picture resource.
         */
        private String title;
        private String content;
        private String url;
        private int pictureResource;

        public ShareContentWebpage(String title, String content, String webpageUrl, int pictureResource) {
            super();
            this.title = title;
            this.content = content;
            this.url = webpageUrl;
            this.pictureResource = pictureResource;
        }

        protected String getContent() {
            return content;
        }

        protected String getTitle() {
            return title;
        }

        protected String getURL() {
            return url;
        }

        protected int getPictureResource() {
            return pictureResource;
        }


        protected Bitmap getPictureBitmap() {
            return null;
        }
        protected int getShareWay() {
            return WECHAT_SHARE_WAY_WEBPAGE;
        }

    }




}
