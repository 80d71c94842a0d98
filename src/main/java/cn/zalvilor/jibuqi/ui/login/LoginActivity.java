/*
 * Login screen with two routes. Phone-and-password login is checked locally and then sent to
 * LoginPresenter. WeChat and QQ logins go through ShareHelper, which reports back through the
 * CustomLoginCallback methods; onLoginResult then passes the openId to the presenter. After
 * onLoginSuccess, a user whose profile is not configured is sent to ChooseGenderActivity for a
 * result; otherwise MainActivity opens. onActivityResult handles the results from profile setup
 * and from registration. bindView finds the views before initView and initEvent use them.
 */
package cn.zalvilor.jibuqi.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.utils.SystemUtils;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.common.Constants;
import cn.zalvilor.jibuqi.contracts.login.LoginContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.login.LoginPresenter;
import cn.zalvilor.jibuqi.ui.main.MainActivity;
import cn.zalvilor.jibuqi.ui.pwd.ForgetPwdActivity;
import cn.zalvilor.jibuqi.ui.web.WebDetailActivity;
import cn.zalvilor.sharelib.base.ShareBaseActivity;
import cn.zalvilor.sharelib.controllers.CustomLoginCallback;
import cn.zalvilor.sharelib.controllers.ShareHelper;

/**
 *
 * 用户信息登录页面
 */
public class LoginActivity extends ShareBaseActivity implements View.OnClickListener, LoginContract.View,CustomLoginCallback {

    private EditText mEtPhone;
    private ImageView mIvDel;
    private EditText mEtPwd;
    private Button mBtnLogin;
    private RelativeLayout mRlRegister;
    private RelativeLayout mRlForgetPwd;
    private ImageView mIvWeixin;
    private ImageView mIvQq;
    private TextView mTvServer;
    private TextView mTvUserAgree;

    /**
     * Created in initPresenters; onClick and onLoginResult call it, so it must exist before the
     * first click or third-party result.
     */
    private LoginPresenter mPresenter;

    @Override
    protected int getContentId() {
        return R.layout.activity_login;
    }

    @Override
    protected void bindView() {
        super.bindView();
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mIvDel = (ImageView) findViewById(R.id.iv_del);
        mIvDel.setOnClickListener(this);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        mRlRegister = (RelativeLayout) findViewById(R.id.rl_register);
        mRlRegister.setOnClickListener(this);
        mRlForgetPwd = (RelativeLayout) findViewById(R.id.rl_forget_pwd);
        mRlForgetPwd.setOnClickListener(this);
        mIvWeixin = (ImageView) findViewById(R.id.iv_weixin);
        mIvWeixin.setOnClickListener(this);
        mIvQq = (ImageView) findViewById(R.id.iv_qq);
        mIvQq.setOnClickListener(this);
        mTvServer = (TextView) findViewById(R.id.tv_server);
        mTvServer.setOnClickListener(this);
        mTvUserAgree = (TextView) findViewById(R.id.tv_user_agreement);
        mTvUserAgree.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The phone field starts empty, so the clear icon starts hidden; the watcher in initEvent
        // shows it once text is typed.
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
                // Example: typing "1" gives length 1 and shows the icon. Tapping the icon sets ""
                // and this watcher hides it again.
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
        mPresenter = new LoginPresenter(this,this);
    }

    @Override
    public void onTokenError() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_del:
                mEtPhone.setText("");
                break;
            case R.id.iv_weixin:
                // The outcome comes back through onLoginStart, onLoginResult, onLoginError or
                // onLoginCancel on this activity.
                ShareHelper.getInstance().customLoginWeixin(this,this);
                break;
            case R.id.iv_qq:
                ShareHelper.getInstance().customLoginQQ(this,this);
                break;
            case R.id.rl_forget_pwd:
                // Started without a result, so this screen stays open underneath.
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.rl_register:
                // REQUEST_CODE_REGISTER is handled in onActivityResult below.
                startActivityForResult(new Intent(this, RegisterActivity.class), Constants.REQUEST_CODE_REGISTER);
                break;
            case R.id.tv_server:
                startActivity(
                        new Intent(this, WebDetailActivity.class)
                                .putExtra("key_title",getString(R.string.server_protocal))
                                .putExtra("key_url","http://api.pedometer.example/service-terms")
                );
                break;
            case R.id.tv_user_agreement:
                startActivity(
                        new Intent(this, WebDetailActivity.class)
                                .putExtra("key_title",getString(R.string.about_protocal))
                                .putExtra("key_url","http://api.pedometer.example/user-agreement")
                );
                break;
            case R.id.btn_login:
                // The checks run in order (empty phone, phone format, empty password), and the
                // first one that fails shows its message and returns. The password gets no length
                // or format check here.
                String phoneNo = mEtPhone.getText().toString();
                String pwd = mEtPwd.getText().toString();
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
                if(TextUtils.isEmpty(pwd))
                {
                    showToast(R.mipmap.tishi, R.string.alert_pwd_empty);
                    return;
                }
                // The presenter replies through onLoginSuccess or onLoginFailed.
                mPresenter.mobileLogin(phoneNo, pwd);
                break;
        }
    }

    /*--------------Presenter Callback------------*/
    @Override
    public void onLoginSuccess() {
        showToast(R.mipmap.tishi_success, R.string.login_success);
        // This screen stays open so that onActivityResult can go on to MainActivity when profile
        // setup completes.
        if (!UserInfoService.getInstance().isConfiged()) {
            startActivityForResult(new Intent(this, ChooseGenderActivity.class), Constants.REQUEST_CODE_SETUP_USER_INFO);
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onLoginFailed(String error) {
        // The error text is shown as given; the entered fields are kept for a retry.
        showToast(R.mipmap.tishi, error);
    }

    //第三方授权登录回调
    @Override
    public void onLoginStart() {
        // The loading indicator shown here is dismissed in onLoginError and onLoginCancel.
        showLoading();
    }
    /*--------------Custom Login Callback------------*/
    @Override
    public void onLoginResult(int platform, String openId, String nickName, String iconUrl) {
        // The openId goes into the first argument for WeChat and the second for QQ,
        // with the other left empty. Any other platform value is ignored, so the loading indicator
        // stays up.
        switch (platform)
        {
            case ShareHelper.LOGIN_PLARTFORM_WEIXIN:
                mPresenter.customLogin(openId, "", nickName, iconUrl);
                break;
            case ShareHelper.LOGIN_PLARTFORM_QQ:
                mPresenter.customLogin("", openId, nickName, iconUrl);
                break;
        }
    }

    @Override
    public void onLoginError(String error) {
        dismissLoading();
        showToast(R.mipmap.tishi, error);
    }

    @Override
    public void onLoginCancel() {
        dismissLoading();
        showToast(R.mipmap.tishi, "取消登录");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case Constants.REQUEST_CODE_SETUP_USER_INFO:
                // Only RESULT_OK without token_error leads to main; for example, RESULT_OK with
                // null data qualifies. A cancel or a token_error leaves the user on this login
                // screen.
                if(resultCode==RESULT_OK && (data==null || !data.getBooleanExtra("token_error",false)))
                {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                break;
            case Constants.REQUEST_CODE_REGISTER:
                // Stored user records are deleted whenever registration returns, whatever its
                // result code.
                UserInfoService.getInstance().deleteAll();
                if(resultCode==RESULT_OK)
                {
                    if(data!=null && !data.getBooleanExtra("token_error",false))
                    {

                    }

                }
                break;
        }
    }
}
