/*
 * Shows a store web page inside a fragment and ties the YouzanBrowser's auth, file-chooser,
 * page-state and share events to the fragment's title bar, refresh layout and a login presenter.
 * onViewCreated creates the presenter, then sets up the views, then subscribes the browser events,
 * and only then loads the "url" argument, so every listener is in place before the first page
 * starts. The auth event asks the presenter to log in, and the presenter hands back a token
 * through onGetYouZanToken, which syncs it into the browser. Every overridden URL load and every
 * state event passes through updateTitle, which sets the title and the canBack flag that canGoBack
 * exposes.
 */
package cn.zalvilor.jibuqi.ui.youzan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.contracts.youzan.YouZanLoginContract;
import cn.zalvilor.jibuqi.presenters.youzan.YouZanLoginPresenter;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

/**
 * Every view field here is assigned in setupViews, so none of them can be used before
 * onViewCreated has run.
 */
public class YouzanFragment extends WebViewFragment implements SwipeRefreshLayout.OnRefreshListener,
        YouZanLoginContract.View{

    private ImageView iv_left;
    private TextView tv_title;

    private YouzanBrowser mBrowser;

    /**
     * Starts as true, so canGoBack reports true until the first URL has been checked.
     */
    private boolean canBack = true;

    private SwipeRefreshLayout mRefreshLayout;

    private YouZanLoginPresenter loginPresenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before setupYouzan because the auth subscriber calls this presenter.
        loginPresenter = new YouZanLoginPresenter(getActivity(), this);

        setupViews(view);
        setupYouzan();

        // getArguments() returns null when no Bundle was set, so the fragment has to be created
        // with arguments that carry the "url" key.
        String url = getArguments().getString("url");
        mBrowser.loadUrl(url);
    }

    private void setupViews(View contentView){
        mBrowser = getWebView();

        iv_left = contentView.findViewById(R.id.iv_left);
        tv_title = contentView.findViewById(R.id.tv_title);
        mRefreshLayout = contentView.findViewById(R.id.swipe);

        // Placeholder title, shown until updateTitle replaces it.
        tv_title.setText(R.string.loading_page);

        iv_left.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.mipmap.ic_back);
        // The back arrow acts only when the host is a YouzanActivity; under any other host a click
        // does nothing.
        iv_left.setOnClickListener(v -> {
            if (getActivity() instanceof YouzanActivity) {
                ((YouzanActivity)getActivity()).onBackPressed();
            }
        });

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(Color.BLUE, Color.RED);
        // Pull-to-refresh stays off until the first page-state event turns it on, so a pull cannot
        // start a reload before a page has finished.
        mRefreshLayout.setEnabled(false);
    }

    /**
     * Reflects the last URL checked by updateTitle: true on home, category and user-center
     * pages, false otherwise.
     */
    public boolean canGoBack() {
        return canBack;
    }

    private void setupYouzan(){
        // 必要: 订阅鉴权事件，通常是在YouzanBrowser初始化及接下来即会访问的地址，均需要获取access_token才能正常打开
        mBrowser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean needLogin) {
                MLog.e("needLogin = " + needLogin, null);
                // The presenter's HTTP login runs when the SDK says a login is needed; otherwise
                // the presenter's plain login runs.
                if (needLogin) {
                    loginPresenter.loginHttpYouZan();
                } else {
                    // 不要登录，已经登录
                    loginPresenter.loginYouZan();
                }
            }

        });

        mBrowser.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The title and back flag are updated before the default handling, and super's
                // return value is passed through, so the WebView still loads the URL itself.
                updateTitle(url);

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // 可选: 订阅文件选择事件，订阅后，如业务中没有H5有选择文件的需求，可不必订阅此事件
        mBrowser.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent intent, final int requestCode) throws
                    ActivityNotFoundException {
                // The SDK's requestCode goes through unchanged, because onActivityResult hands it
                // back to receiveFile so the browser can match the result.
                startActivityForResult(intent, requestCode);
            }
        });

        mBrowser.subscribe(new AbsStateEvent() {
            @Override
            public void call(Context context) {
                // A page-state change refreshes the title from the browser's current URL, stops
                // any refresh spinner and turns pull-to-refresh on.
                updateTitle(mBrowser.getUrl());

                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setEnabled(true);
            }
        });

        mBrowser.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel data) {
                // The description and link are joined with no separator, and the goods title
                // becomes the subject line.
                String content = data.getDesc() + data.getLink();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }

    /**
     * The substring checks run in order and the first match wins: home pages, feature pages whose
     * URL has a "?", and the user center set canBack to true, while the im page and anything else
     * set it to false. For example, a feature URL without "?" falls through to the default store
     * title with canBack false.
     */
    private void updateTitle(String url){
        MLog.e("current url = " + url, null);
        if(url.contains("https://h5.youzan.com/v2/showcase/homepage?") ||
                url.contains("https://h5.youzan.com/v2/home") || url.contains(
                "https://h5.youzan.com/wscshop/home")){
            tv_title.setText("舞步商城");
            canBack = true;
        }else if((url.contains("https://h5.youzan.com/v2/feature") && url.contains("?")) ||
                (url.contains("https://h5.youzan.com/wscshop/feature") && url.contains("?"))){
            tv_title.setText("分类");
            canBack = true;
        }else  if(url.contains("https://h5.youzan.com/v2/usercenter")){
            tv_title.setText("个人中心");
            canBack = true;
        }else if(url.contains("https://h5.youzan.com/v2/im")){
            tv_title.setText("客服");
            canBack = false;
        }else{
            tv_title.setText("舞步商城");
            canBack = false;
        }
    }

    @Override
    protected int getWebViewId() {
        return R.id.view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youzan;
    }

    @Override
    public boolean onBackPressed() {
        // Back navigation goes to the browser, and its pageGoBack result is returned unchanged.
        return getWebView().pageGoBack();
    }

    @Override
    public void onRefresh() {
        // Whatever spinner this starts is stopped by the next page-state event.
        mBrowser.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK pick reaches the browser; a cancelled or failed pick is dropped here.
        if (resultCode == Activity.RESULT_OK) {
            mBrowser.receiveFile(requestCode, data);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onGetYouZanToken(YouzanToken youzanToken) {
        // The token can arrive on a background thread, and sync touches the WebView, so it is
        // posted to the UI thread; once the fragment has left its activity there is nothing to sync.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBrowser.sync(youzanToken);
            }
        });
    }

    /**
     * The loading and error callbacks from the presenter are empty, so a failed login shows
     * nothing in this fragment.
     */
    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void onNoNetWork() {

    }

    @Override
    public void onTokenError() {

    }
}
