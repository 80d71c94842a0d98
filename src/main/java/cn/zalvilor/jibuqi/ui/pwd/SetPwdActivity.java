/*
 * Shows a single password-entry screen shared by registration and password reset, with the mode
 * chosen by the "mobile" and "is_register" intent extras. The activity builds three presenters
 * with itself as the view, so calls from any of them land on the same callback methods, and
 * inRegister decides what shared callbacks such as onSuccess do. In reset mode, success sets
 * RESULT_OK and finishes, which also closes ForgetPwdActivity. In register mode, success starts a
 * login with the phone stored in shared preferences under "temp_phone" and the typed password. The
 * login outcome then finishes the screen with RESULT_OK, or clears the stored temporary values and
 * returns RESULT_CANCELED.
 */
package cn.zalvilor.jibuqi.ui.pwd;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.login.LoginContract;
import cn.zalvilor.jibuqi.contracts.login.RegisterContract;
import cn.zalvilor.jibuqi.contracts.settings.ForgetPwdContract;
import cn.zalvilor.jibuqi.presenters.login.LoginPresenter;
import cn.zalvilor.jibuqi.presenters.login.RegisterPresenter;
import cn.zalvilor.jibuqi.presenters.settings.ForgetPwdPresenter;

import org.greenrobot.eventbus.EventBus;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener,RegisterContract.View,LoginContract.View,ForgetPwdContract.View {

    private ImageView mIvLeft;
    private RelativeLayout mRlLeft;
    private TextView mTvTitle;
    private EditText mEtPwd;
    private Button mBtnConfirm;


    /**
     * Phone number the request is made for, read from the intent.
     */
    String mobile;
    /**
     * False, the default when the extra is absent, means reset mode.
     */
    boolean inRegister;

    RegisterPresenter mRegisterPresenter;
    LoginPresenter mLoginPresenter;
    ForgetPwdPresenter mForgetPwdPresenter;

    @Override
    protected int getContentId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void initData() {
        super.initData();
        mobile = getIntent().getStringExtra("mobile");
        inRegister = getIntent().getBooleanExtra("is_register",false);
        // Without a number neither register nor resetPwd can be called, so the screen closes.
        if(TextUtils.isEmpty(mobile)){
            finish();
            return;
        }
    }

    @Override
    protected void bindView() {
        super.bindView();
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        mRlLeft.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        // Only register mode relabels the button; reset mode keeps the layout's text.
        if(inRegister){
            mBtnConfirm.setText(R.string.go_next);
        }

    }

    private void initTitle() {
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.set_pwd);
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mRegisterPresenter = new RegisterPresenter(this,this);
        mLoginPresenter = new LoginPresenter(this,this);
        mForgetPwdPresenter = new ForgetPwdPresenter(this,this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_left:
                // RESULT_CANCELED tells the calling screen to stay open.
                setResult(RESULT_CANCELED);
                onBackPressed();
                break;
            case R.id.btn_confirm:
                // Only emptiness is checked; the password is sent untrimmed.
                String pwd = mEtPwd.getText().toString();
                if(TextUtils.isEmpty(pwd)){
                    showToast(R.mipmap.tishi,R.string.alert_pwd_empty);
                    return;
                }
                if(inRegister){
                    mRegisterPresenter.register(mobile,pwd);
                }else{
                    mForgetPwdPresenter.resetPwd(mobile,pwd);
                }
                break;
        }
    }

    /**
     * The get-code and check-code steps run on ForgetPwdActivity, so these ForgetPwdContract
     * callbacks are left empty here.
     */
    @Override
    public void onGetValidCodeSuccess(ResponseBean model) {

    }

    @Override
    public void onGetValidCodeFailed(String errorMsg) {

    }

    @Override
    public void checkCodeSuccess() {

    }

    @Override
    public void onSuccess() {
       if(inRegister){
           // Login uses the phone saved under "temp_phone" rather than the mobile extra. If either
           // value is empty, the screen finishes without setting a result.
           String phone = SharePreferenceHelper.getInstance().getStringFromSP(this, "temp_phone", "");
           String pwd = mEtPwd.getText().toString();
           if(TextUtils.isEmpty(phone)||TextUtils.isEmpty(pwd)){
               finish();
               return;
           }
           mLoginPresenter.mobileLogin(phone,pwd);
       }else{
           showToast(R.mipmap.tishi_success,"修改密码成功");
           // RESULT_OK makes ForgetPwdActivity finish as well.
           setResult(RESULT_OK);
           finish();

       }
    }

    @Override
    public void onFailure(String errorMsg) {
        super.onFailure(errorMsg);
        showToast(R.mipmap.tishi,errorMsg);
    }

    @Override
    public void onTokenError() {
        // event type 7: token no longer valid
        EventBus.getDefault().post(new MessageEvent(7));
        // Setting RESULT_OK lets the caller close as well.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoginSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoginFailed(String errorMsg) {
        // Blanking the stored temporary phone and password keeps a failed login's values from
        // being read again by onSuccess.
        SharePreferenceHelper.getInstance().saveToSP(SetPwdActivity.this, "temp_phone","");
        SharePreferenceHelper.getInstance().saveToSP(SetPwdActivity.this,"temp_pwd","");
        showToast(R.mipmap.tishi,errorMsg);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1, the result is passed on to this screen's caller: RESULT_OK is
        // forwarded together with its data, and any other result finishes without a result.
        if(requestCode==1){
            if(resultCode==RESULT_OK){
                setResult(RESULT_OK,data);
                finish();
            }else{
                finish();
            }
        }
    }
}
