// Stand-in for the Youzan shop SDK's YouzanBrowser, a WebView with no shop behind it. It keeps its
// own page history, and after each page is shown it plays the page's part: while no token is
// synced it raises the auth event (needLogin for the user-centre pages, which need a logged-in
// buyer), then the state event. sync() keeps the token and sets its cookie for the shop's domain;
// pageGoBack() walks the page history back.
package com.youzan.androidsdk.basic;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsStateEvent;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {
    private final List<Object> events = new ArrayList<>();
    private final List<String> pages = new ArrayList<>();
    private YouzanToken token;

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes an AbsAuthEvent, AbsStateEvent, AbsChooserEvent or AbsShareEvent. */
    public void subscribe(Object event) {
        events.add(event);
    }

    @Override
    public void loadUrl(String url) {
        pages.add(url);
        show(url);
    }

    @Override
    public void reload() {
        show(getUrl());
    }

    @Override
    public boolean canGoBack() {
        return pages.size() > 1;
    }

    @Override
    public void goBack() {
        pages.remove(pages.size() - 1);
        show(pages.get(pages.size() - 1));
    }

    private void show(String url) {
        super.loadUrl(url);
        post(() -> pageLoaded(url));
    }

    private void pageLoaded(String url) {
        for (Object e : new ArrayList<>(events)) {
            if (e instanceof AbsAuthEvent && token == null) {
                ((AbsAuthEvent) e).call(getContext(), url.contains("/usercenter"));
            }
        }
        for (Object e : new ArrayList<>(events)) {
            if (e instanceof AbsStateEvent) {
                ((AbsStateEvent) e).call(getContext());
            }
        }
    }

    public void sync(YouzanToken token) {
        this.token = token;
        CookieManager.getInstance().setCookie("https://h5.youzan.com", token.getCookieKey() + "=" + token.getCookieValue());
    }

    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** Hands a picked file to the page's file input; the stand-in page has none. */
    public void receiveFile(int requestCode, Intent data) {
    }
}
