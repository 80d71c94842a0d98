package cn.zalvilor.commonlib.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Dialog built from a layout: the constructor inflates getLayoutId() and hands the view to
 * initLayoutParams, which must create mDialog.
 */
public abstract class BaseDialog {
    protected Dialog mDialog;

    public BaseDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // Called from the constructor before subclass fields are initialised, so getLayoutId and
        // initLayoutParams see only their default values.
        initLayoutParams(context, view);
    }

    public abstract int getLayoutId();

    public abstract void initLayoutParams(Context context, View view);

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
