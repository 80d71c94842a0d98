/*
 * Shows the view_dialog_ble_init layout in a dialog that fills the window and uses the base_dialog
 * style. It meets the BaseDialog overrides by returning that layout from getLayoutId and by
 * building mDialog around the given view in initLayoutParams.
 */
package cn.zalvilor.jibuqi.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.zalvilor.commonlib.widgets.BaseDialog;
import cn.zalvilor.jibuqi.R;

public class BleInitDialog extends BaseDialog {

    public BleInitDialog(Context context) {
        super(context);

    }

    @Override
    public int getLayoutId() {

        return R.layout.view_dialog_ble_init;
    }

    @Override
    public void initLayoutParams(Context context, View view) {
        // Fills the whole window, and setCancelable(false) keeps back presses from closing it.
        mDialog = new Dialog(context, R.style.base_dialog);
        mDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mDialog.setCancelable(false);

    }
}
