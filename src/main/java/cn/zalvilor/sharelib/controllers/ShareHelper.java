/*
 * Wraps the UMeng social SDK to share text, images and web links to WeChat, WeChat Moments and QQ,
 * and to log in or revoke authorization with WeChat or QQ. init stores the Application in the
 * static mContext; the login and delete methods pass that stored context to UMShareAPI.get, so
 * init has to run before them. Each share or login relays the SDK listener events one to one to
 * the caller's CustomShareCallback or CustomLoginCallback, while the delete methods only log their
 * outcome. Platform credentials are registered each time an instance is built.
 */
package cn.zalvilor.sharelib.controllers;

import android.app.Application;
import android.content.Context;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.sharelib.base.ShareBaseActivity;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

public class ShareHelper {

    /**
     * Log tag used only by the deauthorization listeners.
     */
    private static final String TAG = ShareHelper.class.getSimpleName();

    /**
     * Null until the first getInstance call creates it.
     */
    private static ShareHelper instance;

    /**
     * Static, so every instance shares the one context set by init; the login and deauthorization
     * methods read it.
     */
    protected static Context mContext;

    /**
     * Platform codes passed as the first argument of onLoginResult: 1 for WeChat login, 2 for QQ
     * login.
     */
    public final static int LOGIN_PLARTFORM_WEIXIN = 1;
    public final static int LOGIN_PLARTFORM_QQ = 2;

    {
        // Instance initializer: runs on every construction, before the constructor body, so each
        // new ShareHelper registers the WeChat and QQ credentials with PlatformConfig again.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * Creates the shared object on the first call, which also runs the credential registration
     * above; later calls return the same object.
     */
    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }

        return instance;
    }

    /**
     * Returns the context stored by init, or null if init has not run.
     */
    public Context getmContext() {
        return mContext;
    }

    /**
     * Public, so callers can still build extra instances outside getInstance, each re-running the
     * initializer.
     */
    public ShareHelper() {
    }

    /**
     * 分享初始化
     */
    public static void init(Application context) {
        // Storing the Application keeps this static field from holding on to any one Activity.
        ShareHelper.mContext = context;
        // Obtains the UMShareAPI object for the application context up front; the returned object
        // is not kept.
        UMShareAPI.get(context);
    }

    /**
     * 分享文本
     */
    public void startShareText(final BaseActivity context, String text, final CustomShareCallback callback) {

        // Builds a share panel listing WeChat, WeChat Moments and QQ, and open shows it. Events
        // for the chosen platform reach the listener, which passes each one straight to callback.
        new ShareAction(context).withText(text)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        callback.onShareStart();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        callback.onShareResult();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // getMessage can be null when the throwable carries no message, so
                        // onShareError may receive null.
                        callback.onShareError(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        callback.onShareCancel();
                    }
                }).open();
    }

    /**
     * 分享图片
     */
    public void startShareImg(BaseActivity context, String text, String path, final CustomShareCallback callback) {

        // path is handed to UMImage as given, and the image is sent together with the text.
        UMImage umImage = new UMImage(context, path);
        umImage.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩

        new ShareAction(context).withText(text).withMedia(umImage)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        callback.onShareStart();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        callback.onShareResult();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // As in startShareText, the error text passed on may be null.
                        callback.onShareError(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        callback.onShareCancel();
                    }
                }).open();

    }

    /**
     * 分享Web
     */
    public void startShareWeb(BaseActivity context, String webUrl, String title, int thumbId, String des, final CustomShareCallback callback) {

        // thumbId goes to the int overload of UMImage and becomes the link's thumbnail.
        UMImage thumb = new UMImage(context, thumbId);
        UMWeb web = new UMWeb(webUrl);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(des);

        // Only the UMWeb media is attached, with no separate text, so the link's title and
        // description carry the wording.
        new ShareAction(context).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        callback.onShareStart();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        callback.onShareResult();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        callback.onShareError(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        callback.onShareCancel();
                    }
                }).open();

    }

    /**
     * 微信授权
     */
    public void customLoginWeixin(final ShareBaseActivity context, final CustomLoginCallback callback) {
        // Requests WeChat user info through the given Activity, while UMShareAPI itself is looked
        // up with the static mContext, which stays null until init runs.
        UMShareAPI.get(mContext).getPlatformInfo(context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                callback.onLoginStart();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Reads uid, name and iconurl from the SDK result map; a key absent from the map
                // yields null for that argument. Example: a map holding only uid gives
                // onLoginResult(1, uid, null, null).
                callback.onLoginResult(LOGIN_PLARTFORM_WEIXIN, map.get(KEY_UID), map.get(KEY_NAME), map.get(KEY_ICON_URL));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                callback.onLoginError(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                callback.onLoginCancel();
            }
        });
    }

    /**
     * QQ授权
     */
    public void customLoginQQ(final ShareBaseActivity context, CustomLoginCallback callback) {
        // Same flow as the WeChat login, but for QQ, and it reports platform code 2.
        UMShareAPI.get(mContext).getPlatformInfo(context, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                callback.onLoginStart();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                callback.onLoginResult(LOGIN_PLARTFORM_QQ, map.get(KEY_UID), map.get(KEY_NAME), map.get(KEY_ICON_URL));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                callback.onLoginError(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                callback.onLoginCancel();
            }
        });
    }

    /**
     * Keys looked up in the login result map; as instance fields they are set during construction,
     * before any login callback can read them.
     */
    private String KEY_UID = "uid";
    private String KEY_NAME = "name";
    private String KEY_ICON_URL = "iconurl";

    /**
     * Revokes the stored QQ authorization; the outcome only goes to the log, and the caller gets
     * no callback.
     */
    public void DeleteQQAuthor(ShareBaseActivity context) {
        UMShareAPI.get(mContext).deleteOauth(context, SHARE_MEDIA.QQ, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                MLog.d(TAG, "start to delete QQ author");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action,
                                   Map<String, String> result) {
                MLog.d(TAG, "delete QQ author success");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action,
                                Throwable t) {
                // Uses getLocalizedMessage, unlike the login and share errors, which use
                // getMessage.
                MLog.d(TAG, "delete QQ author failed : "
                        + t.getLocalizedMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                MLog.d(TAG, "delete QQ author canceled");
            }
        });
    }

    /**
     * WeChat counterpart of DeleteQQAuthor, which also reports only through the log.
     */
    public void DeleteWXAuthor(ShareBaseActivity context) {
        UMShareAPI.get(mContext).deleteOauth(context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                MLog.d(TAG, "start to delete wx author");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                MLog.d(TAG, "delete wx author success");

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                MLog.d(TAG, "delete wx author failed : " + throwable.getLocalizedMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                MLog.d(TAG, "delete wx author canceled");
            }
        });
    }

}
