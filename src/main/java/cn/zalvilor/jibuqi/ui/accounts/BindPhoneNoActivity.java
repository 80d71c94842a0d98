/*
 * Links a phone number to the signed-in user. It checks the typed number, asks AccountsPresenter
 * for a verification code, and then sends the uid, phone, code and password through bindMobile. A
 * code request disables the code button and starts a 60-second CustomTimer: each tick rewrites the
 * button label, and the finish re-enables it. onDestroy cancels any running timer. Presenter
 * callbacks decide the exit: a bind success returns RESULT_OK to the caller, a token error posts a
 * type-7 MessageEvent and closes, and failures show the error as a toast.
 */
package cn.zalvilor.jibuqi.ui.accounts;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.SystemUtils;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.AccountStateBean;
import cn.zalvilor.jibuqi.contracts.accounts.AccountsContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.accounts.AccountsPresenter;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneNoActivity extends BaseActivity implements View.OnClickListener,
        AccountsContract.View {

    private ImageView ivLeft;
    private RelativeLayout rlLeft;
    private ImageView ivRight;
    private TextView tvTitle;
    private EditText etPhone;
    private ImageView ivDel;
    private EditText etValid;
    private TextView tvValid;
    private EditText etPwd;
    private Button btnRegister;
    private AccountsPresenter mPresenter;
    /**
     * At most one countdown is held at a time. It is replaced on each code request and cancelled
     * and nulled in onDestroy, and it is null before the first request.
     */
    private CustomTimer mTimer;

    @Override
    protected int getContentId() {
        return R.layout.activity_bind_phone_no;
    }

    @Override
    protected void bindView() {
        super.bindView();
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        rlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        rlLeft.setOnClickListener(this);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etPhone = (EditText) findViewById(R.id.et_phone);
        ivDel = (ImageView) findViewById(R.id.iv_del);
        ivDel.setOnClickListener(this);
        etValid = (EditText) findViewById(R.id.et_valid);
        tvValid = (TextView) findViewById(R.id.tv_valid);
        tvValid.setOnClickListener(this);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        // Hidden at start; after that, the watcher added in initEvent shows it only while the
        // phone field holds text.
        ivDel.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any length above zero counts, so a single space still shows the clear button.
                int num = s.length();
                if (num > 0) {
                    ivDel.setVisibility(View.VISIBLE);
                } else {
                    ivDel.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mPresenter = new AccountsPresenter(this, this);
    }

    private void initTitle() {
        ivLeft.setImageResource(R.mipmap.ic_back);
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.bind_phone_no);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                onBackPressed();
                break;

            case R.id.iv_del:
                // Setting the text fires afterTextChanged with length 0, which hides the clear
                // button again.
                etPhone.setText("");
                break;

            case R.id.tv_valid:
                // This emptiness check reads the untrimmed text, so input of only spaces passes it
                // and reaches isMobileNO as an empty string after trim.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    showToast(R.mipmap.tishi, R.string.alert_phoneNo_empty);
                    return;
                }
                String phone=etPhone.getText().toString().trim();
                if (!SystemUtils.isMobileNO(phone)) {
                    showToast(R.mipmap.tishi, R.string.alert_phoneNo_wrong);
                    return;
                }
                // The button stays disabled until CustomTimer.onFinish calls resetTvGetValid,
                // which blocks repeat requests during the countdown; onFailure does not re-enable
                // it.
                tvValid.setEnabled(false);
                // Cancelling an earlier timer keeps two countdowns from writing the label at once.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                // 60 000 ms counted in 1000 ms steps: each tick divides the remaining milliseconds
                // by 1000, so the label counts down from about 60 toward 0 before onFinish
                // restores it.
                mTimer = new CustomTimer(60 * 1000, 1000);
                mTimer.start();

                // The countdown is already running when the request goes out, so it continues
                // whether or not the code arrives.
                mPresenter.getVerifyCode(phone);
                break;

            case R.id.btn_register:
                // The phone is trimmed as for the code request; the code and password are not.
                final String vPhone = etPhone.getText().toString().trim();
                final String vValid = etValid.getText().toString();
                final String vPwd = etPwd.getText().toString();

                if (TextUtils.isEmpty(vPhone)) {
                    showToast(R.mipmap.tishi, R.string.alert_phoneNo_empty);
                    return;
                }
                if (!SystemUtils.isMobileNO(vPhone)) {
                    showToast(R.mipmap.tishi, R.string.alert_phoneNo_wrong);
                    return;
                }
                // The code and password are checked only for emptiness; no format check happens
                // here.
                if (TextUtils.isEmpty(vValid)) {
                    showToast(R.mipmap.tishi, R.string.alert_valid_empty);
                    return;
                }
                if (TextUtils.isEmpty(vPwd)) {
                    showToast(R.mipmap.tishi, R.string.please_enter_pwd);
                    return;
                }
                //绑定手机号
                mPresenter.bindMobile(UserInfoService.getInstance().getUid(), vPhone, vValid, vPwd);
                break;
        }
    }

    @Override
    public void onGetAccountStates(AccountStateBean bean) {

    }

    @Override
    public void onBindCustomSuccess() {

    }

    @Override
    public void onUnbindSuccess() {

    }

    @Override
    public void onBindMobileSuccess() {
        //绑定成功,刷新上一页
        setResult(RESULT_OK);
        // MyAccountsActivity launched this screen with REQUEST_CODE_MODIFY_ACCOUNT_STATE and
        // reloads account states only when it receives RESULT_OK.
        finish();
    }

    @Override
    public void onGetVerifyCodeSuccess(String msg) {
        // msg is the text the presenter passes back, shown with the success icon.
        showToast(R.mipmap.tishi_success, msg);
    }

    @Override
    public void onFailure(String error) {
        // The base handling runs first, then the error text is shown as a toast.
        super.onFailure(error);
        showToast(R.mipmap.tishi, error);
    }

    @Override
    public void onTokenError() {
        // MyAccountsActivity's subscriber finishes when it receives type 7, but only while it is
        // registered between onStart and onStop.
        EventBus.getDefault().post(new MessageEvent(7));
        finish();
    }

    /**
     * An inner class, so its callbacks reach tvValid through the activity's helper methods.
     */
    class CustomTimer extends CountDownTimer {

        public CustomTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: for example, 45 300 ms remaining shows 45.
            int second = (int) (millisUntilFinished / 1000);
            updateTvGetValid(second);
        }

        @Override
        public void onFinish() {
            resetTvGetValid();
        }
    }

    private void updateTvGetValid(int second) {
        // The guard keeps a late tick from touching a field that was never bound.
        if (tvValid != null) {
            // String.format fills the resource's format specifier with the remaining seconds.
            tvValid.setText(String.format(getString(R.string.countdown_to_reget_valid), second));
        }
    }

    private void resetTvGetValid() {
        if (tvValid != null) {
            tvValid.setText(R.string.get_valid);
            // This is the only place that re-enables the button after it was disabled in onClick.
            tvValid.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks and onFinish from running against a destroyed activity.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
