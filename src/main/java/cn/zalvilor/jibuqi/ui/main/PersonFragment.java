/*
 * Profile screen: shows the stored user's name, avatar and device state, then the member's totals
 * and join date once PersonPresenter returns them. updateInfo requests member info and the
 * unread-message state on each resume and whenever the fragment is shown again; the callbacks feed
 * setupView and the message icon. EventBus events keep the device label current while the fragment
 * is registered. The rows open device, account, help, settings, message and profile-editing
 * screens. The device row chooses between device management and binding from the stored bind
 * status and device address.
 */
package cn.zalvilor.jibuqi.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseFragment;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.commonlib.utils.PermissionUtils;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.UserBasic;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.contracts.settings.PersonContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.settings.PersonPresenter;
import cn.zalvilor.jibuqi.ui.accounts.MyAccountsActivity;
import cn.zalvilor.jibuqi.ui.devices.BindDevicesActivity;
import cn.zalvilor.jibuqi.ui.devices.MyDevicesActivity;
import cn.zalvilor.jibuqi.ui.profile.EditProfileActivity;
import cn.zalvilor.jibuqi.ui.settings.SettingsActivity;
import cn.zalvilor.jibuqi.ui.user.UserInfoActivity;
import cn.zalvilor.jibuqi.ui.web.WebDetailActivity;
import cn.zalvilor.jibuqi.widgets.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener, PersonContract.View {
    private static final String TAG = "PersonFragment";
    private TextView mTvTitle;
    private ImageView mIvLeft;
    private RelativeLayout mRlLeft;
    private ImageView mIvRight;
    private RelativeLayout mRlRight;
    private TextView mTvMyDeviceEnter;
    private RelativeLayout mRlMyDevice;
    private TextView mTvMyAccountEnter;
    private RelativeLayout mRlMyAccount;
    private RelativeLayout mRlMyFaq;
    private RelativeLayout mRlMySettings;
    private TextView mTvKefu;
    private CircleImageView mIvCover;
    private TextView mTvName;
    private TextView mTvTotalStep;
    private TextView mTvTotalMin;
    private TextView mTvTotalHeat;
    private TextView tv_join_time;
    private TextView tv_my_id;
    private PersonPresenter mPresenter;

    @Override
    protected int getContentId() {
        return R.layout.fragment_person;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so an event can arrive before the views
        // are bound; onMessageEvent checks for that.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because it writes to a view. Type 4 reloads the device name
     * from the stored user, or clears it when none is stored; type 5 shows the unbound label;
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Null until bindView has run, so events that arrive earlier are dropped.
        if (mTvMyDeviceEnter == null) {
            return;
        }
        switch (messageEvent.getType()) {
            case 4:
                UserInfoBean user = UserInfoService.getInstance().getUser();
                if (user != null) {
                    mTvMyDeviceEnter.setText(user.getDevice_name());
                } else {
                    mTvMyDeviceEnter.setText("");
                }

                break;
            case 5:
                mTvMyDeviceEnter.setText(R.string.unbinded);
                break;
            default:
                break;
        }
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        mIvLeft = (ImageView) view.findViewById(R.id.iv_left);
        mRlLeft = (RelativeLayout) view.findViewById(R.id.rl_left);
        mRlLeft.setOnClickListener(this);
        mIvRight = (ImageView) view.findViewById(R.id.iv_right);
        mRlRight = (RelativeLayout) view.findViewById(R.id.rl_right);
        mRlRight.setOnClickListener(this);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvMyDeviceEnter = (TextView) view.findViewById(R.id.tv_my_device_enter);
        mRlMyDevice = (RelativeLayout) view.findViewById(R.id.rl_my_device);
        mRlMyDevice.setOnClickListener(this);
        mTvMyAccountEnter = (TextView) view.findViewById(R.id.tv_my_account_enter);
        mRlMyAccount = (RelativeLayout) view.findViewById(R.id.rl_my_account);
        mRlMyAccount.setOnClickListener(this);
        mRlMyFaq = (RelativeLayout) view.findViewById(R.id.rl_my_faq);
        mRlMyFaq.setOnClickListener(this);
        mRlMySettings = (RelativeLayout) view.findViewById(R.id.rl_my_settings);
        mRlMySettings.setOnClickListener(this);
        mTvKefu = (TextView) view.findViewById(R.id.tv_kefu);
        mTvKefu.setOnClickListener(this);
        mIvCover = (CircleImageView) view.findViewById(R.id.iv_cover);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvTotalStep = (TextView) view.findViewById(R.id.tv_total_step);
        mTvTotalMin = (TextView) view.findViewById(R.id.tv_total_min);
        mTvTotalHeat = (TextView) view.findViewById(R.id.tv_total_heat);
        tv_join_time = (TextView) view.findViewById(R.id.tv_join_time);
        tv_my_id = (TextView) view.findViewById(R.id.tv_my_id);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        // Passing null fills only what the local user record holds; the totals and join date wait
        // for onGetMemberInfo.
        setupView(null);

    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mPresenter = new PersonPresenter(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateInfo();

    }

    /**
     * Showing or hiding a fragment in a transaction does not call onResume, so becoming visible
     * again also triggers the refresh here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            updateInfo();
        }
    }

    /**
     * The id label is set at once from local storage; the totals and the message dot arrive later
     * through onGetMemberInfo and onGetUnreadState.
     */
    private void updateInfo() {
        tv_my_id.setText(UserInfoService.getInstance().getUid());
        mPresenter.getMemberInfo(UserInfoService.getInstance().getUid());
        mPresenter.getUnreadState();
    }

    private void initTitle() {
        mIvLeft.setImageResource(R.mipmap.ic_msg);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_person);
        mIvRight.setImageResource(R.mipmap.bianji);
        mIvRight.setVisibility(View.VISIBLE);

    }

    private void setupView(UserBasic resultData) {
        UserInfoBean userInfoBean = UserInfoService.getInstance().getUser();
        if (userInfoBean != null) {
            mTvName.setText(userInfoBean.getNickname());
            // With no stored avatar the view keeps whatever image it already has.
            if (!TextUtils.isEmpty(userInfoBean.getHeadimg())) {
                ImageLoader.getInstance().showImage(getActivity(), userInfoBean.getHeadimg(), R.mipmap.default_touxiang, mIvCover);
            }

            // Any status other than 1 counts as unbound.
            if (userInfoBean.getBind_status() == 1) {

                mTvMyDeviceEnter.setText(userInfoBean.getDevice_name());

            } else {
                mTvMyDeviceEnter.setText(R.string.unbinded);
            }
        }

        // Without server data the totals, the join date and the name and avatar click handlers
        // stay unset.
        if (resultData == null)
            return;

        mTvTotalStep.setText(resultData.getTotal_step());
        mTvTotalMin.setText(resultData.getTotal_time());
        mTvTotalHeat.setText(resultData.getTotal_kcal());
        // Stored in seconds; 0, the default when the key is missing, gives the epoch date.
        int time = SharePreferenceHelper.getInstance().getIntFromSP(getActivity(), "create_at", 0);
        Log.e(TAG, "time = " + time);
        // Widened to long before multiplying: 1,600,000,000 seconds times 1000 is 1.6e12, far
        // beyond int's 2,147,483,647, and would overflow as an int.
        Date date = new Date((long) time * 1000);
        // Formatted in the device's default time zone, so the same instant can show as a different
        // day in another zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String createTime = sdf.format(date);
        Log.e(TAG, "createTime = " + createTime);
        tv_join_time.setText(createTime);

        // The name and avatar become clickable only after member info has loaded once.
        mTvName.setOnClickListener(this);
        mIvCover.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
                break;
            case R.id.rl_my_device:
                UserInfoBean userInfoBean = UserInfoService.getInstance().getUser();
                String deviceMac = SharePreferenceHelper.getInstance().getStringFromSP(getActivity(), "device_mac", "");
                // Opens device management only when the user is bound and a MAC address is stored.
                // Otherwise it goes to binding, which only starts when location permission is
                // already granted (request code 2), also when no user is stored.
                if (userInfoBean != null && userInfoBean.getBind_status() == 1 && !TextUtils.isEmpty(deviceMac)) {
                    startActivity(new Intent(getActivity(), MyDevicesActivity.class));

                } else {
                    if (PermissionUtils.checkLoaction(getActivity(), 2)) {
                        startActivity(new Intent(getActivity(), BindDevicesActivity.class));
                    }
                }
                break;
            case R.id.rl_my_account:
                startActivity(new Intent(getActivity(), MyAccountsActivity.class));
                break;
            case R.id.rl_my_faq:
                startActivity(new Intent(getActivity(), WebDetailActivity.class)
                        .putExtra("key_title", getString(R.string.faq))
                        .putExtra("key_url", "http://api.pedometer.example/questions"));
                break;
            case R.id.rl_my_settings:
                // Started from the activity, so the result for request code 1 goes to the
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(new Intent(getActivity(), SettingsActivity.class), 1);
                break;
            case R.id.rl_left:
                // The message page is keyed by the current member id from local storage.
                startActivity(new Intent(getActivity(), WebDetailActivity.class)
                        .putExtra("key_title", "消息")
                        .putExtra("key_url", "http://api.pedometer.example/msg?member_id=" + UserInfoService.getInstance().getUid()));
                break;
            case R.id.tv_name:
            case R.id.iv_cover:
                showUserDetailInfo();
                break;
        }
    }

    private void showUserDetailInfo() {
        String uid = UserInfoService.getInstance().getUid();
        // uid must be numeric; it is empty when no user is stored, and then there is no page.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        UserInfoActivity.startUserInfo(getActivity(), Integer.parseInt(uid));
    }

    @Override
    public void onGetMemberInfo(UserBasic resultData) {
        setupView(resultData);
    }

    @Override
    public void onGetUnreadState(boolean hasUnread) {
        if (mIvLeft != null) {
            // Swaps to the icon with a dot when anything is unread, and back to the plain icon
            // otherwise.
            mIvLeft.setImageResource(hasUnread ? R.mipmap.ic_msg_dot : R.mipmap.ic_msg);
        }
    }

    @Override
    public void onTokenError() {
        // Nothing is posted once the host activity is gone or finishing; otherwise event type 7
        // goes out for other subscribers.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new MessageEvent(7));

    }
}
