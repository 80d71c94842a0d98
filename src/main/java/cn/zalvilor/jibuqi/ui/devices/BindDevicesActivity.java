/*
 * Drives the Bluetooth search-and-bind screen, switching among an open-Bluetooth prompt, a
 * searching panel with a frame animation, and a result list. handler sequences the search with
 * delays: choose layout, start search, start scan. mHandler pushes scan results into the list.
 * Choosing a result stops scanning and asks DevicePresenter to bind it for the uid from
 * UserInfoService. On success the address and returned id go into preferences and a connection
 * starts, and a later EventBus event decides between finishing and showing a failure. duringSearch
 * and hasResult keep onResume from restarting a running or finished search.
 */
package cn.zalvilor.jibuqi.ui.devices;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.bluetoothlib.controllers.BluetoothHelper;
import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.commonlib.utils.SystemUtils;
import cn.zalvilor.commonlib.widgets.FrameAnimation;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.devices.DeviceAdapter;
import cn.zalvilor.jibuqi.contracts.devices.DeviceContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.devices.DevicePresenter;
import cn.zalvilor.jibuqi.ui.dance.CountDownActivity;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 搜索设备
 */
public class BindDevicesActivity extends BaseActivity implements View.OnClickListener, DeviceAdapter.ResultClickListener ,DeviceContract.View{
    private static final String TAG = "BindDevicesActivity";

    private TextView tvOpen;

    private TextView tvCancelOpen;

    private RelativeLayout rlOpenBluetooth;

    private ImageView ivLogo;

    private ImageView ivBinding;

    private RelativeLayout rlSearchDevices;

    private TextView tvCancelSearch;

    private LinearLayout llResearch;

    private RecyclerView rvDevices;

    private RelativeLayout rlSearchResult;

    private DeviceAdapter mAdapter;

    /**
     * Devices shown in the list, kept unique by address and limited to names starting with WUBU.
     * It is filled from both scan callbacks and emptied at each new search.
     */
    private ArrayList<BleDevice> mData = new ArrayList<>();

    /**
     * True from startSearch until mHandler handles the 0x02 message after the scan finishes.
     */
    private boolean duringSearch = false;

    private FrameAnimation mAnim;

    /**
     * Set once mHandler first shows results and cleared only by a manual re-search. While set,
     * onResume leaves the screen as it is.
     */
    private boolean hasResult = false;

    /**
     * Read from the dance extra. When true, a successful bind continues into CountDownActivity
     * before this screen closes.
     */
    private boolean danceNext = false;

    private DevicePresenter mPresenter;

    @Override
    protected int getContentId() {
        return R.layout.activity_bind_devices;
    }

    @Override
    protected void bindView() {
        super.bindView();

        tvCancelOpen = findViewById(R.id.tv_cancel_open);
        tvCancelOpen.setOnClickListener(this);

        tvOpen = findViewById(R.id.tv_open);
        tvOpen.setOnClickListener(this);

        rlOpenBluetooth = findViewById(R.id.rl_open_bluetooth);

        tvCancelSearch = findViewById(R.id.tv_cancel_search);
        tvCancelSearch.setOnClickListener(this);

        rlSearchDevices = findViewById(R.id.rl_search_devices);

        ivLogo = findViewById(R.id.iv_logo);

        ivBinding = findViewById(R.id.iv_binding);

        rvDevices = findViewById(R.id.rv_devices);

        llResearch = findViewById(R.id.ll_research);
        llResearch.setOnClickListener(this);

        rlSearchResult = findViewById(R.id.rl_search_result);
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mPresenter = new DevicePresenter(this, this);
    }

    @Override
    protected void initData() {
        super.initData();
        danceNext = getIntent().getBooleanExtra("dance", false);
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new DeviceAdapter(this, mData);
        mAdapter.setmListener(this);
        rvDevices.setLayoutManager(new LinearLayoutManager(this));
        rvDevices.setAdapter(mAdapter);
    }

    private void playAnim(){
        // Created on first use. Later calls only restart it when it is paused, so a running
        // animation is left alone.
        if(mAnim == null){
            mAnim = new FrameAnimation(ivBinding
                    , SystemUtils.getResArray(this, R.array.bind_anim)
                    , 50
                    , true);
            mAnim.setAnimationListener(new FrameAnimation.AnimationListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {

                }

                @Override
                public void onAnimationRepeat() {

                }
            });
        } else if(mAnim.isPause()){
            mAnim.restartAnimation();
        }
    }

    private void pauseAnim(){
        if(mAnim != null){
            mAnim.pauseAnimation();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so coming back from Bluetooth settings re-evaluates
        // whether the adapter is now on and can start the search.
        handler.sendEmptyMessageDelayed(0x02, 200);
    }

    /**
     * Sequences the search: 0x02 picks the layout for the current Bluetooth state, 0x01 begins a
     * search, and 0x03 starts the actual scan.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 0x01:
                    startSearch();
                    break;

                case 0x02:
                    // Skipped while a search is running or results are already shown, so returning
                    // to the screen does not wipe an existing list.
                    if(!duringSearch && !hasResult){
                        initLayouts();
                    }
                    break;

                case 0x03:
                    startScan();
                    break;
            }
        }
    };

    private void initLayouts(){
        if(BluetoothHelper.getInstance().isEnabled()){
            rlSearchDevices.setVisibility(View.VISIBLE);
            rlOpenBluetooth.setVisibility(View.GONE);
            rlSearchResult.setVisibility(View.GONE);
            playAnim();
            // With Bluetooth on, the search begins one second after the searching panel and
            // animation appear. With it off, only the prompt is shown and nothing is queued.
            handler.sendEmptyMessageDelayed(0x01, 1000);
        } else{
            rlOpenBluetooth.setVisibility(View.VISIBLE);
            rlSearchDevices.setVisibility(View.GONE);
            rlSearchResult.setVisibility(View.GONE);
        }
    }

    private void startSearch(){
        duringSearch = true;
        // Old results are cleared from both the data and the screen, so each search starts from an
        // empty list.
        mData.clear();
        mAdapter.refresh(mData);

        BluetoothHelper.getInstance().enableBluetooth();
        // A scan still in progress is cancelled first and the new one waits 500 ms. Otherwise the
        // scan starts at once through the same 0x03 message.
        if(BluetoothHelper.getInstance().inSearch()){
            BluetoothHelper.getInstance().cancelScanDevices();
            handler.sendEmptyMessageDelayed(0x03, 500);
        } else {
            handler.sendEmptyMessage(0x03);
        }
    }

    private void startScan(){
        MLog.d(TAG, "start scan ");
        BluetoothHelper.getInstance().startScanDevices(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {

            }

            @Override
            public void onScanning(BleDevice result) {
                MLog.d(TAG, "onScanning : " + result.getDevice().getName() + " | " + result.getDevice().getAddress());

                // Devices already in mData, matched by address, are ignored, and only names
                // starting with WUBU are added.
                for(BleDevice item : mData){
                    if(item.getDevice().getAddress().equals(result.getDevice().getAddress())){
                        return;
                    }
                }
                String name = result.getDevice().getName();
                if(!TextUtils.isEmpty(name) && name.startsWith("WUBU")){
                    mData.add(result);
                    // Hands the list update to mHandler as 0x01, which shows the result panel as
                    // soon as the first match arrives while the scan keeps running.
                    if(mData.size() > 0 && mHandler != null){
                        mHandler.sendEmptyMessage(0x01);
                    }
                }
            }

            // Merges the final scan list into mData using the same address and name checks, logs
            // every device found, and then posts 0x02, which also ends duringSearch.
            @Override
            public void onScanFinished(List<BleDevice> results) {
                rlSearchDevices.setVisibility(View.GONE);
                rlSearchResult.setVisibility(View.VISIBLE);
                String output = "";
                for(BleDevice item : results){
                    String name = item.getDevice().getName();
                    output += name + " | " + item.getDevice().getAddress() + "\n";
                    if(!TextUtils.isEmpty(name) && name.startsWith("WUBU")){
                        boolean doSkip = false;
                        for(BleDevice data : mData){
                            if(item.getDevice().getAddress().equals(data.getDevice().getAddress())){
                                doSkip = true;
                                break;
                            }
                        }
                        if(!doSkip){
                            mData.add(item);
                        }
                    }
                }
                MLog.d(TAG, "onComplete : " + output);
                if(mHandler != null){
                    mHandler.sendEmptyMessage(0x02);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_research:
                // A manual re-search clears hasResult and calls startSearch directly, skipping the
                // one-second delay that initLayouts uses.
                hasResult = false;
                rlSearchDevices.setVisibility(View.VISIBLE);
                rlOpenBluetooth.setVisibility(View.GONE);
                rlSearchResult.setVisibility(View.GONE);
                playAnim();
                startSearch();
                break;

            case R.id.tv_cancel_open:
                onBackPressed();
                break;

            case R.id.tv_cancel_search:
                // Any scan in progress is stopped before leaving the screen.
                if(BluetoothHelper.getInstance().inSearch()) {
                    BluetoothHelper.getInstance().cancelScanDevices();
                }
                onBackPressed();
                break;

            case R.id.tv_open:
                SystemUtils.openBluetoothSettings(this);
                break;
        }
    }

    @Override
    public void onResultClicked(BleDevice result) {
        showLoading();
        // Scanning is stopped before the bind request. The loading indicator stays until onFailure
        // or onPause dismisses it.
        if(BluetoothHelper.getInstance().inSearch()) {
            BluetoothHelper.getInstance().cancelScanDevices();
        }
        mPresenter.updateDevice(UserInfoService.getInstance().getUid(), result);
    }

    /**
     * Stores the address under device_mac and the returned id, as a string, under device_id, then
     * starts connecting. The outcome arrives later as an EventBus event handled in onMessageEvent.
     */
    @Override
    public void onUpdateDeviceSuccess(int id, BleDevice result) {
        // mac地址
        SharePreferenceHelper.getInstance().saveToSP(this, "device_mac", result.getDevice().getAddress());
        // device_id
        SharePreferenceHelper.getInstance().saveToSP(this, "device_id", String.valueOf(id));
        // 绑定成功，连接设备
        BluetoothHelper.getInstance().connectDevice(result);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop, so a connection result posted while
        // the screen is stopped is not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissLoading();
    }

    /**
     * Type 1 posts type 4, shows the success toast and leaves through goCount. Type 3 is shown as
     * a failure using the event's content. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getType()) {
            case 1:
                EventBus.getDefault().post(new MessageEvent(4));
                showToast(R.mipmap.tishi_success, "绑定成功");
                goCount();
                break;

            case 3:
                onFailure(event.getContent());
                break;

        }
    }

    @Override
    public void onDeviceStateChanged(String state, String msg) {

    }

    @Override
    public void onFailure(String error) {
        super.onFailure(error);
        dismissLoading();
        showToast(R.mipmap.tishi, error);
    }

    @Override
    public void onTokenError() {
        // Posts event type 7 and closes this screen.
        EventBus.getDefault().post(new MessageEvent(7));
        finish();
    }

    private void goCount(){
        if(danceNext){
            startActivity(new Intent(this, CountDownActivity.class));
        }
        finish();
    }

    /**
     * Applies scan results to the list. 0x01 shows results while the scan is still running; 0x02
     * does the same and also marks the search as finished.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0x01:
                    hasResult = true;
                    rlSearchDevices.setVisibility(View.GONE);
                    pauseAnim();
                    rlSearchResult.setVisibility(View.VISIBLE);
                    mAdapter.refresh(mData);
                    break;

                case 0x02:
                    hasResult = true;
                    rlSearchDevices.setVisibility(View.GONE);
                    pauseAnim();
                    rlSearchResult.setVisibility(View.VISIBLE);
                    mAdapter.refresh(mData);
                    duringSearch = false;
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only if playAnim ever created the animation.
        if(mAnim != null){
            mAnim.release();
        }
        // Left during the delay or the scan: no queued step starts a scan, and a running one stops.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        if(duringSearch && BluetoothHelper.getInstance().inSearch()) {
            BluetoothHelper.getInstance().cancelScanDevices();
        }
    }
}
