package cn.zalvilor.jibuqi.ui.main;

import android.content.Intent;
import android.widget.RadioGroup;

import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.common.Constants;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.push.PushModel;
import cn.zalvilor.jibuqi.ui.login.LoginActivity;
import cn.zalvilor.jibuqi.utils.CommonUtil;
import cn.zalvilor.sharelib.base.ShareBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：四个标签页（顺序同 Constants.INDEX_TAB_*），标签页内容放在 fl_main
 */
public class MainActivity extends ShareBaseActivity {

    /**
     * 标签按钮，下标即 Constants.INDEX_TAB_*
     */
    private static final int[] TAB_IDS = {R.id.rb_dance, R.id.rb_rank, R.id.rb_news, R.id.rb_person};

    private RadioGroup mRgTab;
    private int mCurrentTab = -1;

    @Override
    protected int getContentId() {
        return R.layout.activity_main;
    }

    @Override
    protected void bindView() {
        super.bindView();
        mRgTab = (RadioGroup) findViewById(R.id.rg_tab);
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        PushModel.getInstance().setPush(UserInfoService.getInstance().getUid());
    }

    @Override
    protected void initView() {
        super.initView();
        switchTab(Constants.INDEX_TAB_DANCE);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRgTab.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == checkedId) {
                    switchTab(i);
                }
            }
        });
    }

    public void switchTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        mCurrentTab = index;
        mRgTab.check(TAB_IDS[index]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getType() == 7 && !isFinishing()) {
            showToast(R.mipmap.tishi, "您的账号已经在其他设备上登录");
            CommonUtil.doLogout(this);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
