/*
 * Lets the user name a new group, optionally pick a cover image, and create the group through
 * CreatePresenter. Tapping the cover area checks camera and gallery permissions, then shows
 * CreateHeaderDialog, whose callbacks open either the gallery or the camera, each with cropping.
 * Either route passes the cropped local path to presenter.uploadPhoto, and onPhotoUploaded then
 * replaces coverPath with the path it receives and shows the image. createGroup sends the name and
 * the user id, and includes the cover only when coverPath contains "http". Success closes the
 * screen; a token error posts an event and closes it.
 */
package cn.zalvilor.jibuqi.ui.classes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.commonlib.utils.PermissionUtils;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.contracts.classes.CreateClassContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.classes.CreatePresenter;
import cn.zalvilor.jibuqi.utils.SimpleRxGalleryFinal;
import cn.zalvilor.jibuqi.widgets.CircleImageView;
import cn.zalvilor.jibuqi.widgets.CreateHeaderDialog;
import cn.zalvilor.sharelib.base.ShareBaseActivity;

import org.greenrobot.eventbus.EventBus;

public class CreateClassActivity extends ShareBaseActivity implements CreateClassContract.View, View.OnClickListener, CreateHeaderDialog.HeaderActionListener {

    /**
     * Request code shared by the permission check in onClick and by onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_GALLERY = 1;

    private TextView tvTitle,createClassBtn;
    private ImageView ivLeft;
    private CircleImageView mIvCover;
    private EditText groupNameEdt;
    private CreatePresenter presenter;
    private CreateHeaderDialog mDialog;
    /**
     * Holds the local cropped path right after a crop, then the path passed to onPhotoUploaded
     * once an upload reports back. createGroup tells the two apart by whether the path contains
     * "http".
     */
    private String coverPath;
    private RelativeLayout rlCover;

     String groupName;

    @Override
    protected int getContentId() {
        return R.layout.activity_class_create;
    }

    @Override
    protected void initView() {
        super.initView();

        ivLeft = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.tv_title);
        ivLeft.setImageResource(R.mipmap.ic_back);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
        tvTitle.setText(R.string.title_create_class);
        mIvCover = findViewById(R.id.iv_cover);
        rlCover = findViewById(R.id.rl_cover);
        groupNameEdt = findViewById(R.id.groupNameEdt);
        createClassBtn = findViewById(R.id.create_class_btn);
        rlCover.setOnClickListener(this);
        createClassBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets the folders where the gallery library saves picked and cropped images; this runs
        // before any picker can open.
        RxGalleryFinalApi.setImgSaveRxSDCard("jibuqi");
        RxGalleryFinalApi.setImgSaveRxCropSDCard("jibuqi/crop");
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        presenter = new CreatePresenter(this, this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Gallery crop results arrive through this singleton listener. The cropped path is stored
        // and sent for upload.
        RxGalleryListener.getInstance()
                .setRadioImageCheckedListener(new IRadioImageCheckedListener() {
                    @Override
                    public void cropAfter(Object t) {
                        coverPath = t.toString();
                        updateCover(coverPath);
                    }

                    @Override
                    public boolean isActivityFinish() {
                        return true;
                    }
                });
    }

    /**
     * Only starts the upload; the preview changes when onPhotoUploaded runs.
     */
    private void updateCover(String path) {
        presenter.uploadPhoto(path);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.rl_cover:
                // When the check fails, the dialog can still open from onRequestPermissionsResult,
                // but only if every requested permission was granted.
                if (PermissionUtils.checkCameraAndGallery(this, REQUEST_CAMERA_GALLERY)) {
                    showDialog();
                }
                break;
            case  R.id.create_class_btn:
                createGroup();
                break;
        }
    }

    private void createGroup() {

         groupName = groupNameEdt.getText().toString();

        // Only an empty name is refused; a name made only of spaces passes TextUtils.isEmpty.
        if (TextUtils.isEmpty(groupName)){
            showToast("班级名称不能为空");
            return;
        }

        // The creator's id comes from the stored user record.
        String memberId = UserInfoService.getInstance().getUid();

        // only an uploaded (remote) cover is sent with the request
        if (TextUtils.isEmpty(coverPath) || !coverPath.contains("http")) {
            presenter.createGroup(memberId,groupName, "");
        } else {
            presenter.createGroup(memberId,groupName, coverPath);
        }
    }

    @Override
    public void chooseFromGallery() {
        // Opens a single-image picker with cropping, using Picasso to load the thumbnails.
        RxGalleryFinal
                .with(this)
                .image()
                .radio()
                .crop()
                .imageLoader(ImageLoaderType.PICASSO)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent resultEvent) throws Exception {

                    }
                })
                .openGallery();
    }

    @Override
    public void takePicture() {
        // Camera capture goes through the SimpleRxGalleryFinal helper. onActivityResult forwards
        // results to the helper, which then reaches onCropSuccess.
        SimpleRxGalleryFinal.get()
                .init(new SimpleRxGalleryFinal.RxGalleryFinalCropListener() {
                    @NonNull
                    @Override
                    public Activity getSimpleActivity() {
                        return CreateClassActivity.this;
                    }

                    @Override
                    public void onCropCancel() {

                    }

                    @Override
                    public void onCropSuccess(@Nullable Uri uri) {
                        // The cropped file's local path is kept and uploaded. Cancel and error
                        // leave coverPath unchanged.
                        coverPath = uri.getPath();
                        updateCover(coverPath);
                    }

                    @Override
                    public void onCropError(@NonNull String errorMessage) {

                    }
                })
                .openCamera();
    }

    private void showDialog() {
        // The dialog is built once and reused; later calls show it only when it is not already
        // showing.
        if (mDialog == null) {
            mDialog = new CreateHeaderDialog(this);
            mDialog.setmListener(this);
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so the camera helper can finish its capture and crop flow.
        SimpleRxGalleryFinal
                .get()
                .onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_GALLERY:
                boolean result = true;
                // A single denied permission stops the dialog from opening. An empty grantResults
                // array counts as granted here.
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }
                if (result) {
                    showDialog();
                }
                break;
        }
    }


    @Override
    public void onPhotoUploaded(String path) {
        // From here coverPath holds the uploaded path, which createGroup sends when it contains
        // "http".
        this.coverPath = path;
        ImageLoader.getInstance().showImage(this,path,mIvCover);
    }

    @Override
    public void onGroupCreateSuccess() {
        showToast("班级创建成功");
        finish();
    }

    @Override
    public void onFailure(String error) {
        super.onFailure(error);
        showToast(error);
    }

    @Override
    public void onTokenError() {
        // Posts MessageEvent code 7 so other screens can react to the token error, then closes
        // this screen.
        EventBus.getDefault().post(new MessageEvent(7));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The gallery's listener singleton would otherwise keep this closed screen alive.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(null);
        super.onDestroy();
    }
}
