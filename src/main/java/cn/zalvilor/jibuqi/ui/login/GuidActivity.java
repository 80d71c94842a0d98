/*
 * Shows the guide layout, and the start button opens the login screen.
 */
package cn.zalvilor.jibuqi.ui.login;

import android.content.Intent;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.jibuqi.R;

/**
 * 首次打开的引导页：一页说明，点“开始”进入登录页
 */
public class GuidActivity extends BaseActivity {

    @Override
    protected int getContentId() {
        return R.layout.activity_guid;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        findViewById(R.id.btn_start).setOnClickListener(v -> {
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing removes the guide from the back stack, so back on the login screen does
            // not return here.
            finish();
        });
    }
}
