/*
 * Hosts a YouzanFragment in fl_youzan and passes it the launching intent's url extra as an
 * argument.
 */
package cn.zalvilor.jibuqi.ui.youzan;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.zalvilor.jibuqi.R;

/**
 * 舞步商城：承载 YouzanFragment，把 "url" 交给它；返回先在网页里后退，退不了再关闭
 */
public class YouzanActivity extends FragmentActivity {
    private YouzanFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youzan);
        fragment = new YouzanFragment();
        Bundle args = new Bundle();
        args.putString("url", getIntent().getStringExtra("url"));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_youzan, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first; the activity closes only when the fragment
        // cannot go back or does not report that it handled back.
        if (fragment.canGoBack() && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
