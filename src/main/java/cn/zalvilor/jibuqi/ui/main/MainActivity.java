/*
 * Hosts the four bottom tabs, each a lazily created fragment kept in mFragments and shown or
 * hidden inside fl_main, and also handles app-wide events. Through EventBus it answers the
 * notify-ready and notify-reply events by requesting or decoding the battery level, which comes
 * back through onGetBattery and is reposted, and a type 7 event logs the user out. A network
 * callback reposts connectivity changes, location permission results lead to binding or connecting
 * a device, and a result for request 1 opens login. EventBus and the network callback are
 * registered in initData and released in onDestroy.
 */
package cn.zalvilor.jibuqi.ui.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import cn.zalvilor.bluetoothlib.controllers.BluetoothHelper;
import cn.zalvilor.bluetoothlib.controllers.WUBUBleEventListener;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.common.Constants;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.push.PushModel;
import cn.zalvilor.jibuqi.ui.devices.BindDevicesActivity;
import cn.zalvilor.jibuqi.ui.login.LoginActivity;
import cn.zalvilor.jibuqi.utils.CommonUtil;
import cn.zalvilor.sharelib.base.ShareBaseActivity;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：四个标签页（顺序同 Constants.INDEX_TAB_*），标签页内容放在 fl_main
 */
public class MainActivity extends ShareBaseActivity implements WUBUBleEventListener {

    /**
     * 标签按钮，下标即 Constants.INDEX_TAB_*
     */
    private static final int[] TAB_IDS = {R.id.rb_dance, R.id.rb_rank, R.id.rb_news, R.id.rb_person};

    /**
     * One slot per tab, null until that tab is first shown or recovered by tag.
     */
    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    private RadioGroup mRgTab;
    /**
     * -1 means no tab is shown yet, so the first switchTab call does not return early.
     */
    private int mCurrentTab = -1;

    @Override
    protected int getContentId() {
        return R.layout.activity_main;
    }

    @Override
    protected void bindView() {
        super.bindView();
        mRgTab = (RadioGroup) findViewById(R.id.rg_tab);
    }

    @Override
    protected void initData() {
        super.initData();
        // Paired with the unregister in onDestroy; onMessageEvent receives events only while
        // registered.
        EventBus.getDefault().register(this);
        // Push is set up for the stored user id.
        PushModel.getInstance().setPush(UserInfoService.getInstance().getUid());
        ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).registerNetworkCallback(new NetworkRequest.Builder().build(), mNetworkCallback);
    }

    @Override
    protected void initView() {
        super.initView();
        // Pages the fragment manager brought back after the activity was recreated are taken by tag.
        for (int i = 0; i < TAB_IDS.length; i++) {
            mFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        // The dance tab is the start page; with mCurrentTab at -1 this commits a transaction.
        switchTab(Constants.INDEX_TAB_DANCE);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Fires on user taps and also on the check() at the end of switchTab.
        mRgTab.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_IDS.length; i++) {
                // Maps the checked button id back to its tab index; ids not in TAB_IDS are
                // ignored.
                if (TAB_IDS[i] == checkedId) {
                    switchTab(i);
                }
            }
        });
    }

    /**
     * 标签页的 Fragment
     */
    private Fragment newTabFragment(int index) {
        // Indexes follow Constants.INDEX_TAB_* and the order of TAB_IDS; any other index gives
        // null.
        switch (index) {
            case Constants.INDEX_TAB_DANCE: return new DanceFragment();
            case Constants.INDEX_TAB_RANK: return new NewRankFragment();
            case Constants.INDEX_TAB_NEWS: return new DiscoverFragment();
            case Constants.INDEX_TAB_PERSON: return new PersonFragment();
            default:
                return null;
        }
    }

    /**
     * 切换标签：隐藏其他页，显示（第一次时创建）目标页
     */
    public void switchTab(int index) {
        // Re-selecting the shown tab does nothing.
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Other pages are hidden, not removed, so each fragment keeps its state between switches.
        for (int i = 0; i < mFragments.length; i++) {
            if (i != index && mFragments[i] != null) {
                transaction.hide(mFragments[i]);
            }
        }
        if (mFragments[index] == null) {
            mFragments[index] = newTabFragment(index);
            // The tag "tab" + index is what initView looks up to recover pages after recreation.
            transaction.add(R.id.fl_main, mFragments[index], "tab" + index);
        } else {
            transaction.show(mFragments[index]);
        }
        transaction.commit();
        // mCurrentTab is set before check() because check() fires the change listener, which calls
        // switchTab again; with the index already current that call returns at once instead of
        // running another transaction.
        mCurrentTab = index;
        mRgTab.check(TAB_IDS[index]);
    }

    /**
     * 网络连上/断开时通知首页（EB 20 / 21）
     */
    private final ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            // Network callbacks run on a system thread, not the UI thread; the event only carries
            // the change to subscribers.
            EventBus.getDefault().post(new MessageEvent(20));
        }

        @Override
        public void onLost(Network network) {
            EventBus.getDefault().post(new MessageEvent(21));
        }
    };

    /**
     * Write results are ignored; the battery level arrives later through onGetBattery.
     */
    private final BleWriteCallback mWriteCallback = new BleWriteCallback() {
        @Override
        public void onWriteSuccess() {
        }

        @Override
        public void onWriteFailure(BleException exception) {
        }
    };

    /**
     * 读取计步器电量：订阅通知后（EB 10）发送读取指令，回复（EB 8）解析后以 EB 6 发出
     */
    public void tryGetBattery() {
        // If notification is not enabled yet, nothing is sent here; onMessageEvent sends the read
        // when event 10 arrives.
        if (BluetoothHelper.getInstance().getNotify()) {
            BluetoothHelper.getInstance().getBattery(mWriteCallback);
        }
    }

    /**
     * 定位权限申请结果：2 去绑定设备，3 连接已绑定的设备
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true only if there is at least one result, so an empty array counts as denied,
        // and any single denial makes it false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted && requestCode == 2) {
            startActivity(new Intent(this, BindDevicesActivity.class).putExtra("dance", false));
        } else if (granted && requestCode == 3) {
            ((DanceFragment) mFragments[Constants.INDEX_TAB_DANCE]).tryToConnect();
        }
    }

    /**
     * 设置页（个人页以请求码 1 打开）退出登录后返回 RESULT_OK：转到登录页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opening login and then finishing leaves the login screen alone on the stack.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Event 8 is decoded with this activity as listener, so a battery reply reaches
        // onGetBattery; event 10 sends the battery read.
        if (event.getType() == 8) {
            BluetoothHelper.decryptNotify(event.getContent(), this);
        } else if (event.getType() == 10) {
            BluetoothHelper.getInstance().getBattery(mWriteCallback);
        }
        // Type 7 is checked apart from the 8/10 chain; isFinishing stops a repeated type 7 from
        // logging out and opening login again once this screen is closing.
        if (event.getType() == 7 && !isFinishing()) {
            showToast(R.mipmap.tishi, "您的账号已经在其他设备上登录");
            CommonUtil.doLogout(this);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations from initData are released here so neither EventBus nor
        // ConnectivityManager keeps this activity.
        EventBus.getDefault().unregister(this);
        ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(mNetworkCallback);
    }

    @Override
    public void onGetBattery(int batteryCode) {
        // Reposts the level as event 6 with the battery code as its content.
        EventBus.getDefault().post(new MessageEvent(6, batteryCode));
    }

    /**
     * These remaining listener callbacks have empty bodies; their events are not handled on this
     * screen.
     */
    @Override public void initTimeSuccess() {}
    @Override public void initTimeFailed() {}
    @Override public void startCountSuccess() {}
    @Override public void startCountFailed() {}
    @Override public void stopCountSuccess() {}
    @Override public void stopCountFailed() {}
    @Override public void resetCountSuccess() {}
    @Override public void resetCountFailed() {}
    @Override public void getNotifySuccessed() {}
    @Override public void getNotifyFailed() {}
    @Override public void onGetTime(String result) {}
    @Override public void onGetCountState(String result) {}
    @Override public void getGetSteps(String result, int steps, String startTime, String endTime) {}
    @Override public void onGetVersion(String version) {}
    @Override public void onGetHardwareInfo(String info) {}
    @Override public void onEnterOTAFailed() {}
    @Override public void onEnterOTASuccess() {}
    @Override public void onFindDeviceResult(boolean result) {}
    @Override public void onPowerOffFailed() {}
    @Override public void onPowerOffSuccess() {}
}
