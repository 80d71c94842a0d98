/*
 * Bottom-anchored dialog with gallery, camera and cancel options from the dialog_create_header
 * layout. initLayoutParams sizes the dialog to the screen's pixel width, pins its window to the
 * bottom and makes this class the click listener of all three options. onClick passes a gallery or
 * camera tap to the HeaderActionListener from setmListener, then dismisses on any tap.
 */
package cn.zalvilor.jibuqi.widgets;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.zalvilor.commonlib.widgets.BaseDialog;
import cn.zalvilor.jibuqi.R;

public class CreateHeaderDialog extends BaseDialog implements View.OnClickListener {
    private View goGallery, goCamera, cancel;

    /**
     * The field is read at tap time, so it may be set before or after the dialog is built.
     */
    public void setmListener(HeaderActionListener mListener) {
        this.mListener = mListener;
    }

    private HeaderActionListener mListener;
    public CreateHeaderDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_create_header;
    }

    @Override
    public void initLayoutParams(Context context, View view) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mDialog = new Dialog(context, R.style.base_dialog);
        // The width is the default display's width in pixels, e.g. 1080 on a 1080-pixel-wide
        // screen, rather than MATCH_PARENT.
        mDialog.setContentView(view, new LinearLayout.LayoutParams(dm.widthPixels, LinearLayout.LayoutParams.MATCH_PARENT));
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        goGallery = view.findViewById(R.id.tv_gallery);
        goGallery.setOnClickListener(this);
        goCamera = view.findViewById(R.id.tv_camera);
        goCamera.setOnClickListener(this);
        cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // With no listener, or for tv_cancel, which has no case, a tap only dismisses.
        if (mListener != null) {
            switch (view.getId()) {
                case R.id.tv_gallery:
                    mListener.chooseFromGallery();
                    break;
                case R.id.tv_camera:
                    mListener.takePicture();
                    break;
            }
        }
        dismiss();
    }

    public interface HeaderActionListener {
        void takePicture();

        void chooseFromGallery();
    }
}
