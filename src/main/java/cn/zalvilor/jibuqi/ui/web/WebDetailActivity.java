/*
 * Shows a web page in a WebView under a title bar, with an optional share button; the title and
 * page both come from intent extras. initData reads the key_title, key_url, key_share and
 * key_skip_history_back extras, and initView then builds the title bar and WebView from those
 * fields. Tapping share asks WebViewPresenter for a share image URL, and onCalendarShareUrlGet
 * passes it to ShareHelper, whose outcome arrives through the CustomShareCallback methods. Back
 * steps through the page history unless key_skip_history_back is set, and a type 7 EventBus event
 * closes the screen while it is started.
 */
package cn.zalvilor.jibuqi.ui.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.contracts.webview.WebViewContract;
import cn.zalvilor.jibuqi.presenters.webview.WebViewPresenter;
import cn.zalvilor.jibuqi.utils.Logcat;
import cn.zalvilor.sharelib.base.ShareBaseActivity;
import cn.zalvilor.sharelib.controllers.CustomShareCallback;
import cn.zalvilor.sharelib.controllers.ShareHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章详情界面
 */
public class WebDetailActivity extends ShareBaseActivity implements View.OnClickListener, CustomShareCallback, WebViewContract.View {

    private RelativeLayout mRlLeft;
    private ImageView mIvLeft;
    private TextView mTvTitle;
    private WebView mWvDetail;
    private ImageView mIvRight;
    private RelativeLayout mRlRight;
    private WebViewPresenter mPresenter;
    /**
     * 是否分享
     */
    private boolean isShare;

    private String title;
    private String url;
    /**
     * When true, back closes the screen at once instead of walking the WebView history.
     */
    private boolean skipHistoryBack;

    @Override
    protected int getContentId() {
        return R.layout.activity_web_detail;
    }

    @Override
    protected void bindView() {
        super.bindView();
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        mRlLeft.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mWvDetail = (WebView) findViewById(R.id.wv_detail);
        mRlRight = (RelativeLayout) findViewById(R.id.rl_right);
        mRlRight.setOnClickListener(this);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
    }

    @Override
    protected void initData() {
        super.initData();
        title = getIntent().getStringExtra("key_title");
        url = getIntent().getStringExtra("key_url");
        isShare = getIntent().getBooleanExtra("key_share",false);
        skipHistoryBack = getIntent().getBooleanExtra("key_skip_history_back", false);

        // A missing or empty key_url falls back to a fixed default page, so loadUrl always gets an
        // address.
        if(TextUtils.isEmpty(url)) {
            url = "http://www.baidu.com";
        }
        Logcat.i("-----------"+url);

    }

    @Override
    protected void initView() {
        super.initView();
        // Both helpers read fields set in initData, so initData must have run first.
        initTitle();
        initWebView();
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mPresenter = new WebViewPresenter(this, this);
    }

    private void initTitle() {
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
        if (isShare){
            mIvRight.setVisibility(View.VISIBLE);
            mIvRight.setImageResource(R.mipmap.fenxiang);
        }
    }

    private void initWebView() {
        mWvDetail.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url) {
                // Links load in this same WebView, and returning true marks the navigation as
                // handled, so they are not passed to another app.
                view.loadUrl(url);
                return true;

            }
        });
        WebSettings webSetting = mWvDetail.getSettings();// 获取web设置
        // 默认的编码
        webSetting.setDefaultTextEncodingName("UTF-8");
        //自适应
        webSetting.setLoadWithOverviewMode(true);
        // 启用js
        webSetting.setJavaScriptEnabled(true);
        // 允许JS自动打开窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否允许访问文件数据
        webSetting.setAllowFileAccess(true);
        // 设置布局的算法
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 支持缩放
        webSetting.setSupportZoom(true);
        // 启用内置缩放装置
        webSetting.setBuiltInZoomControls(true);
        // 缩放至屏幕的大小
        webSetting.setUseWideViewPort(true);
        // 设置支持JS开启新窗口
        webSetting.setSupportMultipleWindows(true);
        //开启局部缓存
        webSetting.setAppCacheEnabled(true);
        // 支持本地缓存
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE sets no practical limit on the application cache size.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //设置其加载模式为不使用缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWvDetail.loadUrl(url);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity is registered only between onStart and onStop, so a type 7 event posted
        // while the screen is stopped is not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if(messageEvent.getType() == 7){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.rl_right:
              // The share button only starts a request; the share itself begins when the URL
              // arrives in onCalendarShareUrlGet.
              mPresenter.getCalendarShareUrl();
                break;
            default:
        }
    }
    @Override
    public void onBackPressed() {
        // With skipHistoryBack the activity closes directly; otherwise a page that has history
        // goes back one page first.
        if(skipHistoryBack) {
            super.onBackPressed();
        } else {
            if (mWvDetail != null && mWvDetail.canGoBack()) {
                mWvDetail.goBack();
            } else
                super.onBackPressed();
        }
    }
    @Override
    public void onShareStart() {

    }

    @Override
    public void onShareResult() {
        showToast("分享成功");
    }

    @Override
    public void onShareError(String message) {
        showToast(message);
    }

    @Override
    public void onShareCancel() {

    }

    /**
     * Does nothing and does not call super, so the base class's token-error handling is skipped
     * here.
     */
    @Override
    public void onTokenError() {

    }

    @Override
    public void onCalendarShareUrlGet(String share_url) {
        // An empty URL from the presenter shows a hint toast instead of starting a share.
        if(TextUtils.isEmpty(share_url)) {
            showToast(R.mipmap.tishi, "无法获取分享图片，请稍后再试");
        } else {
            ShareHelper.getInstance().startShareImg(this, "今天你用《舞步》了嘛？", share_url, this);
        }
    }

    @Override
    public void onFailure(String error) {
        super.onFailure(error);
        showToast(R.mipmap.tishi, error);
    }
}
