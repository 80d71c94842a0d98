/*
 * Runs the first half of a password reset: the user enters a phone number, requests an SMS
 * verification code, then submits the code for checking. Both network steps go through
 * ForgetPwdPresenter, which reports back through the ForgetPwdContract.View callbacks on this
 * activity. A passed check opens SetPwdActivity in reset mode, and this screen closes only when
 * that activity returns RESULT_OK. A CountDownTimer keeps the get-code label disabled for 60
 * seconds after each request and rewrites its text every second. The timer is cancelled before a
 * new one starts and again in onDestroy.
 */
package cn.zalvilor.jibuqi.ui.pwd;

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
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.SystemUtils;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.settings.ForgetPwdContract;
import cn.zalvilor.jibuqi.presenters.settings.ForgetPwdPresenter;

import org.greenrobot.eventbus.EventBus;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener,ForgetPwdContract.View {

    /**
     * Request code for SetPwdActivity; onActivityResult matches it to close this screen after a
     * successful reset.
     */
    private static final int REQUEST_SET_PWD = 1;
    private ImageView mIvLeft;
    private RelativeLayout mRlLeft;
    private TextView mTvTitle;
    private EditText mEtPhone;
    private ImageView mIvDel;
    private EditText mEtValid;
    private TextView mTvValid;
    private Button mBtnNext;


    private ForgetPwdPresenter mPresenter;

    /**
     * At most one countdown runs at a time, because onClick cancels any previous timer before
     * creating the next one.
     */
    private RegisterTimer mTimer;

    @Override
    protected int getContentId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void bindView() {
        super.bindView();
        // All four click listeners route to onClick, which branches on the view id.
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
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        // The delete icon starts hidden; the watcher added in initEvent shows it once the phone
        // field has text.
        mIvDel.setVisibility(View.GONE);
    }

    private void initTitle() {
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.forget_pwd);
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mPresenter = new ForgetPwdPresenter(this,this);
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
                // Any non-empty text shows the icon. Clearing the field hides it again, including
                // the clear done by the iv_del branch in onClick, since setText("") also fires
                // this watcher.
                int length = editable.length();
                if (length>0){
                    mIvDel.setVisibility(View.VISIBLE);
                }else{
                    mIvDel.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.tv_valid:
                // Validation runs before the label is disabled, so rejected input leaves the label
                // clickable.
                if(TextUtils.isEmpty(mEtPhone.getText().toString())){
                    showToast(R.mipmap.tishi,R.string.alert_phoneNo_empty);
                    return;
                }
                String mobile = mEtPhone.getText().toString().trim();
                if (!SystemUtils.isMobileNO(mobile)) {
                    showToast(R.mipmap.tishi, R.string.alert_phoneNo_wrong);
                    return;
                }
                // The label is re-enabled only by the timer's onFinish. Because the request is
                // sent after the timer starts, a failed request still leaves the label locked for
                // the full countdown.
                mTvValid.setEnabled(false);
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                // 60 000 ms in 1 000 ms ticks; onTick shows whole seconds left, for example 59 400
                // ms becomes 59 through integer division.
                mTimer = new RegisterTimer(60 * 1000, 1000);
                mTimer.start();
                mPresenter.getValidCode(mobile);
                break;
            case R.id.btn_next:
                // Unlike the get-code branch, this phone value is not trimmed before validation;
                // checkCodeSuccess later passes the trimmed text on.
                String phone = mEtPhone.getText().toString();
                String valid = mEtValid.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.mipmap.tishi, R.string.alert_phoneNo_empty);
                    return;
                }
                if (!SystemUtils.isMobileNO(phone)) {
                    showToast(R.mipmap.tishi, R.string.alert_phoneNo_wrong);
                    return;
                }
                if (TextUtils.isEmpty(valid)) {
                    showToast(R.mipmap.tishi, R.string.alert_valid_empty);
                    return;
                }
                // The outcome arrives through this view's callbacks rather than from this call.
                mPresenter.checkVerifyCode(phone, valid);
                break;
            case R.id.iv_del:
                mEtPhone.setText("");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled SetPwdActivity, such as one left by its back arrow, keeps this screen open
        // so the user can retry.
        if(resultCode!=RESULT_OK){
            return;
        }
        if(requestCode==REQUEST_SET_PWD){
            finish();
        }
    }

    @Override
    public void onGetValidCodeSuccess(ResponseBean model) {
        // The toast text is the message carried in the server response.
        showToast(R.mipmap.tishi_success,model.getResultMessage());
    }

    @Override
    public void onGetValidCodeFailed(String errorMsg) {
        showToast(R.mipmap.tishi,errorMsg);
    }

    @Override
    public void checkCodeSuccess() {
        // is_register=false makes SetPwdActivity call resetPwd instead of register.
        Intent intent = new Intent(ForgetPwdActivity.this,SetPwdActivity.class);
        intent.putExtra("mobile",mEtPhone.getText().toString().trim());
        intent.putExtra("is_register",false);
        startActivityForResult(intent,REQUEST_SET_PWD);
    }

    @Override
    public void onSuccess() {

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
        // Closes this screen after broadcasting the event.
        finish();
    }

    /**
     * It is an inner class so its callbacks can update this activity's label directly.
     */
    class RegisterTimer extends CountDownTimer {

        public RegisterTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateTvGetValid((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            resetTvGetValid();
        }
    }



    /**
     * The null check keeps a late tick from touching a label that was never bound.
     */
    private void updateTvGetValid(int secondsLeft) {
        if (mTvValid != null) {
            mTvValid.setText(String.format(getString(R.string.countdown_to_reget_valid), secondsLeft));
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
        // Cancelling stops ticks and onFinish from reaching this activity after it is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
