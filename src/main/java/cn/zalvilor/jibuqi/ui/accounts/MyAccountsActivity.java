/*
 * Shows how the stored user signed in and lists the other account types (mobile, wx, qq) with
 * their bind state. initData loads the user, builds the adapter and requests account states;
 * onGetAccountStates rebuilds mData from the answer and refreshes the adapter. Tapping a bound row
 * opens UnbindAccountActivity. Tapping an unbound row starts binding: BindPhoneNoActivity for
 * mobile, or a ShareHelper third-party login for wx and qq, whose onLoginResult calls bindCustom.
 * A RESULT_OK from a child screen and a bindCustom success both lead back to updateAccountsData. A
 * type-7 MessageEvent received while the screen is started closes it.
 */
package cn.zalvilor.jibuqi.ui.accounts;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.accounts.AccountsAdapter;
import cn.zalvilor.jibuqi.bean.accounts.AccountBean;
import cn.zalvilor.jibuqi.bean.api.AccountStateBean;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.contracts.accounts.AccountsContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.accounts.AccountsPresenter;
import cn.zalvilor.sharelib.base.ShareBaseActivity;
import cn.zalvilor.sharelib.controllers.CustomLoginCallback;
import cn.zalvilor.sharelib.controllers.ShareHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAccountsActivity extends ShareBaseActivity implements View.OnClickListener,
        AccountsAdapter.AccountItemClickListener, AccountsContract.View, CustomLoginCallback {


    private ImageView ivLeft;
    private RelativeLayout rlLeft;
    private TextView tvTitle;
    private ImageView ivDefault;
    private TextView tvDefaultName;
    private RecyclerView rvAccounts;
    /**
     * Handed to the adapter when the adapter is built and rebuilt in place by onGetAccountStates.
     * It holds one row for each of mobile, wx and qq except the type the user logged in with.
     */
    private ArrayList<AccountBean> mData = new ArrayList<>();
    private AccountsAdapter mAdapter;
    /**
     * Read once in initData. Later uses of the member id and login type rely on initData having
     * finished the screen when no user was stored.
     */
    private UserInfoBean user;
    /**
     * Shared by the bind-phone and unbind child screens, so a single branch in onActivityResult
     * reloads after either one.
     */
    private static final int REQUEST_CODE_MODIFY_ACCOUNT_STATE = 0x01;
    private AccountsPresenter mPresenter;

    @Override
    protected int getContentId() {
        return R.layout.activity_my_accounts;
    }

    @Override
    protected void bindView() {
        super.bindView();
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        rlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        rlLeft.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivDefault = (ImageView) findViewById(R.id.iv_default);
        tvDefaultName = (TextView) findViewById(R.id.tv_default_name);
        rvAccounts = (RecyclerView) findViewById(R.id.rv_accounts);
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mPresenter = new AccountsPresenter(this, this);
    }

    @Override
    protected void initData() {
        super.initData();
        user = UserInfoService.getInstance().getUser();
        // Without a stored user there is nothing to show; the return keeps the adapter from being
        // created, and initView, which still runs afterward, skips the user's fields.
        if (user == null) {
            finish();
            return;
        }
        mAdapter = new AccountsAdapter(this, mData);
        // Row taps from the adapter arrive in onAccountItemClicked.
        mAdapter.setmListener(this);

        // The request goes out before the list is set up; the adapter stays empty until
        // onGetAccountStates answers.
        updateAccountsData();
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        if (user != null) {
            initCurrent();
        }
        // When no user is stored, mAdapter is still null here and the list gets no adapter.
        initRecyclerView();
    }

    private void initTitle() {
        ivLeft.setImageResource(R.mipmap.ic_back);
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.manage_accounts);
    }

    private void initCurrent() {
        // A login type other than these three leaves ivDefault's image unchanged.
        String loginType = user.getLogin_type();
        if ("mobile".equals(loginType)) {
            ivDefault.setImageResource(R.mipmap.bind_shouji);
        } else if ("wx".equals(loginType)) {
            ivDefault.setImageResource(R.mipmap.bind_weixin);
        } else if ("qq".equals(loginType)) {
            ivDefault.setImageResource(R.mipmap.bind_qq);
        }
        tvDefaultName.setText(user.getNickname());
    }

    private void initRecyclerView() {
        rvAccounts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvAccounts.setAdapter(mAdapter);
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
        }
    }

    @Override
    public void onAccountItemClicked(final AccountBean bean) {
        // The row's bound state alone decides between opening the unbind screen and starting a
        // bind.
        if (bean.isBinded()) {
            //要解绑
            unbindAccount(bean);
        } else {
            //绑定
            bindAccount(bean);
        }
    }


    private void updateAccountsData() {
        // Uses the stored user's member id; the child screens send UserInfoService's uid instead.
        mPresenter.getAccountStates(user.getMember_id());
    }

    private void bindAccount(AccountBean bean) {
        // The loading indicator is dismissed in onActivityResult for the phone screen, or in
        // onLoginError or onLoginCancel for a third-party login.
        showLoading();
        if ("mobile".equals(bean.getAccountType())) {
            startActivityForResult(new Intent(this, BindPhoneNoActivity.class), REQUEST_CODE_MODIFY_ACCOUNT_STATE);
        } else if ("wx".equals(bean.getAccountType())) {
            // The result of the third-party login comes back through the CustomLoginCallback
            // methods below.
            ShareHelper.getInstance().customLoginWeixin(this,this);
        } else if ("qq".equals(bean.getAccountType())) {
            ShareHelper.getInstance().customLoginQQ(this,this);
        }
    }

    private void unbindAccount(AccountBean bean) {
        // For an unrecognized type, pre stays empty and the label is just the name.
        String pre = "";
        if ("mobile".equals(bean.getAccountType())) {
            pre = "手机账号：";
        } else if ("wx".equals(bean.getAccountType())) {
            pre = "微信账号：";
        } else if ("qq".equals(bean.getAccountType())) {
            pre = "QQ账号：";
        }
        Intent intentUnbind = new Intent(this, UnbindAccountActivity.class);
        // UnbindAccountActivity.initData reads these three keys: key_nick is the label it
        // displays, key_data is the account id, and key_type selects which unbind slot gets the
        // id.
        intentUnbind.putExtra("key_nick", pre + bean.getName());
        intentUnbind.putExtra("key_data", bean.getAccountId());
        intentUnbind.putExtra("key_type",bean.getAccountType());
        startActivityForResult(intentUnbind, REQUEST_CODE_MODIFY_ACCOUNT_STATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismissed before the result check, so the indicator from bindAccount also clears when
        // the child screen is cancelled.
        dismissLoading();
        // Back navigation or any failure leaves the result not OK, and the list is not reloaded.
        if(resultCode!=RESULT_OK){
            return;
        }
        if (requestCode == REQUEST_CODE_MODIFY_ACCOUNT_STATE) {
            updateAccountsData();
        }
    }

    @Override
    public void onGetAccountStates(AccountStateBean bean) {
        // The list is rebuilt from scratch on each answer, so repeated refreshes never duplicate
        // rows. The order is mobile, wx, qq, skipping the login type: for example, login type "wx"
        // yields two rows, mobile and then qq.
        mData.clear();

        if (!"mobile".equals(user.getLogin_type())) {
            AccountBean accountBean = new AccountBean("mobile", bean.getMobile_num(), bean.getNickname(), bean.getMobile());
            mData.add(accountBean);
        }

        if (!"wx".equals(user.getLogin_type())) {
            AccountBean accountBean = new AccountBean("wx", bean.getWx_unionid(), bean.getNickname(), bean.getWx());
            mData.add(accountBean);
        }

        if (!"qq".equals(user.getLogin_type())) {
            AccountBean accountBean = new AccountBean("qq", bean.getQq_unionid(), bean.getNickname(), bean.getQQ());
            mData.add(accountBean);
        }
        // mAdapter is null only when initData finished early for a missing user.
        if (mAdapter != null) {
            mAdapter.refresh(mData);
        }
    }

    @Override
    public void onBindCustomSuccess() {
        // A successful third-party bind reloads the states so the row shows as bound.
        updateAccountsData();
    }

    @Override
    public void onUnbindSuccess() {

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
        showToast(R.mipmap.tishi, error);
    }

    @Override
    public void onTokenError() {
        EventBus.getDefault().post(new MessageEvent(7));
        finish();
    }

    @Override
    public void onLoginStart() {

    }

    @Override
    public void onLoginResult(int platform, String uid, String name, String iconurl) {
        // The platform value from the login callback is passed through unchanged, together with
        // the stored member id.
        mPresenter.bindCustom(platform,user.getMember_id(),uid,iconurl,name);
    }

    @Override
    public void onLoginError(String error) {
        // This clears the loading indicator started in bindAccount.
        dismissLoading();
        showToast(R.mipmap.tishi,error);
    }

    @Override
    public void onLoginCancel() {
        // The cancel path also clears the loading indicator before showing the toast.
        dismissLoading();
        showToast(R.mipmap.tishi,"取消登录");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so events posted while this screen is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivers the event on the UI thread, where finish runs; types other than 7 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if(7==event.getType()){
            finish();
        }
    }
}
