/*
 * Second profile step: the user sets an avatar, nickname and birthday, which are saved to the
 * local user record before SetupInfoActivity opens. Nickname and avatar start from stored values,
 * with a generated nickname when none is stored. Avatars come from the gallery through
 * RxGalleryFinal, whose crop result reaches the singleton RxGalleryListener, or from the camera
 * through SimpleRxGalleryFinal. Both paths pass the cropped file to
 * EditProfilePresenter.uploadPhoto, and onPhotoUploaded keeps the returned path. Results from the
 * nickname editor and from later steps come back through onActivityResult, which passes a
 * successful chain result up to the previous step.
 */
package cn.zalvilor.jibuqi.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.commonlib.utils.PermissionUtils;
import cn.zalvilor.commonlib.utils.SystemUtils;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.common.Constants;
import cn.zalvilor.jibuqi.contracts.profile.EditProfileContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.profile.EditProfilePresenter;
import cn.zalvilor.jibuqi.ui.profile.EditNickActivity;
import cn.zalvilor.jibuqi.utils.SimpleRxGalleryFinal;
import cn.zalvilor.jibuqi.widgets.CircleImageView;
import cn.zalvilor.jibuqi.widgets.CreateHeaderDialog;
import cn.zalvilor.jibuqi.widgets.CustomTimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 完善信息-生日
 */
public class CompleteBirthdayActivity extends BaseActivity implements View.OnClickListener, CreateHeaderDialog.HeaderActionListener, EditProfileContract.View {

    private ImageView mIvLeft;
    private RelativeLayout mRlLeft;
    private TextView mTvTitle;
    private CircleImageView mIvCover;
    private RelativeLayout mRlCover;
    private TextView mTvNick;
    private CustomTimePicker mTimepicker;
    private Button mBtnNext;

    /**
     * nickName and coverPath hold the user's choices on this page; they reach the stored record
     * only when btn_next is tapped.
     */
    private String nickName;
    private String coverPath;

    private CreateHeaderDialog mDialog;

    private EditProfilePresenter editProfilePresenter;

    @Override
    protected int getContentId() {
        return R.layout.activity_complete_birthday;
    }

    @Override
    protected void bindView() {
        super.bindView();
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        mRlLeft.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvCover = (CircleImageView) findViewById(R.id.iv_cover);
        mRlCover = (RelativeLayout) findViewById(R.id.rl_cover);
        mRlCover.setOnClickListener(this);
        mTvNick = (TextView) findViewById(R.id.tv_nick);
        mTvNick.setOnClickListener(this);
        mTimepicker = (CustomTimePicker) findViewById(R.id.timepicker);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets where RxGalleryFinal saves picked and cropped images before any picker can open.
        RxGalleryFinalApi.setImgSaveRxSDCard("jibuqi");
        RxGalleryFinalApi.setImgSaveRxCropSDCard("jibuqi/crop");
        String nick = UserInfoService.getInstance().getUName();
        String image = UserInfoService.getInstance().getUImage();
        // An empty stored nickname becomes a fixed prefix followed by six characters from
        // SystemUtils.getRandomString(6).
        this.nickName = (TextUtils.isEmpty(nick)) ? "舞林大侠" + SystemUtils.getRandomString(6) : nick;
        this.coverPath = image;
    }

    @Override
    protected void initView() {
        initTitle();
        initTimePicker();
        setupView();
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();

        editProfilePresenter = new EditProfilePresenter(this, this);
    }

    private void initTitle() {
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.complete_info);
    }

    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();

        // If the current year is Y, years Y-100 through Y can be picked; the picker starts on
        // today's date.
        mTimepicker.setRange(selectedDate.get(Calendar.YEAR) - 100, selectedDate.get(Calendar.YEAR));//设置年份的最大和最小值
        mTimepicker.setTime(new Date());
        mTimepicker.setCyclic(false);//禁止年的循环
        mTimepicker.setTextSize(20.0F);
    }

    private void setupView() {
        UserInfoBean userInfoBean = UserInfoService.getInstance().getUser();
        // Gender 0 gets the girl placeholder; a stored coverPath then replaces whichever image is
        // showing.
        if (userInfoBean != null && userInfoBean.getGender() == 0) {//女
            mIvCover.setImageResource(R.drawable.girl);
        }
        if (!TextUtils.isEmpty(coverPath)) {//修改头像
            ImageLoader.getInstance().showImage(this, coverPath, mIvCover);
        }
        if (!TextUtils.isEmpty(nickName)) {
            mTvNick.setText(nickName);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Gallery crop results arrive here, not in the empty onEvent in chooseFromGallery; the
        // result's toString() is uploaded as a file path.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(new IRadioImageCheckedListener() {
            @Override
            public void cropAfter(Object t) {
                editProfilePresenter.uploadPhoto(t.toString());
            }

            @Override
            public boolean isActivityFinish() {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                // RESULT_CANCELED makes the previous step ignore this return and stay open.
                setResult(RESULT_CANCELED);
                onBackPressed();
                break;
            case R.id.rl_cover:
                // Request code 1 matches onRequestPermissionsResult, which opens the dialog once
                // every permission is granted.
                if (PermissionUtils.checkCameraAndGallery(this, 1)) {
                    showDialog();
                }
                break;
            case R.id.tv_nick:
                // The current nickname goes out under "key_nick", the same key read back in
                // onActivityResult.
                startActivityForResult(new Intent(this, EditNickActivity.class).putExtra("key_nick", nickName), Constants.REQUEST_CODE_EDIT_NICK);
                break;
            case R.id.btn_next:
                UserInfoBean userInfoBean = UserInfoService.getInstance().getUser();
                // The picked date is stored as text, e.g. 8 May 1990 becomes "1990-05-08".
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String dateStr = format.format(mTimepicker.getSelectedDate());
                userInfoBean.setNickname(nickName);
                userInfoBean.setHeadimg(coverPath);
                userInfoBean.setBirthday(dateStr);
                UserInfoService.getInstance().insertOrReplace(userInfoBean);
                startActivityForResult(new Intent(this, SetupInfoActivity.class), Constants.REQUEST_CODE_SETUP_USER_INFO);
                break;
        }
    }

    private void showDialog() {
        // The dialog is built once and reused; its listener is this activity, which handles
        // chooseFromGallery and takePicture.
        if (mDialog == null) {
            mDialog = new CreateHeaderDialog(this);
            mDialog.setmListener(this);
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void chooseFromGallery() {
        RxGalleryFinal
                .with(this)
                .image()
                .radio()
                .crop()
                .imageLoader(ImageLoaderType.PICASSO)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {

                    }
                })
                .openGallery();
    }

    @Override
    public void takePicture() {
        // The camera result comes back through onActivityResult, which forwards it to
        // SimpleRxGalleryFinal before that helper calls onCropSuccess.
        SimpleRxGalleryFinal.get().init(new SimpleRxGalleryFinal.RxGalleryFinalCropListener() {
            @NonNull
            @Override
            public Activity getSimpleActivity() {
                return CompleteBirthdayActivity.this;
            }

            @Override
            public void onCropCancel() {
            }

            @Override
            public void onCropSuccess(@Nullable Uri uri) {
                // The cropped file's path is uploaded just like the gallery result.
                editProfilePresenter.uploadPhoto(uri.getPath());
            }

            @Override
            public void onCropError(@NonNull String s) {
            }
        }).openCamera();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                boolean isAllowed = true;
                // An empty grantResults array leaves isAllowed true.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isAllowed = false;
                        break;
                    }
                }
                if (isAllowed) {
                    showDialog();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the RESULT_OK check so the camera helper also sees canceled results.
        SimpleRxGalleryFinal.get().onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case Constants.REQUEST_CODE_SETUP_USER_INFO:
                // The data Intent, which may carry the "token_error" flag, goes back unchanged to
                // ChooseGenderActivity.
                setResult(RESULT_OK, data);
                finish();
                break;
            case Constants.REQUEST_CODE_EDIT_NICK:
                // REQUEST_CODE_EDIT_NICK returns the edited nickname under "key_nick"; an empty value
                // keeps the old label but still overwrites the field.
                nickName = data.getExtras().getString("key_nick");
                if (!TextUtils.isEmpty(nickName))
                    mTvNick.setText(nickName);
                break;
        }
    }

    @Override
    public void onPhotoUploaded(String path) {
        coverPath = path;
        ImageLoader.getInstance().showImage(CompleteBirthdayActivity.this, coverPath, mIvCover);
    }

    @Override
    public void onUpdateInfoSuccess(ResponseBean bean) {
    }

    @Override
    protected void onDestroy() {
        // The gallery listener is a singleton; dropping this page's listener lets the page go.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(null);
        super.onDestroy();
    }

    @Override
    public void onTokenError() {
        EventBus.getDefault().post(new MessageEvent(7));
        Intent data = new Intent();
        // Reported as RESULT_OK with a "token_error" flag, so the earlier steps pass it back up
        // through their REQUEST_CODE_SETUP_USER_INFO handling.
        data.putExtra("token_error", true);
        setResult(RESULT_OK, data);
        finish();
    }
}
