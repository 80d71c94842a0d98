/*
 * Fills in height, weight, dance age, area and school on the user loaded from UserInfoService,
 * then submits that user through SetupInfoPresenter, which answers through one of three contract
 * callbacks. Height, weight, dance age and area come from bottom wheel pickers built on prebuilt
 * label lists; the picker callback writes both the user field and the matching TextView from the
 * picked index. School is typed in EditActivity and comes back through onActivityResult. Every
 * edit changes the same mUser object, and it is written to the local store only on the success
 * callback.
 */
package cn.zalvilor.jibuqi.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.contracts.login.SetupInfoContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.login.SetupInfoPresenter;
import cn.zalvilor.jibuqi.ui.profile.EditActivity;
import cn.zalvilor.jibuqi.utils.WheelViewUtil;
import cn.zalvilor.commonlib.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 完善信息最后一步：身高、体重、舞龄、地区、学校；提交成功返回 RESULT_OK，token 失效返回 RESULT_OK + token_error
 */
public class SetupInfoActivity extends BaseActivity implements View.OnClickListener,
        WheelViewUtil.OnWheelViewClick, SetupInfoContract.View {
    /**
     * Picker type tags passed to WheelViewUtil and handed back to onClick(view, position, type) to
     * tell which field a choice belongs to, so they must stay distinct.
     */
    private static final int TYPE_HEIGHT = 2;
    private static final int TYPE_WEIGHT = 3;
    private static final int TYPE_PERIOD = 4;
    private static final int TYPE_AREA = 5;
    /**
     * Request code for the school editor, matched in onActivityResult.
     */
    private static final int REQUEST_EDIT_SCHOOL = 2;

    private ImageView mIvLeft;
    private TextView mTvTitle;
    private TextView mTvHeight, mTvWeight, mTvPeriod, mTvArea, mTvSchool;

    private SetupInfoPresenter mPresenter;
    /**
     * User record shared by every handler; fields are set in place and the whole object is sent on
     * submit.
     */
    private UserInfoBean mUser;
    /**
     * Label lists for the wheels, where index i holds the value i + 1, so position 0 is 1cm, 1kg
     * or 1年.
     */
    private final ArrayList<String> heightList = new ArrayList<>();
    private final ArrayList<String> weightList = new ArrayList<>();
    private final ArrayList<String> periodList = new ArrayList<>();
    private ArrayList<String> areaList;

    @Override
    protected int getContentId() {
        return R.layout.activity_setup_info;
    }

    @Override
    protected void bindView() {
        super.bindView();
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvHeight = (TextView) findViewById(R.id.tv_height);
        mTvWeight = (TextView) findViewById(R.id.tv_weight);
        mTvPeriod = (TextView) findViewById(R.id.tv_period);
        mTvArea = (TextView) findViewById(R.id.tv_area);
        mTvSchool = (TextView) findViewById(R.id.tv_school);
        // The back area, each field row and the next button all go to onClick(View) below.
        for (int id : new int[]{R.id.rl_left, R.id.rl_height, R.id.rl_weight, R.id.rl_period, R.id.rl_area,
                R.id.rl_school, R.id.btn_next}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mPresenter = new SetupInfoPresenter(this, this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Every click handler dereferences mUser, so the store needs a current user when this
        // screen opens.
        mUser = UserInfoService.getInstance().getUser();
        // Ranges are 1–300 for cm and kg and 1–150 for years; the stored value is the index plus
        // one, so these loops and that arithmetic must change together.
        for (int i = 1; i <= 300; i++) {
            heightList.add(i + "cm");
            weightList.add(i + "kg");
        }
        for (int i = 1; i <= 150; i++) {
            periodList.add(i + "年");
        }
        // Area entries come from the string array resource, and the chosen entry text itself
        // becomes the province.
        areaList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.areas)));
    }

    @Override
    protected void initView() {
        super.initView();
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.complete_info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.rl_height:
                // Start index 159 selects the label 160cm, since index i shows i + 1.
                WheelViewUtil.alertBottomWheelOption(this, getString(R.string.pick_height), heightList, 159, TYPE_HEIGHT, this);
                break;
            case R.id.rl_weight:
                // Start index 49 selects 50kg.
                WheelViewUtil.alertBottomWheelOption(this, getString(R.string.pick_weight), weightList, 49, TYPE_WEIGHT, this);
                break;
            case R.id.rl_period:
                // This overload takes no start index, as does the area picker below.
                WheelViewUtil.alertBottomWheelOption(this, getString(R.string.pick_period), periodList, TYPE_PERIOD, this);
                break;
            case R.id.rl_area:
                WheelViewUtil.alertBottomWheelOption(this, getString(R.string.pick_area), areaList, TYPE_AREA, this);
                break;
            case R.id.rl_school:
                // The current school goes out as key_data, and the edited text is read back from
                // the same key in onActivityResult.
                startActivityForResult(new Intent(this, EditActivity.class)
                        .putExtra("key_title", getString(R.string.title_school))
                        .putExtra("key_hint", getString(R.string.hint_school))
                        .putExtra("key_data", mUser.getSchool()), REQUEST_EDIT_SCHOOL);
                break;
            case R.id.btn_next:
                // The configured flag is set on mUser before submitting and stays set even if the
                // request fails.
                mUser.setIs_config_user_info(1);
                mPresenter.setUpInfo(mUser);
                break;
        }
    }

    @Override
    public void onClick(View view, int position, int type) {
        // position is the wheel index; numeric fields store position + 1 as a string, e.g.
        // position 159 stores height "160" and shows 160cm.
        switch (type) {
            case TYPE_HEIGHT:
                mUser.setHeight(String.valueOf(position + 1));
                mTvHeight.setText(heightList.get(position));
                break;
            case TYPE_WEIGHT:
                mUser.setWeight(String.valueOf(position + 1));
                mTvWeight.setText(weightList.get(position));
                break;
            case TYPE_PERIOD:
                mUser.setDance_age(String.valueOf(position + 1));
                mTvPeriod.setText(periodList.get(position));
                break;
            case TYPE_AREA:
                // Area stores the entry text rather than a number.
                mUser.setProvince(areaList.get(position));
                mTvArea.setText(areaList.get(position));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the school editor updates the field; a cancel keeps the previous
        // school.
        if (requestCode == REQUEST_EDIT_SCHOOL && resultCode == RESULT_OK) {
            mUser.setSchool(data.getStringExtra("key_data"));
            mTvSchool.setText(mUser.getSchool());
        }
    }

    @Override
    public void onSetupInfoSuccess() {
        // This success path is the only place the edited user is written to the local store.
        UserInfoService.getInstance().insertOrReplace(mUser);
        // RESULT_OK with no extras tells the caller the setup finished.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSetupInfoFailed(String error) {
        // The screen stays open on failure, so the user can retry with the same entries.
        dismissLoading();
        showToast(R.mipmap.tishi, error);
    }

    @Override
    public void onTokenError() {
        dismissLoading();
        // Token errors also return RESULT_OK and differ from success only by the token_error
        // extra, so a caller telling the two apart must read that extra.
        setResult(RESULT_OK, new Intent().putExtra("token_error", true));
        finish();
    }
}
