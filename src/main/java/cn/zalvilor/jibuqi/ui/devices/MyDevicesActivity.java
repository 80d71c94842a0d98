/*
 * Shows the device bound to the stored user and lets the user flash it, connect or disconnect it,
 * or unbind it. Device details come from the locally stored user record, and the page closes when
 * there is no user or its bind status is 0. The BluetoothHelper singleton does the link work, and
 * link changes come back as EventBus MessageEvents on the main thread, which flip the connect
 * button's label. Unbinding goes through DevicePresenter.updateDevice; an "unbind" state reply
 * clears the stored device fields, posts event type 5 and closes the page. Connecting is gated by
 * PermissionUtils.checkLoaction with request code 1, and a grant for that code resumes
 * tryToConnect.
 */
package cn.zalvilor.jibuqi.ui.devices;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.bluetoothlib.controllers.BluetoothHelper;
import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.commonlib.utils.PermissionUtils;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.contracts.devices.DeviceContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.devices.DevicePresenter;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定设备
 * Screen for a user who already has a device bound: shows its name, flashes it, connects or
 * disconnects it, and unbinds it through the presenter.
 */
public class MyDevicesActivity extends BaseActivity implements View.OnClickListener, DeviceContract.View {

    private static final String TAG = "MyDevicesActivity";

    private ImageView ivLeft;
    private TextView tvTitle;
    private RelativeLayout rlLeft;
    private TextView tvDevices;
    private TextView tvLight, tvUnbind, tvConnectState;
    /**
     * memberId and bluetoothCode are sent with the unbind request, and deviceName fills tvDevices;
     * all three stay null when initData finishes early.
     */
    private String memberId, deviceName;
    private String bluetoothCode;
    UserInfoBean userInfoBean;

    private DevicePresenter mPresenter;

    @Override
    protected int getContentId() {
        return R.layout.activity_my_devices;
    }

    @Override
    protected void bindView() {
        super.bindView();
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        rlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        rlLeft.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDevices = (TextView) findViewById(R.id.tv_devices);
        tvLight = (TextView) findViewById(R.id.tv_light);
        tvLight.setOnClickListener(this);
        tvUnbind = (TextView) findViewById(R.id.tv_unbind);
        tvUnbind.setOnClickListener(this);
        tvConnectState = (TextView) findViewById(R.id.tv_connect);
        tvConnectState.setOnClickListener(this);

        // Paired with unregister in onDestroy; without it onMessageEvent never receives connection
        // changes.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();

        userInfoBean = UserInfoService.getInstance().getUser();
        // finish() only schedules the close, so the rest of the lifecycle still runs with the
        // fields left null.
        if (userInfoBean == null || userInfoBean.getBind_status() == 0) {
            finish();
        } else {
            memberId = userInfoBean.getMember_id();
            deviceName = userInfoBean.getDevice_name();
            bluetoothCode = userInfoBean.getBluetooth_code();
            // The label names the action the button will take, so a live link shows the disconnect
            // text.
            if (BluetoothHelper.getInstance().inConnected())
                tvConnectState.setText(R.string.text_disconnect);
            else
                tvConnectState.setText(R.string.text_connect);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();

        mPresenter = new DevicePresenter(this, this);
    }

    @Override
    protected void initView() {
        super.initView();

        initTitle();

        tvDevices.setText(deviceName);
    }

    private void initTitle() {
        ivLeft.setImageResource(R.mipmap.ic_back);
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.my_devices);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.tv_light:
                light();
                break;
            case R.id.tv_unbind:
                // The third argument 0 matches the bind status 0 that onDeviceStateChanged stores
                // after an "unbind" reply; failures arrive in onFailure.
                mPresenter.updateDevice(memberId, bluetoothCode, 0);
                break;
            case R.id.tv_connect:
                connectState();
                break;
        }
    }

    /**
     * Runs on the main thread because both cases change a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        int type = event.getType();
        switch (type) {
            // Type 1 switches the button to the disconnect text; type 2 also clears the helper's
            // notifying flag before switching it back to the connect text.
            case 1:
                tvConnectState.setText(R.string.text_disconnect);
                break;
            case 2:
                BluetoothHelper.getInstance().setNotifing(false);
                tvConnectState.setText(R.string.text_connect);
                break;
        }
    }

    @Override
    public void onUpdateDeviceSuccess(int id, BleDevice device) {
    }

    @Override
    public void onDeviceStateChanged(String state, String msg) {
        showToast(R.mipmap.tishi_success, msg);
        // Any other state only shows the toast and leaves the page open.
        if ("unbind".equals(state)) {
            // After stopping Bluetooth work, the stored id becomes "0" and the MAC empty, so a
            // later tryToConnect reads an empty MAC.
            BluetoothHelper.getInstance().stopBLE();
            SharePreferenceHelper.getInstance().saveToSP(this, "device_id", "0");
            SharePreferenceHelper.getInstance().saveToSP(this, "device_mac", "");
            userInfoBean.setDevice_id("0");
            userInfoBean.setBind_status(0);
            userInfoBean.setDevice_name("");
            userInfoBean.setBluetooth_code("");
            // Saving the record with bind_status 0 makes initData close this page the next time it
            // opens.
            UserInfoService.getInstance().insertOrReplace(userInfoBean);
            EventBus.getDefault().post(new MessageEvent(5));
            finish();
        }
    }

    @Override
    public void onFailure(String error) {
        super.onFailure(error);

        showToast(R.mipmap.tishi, error);
    }

    @Override
    public void onTokenError() {
        // Posts type 7 for other subscribers, then closes this page.
        EventBus.getDefault().post(new MessageEvent(7));
        finish();
    }

    private void light() {
        // Flashing needs a live link, so when none exists the tap starts a connection instead,
        // once the location check passes.
        if (!BluetoothHelper.getInstance().inConnected()) {
            if (PermissionUtils.checkLoaction(this, 1)) {
                tryToConnect();
            }
        } else {
            // The loading indicator is dismissed in both write callbacks, so it never outlives the
            // write.
            showLoading();
            BluetoothHelper.getInstance().lightDevice(new BleWriteCallback() {
                @Override
                public void onWriteSuccess() {
                    dismissLoading();
                    showToast(R.mipmap.tishi_success, "设备正在闪灯");
                }

                @Override
                public void onWriteFailure(BleException exception) {
                    dismissLoading();
                    showToast(R.mipmap.tishi, "寻找设备失败：" + exception.getDescription());
                }
            });
        }
    }

    private void tryToConnect() {
        showToast(R.string.connecting_please_wait);
        String mac = SharePreferenceHelper.getInstance().getStringFromSP(this, "device_mac", "");
        // A connection starts only when no scan is in progress; otherwise only the toast appears.
        if (!BluetoothHelper.getInstance().inSearch()) {
            BluetoothHelper.getInstance().connectDeviceWithMac(mac);
        }
    }

    /**
     * One button toggles the link: it disconnects when connected and otherwise connects after the
     * permission check.
     */
    private void connectState() {
        if (BluetoothHelper.getInstance().inConnected()) {
            tryDisconnect();
        } else if (PermissionUtils.checkLoaction(this, 1)) {
            tryToConnect();
        }
    }

    private void tryDisconnect() {
        BluetoothHelper.getInstance().disConnectDevice();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With an empty permissions array the loop does not run and isAllowed stays true.
        boolean isAllowed = true;
        int index;
        // Stops at the first denied permission, so only that one is logged.
        for (index = 0; index < permissions.length; index++) {
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                //用户的这项权限被拒绝了
                isAllowed = false;
                MLog.d(TAG, permissions[index] + " denied");
                break;
            }
        }
        switch (requestCode) {
            case 1:
                if (isAllowed) {
                    tryToConnect();
                }
                break;
        }
    }
}
