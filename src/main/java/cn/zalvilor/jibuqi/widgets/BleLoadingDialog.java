/*
 * Shows the view_dialog_ble_loading layout in a window-filling dialog with the base_dialog style.
 * It differs from BleInitDialog only in its layout and in leaving cancelability at the Dialog
 * default, under which back can close it.
 */
package cn.zalvilor.jibuqi.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.zalvilor.commonlib.widgets.BaseDialog;
import cn.zalvilor.jibuqi.R;

public class BleLoadingDialog extends BaseDialog {
    public BleLoadingDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_dialog_ble_loading;
    }

    @Override
    public void initLayoutParams(Context context, View view) {
        mDialog = new Dialog(context, R.style.base_dialog);

        mDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
