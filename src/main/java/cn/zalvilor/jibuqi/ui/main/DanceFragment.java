/*
 * Shows today's dance totals for steps, minutes and kcal as rings capped at 100 percent, along
 * with the month's dance-day count, a daily tip, the device bind and connect state and the battery
 * level, and routes each tap to dancing, binding, connecting, sharing or statistics. updateData
 * runs on resume and whenever the fragment is shown again. It asks the presenter for data, and the
 * presenter's callbacks write the answers into the fields and views. EventBus messages, received
 * on the main thread between onCreateView and onDestroy, update the connection prompt, the battery
 * row and the start button colour. A finished share awards points through pointPresenter, which
 * answers in addPointSuccess.
 */
package cn.zalvilor.jibuqi.ui.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.bluetoothlib.controllers.BluetoothHelper;
import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.base.BaseFragment;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.PermissionUtils;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.commonlib.utils.SystemUtils;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.DanceDailyInfo;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.common.Constants;
import cn.zalvilor.jibuqi.contracts.home.DanceContract;
import cn.zalvilor.jibuqi.contracts.youzan.SharePointContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.home.DancePresenter;
import cn.zalvilor.jibuqi.presenters.youzan.SharePointPresenter;
import cn.zalvilor.jibuqi.ui.dance.CountDownActivity;
import cn.zalvilor.jibuqi.ui.devices.BindDevicesActivity;
import cn.zalvilor.jibuqi.ui.statistics.StepStatisticsActivity;
import cn.zalvilor.jibuqi.ui.web.WebDetailActivity;
import cn.zalvilor.jibuqi.widgets.CustomRoundProgressBar;
import cn.zalvilor.sharelib.controllers.CustomShareCallback;
import cn.zalvilor.sharelib.controllers.ShareHelper;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DanceFragment extends BaseFragment implements
        View.OnClickListener, DanceContract.View, CustomShareCallback, SharePointContract.View {


    private static final String TAG = "DanceFragment";

    private DancePresenter mPresenter;

    private RelativeLayout rlLeft;
    private ImageView ivLeft;
    private RelativeLayout rlRight;
    private ImageView ivRight;
    private TextView tvTitle;

    private CustomRoundProgressBar pbTotalSteps;
    private TextView tvSteps;
    private CustomRoundProgressBar pbTime;
    private TextView tvTime;
    private TextView tvUniomTime;
    private CustomRoundProgressBar pbCost;
    private TextView tvCost;
    private TextView tvUniomCost;

    private Button btnStartDance;
    private TextView tvDay;
    private TextView tvUniomDay;
    private TextView tvTip;
    private TextView tvDeviceUnbind;
    private RelativeLayout rlStatistics;
    private RelativeLayout rlBattery;
    private CustomRoundProgressBar pbBattery;
    private TextView tvBattery;

    private SharePointPresenter pointPresenter;

    /**
     * Latest daily totals, zeroed in initData and replaced in onGetDanceInfo; updatePbs reads all
     * three.
     */
    private int steps;
    private int time;
    private int cost;
    private static boolean needRef = false;


    @Override
    protected int getContentId() {
        return R.layout.fragment_dance;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        ivLeft = view.findViewById(R.id.iv_left);
        rlLeft = view.findViewById(R.id.rl_left);
        rlLeft.setOnClickListener(this);

        ivRight = view.findViewById(R.id.iv_right);
        rlRight = view.findViewById(R.id.rl_right);
        rlRight.setOnClickListener(this);

        tvTitle = view.findViewById(R.id.tv_title);

        pbTotalSteps = view.findViewById(R.id.pb_total_steps);
        tvSteps = view.findViewById(R.id.tv_steps);
        pbTime = view.findViewById(R.id.pb_time);
        tvTime = view.findViewById(R.id.tv_time);
        tvUniomTime = view.findViewById(R.id.tv_uniom_time);
        pbCost = view.findViewById(R.id.pb_cost);
        tvCost = view.findViewById(R.id.tv_cost);
        tvUniomCost = view.findViewById(R.id.tv_uniom_cost);

        btnStartDance = view.findViewById(R.id.btn_start_dance);
        btnStartDance.setOnClickListener(this);

        tvDay = view.findViewById(R.id.tv_day);
        tvUniomDay = view.findViewById(R.id.tv_uniom_day);
        tvTip = view.findViewById(R.id.tv_tip);

        tvDeviceUnbind = view.findViewById(R.id.tv_device_unbind);
        tvDeviceUnbind.setOnClickListener(this);

        rlStatistics = view.findViewById(R.id.rl_statistics);
        rlStatistics.setOnClickListener(this);

        rlBattery = view.findViewById(R.id.rl_battery);
        pbBattery = view.findViewById(R.id.pb_battery);
        tvBattery = view.findViewById(R.id.tv_battery);

    }

    @Override
    protected void initData() {
        super.initData();
        steps = 0;
        time = 0;
        cost = 0;
    }

    /**
     * Each ring shows value*100/max in integer math, capped at 100. The multiplication happens
     * before the division, so a value above about 21 million overflows int.
     */
    private void updatePbs() {
        tvSteps.setText(String.valueOf(steps));
        tvTime.setText(String.valueOf(time));
        tvCost.setText(String.valueOf(cost));

        // Steps get no minimum, so a small nonzero count can still show 0 percent.
        int ps = steps * 100 / Constants.DAILY_DANCE_STEP_MAX;
        if (ps > 100) {
            ps = 100;
        }
        pbTotalSteps.setProgress(ps);

        int pt = time * 100 / Constants.DAILY_DANCE_MINU_MAX;
        if (pt > 100) {
            pt = 100;
        } else {
            // Keeps a small nonzero value visible: with a max of 200, a time of 1 gives 100/200 =
            // 0, which is raised to 1. Cost below uses the same rule.
            if (time != 0 && pt == 0) {
                pt = 1;
            }
        }
        pbTime.setProgress(pt);

        int pc = cost * 100 / Constants.DAILY_DANCE_KCAL_MAX;
        if (pc > 100) {
            pc = 100;
        } else {
            if (cost != 0 && pc == 0) {
                pc = 1;
            }
        }
        pbCost.setProgress(pc);
    }

    private void updateDays(int days) {
        tvDay.setText(String.valueOf(days));
    }

    private void updateTip(String tip) {
        tvTip.setText(tip);
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mPresenter = new DancePresenter(getActivity(), this);
        pointPresenter = new SharePointPresenter(getActivity(), this);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        updatePbs();
        updateBindStat();
    }

    /**
     * 根据设备连接情况
     */
    private void updateBindStat() {
        // With no stored user the prompt is left as it was. Status 0 offers binding. Any other
        // status counts as bound here and offers a connection, or hides the prompt once Bluetooth
        // reports it is connected.
        UserInfoBean bean = UserInfoService.getInstance().getUser();
        if (bean == null) {
            return;
        }

        if (bean.getBind_status() == 0) {
            tvDeviceUnbind.setVisibility(TextView.VISIBLE);
            tvDeviceUnbind.setText("未绑定设备，马上绑定");
        } else {
            if (!BluetoothHelper.getInstance().inConnected()) {
                tvDeviceUnbind.setVisibility(TextView.VISIBLE);
                tvDeviceUnbind.setText("已绑定设备,点击连接");
            } else {
                tvDeviceUnbind.setVisibility(TextView.GONE);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onResume() {
        super.onResume();
        // Data reloads on every resume. The start button colour follows the current network state
        // here and is later switched by events 20 and 21.
        updateData();
        if (DanceFragment.needRef) {
            updateBindStat();
        }
        if (SystemUtils.isNetworkConnected(getActivity())) {
            updateStatDanceBtn(true);
        } else {
            updateStatDanceBtn(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing or hiding a fragment does not call onResume, so a reload is also needed when the
        // fragment becomes visible again.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateData();
        }
    }

    private void initTitle() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.mipmap.qiandao);
        // Calendar.MONTH counts from zero, hence the +1. DAY_OF_WEEK runs from 1 for Sunday to 7
        // for Saturday and is mapped to Chinese weekday characters, so a Wednesday (4) becomes "三"
        // and the title reads month, day, then 周 plus that character.
        Calendar calendar = Calendar.getInstance();
        String m = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String d = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String w = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));

        if ("1".equals(w)) {
            w = "日";
        } else if ("2".equals(w)) {
            w = "一";
        } else if ("3".equals(w)) {
            w = "二";
        } else if ("4".equals(w)) {
            w = "三";
        } else if ("5".equals(w)) {
            w = "四";
        } else if ("6".equals(w)) {
            w = "五";
        } else if ("7".equals(w)) {
            w = "六";
        }

        tvTitle.setText(m + "月" + " " + d + "日" + " " + "周" + w);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.fenxiang);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_start_dance://开始舞步
                // The button stays clickable even when it is grey, so the network is checked again
                // here, and without it the settings dialog opens instead of the dance.
                if (!SystemUtils.isNetworkConnected(getActivity())) {
                    showNetDialog();
                    return;
                }
                goDance();
                break;

            case R.id.rl_left://打卡日历
                Intent it = new Intent(getActivity(), WebDetailActivity.class);
                it.putExtra("key_title", "打卡日历");
                // The page address ends with the current user's uid, so the calendar shows that
                // user's sign-ins.
                it.putExtra("key_url", "http://api.dance-sample.example/sign-in/" + UserInfoService.getInstance().getUid());
                it.putExtra("key_share", true);
                startActivity(it);
                break;

            case R.id.rl_right:
                // The share address arrives asynchronously in onTodayShareUrlGet.
                mPresenter.getTodayShareUrl();
                break;

            case R.id.rl_statistics:
                startActivity(new Intent(getActivity(), StepStatisticsActivity.class));
                break;

            case R.id.tv_device_unbind:
                onDeviceUnBindClick();
                break;
        }

    }

    /**
     * Built once on first use and then reused. The isShowing check keeps repeated taps from
     * stacking copies.
     */
    private AlertDialog noNetDialog;

    private void showNetDialog() {
        if (noNetDialog == null) {
            noNetDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name).setMessage(R.string.no_network)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .setPositiveButton("去联网", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    }).create();
        }
        if (noNetDialog.isShowing()) {
            return;
        }
        noNetDialog.show();
    }

    private void onDeviceUnBindClick() {
        // No stored user does nothing, like the null check in updateBindStat.
        UserInfoBean bean = UserInfoService.getInstance().getUser();
        if (bean == null) {
            return;
        }
        // Only status 1 counts as bound here, and any other value starts binding. Connecting goes
        // ahead only when checkLoaction returns true for request code 3.
        if (bean.getBind_status() == 1) {//已绑
            if (PermissionUtils.checkLoaction(getActivity(), 3)) {
                tryToConnect();
            }
        } else {//去绑定
            goBind(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //注册为订阅者
        EventBus.getDefault().register(this);
        // The registration pairs with the unregister call in onDestroy, so events keep arriving
        // while the fragment exists, even without a view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消订阅
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Types 1, 2, 4 and 5 refresh the connection prompt, and 2 and 5 also hide the battery
        // row. Type 6 carries a battery percentage, and types 20 and 21 toggle the start button
        // colour. Any other type, including the 7 this fragment posts itself, is ignored.
        switch (event.getType()) {
            case 1:
                showToast("设备已连接");
                updateBindStat();
                break;
            case 2:
                showToast(R.mipmap.tishi, "设备连接已断开");
                updateBindStat();
                rlBattery.setVisibility(View.GONE);
                break;
            case 4:
                updateBindStat();
                break;
            case 5:
                updateBindStat();
                rlBattery.setVisibility(View.GONE);
                break;
            case 6:
                // The payload is unboxed from Object, so it must be an Integer. A null payload
                // throws NullPointerException, and any other type throws ClassCastException.
                int battery = (int) event.getObject();
                updateBattery(battery);
                break;
            case 20:
                Log.e(TAG, "available()");
                updateStatDanceBtn(true);
                break;
            case 21:
                Log.e(TAG, "lost()");
                updateStatDanceBtn(false);
                break;
        }
    }

    private void updateStatDanceBtn(boolean isAvailable) {
        // Only the colour changes, orange when the network is available and grey when it is not.
        // The click handler does its own network check.
        if (isAvailable) {
            btnStartDance.setTextColor(getResources().getColor(R.color.color_orange));
        } else {
            btnStartDance.setTextColor(getResources().getColor(R.color.color_gray_999));
        }
    }

    private void updateData() {
        String uid = UserInfoService.getInstance().getUid();
        // Each request answers through onGetDanceInfo, onGetMothDanceDays or onGetTodayText.
        mPresenter.getTodayDanceInfo(uid);
        mPresenter.getMothDanceDays(uid);
        mPresenter.getTodayText();
        // Battery is requested only while connected and before a reading has made the row visible.
        // After events 2 or 5 hide the row, the next updateData asks again.
        if (BluetoothHelper.getInstance().inConnected() && rlBattery.getVisibility() != View.VISIBLE) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).tryGetBattery();
            }
        }
    }

    private void updateBattery(int battery) {
        // The first reading makes the row visible. The null checks skip any view that is not bound
        // yet.
        if (rlBattery != null) {
            if (rlBattery.getVisibility() != View.VISIBLE) {
                rlBattery.setVisibility(View.VISIBLE);
            }
        }
        if (pbBattery != null) {
            pbBattery.setProgress(battery);
        }
        if (tvBattery != null) {
            tvBattery.setText(battery + "%");
        }
    }

    @Override
    public void onFailure(String msg) {
        super.onFailure(msg);
        showToast(R.mipmap.tishi, msg);
    }

    @Override
    public void onTokenError() {
        // Other subscribers receive type 7 only while the host activity is alive and not
        // finishing. This fragment's own handler ignores it.
        if (getActivity() != null && !getActivity().isFinishing()) {
            EventBus.getDefault().post(new MessageEvent(7));
        }
    }

    @Override
    public void onGetDanceInfo(DanceDailyInfo danceDailyInfo) {
        // A null result keeps the previous totals on screen.
        if (danceDailyInfo == null) {
            return;
        }
        steps = SystemUtils.getIntSafely(danceDailyInfo.getTotal_step());
        time = SystemUtils.getIntSafely(danceDailyInfo.getTotal_time());
        cost = SystemUtils.getIntSafely(danceDailyInfo.getTotal_kcal());
        updatePbs();
    }

    @Override
    public void onGetMothDanceDays(int days) {
        updateDays(days);
    }

    @Override
    public void onGetTodayText(String text) {
        updateTip(text);
    }

    @Override
    public void onTodayShareUrlGet(String url) {


        // A null or empty address shows a toast and stops. Otherwise the image is shared with a
        // fixed caption, and the outcome comes back through the four share callbacks below.
        if (TextUtils.isEmpty(url)) {
            showToast(R.mipmap.tishi, "无法获取分享图片，请稍后再试");
            return;
        }
        // The host activity must be a BaseActivity, or the cast throws ClassCastException.
        ShareHelper.getInstance().startShareImg((BaseActivity) getActivity(), "今天你用《舞步》了嘛？", url, this);
    }

    private AlertDialog jiFenDialog;

    /**
     * A bound user who is connected goes to the countdown screen, and a bound user who is not
     * connected is connected first. Any status other than 1 goes to binding, and with no stored
     * user nothing happens.
     */
    private void goDance() {
        UserInfoBean bean = UserInfoService.getInstance().getUser();
        BluetoothHelper bluetoothHelper = BluetoothHelper.getInstance();
        if (bean == null) {
            return;
        }
        if (bean.getBind_status() == 1) {//已绑
            if (bluetoothHelper.inConnected()) {//已连接
                startActivity(new Intent(getActivity(), CountDownActivity.class));//去舞步
            } else {
                if (PermissionUtils.checkLoaction(getActivity(), 3)) {
                    tryToConnect();//去连接
                }
            }
        } else {//去绑定
            goBind(false);
        }
    }


    private void goBind(boolean enterDance) {
        // The "dance" extra carries enterDance, and both callers here pass false. The screen opens
        // only when checkLoaction returns true for request code 2.
        if (PermissionUtils.checkLoaction(getActivity(), 2)) {
            startActivity(new Intent(getActivity(), BindDevicesActivity.class).putExtra("dance", enterDance));//去绑定
        }
    }

    @Override
    public void onShareStart() {

    }

    @Override
    public void onShareResult() {
        // The share points are reported under the "share_to_open" key, and success arrives in
        // addPointSuccess.
        showToast("分享成功");
        pointPresenter.sharePoint("share_to_open");
    }

    @Override
    public void onShareError(String msg) {
        showToast(msg);
    }

    @Override
    public void onShareCancel() {

    }

    /**
     * 去连接
     */
    public void tryToConnect() {
        // The connecting toast appears whenever Bluetooth is on. The actual connect call is
        // skipped while a search is running or when no "device_mac" was saved, leaving only the
        // toast.
        if (BluetoothHelper.getInstance().isEnabled()) {//检查蓝牙状态
            String mac = SharePreferenceHelper.getInstance().getStringFromSP(getActivity(), "device_mac", "");
            showToast(R.string.connecting_please_wait);
            if (!BluetoothHelper.getInstance().inSearch() && !TextUtils.isEmpty(mac)) {
                BluetoothHelper.getInstance().connectDeviceWithMac(mac);//start connect
            }
        } else {
            showOpenBleDialog();//申请打开蓝牙
        }
    }

    /**
     * 没打开蓝牙
     */
    private AlertDialog dialog;

    /**
     * A single lazily built dialog whose positive button opens the Bluetooth settings. The
     * isShowing check prevents showing it twice.
     */
    private void showOpenBleDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getActivity()).setTitle("请开启蓝牙").setPositiveButton("开启", (dialog, which) -> SystemUtils.openBluetoothSettings(getActivity())).setNegativeButton("取消", (dialog, which) -> {

            }).create();
        }
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    @Override
    public void addPointSuccess() {
        // Built on the first award and reused for later ones. A dialog that is already showing is
        // not shown again.
        if (jiFenDialog == null) {
            jiFenDialog = new AlertDialog.Builder(getActivity()).setMessage("积分已累积到商城").setPositiveButton("确定", (dialog, which) -> jiFenDialog.dismiss()).create();
        }
        if (jiFenDialog.isShowing()) return;
        jiFenDialog.show();
    }
}
