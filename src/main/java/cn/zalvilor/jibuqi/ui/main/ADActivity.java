/*
 * Shows an optional ad image, then moves on to MainActivity after a 3-second delayed post or when
 * skip is tapped, whichever comes first; the mGone flag makes the switch happen once.
 */
package cn.zalvilor.jibuqi.ui.main;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;

/**
 * 启动广告页：显示"adUrl"的图片3秒或点击跳过，然后进入主页
 */
public class ADActivity extends BaseActivity {

    private ImageView mIvAd;
    private Handler mHandler = new Handler();
    /**
     * Set by the first goMain call so the second trigger cannot start MainActivity again.
     */
    private boolean mGone;

    @Override
    protected int getContentId() {
        return R.layout.activity_ad;
    }

    @Override
    protected void bindView() {
        super.bindView();
        mIvAd = (ImageView) findViewById(R.id.iv_ad);
    }

    @Override
    protected void initView() {
        super.initView();
        String adUrl = getIntent().getStringExtra("adUrl");
        // With no adUrl extra the page still waits out the delay, showing only the layout.
        if (!TextUtils.isEmpty(adUrl)) {
            ImageLoader.getInstance().showImage(this, adUrl, mIvAd);
        }
        mHandler.postDelayed(this::goMain, 3000);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        findViewById(R.id.tv_skip).setOnClickListener(v -> goMain());
    }

    private void goMain() {
        if (mGone) {
            return;
        }
        mGone = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending 3-second callback so it does not fire after this activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
