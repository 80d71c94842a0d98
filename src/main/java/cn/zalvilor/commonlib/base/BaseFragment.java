/*
 * Fragment counterpart of BaseActivity: setup runs inside onCreateView, and the loading dialog and
 * icon toast come from BaseActivity's static helpers using the host activity. The dialog is
 * dismissed in onDestroyView rather than onDestroy, tying it to the view's lifetime.
 */
package cn.zalvilor.commonlib.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.jibuqi.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Inflates getContentId() and runs bindView(view), initPresenters, initData, initView, initEvent;
 * gives the same loading dialog, toasts and BaseView defaults as BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    private Dialog mLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentId(), container, false);
        // The inflated view is passed in because getView() still returns null until onCreateView
        // returns.
        bindView(view);
        initPresenters();
        initData();
        initView();
        initEvent();
        return view;
    }

    protected abstract int getContentId();

    protected void bindView(View view) {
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
            // Needs the fragment attached, since getActivity() supplies the dialog's context.
            mLoading = BaseActivity.createLoading(getActivity());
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
        dismissLoading();
        showToast(R.mipmap.tishi, error);
    }

    @Override
    public void onNoNetWork() {
        dismissLoading();
        // The string is resolved here because the fragment has no overload taking an icon and a
        // string resource.
        showToast(R.mipmap.tishi, getString(R.string.common_no_network));
    }

    @Override
    public void onTokenError() {
        dismissLoading();
        EventBus.getDefault().post(new MessageEvent(7));
    }

    @Override
    public void onDestroyView() {
        // Hides the dialog as soon as the view goes, before the fragment itself is destroyed.
        dismissLoading();
        super.onDestroyView();
    }

    public void showToast(int iconRes, String msg) {
        BaseActivity.iconToast(getActivity(), iconRes, msg);
    }

    /**
     * getString needs the fragment attached to its activity.
     */
    public void showToast(int strRes) {
        showToast(getString(strRes));
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
