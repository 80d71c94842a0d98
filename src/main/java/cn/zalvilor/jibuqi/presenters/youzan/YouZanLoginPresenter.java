/*
 * Produces an SDK login token for the view, preferring a copy cached in shared preferences and
 * otherwise fetching one over the network. The cache holds the server's YouZanUserBean as JSON,
 * stamped with the app user token that was current when it was fetched. loginYouZan reuses it only
 * when that stamp equals the current token, so a different or logged-out user falls through to
 * loginHttpYouZan. Both paths build the token from the same three fields: access token, cookie key
 * and cookie value.
 */
package cn.zalvilor.jibuqi.presenters.youzan;

import android.content.Context;
import android.text.TextUtils;

import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.YouZanUserBean;
import cn.zalvilor.jibuqi.common.Constants;
import cn.zalvilor.jibuqi.contracts.youzan.YouZanLoginContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.youzan.YouZanModel;

import com.google.gson.Gson;
import com.youzan.androidsdk.YouzanToken;

public class YouZanLoginPresenter implements YouZanLoginContract.Presenter{

    private Context context;
    private YouZanLoginContract.View view;
    private YouZanModel youZanModel;

    public YouZanLoginPresenter(Context context, YouZanLoginContract.View view) {
        this.context = context;
        this.view = view;
        youZanModel=new YouZanModel();
    }

    /**
     * 登陆有赞系统，
     */
    @Override
    public void loginYouZan() {
        // Current app login token, compared against the one stored with the cached entry below.
        String token =  UserInfoService.getInstance().getUtoken();
        String json = SharePreferenceHelper.getInstance().getStringFromSP(context,Constants.SP_YOU_ZAN_CACHE,"");
        // An empty string, the default when nothing was saved, skips straight to the network path.
        if (!TextUtils.isEmpty(json)){
            Gson gson = new Gson();
            YouZanUserBean youZanUserBean = gson.fromJson(json,YouZanUserBean.class);

            // TextUtils.equals treats two nulls as equal, so a null current token matches a cache
            // saved with a null token.
            if (TextUtils.equals(token,youZanUserBean.getToken())){
                YouzanToken youzanToken = new YouzanToken();
                MLog.e("Open_user_id :"+youZanUserBean.getOpen_user_id(), null);

                youzanToken.setAccessToken(youZanUserBean.getAccess_token());
                youzanToken.setCookieKey(youZanUserBean.getCookie_key());
                youzanToken.setCookieValue(youZanUserBean.getCookie_value());

                view.onGetYouZanToken(youzanToken);
                // Returning here means a cache hit never triggers the network request as well.
                return;
            }
        }

        loginHttpYouZan();
    }


    /**
     * Being public, it can also be called directly to skip the cache check; a successful result
     * replaces the cached entry.
     */
    public void loginHttpYouZan() {
        // Read before the request and captured by the callback, so the cache is stamped with the
        // user who started the login even if the stored token changes meanwhile.
        final  String token =  UserInfoService.getInstance().getUtoken();
        youZanModel.loginYouZan(new BaseModelCallback<ResponseBean<YouZanUserBean>>() {
            @Override
            public void onResponse(ResponseBean<YouZanUserBean> response) {
                // A missing response or result body leaves the view without a token; errors are
                // passed on to the view.
                if (response!=null && response.getResultData()!=null){
                    YouZanUserBean youZanUserBean = response.getResultData();
                    // Stamping the bean with the token is what lets loginYouZan validate the cache
                    // on a later call.
                    youZanUserBean.setToken(token);
                    Gson gson = new Gson();
                    String json = gson.toJson(youZanUserBean);
                    // Saved before the view is told, so the cache is already updated if the view
                    // reacts by calling loginYouZan again.
                    SharePreferenceHelper.getInstance().saveToSP(context,Constants.SP_YOU_ZAN_CACHE,json);
                    MLog.e("Open_user_id :"+youZanUserBean.getOpen_user_id(), null);
                    YouzanToken youzanToken = new YouzanToken();
                    youzanToken.setAccessToken(youZanUserBean.getAccess_token());
                    youzanToken.setCookieKey(youZanUserBean.getCookie_key());
                    youzanToken.setCookieValue(youZanUserBean.getCookie_value());

                    view.onGetYouZanToken(youzanToken);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onFailure(msg);
            }

            @Override
            public void onNetError() {
                view.onNoNetWork();
            }

            @Override
            public void onTokenError() {
                view.onTokenError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
