/*
 * Registration screen that checks a phone number by SMS code before password setup. Tapping the
 * get-code text checks the number, disables that text and starts a 60-second RegisterTimer. It
 * then asks RegisterPresenter to send the code, and the timer's ticks update the label until
 * onFinish restores it. The register button checks the fields and calls checkVerifyCode;
 * checkCodeSuccess then opens SetPwdActivity. That activity's OK result is relayed unchanged to
 * the caller, and onDestroy cancels any running timer.
 */
package cn.zalvilor.jibuqi.ui.login;

import android.content.Intent;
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
import cn.zalvilor.commonlib.utils.SystemUtils;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.login.RegisterContract;
import cn.zalvilor.jibuqi.presenters.login.RegisterPresenter;
import cn.zalvilor.jibuqi.ui.pwd.SetPwdActivity;

/**
 *
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterContract.View {

    private ImageView mIvLeft;
    private RelativeLayout mRlLeft;
    private TextView mTvTitle;
    private EditText mEtPhone;
    private ImageView mIvDel;
    private EditText mEtValid;
    private TextView mTvValid;
    private Button mBtnRegister;

    private RegisterPresenter mPresenter;

    @Override
    protected int getContentId() {
        return R.layout.activity_register;
    }

    @Override
    protected void bindView() {
        super.bindView();
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        mRlLeft.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mIvDel = (ImageView) findViewById(R.id.iv_del);
        mIvDel.setOnClickListener(this);
        mEtValid = (EditText) findViewById(R.id.et_valid);
        mTvValid = (TextView) findViewById(R.id.tv_valid);
        mTvValid.setOnClickListener(this);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mBtnRegister.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        mIvDel.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                if (len > 0) {
                    mIvDel.setVisibility(View.VISIBLE);
                } else {
                    mIvDel.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mPresenter = new RegisterPresenter(this,this);
    }

    private void initTitle() {
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.register);
    }

    /**
     * At most one countdown runs at a time: a running timer is cancelled before a new one starts,
     * and onDestroy cancels it too.
     */
    private RegisterTimer mTimer;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.iv_del:
                mEtPhone.setText("");
                break;
            case R.id.tv_valid:
                //先手机号正则验证
                if(TextUtils.isEmpty(mEtPhone.getText().toString()))
                {
                    showToast(R.mipmap.tishi, R.string.alert_phoneNo_empty);
                    return;
                }
                String mobile = mEtPhone.getText().toString().trim();
                if(!SystemUtils.isMobileNO(mobile))
                {
                    showToast(R.mipmap.tishi, R.string.alert_phoneNo_wrong);
                    return;
                }
                //设置不可点击
                mTvValid.setEnabled(false);
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                //开始倒计时
                mTimer = new RegisterTimer(60000L, 1000L);
                mTimer.start();
                //发起网络请求
                mPresenter.getRegisterValidCode(mobile);
                break;
            case R.id.btn_register:
                String phoneNo = mEtPhone.getText().toString().trim();
                // The code is not trimmed and is only checked for being non-empty; the presenter's
                // checkVerifyCode judges whether it is correct.
                String validCode = mEtValid.getText().toString();
                if(TextUtils.isEmpty(phoneNo))
                {
                    showToast(R.mipmap.tishi, R.string.alert_phoneNo_empty);
                    return;
                }
                if(!SystemUtils.isMobileNO(phoneNo))
                {
                    showToast(R.mipmap.tishi, R.string.alert_phoneNo_wrong);
                    return;
                }
                if(TextUtils.isEmpty(validCode))
                {
                    showToast(R.mipmap.tishi, R.string.alert_valid_empty);
                    return;
                }
                mPresenter.checkVerifyCode(phoneNo, validCode);
                break;
        }
    }
    /**
     * Presenter返回
     */
    @Override
    public void onGetValidCodeSuccess(ResponseBean responseBean) {
        // The server's own result message is shown, not a fixed string.
        showToast(R.mipmap.tishi_success, responseBean.getResultMessage());
    }

    @Override
    public void onGetValidCodeFailed(String error) {
        showToast(R.mipmap.tishi, error);
    }

    @Override
    public void checkCodeSuccess() {
        showToast(R.mipmap.tishi_success, R.string.alert_check_verify_code_pass);
        //跳转设置密码
        Intent intent = new Intent(this, SetPwdActivity.class);
        // The phone is read again from the field at this point, so an edit made after the code
        // check is what SetPwdActivity receives.
        intent.putExtra("mobile", mEtPhone.getText().toString().trim());
        intent.putExtra("is_register", true);
        // This screen stays until the password is set; the request-code-1 branch in
        // onActivityResult then hands the result on to LoginActivity's REQUEST_CODE_REGISTER handler.
        startActivityForResult(intent,1);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(String error) {
        super.onFailure(error);
        showToast(R.mipmap.tishi, error);
    }

    @Override
    public void onTokenError() {

    }

    /**
     * Inner class, so its callbacks reach the enclosing activity's label methods directly.
     */
    class RegisterTimer extends CountDownTimer {

        public RegisterTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            //更新按钮显示
            updateTvGetValid((int) (l / 1000));
        }

        @Override
        public void onFinish() {
            //一次性执行，需要恢复原始值
            resetTvGetValid();
        }
    }

    private void updateTvGetValid(int time) {
        if (mTvValid != null) {
            // The whole seconds are put into the countdown_to_reget_valid format string.
            mTvValid.setText(String.format(getString(R.string.countdown_to_reget_valid), time));
        }
    }

    private void resetTvGetValid() {
        if (mTvValid != null) {
            mTvValid.setText(R.string.get_valid);
            mTvValid.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消倒计时
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //成功返回
        if(resultCode != RESULT_OK)
        {
            return;
        }
        switch (requestCode)
        {
            case 1:
                //设置密码界面设置完成
                setResult(RESULT_OK,data);
                finish();
                break;
        }
    }
}
