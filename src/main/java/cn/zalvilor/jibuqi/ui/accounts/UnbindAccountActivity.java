/*
 * Unlinks one account from the current user. It reads the display label, account id and account
 * type that MyAccountsActivity puts in the launching Intent, and shows the label. Tapping unbind
 * sends the id in the slot that matches its type through AccountsPresenter.unbindAccount. A
 * successful unbind returns RESULT_OK so the caller reloads its list. Failures show a toast, and a
 * token error posts a type-7 MessageEvent and closes the screen.
 */
package cn.zalvilor.jibuqi.ui.accounts;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.AccountStateBean;
import cn.zalvilor.jibuqi.contracts.accounts.AccountsContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.accounts.AccountsPresenter;

import org.greenrobot.eventbus.EventBus;

public class UnbindAccountActivity extends BaseActivity implements View.OnClickListener,
        AccountsContract.View {

    private ImageView ivLeft;
    private RelativeLayout rlLeft;
    private TextView tvTitle;
    private TextView tvAccount;
    private TextView tvUnbind;
    private AccountsPresenter mPresenter;
    /**
     * These three are set from Intent extras in initData and stay null if the caller omits an
     * extra.
     */
    private String accountName;
    private String accountId;
    private String accountType;

    @Override
    protected int getContentId() {
        return R.layout.activity_unbind_account;
    }

    @Override
    protected void bindView() {
        super.bindView();
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        rlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        rlLeft.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvUnbind = (TextView) findViewById(R.id.tv_unbind);
        tvUnbind.setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mPresenter=new AccountsPresenter(this,this);
    }

    @Override
    protected void initData() {
        super.initData();
        // These keys must match the ones MyAccountsActivity.unbindAccount writes.
        accountName=getIntent().getStringExtra("key_nick");
        accountId=getIntent().getStringExtra("key_data");
        accountType=getIntent().getStringExtra("key_type");
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        // A missing key_nick leaves accountName null, and the label shows as empty.
        tvAccount.setText(accountName);
    }

    private void initTitle() {
        ivLeft.setImageResource(R.mipmap.ic_back);
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.unbind_account);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                onBackPressed();
                break;

            case R.id.tv_unbind:
                //解绑
                String mobile="";
                String wx="";
                String qq="";
                // Only the slot that matches the type gets the id, and the other two stay empty
                // strings. For example, type "qq" with id "abc" sends ("", "", "abc"), and an
                // unrecognized type sends all three empty.
                if("mobile".equals(accountType)){
                    mobile=accountId;
                }else if("wx".equals(accountType)){
                    wx=accountId;
                }else if("qq".equals(accountType)){
                    qq=accountId;
                }
                // The uid comes from UserInfoService, the same source BindPhoneNoActivity uses.
                mPresenter.unbindAccount(UserInfoService.getInstance().getUid(),mobile,wx,qq);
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
        // RESULT_OK is what makes MyAccountsActivity's onActivityResult reload the account states.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBindMobileSuccess() {

    }

    @Override
    public void onGetVerifyCodeSuccess(String msg) {

    }

    @Override
    public void onFailure(String error) {
        super.onFailure(error);
        showToast(R.mipmap.tishi,error);
    }

    @Override
    public void onTokenError() {
        // Type 7 is the value MyAccountsActivity's subscriber checks before finishing.
        EventBus.getDefault().post(new MessageEvent(7));
        finish();
    }
}
