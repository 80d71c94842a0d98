/*
 * Lets the user write a text post with up to nine gallery images and publish it. Picked images
 * live in two parallel lists, file paths for the grid adapter and media beans for the picker's
 * preselection, and both are changed together. Tapping release first uploads any images; the
 * upload callback then publishes the text with the returned photo string, or text alone is
 * published directly. After a successful publish it asks for share points, posts a type 32
 * MessageEvent on EventBus and closes the screen one second later.
 */
package cn.zalvilor.jibuqi.ui.dancecircle;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.dancecircle.AddImagesAdapter;
import cn.zalvilor.jibuqi.contracts.dancecircle.AddActiveContract;
import cn.zalvilor.jibuqi.contracts.youzan.SharePointContract;
import cn.zalvilor.jibuqi.presenters.dancecircle.AddActivePresenter;
import cn.zalvilor.jibuqi.presenters.youzan.SharePointPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditActActivity extends BaseActivity implements AddActiveContract.View, SharePointContract.View {

    private ImageView iv_left;
    private TextView tv_right;
    private GridView imageListView;
    private EditText textInfo;

    /**
     * Parallel to imageList: index i in both lists is the same picked image. Removals and
     * additions always touch both lists, and this list is handed back to the picker as the current
     * selection.
     */
    private List<MediaBean> selectImages = new ArrayList<>();
    private List<String> imageList = new ArrayList<>();
    private AddImagesAdapter addImagesAdapter;
    /**
     * Captured when release is tapped and reused by upLoadPhotoSuccess, so the text sent after an
     * upload is the text present at tap time.
     */
    private String content;
    private AddActivePresenter addActivePresenter;

    private SharePointPresenter pointPresenter;

    @Override
    protected void initWindow() {
        super.initWindow();
        // Pan mode moves the window up when the keyboard opens instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_edit_active;
    }

    @Override
    protected void bindView() {
        super.bindView();
        iv_left = findViewById(R.id.iv_left);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.mipmap.ic_back);

        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.text_release);
        tv_right.setTextColor(getResources().getColor(R.color.color_orange));
        tv_right.setTextSize(18);
        imageListView = findViewById(R.id.imageListView);
        textInfo = findViewById(R.id.textInfo);

        iv_left.setOnClickListener(v -> {onBackPressed();});
        tv_right.setOnClickListener(view ->{
           tryAddActive();
        });
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        addActivePresenter = new AddActivePresenter(this,this);
        pointPresenter = new SharePointPresenter(this,this);
    }

    @Override
    protected void initData() {
        super.initData();
        addImagesAdapter = new AddImagesAdapter(this, imageList);
        addImagesAdapter.setOnAddImagesClickListener(new AddImagesAdapter.OnAddImagesClickListener() {
            @Override
            public void onAddImagesClick() {
                shoSelectImageDialog();
            }

            @Override
            public void onDelImageClick(int position) {
                delSelectImage(position);
            }
        });
        imageListView.setAdapter(addImagesAdapter);
    }

    /**
     * Ignores a position outside either list, e.g. position 3 when three images are held, so both
     * lists stay the same length.
     */
    private void delSelectImage(int position){
        if(position >= imageList.size() || position >= selectImages.size()){
            return;
        }
        imageList.remove(position);
        selectImages.remove(position);
        addImagesAdapter.setList(imageList);
        addImagesAdapter.notifyDataSetChanged();

    }

    private void shoSelectImageDialog() {
        // With nine paths held, the picker is not opened; this matches maxSize(9).
        if(imageList.size() == 9){
            return;
        }
        //图片多选
        RxGalleryFinal.with(this)
                .multiple()
                .maxSize(9)//最大选择图片数量
                .image()
                .selected(selectImages)
                .imageLoader(ImageLoaderType.PICASSO)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        // A null or empty result leaves both lists unchanged. Each returned path
                        // not already held is appended to both lists, so images that were
                        // preselected and come back again are not added twice.
                        List<MediaBean> list = imageMultipleResultEvent.getResult();
                        if(list == null || list.size() == 0){
                            Log.e("EditActActivity","未选择图片");
                            return;
                        }
                        for (int i = 0;i<list.size();i++){
                            MediaBean mediaBean = list.get(i);
                            String filePath = mediaBean.getOriginalPath();
                            if(!exist(filePath)){
                                imageList.add(filePath);
                                selectImages.add(mediaBean);
                                Log.e("EditActActivity","filePath : " + filePath);
                            }
                        }
                        addImagesAdapter.setList(imageList);
                        addImagesAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                })
                .openGallery();
    }

    /**
     * Linear scan over the paths; TextUtils.equals also counts two null paths as equal.
     */
    private boolean exist(String filePath){
        boolean isExist = false;
        for (int i = 0;i < imageList.size();i++){
            String path = imageList.get(i);
            if(TextUtils.equals(filePath,path)){
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * 发布动态
     */
    public void tryAddActive(){
        // Three cases: any images means upload first, even with empty text; no images and no text
        // shows a prompt; text alone is published with an empty photo string.
        content = textInfo.getText().toString();
        if(imageList.size()> 0){ //上传图片
            addActivePresenter.uploadImages(imageList);
        }else if(TextUtils.isEmpty(content)){
            showToast("请输入文字或添加图片");
        }else{
            addActivePresenter.addActive(content,"");
        }
    }

    @Override
    public void onTokenError() {

    }

    @Override
    public void upLoadPhotoSuccess(String photos) {
        // Second step of an image post: publishes the text saved in tryAddActive together with the
        // photo string from the upload.
        addActivePresenter.addActive(content,photos);
        showToast("上传图片成功");
    }

    @Override
    public void addActiveSuccess() {
        showToast("动态发布成功");
        pointPresenter.sharePoint("share_to_trend"); //分享得积分
        MessageEvent event = new MessageEvent(32, "");
        EventBus.getDefault().post(event);
        // Points request, refresh event and toast are issued first, and the screen closes 1000 ms
        // later.
        new Handler().postDelayed(() -> {finish();}, 1000);

    }

    @Override
    public void onFailure(String info) {
        super.onFailure(info);
        showToast(info);
    }

    /**
     * Returns pixels for a dp value, truncated: 10 dp at density 2.0 gives 20.
     */
    public int dp2sp(float dpVal)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getApplicationContext().getResources().getDisplayMetrics());
    }

    /**
     * Returns pixels for an sp value using the font scale, truncated toward zero.
     */
    public int sp2dp(float spVal)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getApplicationContext().getResources().getDisplayMetrics());
    }


    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public int convertDipOrPx(int dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 3 dp at density 1.5 is 4.5 + 0.5 = 5, and -3 dp gives -4.5 -
        // 0.5 = -5.
        return (int) (dipValue * scale + (dipValue >= 0 ? 0.5f : -0.5f));
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     */
    public int convertPxOrDip(int pxValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Divides by density and rounds: 5 px at density 1.5 is 3.33 + 0.5 = 3.83, giving 3.
        return (int) (pxValue / scale + (pxValue >= 0 ? 0.5f : -0.5f));
    }

    public  int sp2px(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        // Adds 0.5 before truncating, which rounds half up for non-negative input: 7.5 sp at
        // scaledDensity 2.0 is 15.5, giving 15.
        return (int) (spValue * fontScale + 0.5f);
    }



    @Override
    public void addPointSuccess() {
        // Called once the points request from addActiveSuccess succeeds.
        Toast.makeText(this, "积分已累积到商城", Toast.LENGTH_LONG).show();
        MLog.e("积分已累积到商城",null);
    }

}
