/*
 * Runs one dance session with the step counter. Once notifications are on, it sets the device
 * clock, and each write's success callback starts the next: initTime, resetCount, startCount, then
 * a one-second tick showing elapsed time. The stop button undoes this in the same way: stopCount,
 * getSteps, then a sign-in upload with steps, minutes and calories, which closes the screen on
 * success. Device notifications and music commands arrive on the main thread through EventBus, and
 * the category pager below is filled from a server reply. A preference flag is set while the
 * screen lives and cleared in onDestroy.
 */
package cn.zalvilor.jibuqi.ui.dance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.zalvilor.bluetoothlib.controllers.BluetoothHelper;
import cn.zalvilor.bluetoothlib.controllers.WUBUBleEventListener;
import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.commonlib.utils.SystemUtils;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.apis.ApiConstants;
import cn.zalvilor.jibuqi.common.Constants;
import cn.zalvilor.jibuqi.contracts.dance.DanceContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.music.DanceMusicBean;
import cn.zalvilor.jibuqi.models.music.MusicCategoryBean;
import cn.zalvilor.jibuqi.models.sign.ResponseBean;
import cn.zalvilor.jibuqi.presenters.dance.DancePresenter;
import cn.zalvilor.jibuqi.utils.MusicSelectUtil;
import cn.zalvilor.jibuqi.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>描述：跳舞中</p>
 * 订阅计步器通知后校时、清零并开始计数，显示已跳时间；结束时停止计数、读取步数并打卡上传。
 * 下方按分类选舞曲：EB 34 播放队列第一首，EB 35 暂停。
 */
public class CountDanceActivity extends BaseActivity implements DanceContract.View, WUBUBleEventListener {
    /**
     * 卡路里按步数估算：每步 0.04 千卡（1000 步约 40 千卡）
     */
    private static final double KCAL_PER_STEP = 0.04;

    private TextView tvTime;
    private ViewPager vpMusic;
    private DancePresenter mPresenter;
    private final Handler mHandler = new Handler();
    /**
     * Elapsed seconds shown on screen; only the tick changes it.
     */
    private int mSeconds;
    /**
     * True from the device confirming the count start until a sign-in succeeds; it decides whether
     * stop closes the screen or ends the count.
     */
    private boolean mCounting;
    /**
     * True when the last music command was PLAY, so onDestroy knows whether to send a pause.
     */
    private boolean mPlaying;

    /**
     * Shared by every device write. Success does nothing here, and a failure shows the library's
     * error text.
     */
    private final BleWriteCallback mWriteCallback = new BleWriteCallback() {
        @Override
        public void onWriteSuccess() {
        }

        @Override
        public void onWriteFailure(BleException exception) {
            showToast(R.mipmap.tishi, exception.getDescription());
        }
    };

    /**
     * Adds one second, redraws and schedules itself again; it stops only through removeCallbacks.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            showTime();
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getContentId() {
        return R.layout.activity_count_dance;
    }

    @Override
    protected void bindView() {
        super.bindView();
        tvTime = findViewById(R.id.tv_time);
        vpMusic = findViewById(R.id.vp_music);
        // The stop button either closes the screen or begins the stop chain, depending on
        // mCounting.
        findViewById(R.id.btn_stop).setOnClickListener(v -> stop());
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mPresenter = new DancePresenter(this, this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Marks that a dance is under way; onDestroy sets it back to false.
        SharePreferenceHelper.getInstance().saveToSP(this, Constants.SP_DURING_DANCE, true);
    }

    @Override
    protected void initView() {
        super.initView();
        showTime();
        getCategories();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Registered before the check below, so the event 10 that starts the session is not
        // missed.
        EventBus.getDefault().register(this);
        // Already subscribed: start now; otherwise event 10 starts it.
        if (BluetoothHelper.getInstance().getNotify()) {
            initTime();
        }
    }

    private void showTime() {
        // Minutes are not wrapped into hours: 125 s shows "02:05" and 3700 s shows "61:40".
        tvTime.setText(String.format(Locale.US, "%02d:%02d", mSeconds / 60, mSeconds % 60));
    }

    private void getCategories() {
        // Fetches the music categories once, when the view is set up.
        OkHttpUtils.post().url(ApiConstants.GET_MUSICE_CATEGORY).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast("网络错误，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                ResponseBean responseBean = ResponseBean.parse(response);
                // A reply that is not JSON parses to null and gets the generic message; any code
                // other than 200 shows the server's message.
                if (responseBean == null || responseBean.getResultCode() != 200) {
                    ToastUtil.showToast(responseBean == null ? "网络错误，请重试！" : responseBean.getResultMessage());
                } else if (!isFinishing()) {
                    List<MusicCategoryBean> cates = JSON.parseArray(responseBean.getResultData(), MusicCategoryBean.class);
                    MusicSelectUtil.setCateList(CountDanceActivity.this, cates);
                    // One page per category, each a MusicFragment built from that category's id
                    // and name, titled with the name.
                    vpMusic.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                        @Override
                        public Fragment getItem(int position) {
                            return new MusicFragment().get(cates.get(position).getCate_id(), cates.get(position).getName());
                        }

                        @Override
                        public int getCount() {
                            return cates.size();
                        }

                        @Override
                        public CharSequence getPageTitle(int position) {
                            return cates.get(position).getName();
                        }
                    });
                }
            }
        });
    }

    private void initTime() {
        // Sends the phone's current time in whole epoch seconds, for example 1700000000123 ms as
        // "1700000000".
        BluetoothHelper.getInstance().initTime(String.valueOf(System.currentTimeMillis() / 1000), mWriteCallback);
    }

    private void stop() {
        // Before the device confirms counting, stop just closes the screen.
        if (!mCounting) {
            finish();
            return;
        }
        // The on-screen clock stops at once, while the device's own times are used for the
        // minutes.
        mHandler.removeCallbacks(mTick);
        BluetoothHelper.getInstance().stopCount(mWriteCallback);
    }

    /**
     * Passes the command and the track address to AudioPlayerService in a bundle; path is null for
     * a pause.
     */
    private void music(AudioPlayerService.Control control, String path) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Key", control);
        bundle.putString("path", path);
        startService(new Intent(this, AudioPlayerService.class).putExtras(bundle));
        // Any command other than PLAY leaves mPlaying false.
        mPlaying = control == AudioPlayerService.Control.PLAY;
    }

    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getType()) {
            case 8:
                // Type 8 carries a raw device notification, passed to decryptNotify with this
                // activity as the listener.
                BluetoothHelper.decryptNotify(event.getContent(), this);
                break;
            case 9:
                showToast(R.mipmap.tishi, "设备连接异常，请重试");
                break;
            case 10:
                // Type 10 starts the session chain when notifications were not yet on at
                // initEvent.
                initTime();
                break;
            case 34:
                // Type 34 carries the play queue. Only its first track is played, and an empty
                // queue does nothing.
                List<DanceMusicBean> queue = (List<DanceMusicBean>) event.getObject();
                if (!queue.isEmpty()) {
                    music(AudioPlayerService.Control.PLAY, queue.get(0).getUrl());
                }
                break;
            case 35:
                music(AudioPlayerService.Control.PAUSE, null);
                break;
        }
    }

    @Override
    public void initTimeSuccess() {
        // Clears the steps of an earlier session before counting.
        BluetoothHelper.getInstance().resetCount(mWriteCallback);
    }

    @Override
    public void resetCountSuccess() {
        // After the reset, counting is started, and that is confirmed in startCountSuccess.
        BluetoothHelper.getInstance().startCount(mWriteCallback);
    }

    @Override
    public void startCountSuccess() {
        // The flag is set and the tick started only on the device's confirmation, not when the
        // button is pressed.
        mCounting = true;
        mHandler.postDelayed(mTick, 1000);
    }

    @Override
    public void stopCountSuccess() {
        // Steps are read only after the device confirms the count has stopped.
        BluetoothHelper.getInstance().getSteps(mWriteCallback);
    }

    @Override
    public void getGetSteps(String result, int steps, String startTime, String endTime) {
        // Minutes between the device's start and end times (epoch seconds); a begun minute counts.
        int minutes = (int) ((SystemUtils.getLongSafely(endTime) - SystemUtils.getLongSafely(startTime) + 59) / 60);
        // Two decimals at 0.04 kcal a step: 1000 steps give "40.00" and 1234 steps give "49.36".
        String kcal = String.format(Locale.US, "%.2f", steps * KCAL_PER_STEP);
        // The saved device id is a string; "0" is used when none is saved.
        int deviceId = SystemUtils.getIntSafely(SharePreferenceHelper.getInstance().getStringFromSP(this, Constants.SP_DEVICE_ID, "0"));
        mPresenter.memberSign(UserInfoService.getInstance().getUid(), deviceId, steps, minutes, kcal);
    }

    @Override
    public void onSignSuccess(int step) {
        // Cleared before finish, so a later stop press, if any, would just close the screen.
        mCounting = false;
        showToast(R.mipmap.tishi_success, "打卡成功，本次" + step + "步");
        finish();
    }

    @Override
    public void onSignFailed(String msg) {
        // The screen stays open with mCounting still true, so pressing stop again repeats
        // stopCount, getSteps and the upload.
        showToast(R.mipmap.tishi, msg);
    }

    private void onDeviceFailed() {
        showToast(R.mipmap.tishi, "设备操作失败，请重试");
    }

    @Override
    public void initTimeFailed() {
        onDeviceFailed();
    }

    @Override
    public void startCountFailed() {
        onDeviceFailed();
    }

    @Override
    public void stopCountFailed() {
        onDeviceFailed();
    }

    @Override
    public void resetCountFailed() {
        onDeviceFailed();
    }

    /**
     * Listener events this screen does not use are left empty.
     */
    @Override public void getNotifySuccessed() {}
    @Override public void getNotifyFailed() {}
    @Override public void onGetTime(String result) {}
    @Override public void onGetCountState(String result) {}
    @Override public void onGetBattery(int batteryCode) {}
    @Override public void onGetVersion(String version) {}
    @Override public void onGetHardwareInfo(String info) {}
    @Override public void onEnterOTAFailed() {}
    @Override public void onEnterOTASuccess() {}
    @Override public void onFindDeviceResult(boolean result) {}
    @Override public void onPowerOffFailed() {}
    @Override public void onPowerOffSuccess() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes a pending tick so it cannot run after the screen is gone.
        mHandler.removeCallbacks(mTick);
        if (mPlaying) {
            music(AudioPlayerService.Control.PAUSE, null);
        }
        // Clears the during-dance flag set in initData.
        SharePreferenceHelper.getInstance().saveToSP(this, Constants.SP_DURING_DANCE, false);
    }
}
