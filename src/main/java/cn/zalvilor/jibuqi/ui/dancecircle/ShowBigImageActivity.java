/*
 * Full-screen image viewer that pages through a list of image URLs and is entered through
 * startWithElement, optionally with a shared-element transition. The URL list and starting index
 * travel as intent extras and are read in bindView to build the pager adapter. Tapping a page goes
 * back. A long press opens a popup offering to save that image through ImageLoader.
 */
package cn.zalvilor.jibuqi.ui.dancecircle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.dancecircle.PreviewPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 预览大图
 */

public class ShowBigImageActivity extends BaseActivity {
    private ViewPager imageVP;
    private PreviewPageAdapter previewPageAdapter;
    private List<String> imageList;
    private int index;

    /**
     * When view is null, only the activity transition is used. Otherwise view is animated as a
     * shared element, and its transition name must match the one used in this activity's layout.
     */
    public static void startWithElement(Activity context, ArrayList<String> urls, int firstIndex, View view) {
        Intent intent = new Intent(context, ShowBigImageActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("index", firstIndex);
        ActivityOptionsCompat options;
        if (view == null) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(context);
        } else {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, "tansition_view"); // transitionName
        }
        context.startActivity(intent, options.toBundle());
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_show_big_img;
    }

    @Override
    protected void bindView() {
        super.bindView();
        imageVP = findViewById(R.id.imageVP);
        imageList = getIntent().getStringArrayListExtra("urls");
        // Falls back to 0, the first image, when no index extra was sent.
        index = getIntent().getIntExtra("index", 0);

        previewPageAdapter = new PreviewPageAdapter(this, imageList);
        previewPageAdapter.setOnItemClick(this::onBackPressed);
        // The adapter reports both the page index and the image path; only the path is used by the
        // popup.
        previewPageAdapter.setOnItemLongClick(this::showSelectDialog);
        imageVP.setAdapter(previewPageAdapter);
        imageVP.setCurrentItem(index);
    }

    @Override
    public void finishAfterTransition() {
        super.finishAfterTransition();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showSelectDialog(int index, final String path) {
        // The popup covers the whole window, and the area above ll_container in its layout acts as
        // the dismiss zone.
        PopupWindow popupWindow = new PopupWindow();
        // 设置布局文件
        View view = getLayoutInflater().inflate(R.layout.layout_bottom_down_img, null);

        TextView saveImageTV = view.findViewById(R.id.saveImageTV);

        TextView cancel_action = view.findViewById(R.id.cancel_action);
        saveImageTV.setOnClickListener(v -> {
            popupWindow.dismiss();
            // The popup is closed before saving starts, and the toast shows the path that
            // ImageLoader hands back.
            ImageLoader.getInstance().saveImage(ShowBigImageActivity.this, path, new ImageLoader.OnSaveImageListener() {
                @Override
                public void onSaveImagePath(String path) {
                    showToast("图片保存成功：" + path);
                }
            });
        });

        cancel_action.setOnClickListener(v -> popupWindow.dismiss());

        // A release above the top of ll_container closes the popup. For example, with the
        // container starting at y=1500, a tap lifted at y=400 dismisses it, while one lifted at
        // y=1600 does not. Returning true for ACTION_DOWN is what lets the view receive the later
        // ACTION_UP.
        view.setOnTouchListener((v, motionEvent) -> {
            int height = v.findViewById(R.id.ll_container).getTop();
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                int y = (int) motionEvent.getY();
                if (y < height) {
                    popupWindow.dismiss();
                }
            }
            return true;
        });

        // 设置内容布局
        popupWindow.setContentView(view);
        // 点击外部之外的区域是否可被关闭
        popupWindow.setOutsideTouchable(true);
        // 设置获取焦点
        popupWindow.setFocusable(true);

        // Older platform versions dismiss a popup on outside touch or back only when it has a
        // background drawable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // The first child of the content view serves only as the anchor supplying the window;
        // centre gravity with zero offsets and full-size dimensions makes the popup cover the
        // screen.
        popupWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
    }
}
