/*
 * Shows the stored user's profile and lets each row be changed before it is saved to the server.
 * initData loads the user from UserInfoService, closing the page when there is none, and builds
 * the picker lists that setupView uses to fill the rows. Each row opens a wheel picker, a date
 * picker, the avatar dialog or a sub-editor, and each choice is written to a local field and into
 * the shared userInfoBean. Save hands that bean to the presenter, and success stores it locally
 * and closes the page. A new avatar is uploaded first and reaches the bean only as the returned
 * URL.
 */
package cn.zalvilor.jibuqi.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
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
import cn.zalvilor.jibuqi.utils.SimpleRxGalleryFinal;
import cn.zalvilor.jibuqi.utils.WheelViewUtil;
import cn.zalvilor.jibuqi.widgets.CircleImageView;
import cn.zalvilor.jibuqi.widgets.CreateHeaderDialog;

import com.lvfq.pickerview.TimePickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改个人信息页面
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener,
        CreateHeaderDialog.HeaderActionListener, WheelViewUtil.TimerPickerCallBack,
        WheelViewUtil.OnWheelViewClick, EditProfileContract.View {

    /**
     * These tags travel with each wheel picker and come back in onClick(View, int, int) to say
     * which list a position belongs to, so they must stay distinct.
     */
    private static final int TYPE_GANDER = 1;
    private static final int TYPE_HEIGHT = 2;
    private static final int TYPE_WEIGHT = 3;
    private static final int TYPE_PERIOD = 4;
    private static final int TYPE_AREA = 5;
    /**
     * Request code for EditActivity; the nickname page uses REQUEST_CODE_EDIT_NICK, so the two must
     * stay distinct.
     */
    private static final int REQUEST_EDIT_SCHOOL = 2;

    private ImageView ivLeft;
    private RelativeLayout rlLeft;
    private TextView tvRight;
    private RelativeLayout rlRight;
    private TextView tvTitle;
    private CircleImageView ivCover;
    private RelativeLayout rlCover;
    private TextView tvNick;
    private RelativeLayout rlNick;
    private TextView tvBirthday;
    private RelativeLayout rlBirthday;
    private TextView tvGander;
    private RelativeLayout rlGander;
    private TextView tvHeight;
    private RelativeLayout rlHeight;
    private TextView tvWeight;
    private RelativeLayout rlWeight;
    private TextView tvPeriod;
    private RelativeLayout rlPeriod;
    private TextView tvArea;
    private RelativeLayout rlArea;
    private TextView tvSchool;
    private RelativeLayout rlSchool;

    /**
     * Created on the first avatar tap and reused afterwards.
     */
    private CreateHeaderDialog mDialog;
    EditProfilePresenter mPresenter;

    /**
     * The one object that is saved: every picker and sub-editor result is copied into it as well
     * as into the matching field below, and updateInfo sends it as it stands.
     */
    UserInfoBean userInfoBean;
    private String coverPath;
    private String nickName;
    private String birthday;
    private int gander;
    private int height;
    private int weight;
    private int period;
    private String area;
    private String school;

    private ArrayList<String> ganderList;
    /**
     * Filled in initData so that entry i reads value i+1 with its unit; a value v is therefore
     * found at index v-1.
     */
    private ArrayList<String> heightList = new ArrayList<>();
    private ArrayList<String> weightList = new ArrayList<>();
    private ArrayList<String> periodList = new ArrayList<>();
    private ArrayList<String> areaList;

    @Override
    protected int getContentId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void bindView() {
        super.bindView();
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        rlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        rlLeft.setOnClickListener(this);
        tvRight = (TextView) findViewById(R.id.tv_right);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        rlRight.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivCover = (CircleImageView) findViewById(R.id.iv_cover);
        rlCover = (RelativeLayout) findViewById(R.id.rl_cover);
        rlCover.setOnClickListener(this);
        tvNick = (TextView) findViewById(R.id.tv_nick);
        rlNick = (RelativeLayout) findViewById(R.id.rl_nick);
        rlNick.setOnClickListener(this);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        rlBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        rlBirthday.setOnClickListener(this);
        tvGander = (TextView) findViewById(R.id.tv_gander);
        rlGander = (RelativeLayout) findViewById(R.id.rl_gander);
        rlGander.setOnClickListener(this);
        tvHeight = (TextView) findViewById(R.id.tv_height);
        rlHeight = (RelativeLayout) findViewById(R.id.rl_height);
        rlHeight.setOnClickListener(this);
        tvWeight = (TextView) findViewById(R.id.tv_weight);
        rlWeight = (RelativeLayout) findViewById(R.id.rl_weight);
        rlWeight.setOnClickListener(this);
        tvPeriod = (TextView) findViewById(R.id.tv_period);
        rlPeriod = (RelativeLayout) findViewById(R.id.rl_period);
        rlPeriod.setOnClickListener(this);
        tvArea = (TextView) findViewById(R.id.tv_area);
        rlArea = (RelativeLayout) findViewById(R.id.rl_area);
        rlArea.setOnClickListener(this);
        tvSchool = (TextView) findViewById(R.id.tv_school);
        rlSchool = (RelativeLayout) findViewById(R.id.rl_school);
        rlSchool.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        // Rows are filled only when a user was loaded; otherwise the page is already closing.
        if (userInfoBean != null) {
            setupView();
        }
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mPresenter = new EditProfilePresenter(this, this);
    }

    @Override
    protected void initData() {
        super.initData();
        userInfoBean = UserInfoService.getInstance().getUser();
        if (userInfoBean == null) {
            // Without a stored user there is nothing to edit or save, so the page closes and the
            // rest of the setup is skipped.
            finish();
            return;
        }
        // The gallery library is told where to keep picked and cropped images before any picker
        // can open.
        RxGalleryFinalApi.setImgSaveRxSDCard("jibuqi");
        RxGalleryFinalApi.setImgSaveRxCropSDCard("jibuqi/crop");
        nickName = userInfoBean.getNickname();
        coverPath = userInfoBean.getHeadimg();

        // Gender is kept as an index into this array, so the array order fixes what each stored
        // number means.
        ganderList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.ganders)));
        gander = userInfoBean.getGender();

        // Heights run from "1cm" at index 0 to "300cm" at index 299; weights below follow the same
        // pattern in kg.
        for (int i = 0; i < 300; i++) {
            heightList.add(i + 1 + "cm");
        }
        // The profile stores these numbers as strings; they are held as ints here and written back
        // with String.valueOf when a picker changes them.
        height = SystemUtils.getIntSafely(userInfoBean.getHeight());

        for (int i = 0; i < 300; i++) {
            weightList.add(i + 1 + "kg");
        }
        weight = SystemUtils.getIntSafely(userInfoBean.getWeight());

        // 150 entries, from "1年" at index 0 up to "150年" at index 149.
        for (int i = 0; i < 150; i++) {
            periodList.add(i + 1 + "年");
        }
        period = SystemUtils.getIntSafely(userInfoBean.getDance_age());

        areaList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.areas)));
        area = userInfoBean.getProvince();

        school = userInfoBean.getSchool();
        birthday = userInfoBean.getBirthday();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The crop result from the gallery path arrives here rather than in the subscriber set in
        // chooseFromGallery, and the cropped path is then uploaded.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(new IRadioImageCheckedListener() {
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

    private void initTitle() {
        ivLeft.setImageResource(R.mipmap.ic_back);
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.edit_profile);
        tvRight.setText(R.string.save);
        tvRight.setVisibility(View.VISIBLE);
    }

    private void setupView() {
        if (!TextUtils.isEmpty(coverPath)) {
            ImageLoader.getInstance().showImage(this, coverPath, ivCover);
        }
        if (!TextUtils.isEmpty(nickName)) {
            tvNick.setText(nickName);
        }
        if (!TextUtils.isEmpty(birthday)) {
            tvBirthday.setText(birthday);
        }
        // The size check skips the text when the stored gender has no entry, for example gender 3
        // against a three-entry array.
        if (ganderList != null && ganderList.size() > gander) {
            tvGander.setText(ganderList.get(gander));
        }
        // A positive value v shows entry v-1, so height 170 shows "170cm"; zero or less, as for an
        // unset profile, falls back to the first entry.
        tvHeight.setText(height > 0 ? heightList.get(height - 1) : heightList.get(0));
        tvWeight.setText(weight > 0 ? weightList.get(weight - 1) : weightList.get(0));
        tvPeriod.setText(period > 0 ? periodList.get(period - 1) : periodList.get(0));
        tvArea.setText(area);
        if (!TextUtils.isEmpty(school)) {
            tvSchool.setText(school);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_area:
                WheelViewUtil.alertBottomWheelOption(this,
                        getString(R.string.pick_area), areaList, TYPE_AREA, this);
                break;
            case R.id.rl_birthday:
                WheelViewUtil.alertTimerPicker(this,
                        getString(R.string.pick_date),
                        TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", this);
                break;
            case R.id.rl_cover:
                // Request code 1 is the one onRequestPermissionsResult listens for; when this
                // check returns false, the dialog opens from there once every permission is
                // granted.
                if (PermissionUtils.checkCameraAndGallery(this, 1)) {
                    showDialog();
                }
                break;
            case R.id.rl_gander:
                WheelViewUtil.alertBottomWheelOption(this,
                        getString(R.string.pick_gander), ganderList, TYPE_GANDER, this);
                break;
            case R.id.rl_height:
                // The wheel starts on the current value's entry, or on the first one when unset;
                // the weight and period rows do the same.
                WheelViewUtil.alertBottomWheelOption(this,
                        getString(R.string.pick_height), heightList, height > 0 ? height - 1 : 0,
                        TYPE_HEIGHT, this);
                break;
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.rl_nick:
                // The current nickname goes in under "key_nick" and the edited one comes back
                // under the same key in onActivityResult.
                startActivityForResult(new Intent(this, EditNickActivity.class)
                        .putExtra("key_nick", nickName), Constants.REQUEST_CODE_EDIT_NICK);
                break;
            case R.id.rl_period:
                WheelViewUtil.alertBottomWheelOption(this,
                        getString(R.string.pick_period), periodList, period > 0 ? period - 1 : 0,
                        TYPE_PERIOD, this);
                break;
            case R.id.rl_right:
                // The bean already holds every change made on this page; the outcome returns
                // through onUpdateInfoSuccess or onFailure.
                mPresenter.updateInfo(userInfoBean);
                break;
            case R.id.rl_school:
                // EditActivity returns the text under "key_data", which onActivityResult reads for
                // REQUEST_EDIT_SCHOOL.
                startActivityForResult(new Intent(this, EditActivity.class)
                        .putExtra("key_title", getString(R.string.title_school))
                        .putExtra("key_hint", getString(R.string.hint_school))
                        .putExtra("key_data", school), REQUEST_EDIT_SCHOOL);
                break;
            case R.id.rl_weight:
                WheelViewUtil.alertBottomWheelOption(this,
                        getString(R.string.pick_weight), weightList, weight > 0 ? weight - 1 : 0,
                        TYPE_WEIGHT, this);
                break;
            default:
                break;
        }
    }

    private void showDialog() {
        if (mDialog == null) {
            mDialog = new CreateHeaderDialog(this);
            mDialog.setmListener(this);
        }
        // Checking isShowing keeps a second tap from showing the same dialog twice.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the RESULT_OK check so the camera and crop helper sees every result,
        // cancelled ones included.
        SimpleRxGalleryFinal.get().onActivityResult(requestCode,resultCode,data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_EDIT_SCHOOL:
                school = data.getExtras().getString("key_data");
                // Only a non-empty school changes the row and the bean; EditActivity refuses to
                // return empty text anyway.
                if (!TextUtils.isEmpty(school)) {
                    tvSchool.setText(school);
                    userInfoBean.setSchool(school);
                }
                break;
            case Constants.REQUEST_CODE_EDIT_NICK:
                nickName = data.getExtras().getString("key_nick");
                if (!TextUtils.isEmpty(nickName)) {
                    tvNick.setText(nickName);
                    userInfoBean.setNickname(nickName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void chooseFromGallery() {
        // Single-image pick with cropping; the subscriber ignores its event, since the cropped
        // file reaches cropAfter in the listener set in initEvent.
        RxGalleryFinal.with(this).image().radio().crop()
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
        // The helper opens the camera for this activity and reports the cropped image through
        // onCropSuccess, while cancel and error leave the avatar unchanged. It relies on
        // onActivityResult forwarding results to it.
        SimpleRxGalleryFinal.get().init(new SimpleRxGalleryFinal.RxGalleryFinalCropListener() {
            @NonNull
            @Override
            public Activity getSimpleActivity() {
                return EditProfileActivity.this;
            }

            @Override
            public void onCropCancel() {

            }

            @Override
            public void onCropSuccess(@Nullable Uri uri) {
                // The local file path of the crop is what gets uploaded, not the Uri itself.
                coverPath = uri.getPath();
                updateCover(coverPath);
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
                boolean granted = true;
                // One denied permission is enough to keep the dialog closed.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    showDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimeSelect(String data) {
        // The string follows the "yyyy-MM-dd" pattern passed in onClick and is stored in the bean
        // as is.
        birthday = data;
        userInfoBean.setBirthday(birthday);
        if (!TextUtils.isEmpty(birthday)) {
            tvBirthday.setText(birthday);
        }
    }

    @Override
    public void onTimeSelect(Date date) {

    }

    /**
     * postion is the zero-based index in the list that was shown for this type. Area stores the
     * entry's text and gender stores the index itself, while height, weight and period store
     * index+1, so position 169 on the height wheel stores "170" and shows "170cm".
     */
    @Override
    public void onClick(View view, int postion, int type) {
        switch (type) {
            case TYPE_AREA:
                area = areaList.get(postion);
                userInfoBean.setProvince(area);
                tvArea.setText(area);
                break;
            case TYPE_GANDER:
                gander = postion;
                userInfoBean.setGender(gander);
                if (ganderList != null && ganderList.size() > gander) {
                    tvGander.setText(ganderList.get(gander));
                }
                break;
            case TYPE_HEIGHT:
                height = postion + 1;
                userInfoBean.setHeight(String.valueOf(height));
                tvHeight.setText(heightList.get(postion));
                break;
            case TYPE_WEIGHT:
                weight = postion + 1;
                userInfoBean.setWeight(String.valueOf(weight));
                tvWeight.setText(weightList.get(postion));
                break;
            case TYPE_PERIOD:
                period = postion + 1;
                userInfoBean.setDance_age(String.valueOf(period));
                tvPeriod.setText(periodList.get(postion));
                break;
            default:
                break;
        }
    }

    /**
     * 更新头像
     */
    private void updateCover(String coverPath) {
        // The avatar row and the bean change only in onPhotoUploaded, after the presenter has
        // uploaded the file and returned its URL.
        mPresenter.uploadPhoto(coverPath);
    }

    @Override
    public void onPhotoUploaded(String url) {
        // The uploaded URL replaces the local path, so the bean saved later points at the uploaded
        // copy; nothing is stored until save is tapped.
        ImageLoader.getInstance().showImage(this, url, ivCover);
        coverPath = url;
        userInfoBean.setHeadimg(coverPath);
    }

    @Override
    public void onUpdateInfoSuccess(ResponseBean responseBean) {
        // The local copy is replaced only after the server accepts the update, so a failed save
        // leaves the stored record as it was.
        UserInfoService.getInstance().insertOrReplace(userInfoBean);
        showToast(R.mipmap.tishi_success, responseBean.getResultMessage());
        finish();
    }

    @Override
    public void onFailure(String msg) {
        // The page stays open on failure so the user can change something and save again.
        super.onFailure(msg);
        showToast(R.mipmap.tishi, msg);
    }

    @Override
    protected void onDestroy() {
        // The gallery listener is a singleton; dropping this page's listener lets the page go.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(null);
        super.onDestroy();
    }

    @Override
    public void onTokenError() {
        // Posts MessageEvent(7) for whatever subscriber handles it, then closes this page.
        EventBus.getDefault().post(new MessageEvent(7));
        finish();
    }
}
