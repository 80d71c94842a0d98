/*
 * Abstract base for fragments that hold a YouzanBrowser: subclasses give the layout and the
 * browser's view id, and this class inflates the layout, looks up the browser once the view
 * exists, and passes resume, pause and destroy on to it.
 */
package cn.zalvilor.jibuqi.ui.youzan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.androidsdk.basic.YouzanBrowser;

/**
 * 承载 YouzanBrowser 的 Fragment：子类给出布局和浏览器的 id，生命周期转给浏览器
 */
public abstract class WebViewFragment extends Fragment {
    private YouzanBrowser mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The browser is found only here, so getWebView returns null before onViewCreated.
        mWebView = view.findViewById(getWebViewId());
    }

    public YouzanBrowser getWebView() {
        return mWebView;
    }

    protected abstract int getWebViewId();

    protected abstract int getLayoutId();

    /**
     * 返回 true 表示网页自己处理了返回
     */
    public abstract boolean onBackPressed();

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        // The browser pauses before the fragment's own onPause and is destroyed before
        // super.onDestroy, the reverse of the resume order.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
