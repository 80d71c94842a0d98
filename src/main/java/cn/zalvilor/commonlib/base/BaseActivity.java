/*
 * Base screen that runs a fixed setup order in onCreate and implements BaseView, so presenters can
 * drive a shared loading dialog and error toasts. The static createLoading builds the dialog
 * lazily, and BaseFragment calls the same helper. The dialog is dismissed on failure, on token
 * error and on destroy. Toasts with an icon go through iconToast, which BaseFragment also shares.
 */
package cn.zalvilor.commonlib.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.jibuqi.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs a screen as initWindow, setContentView(getContentId()), bindView, initPresenters, initData,
 * initView, initEvent, and gives it a loading dialog, toasts and default BaseView reactions.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    /**
     * Created on the first showLoading and reused after that; it stays null until then, which
     * dismissLoading tolerates.
     */
    private Dialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        // setContentView comes before bindView so the layout's views exist when subclasses look
        // them up, and presenters are set up before initData and initView so those steps can use
        // them.
        setContentView(getContentId());
        bindView();
        initPresenters();
        initData();
        initView();
        initEvent();
    }

    protected abstract int getContentId();

    protected void initWindow() {
    }

    protected void bindView() {
    }

    protected void initPresenters() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initEvent() {
    }

    @Override
    public void showLoading() {
        if (mLoading == null) {
            mLoading = createLoading(this);
        }
        mLoading.show();
    }

    @Override
    public void dismissLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    @Override
    public void onFailure(String error) {
        // Each error path hides the indicator first, so it does not stay up after a failed
        // request.
        dismissLoading();
        showToast(R.mipmap.tishi, error);
    }

    @Override
    public void onNoNetWork() {
        dismissLoading();
        showToast(R.mipmap.tishi, R.string.common_no_network);
    }

    /**
     * Whoever hosts the session (MainActivity) reacts to event 7 by logging out.
     */
    @Override
    public void onTokenError() {
        dismissLoading();
        EventBus.getDefault().post(new MessageEvent(7));
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes, so the dialog does not outlive its window.
        dismissLoading();
        super.onDestroy();
    }

    public void showToast(int iconRes, int strRes) {
        showToast(iconRes, getString(strRes));
    }

    public void showToast(int iconRes, String msg) {
        iconToast(this, iconRes, msg);
    }

    public void showToast(int strRes) {
        showToast(getString(strRes));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static and package-level so BaseFragment can build the same dialog from its host activity;
     * touches outside the dialog do not close it.
     */
    static Dialog createLoading(Context context) {
        Dialog dialog = new Dialog(context, R.style.base_dialog);
        dialog.setContentView(R.layout.common_loading);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    static void iconToast(Context context, int iconRes, String msg) {
        // Inflated without a parent, since the toast owns the view.
        View view = LayoutInflater.from(context).inflate(R.layout.common_toast, null);
        ((ImageView) view.findViewById(R.id.common_toast_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.common_toast_text)).setText(msg);
        // makeText keeps the text on the toast; the view only adds the icon.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
