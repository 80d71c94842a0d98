/*
 * Yes/no dialog that shows a message passed to the constructor, with two text-view buttons from
 * the dialog_conform layout. initLayoutParams builds the dialog and finds the three views, and
 * show then writes the message and attaches the click handlers, so show relies on initLayoutParams
 * having run. Cancel only dismisses, while confirm dismisses and then notifies the OnDialogClick
 * registered through setDialogClick.
 */
package cn.zalvilor.jibuqi.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.widgets.BaseDialog;
import cn.zalvilor.jibuqi.R;

public class ConformDialog extends BaseDialog {
    private TextView cancelBtn,conformBtn;
    private TextView dialog_message;
    private String msg = "";
    private OnDialogClick dialogClick;

    public ConformDialog(Context context, String msg) {
        super(context);
        this.msg = msg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_conform;
    }

    @Override
    public void initLayoutParams(Context context, View view) {
        // Uses the default dialog theme, full width and wrap-content height; back or an outside
        // touch closes it.
        mDialog = new Dialog(context);
        mDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mDialog.setCancelable(true);

        dialog_message = (TextView) view.findViewById(R.id.dialog_message);



        cancelBtn = (TextView) view.findViewById(R.id.cancelBtn);
        conformBtn = (TextView) view.findViewById(R.id.conformBtn);

    }

    @Override
    public void show() {
        super.show();
        dialog_message.setText(msg);
        cancelBtn.setOnClickListener((v) -> this.dismiss());
        // The lambda reads dialogClick at tap time, so a listener set after show is still called.
        // With none set, confirm acts like cancel.
        conformBtn.setOnClickListener((v) -> {
            this.dismiss();
            if(dialogClick != null)
                dialogClick.onConformClick();
        });
    }

    public void setDialogClick(OnDialogClick dialogClick) {
        this.dialogClick = dialogClick;
    }

    public interface OnDialogClick{
        void onConformClick();

    }

}
