/*
 * Offers a version check through VersionPresenter that shows the latest version name, feedback
 * text typed in EditActivity and sent through FeedbackPresenter with the stored uid, and logout.
 * Logout clears the session with CommonUtil.doLogout and returns RESULT_OK to the caller. A token
 * error instead posts event 7, which MainActivity handles by logging out, and closes this screen.
 */
package cn.zalvilor.jibuqi.ui.settings;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.AppVersionInfo;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.settings.FeedbackContract;
import cn.zalvilor.jibuqi.contracts.settings.VersionContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.settings.FeedbackPresenter;
import cn.zalvilor.jibuqi.presenters.settings.VersionPresenter;
import cn.zalvilor.jibuqi.ui.profile.EditActivity;
import cn.zalvilor.jibuqi.utils.CommonUtil;
import cn.zalvilor.sharelib.base.ShareBaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置：检查新版本、意见反馈（文字由 EditActivity 输入）、退出登录（RESULT_OK，由 MainActivity 转到登录页）
 */
public class SettingsActivity extends ShareBaseActivity implements View.OnClickListener,
        VersionContract.View, FeedbackContract.View {
    /**
     * Request code for the feedback editor, matched in onActivityResult.
     */
    private static final int REQUEST_FEEDBACK = 2;

    private ImageView mIvLeft;
    private TextView mTvTitle;
    private TextView mTvVersion;
    private VersionPresenter mVersionPresenter;
    private FeedbackPresenter mFeedbackPresenter;

    @Override
    protected int getContentId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void bindView() {
        super.bindView();
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        findViewById(R.id.rl_left).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        findViewById(R.id.rl_version).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mVersionPresenter = new VersionPresenter(this, this);
        mFeedbackPresenter = new FeedbackPresenter(this, this);
    }

    @Override
    protected void initView() {
        super.initView();
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.settings);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.rl_version:
                // The loading indicator is shown while the version request runs.
                showLoading();
                mVersionPresenter.getLatestVersion();
                break;
            case R.id.rl_feedback:
                // No key_data extra goes out, unlike the school editor; the typed text is read
                // back from key_data.
                startActivityForResult(new Intent(this, EditActivity.class)
                        .putExtra("key_title", getString(R.string.feedback))
                        .putExtra("key_hint", getString(R.string.hint_feedback)), REQUEST_FEEDBACK);
                break;
            case R.id.btn_logout:
                // The session is cleared before returning, so the caller only has to open the
                // login screen.
                CommonUtil.doLogout(this);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Feedback is sent only when the editor returns OK; a cancelled editor sends nothing.
        if (requestCode == REQUEST_FEEDBACK && resultCode == RESULT_OK) {
            mFeedbackPresenter.feedback(UserInfoService.getInstance().getUid(), data.getStringExtra("key_data"));
        }
    }

    @Override
    public void onGetVersion(AppVersionInfo info) {
        // The returned version name is filled into the latest_version format string.
        mTvVersion.setText(getString(R.string.latest_version, info.getVersion_name()));
    }

    @Override
    public void onSuccess(ResponseBean response) {
        // Shows the server's result message as a success toast.
        showToast(R.mipmap.tishi_success, response.getResultMessage());
    }

    @Override
    public void onTokenError() {
        // Event 7 makes MainActivity log out and open login; finishing here returns to it.
        EventBus.getDefault().post(new MessageEvent(7));
        finish();
    }
}
