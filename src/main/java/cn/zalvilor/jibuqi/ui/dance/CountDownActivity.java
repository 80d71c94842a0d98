/*
 * Shows a 3‑2‑1 countdown and then opens CountDanceActivity, forwarding the "key_type" and
 * "key_data" extras it received. initData reads those extras and turns null or empty values into
 * "". initEvent starts a one-second RxJava timer whose ticks become remaining counts shown on the
 * main thread. onDestroy unsubscribes so that a closed screen neither updates text nor launches
 * the next activity.
 */
package cn.zalvilor.jibuqi.ui.dance;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.jibuqi.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * <p>描述：倒计时</p>
 * 3,2,1.go
 */
public class CountDownActivity extends BaseActivity {
    private TextView tvCountDown;
    /**
     * This is the starting count. take(mCount + 1) then emits exactly mCount + 1 values, counting
     * down to 0.
     */
    private int mCount = 3;
    private String timeFormat;
    private String type;
    private String startTime;
    Subscription subscription;


    @Override
    protected int getContentId() {
        return R.layout.activity_count_down;
    }

    /**
     * 绑定控件id
     */
    @Override
    protected void bindView() {
        super.bindView();
        tvCountDown = (TextView) findViewById(R.id.tv_count_down);
    }

    /**
     * 处理业务逻辑，状态恢复等操作
     */
    @Override
    protected void initData() {
        super.initData();

        // A format string that receives the remaining count as a Long.
        timeFormat = getString(R.string.count_time);

        type = getIntent().getStringExtra("key_type");
        if (TextUtils.isEmpty(type)) {
            type = "";
        }

        startTime = getIntent().getStringExtra("key_data");
        if (TextUtils.isEmpty(startTime)) {
            startTime = "";
        }


    }

    /**
     * 设置监听事件
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        // interval emits 0 at once and then 1, 2, … each second, and map turns tick n into mCount
        // - n. With mCount 3 this gives 3, 2, 1, 0, after which take completes about three seconds
        // in.
        subscription = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return mCount - aLong;
                    }
                })
                .take(mCount + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // This runs only after the 0 value, so the next screen opens once the
                        // countdown ends. Both extras are always non-null because of initData.
                        startActivity(new Intent(CountDownActivity.this, CountDanceActivity.class)
                                .putExtra("key_type", type)
                                .putExtra("key_data", startTime)
                        );
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The 0 value is not displayed, so "1" stays on screen until the activity
                        // switches.
                        if (aLong > 0) {
                            String time = String.format(timeFormat, aLong);
                            tvCountDown.setText(time);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops any pending ticks and prevents onCompleted from starting
        // CountDanceActivity after this screen is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }


}
