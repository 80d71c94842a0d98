/*
 * Splash screen that decides where the app goes after launch. onCreate finishes at once when the
 * app is only being brought back to the front, and otherwise hides the navigation bar. initData
 * then reads the "opened_before" flag, starts BleConnectService and either asks LoadPresenter for
 * the signed-in member's info or waits two seconds. The presenter answers through the
 * LoadContract.View callbacks below, and goNext then sends the user to the guide, the ad screen or
 * the login screen. initData calls mPresenter, so initPresenters must have created it first.
 */
package cn.zalvilor.jibuqi.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.zalvilor.bluetoothlib.controllers.BluetoothHelper;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.commonlib.utils.SystemUtils;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.UserBasic;
import cn.zalvilor.jibuqi.common.Constants;
import cn.zalvilor.jibuqi.contracts.login.LoadContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.login.LoadPresenter;
import cn.zalvilor.jibuqi.services.BleConnectService;
import cn.zalvilor.jibuqi.ui.main.ADActivity;
import cn.zalvilor.jibuqi.ui.main.MainActivity;
import cn.zalvilor.jibuqi.utils.CommonUtil;
import cn.zalvilor.jibuqi.utils.Logcat;
import cn.zalvilor.sharelib.base.ShareBaseActivity;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LoadWindowActivity extends ShareBaseActivity implements LoadContract.View {
    private static final String TAG = "LoadWindowActivity";

    private ImageView welcomeImage;
    /**
     * This Handler runs the delayed goNext calls on the thread that built the activity; onDestroy
     * clears it.
     */
    private Handler myHandler = new Handler();
    LoadPresenter mPresenter;

    /**
     * Read once in initData with a default of false, so a fresh install goes to GuidActivity in
     * goNext.
     */
    boolean openedBefore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 应用已在后台运行时被再次带到前台，忽略这一次启动
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // finish() comes before super.onCreate, so initData sees the relaunch from the
            // launcher finishing and loads nothing; super.onCreate must still run.
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        View decor = getWindow().getDecorView();
        // Set before the base onCreate, so the splash screen is first drawn with the navigation
        // bar already hidden.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_load_window;
    }

    @Override
    protected void initView() {
        super.initView();
        welcomeImage = findViewById(R.id.welcomeImage);
    }

    @Override
    protected void initData() {
        super.initData();
        // When onCreate has already finished a brought-to-front relaunch, this return skips the
        // request, the timer and the service start.
        if (isFinishing()) {
            return;
        }
        openedBefore = SharePreferenceHelper.getInstance().getBooleanFromSP(this,"opened_before",false);
        //如果用户已登陆，检查最新的用户信息
        if(UserInfoService.getInstance().isConfiged() && SystemUtils.isNetworkConnected(this))
        {
            mPresenter.getMemberInfo(UserInfoService.getInstance().getUid());
        }
        else {
            //延时2秒
            myHandler.postDelayed(() -> goNext(), 2000);
        }
        // Started on every launch that gets this far, whichever branch ran above.
        startService(new Intent(this, BleConnectService.class));
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mPresenter = new LoadPresenter(this,this);
    }

    /**
     * Set only by the getAdUrl callbacks; the local intent variables in goNext hide this field.
     */
    Intent intent;
    /**
     * Routing order: a first launch goes to the guide even when a user is signed in. Next, a
     * configured or logged-in user goes through getAdUrl to ADActivity. Anyone else goes to login.
     */
    private void goNext() {
        //如果用户没有第一次打开
        if (!openedBefore) {
            Intent intent = new Intent(this,GuidActivity.class);
            // The flag is saved before the guide starts, so the guide is shown only on the first
            // launch.
            SharePreferenceHelper.getInstance().saveToSP(this, "opened_before", true);
            startActivity(intent);
            finish();
        } else {
            //如果用户可以直接进入主页
            if(UserInfoService.getInstance().isConfiged()){
                new Intent(this, MainActivity.class);
                // The activity is not finished here; the getAdUrl callbacks finish it once the
                // request completes.
                getAdUrl();
            }
            else if(UserInfoService.getInstance().isLogin()){
                new Intent(this, MainActivity.class);
                getAdUrl();
            }
            else //进入登陆界面
            {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }

    }

    @Override
    public void onGetMemberInfo(UserBasic userBasic) {
        // Auto-connect needs bind_status 1 and a MAC that is neither empty nor "0", because "0" is
        // treated as no bound device.
        if(userBasic.getBind_status()==1)
        {
            String bindMac = userBasic.getBluetooth_code();
            //如果绑定了设备,尝试自动连接
            if(!TextUtils.isEmpty(bindMac) && !"0".equals(bindMac))
            {
                // Skipped while the helper is already connected or searching, so a second
                // connection attempt is not started.
                if(!BluetoothHelper.getInstance().inConnected() && !BluetoothHelper.getInstance().inSearch())
                {
                    BluetoothHelper.getInstance().connectDeviceWithMac(bindMac);
                }
            }
        }
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goNext();
            }
        },2000);
    }

    @Override
    public void memberNotFound(String error) {
        // An unknown member goes straight to login with no delay and no logout.
        showToast(R.mipmap.tishi, error);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onFailure(String error) {
        super.onFailure(error);
        //如果获取用户信息失败，一样进入主页面
        MLog.e(TAG, "getMemberInfo Failed : "+error, null);
        // The guide and ad screens are skipped here, and openedBefore is not checked.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onNoNetWork() {
        super.onNoNetWork();
        // The network dropped after initData's connectivity check, so the stored session is logged
        // out before the login screen opens.
        CommonUtil.doLogout(this);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onTokenError() {
        showToast(R.mipmap.tishi, "您的账号已经在其他设备上登录");
        CommonUtil.doLogout(this);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving during the splash delay drops the pending goNext.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == Constants.REQUEST_CODE_SETUP_USER_INFO)
        {
            // A cancelled result or one carrying token_error leads to login. Any other result goes
            // to main, including RESULT_OK with null data. Both cases finish this screen.
            if(resultCode==RESULT_CANCELED || (data != null && data.getBooleanExtra("token_error",false)))
            {
                startActivity(new Intent(this, LoginActivity.class));
            }
            else {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
    }

    private void getAdUrl() {
        OkHttpUtils
                .get()
                .url("http://backend.pedometer.example/app/welcomePic")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //失败返回
                        intent = new Intent(LoadWindowActivity.this, ADActivity.class);
                        intent.putExtra("adUrl","");
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logcat.i("ad-----------"+response);
                        //成功返回
                        intent = new Intent(LoadWindowActivity.this, ADActivity.class);
                        // The response body is passed on unchanged as the ad URL.
                        intent.putExtra("adUrl", ""+response);
                        startActivity(intent);
                        finish();
                    }
                });
    }
}
