package cn.zalvilor.sharelib.base;

import android.content.Intent;

import cn.zalvilor.commonlib.base.BaseActivity;

import com.umeng.socialize.UMShareAPI;

/**
 * Base of the screens that log in, share or de-authorise through Umeng: the QQ result comes back
 * through onActivityResult and must reach UMShareAPI.
 */
public abstract class ShareBaseActivity extends BaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on. Subclasses that override this must call super, or the result
        // never reaches UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
