/*
 * First profile step: the user picks a gender, which is saved to the local user record before the
 * birthday step opens. The two rows act as a pair of exclusive choices backed by the gender field.
 * Later steps report back under REQUEST_CODE_SETUP_USER_INFO; on RESULT_OK this page forwards the
 * same data Intent and closes, so a finished chain unwinds through every step.
 */
package cn.zalvilor.jibuqi.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.common.Constants;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;

/**
 * 选择性别
 */
public class ChooseGenderActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mIvLeft;
    private RelativeLayout mRlLeft;
    private TextView mTvTitle;
    private LinearLayout mLlFemale, mLlMale;
    private Button mBtnNext;

    /**
     * 0 is the female row and 1 the male row; the default 0 matches the row preselected in
     * initView.
     */
    private int gender = 0;

    @Override
    protected int getContentId() {
        return R.layout.activity_choose_gender;
    }

    @Override
    protected void bindView() {
        super.bindView();
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        mRlLeft.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLlFemale = (LinearLayout) findViewById(R.id.ll_female);
        mLlFemale.setOnClickListener(this);
        mLlMale = (LinearLayout) findViewById(R.id.ll_male);
        mLlMale.setOnClickListener(this);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        initTitle();

        // Preselecting the female row keeps the screen in step with the default gender 0.
        mLlFemale.setSelected(true);
    }

    private void initTitle() {
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(getString(R.string.complete_info));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.ll_female:
                // Each tap selects its own row and clears the other, so exactly one row is
                // selected.
                gender = 0;
                mLlFemale.setSelected(true);
                mLlMale.setSelected(false);
                break;
            case R.id.ll_male:
                gender = 1;
                mLlFemale.setSelected(false);
                mLlMale.setSelected(true);
                break;
            case R.id.btn_next:
                // The stored user is used without a null check, so this step relies on a saved
                // user record.
                UserInfoBean userInfoBean = UserInfoService.getInstance().getUser();
                // Only gender is written here; the later steps fill in the other fields of the
                // same record.
                userInfoBean.setGender(gender);
                UserInfoService.getInstance().insertOrReplace(userInfoBean);
                // REQUEST_CODE_SETUP_USER_INFO chains the registration steps; a successful result is
                // passed back up unchanged.
                startActivityForResult(new Intent(this, CompleteBirthdayActivity.class), Constants.REQUEST_CODE_SETUP_USER_INFO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are ignored and the page stays open, so the user can change the gender
        // and go on again.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case Constants.REQUEST_CODE_SETUP_USER_INFO:
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
