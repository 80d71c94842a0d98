/*
 * Shows a group's step ranking for a chosen period (day, week or month) and lets the signed-in
 * member sign in for the day. initData reads the group from the launching intent and the current
 * user from the local user service. initView builds the list adapter and calls setSelection for
 * the day tab, which styles the tabs, sets mRankType and calls getRankByType. A successful rank
 * response is parsed into mGroupRankBean and handed to setViewData, which fills the caller's
 * header and refills mBeanList for the adapter. submitSign posts a sign-in and, on success, shows
 * a confirmation dialog and refetches the current period.
 */
package cn.zalvilor.jibuqi.ui.classes;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.attendance.GroupRankV2Adapter;
import cn.zalvilor.jibuqi.bean.api.GroupBean;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.common.Constants;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.sign.GroupRankBean;
import cn.zalvilor.jibuqi.models.sign.ResponseBean;
import cn.zalvilor.jibuqi.ui.user.UserInfoActivity;
import cn.zalvilor.jibuqi.utils.GroupMemberUtil;
import cn.zalvilor.jibuqi.utils.Logcat;
import cn.zalvilor.jibuqi.utils.ToastUtil;
import cn.zalvilor.jibuqi.widgets.CircleImageView;
import cn.zalvilor.jibuqi.widgets.CountDayView;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import static cn.zalvilor.jibuqi.bean.api.ResponseBean.CODE_SUCCESS;

/**
 * Acts as the adapter's AttendanceListener, so a row's sign and profile taps come back to onSign
 * and onOpen.
 */
public class ClassRankActivityV2 extends BaseActivity implements View.OnClickListener, GroupRankV2Adapter.AttendanceListener {

    private TextView mTvLeft, mTvRight, mTvTitle, mTvDay, mTvWeek, mTvMonth, mRankNumber, mTvName, mRankNumberMin, mTvStep, mTvTime, mTvZan;
    private ImageView mIvLeft, mIvRight;
    private RelativeLayout mRlLeft, mRlRight;
    private CircleImageView mIvUser;
    private ImageView mIvZan;
    private ListView mLvListRank;
    private CountDayView mCountView;
    private LinearLayout mLlSign;
    private GroupBean groupBean;
    private UserInfoBean userInfoBean;
    private GroupRankV2Adapter mAdapter;
    /**
     * Last parsed rank response. It is null until the first successful fetch and is replaced on
     * each later one; the sign checks in onClick and onSign read it.
     */
    GroupRankBean mGroupRankBean;
    /**
     * Passed to the adapter at construction and changed only in place with clear and addAll, each
     * followed by notifyDataSetChanged.
     */
    private List<GroupRankBean.RanksBean> mBeanList = new ArrayList<>();
    private int rankType = Constants.RANK_TYPE_DAY;
    /**
     * Period string sent as the request's type parameter and compared with "day" to decide whether
     * signing is offered; setSelection keeps it in step with the selected tab.
     */
    private String mRankType = "day";
    private String groupID;

    @Override
    protected int getContentId() {
        return R.layout.activity_class_rank_v2;
    }

    @Override
    protected void initData() {
        super.initData();
        // The launching intent must carry a Serializable GroupBean under "groupBean"; the title
        // and both requests depend on it.
        groupBean = (GroupBean) getIntent().getExtras().getSerializable("groupBean");
        // The current user supplies the member id and token for both requests and decides which
        // list row counts as the caller's own.
        userInfoBean = UserInfoService.getInstance().getUser();
        groupID = groupBean.getId()+"";
    }

    @Override
    protected void bindView() {
        super.bindView();
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mRlRight = (RelativeLayout) findViewById(R.id.rl_right);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDay = (TextView) findViewById(R.id.tv_day);
        mTvWeek = (TextView) findViewById(R.id.tv_week);
        mTvMonth = (TextView) findViewById(R.id.tv_month);
        mRankNumber = (TextView) findViewById(R.id.rank_number);
        mIvUser = (CircleImageView) findViewById(R.id.iv_user);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mRankNumberMin = (TextView) findViewById(R.id.rank_number_min);
        mTvStep = (TextView) findViewById(R.id.tv_step);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvZan = (TextView) findViewById(R.id.tv_zan);
        mIvZan = (ImageView) findViewById(R.id.iv_zan);
        mLvListRank = (ListView) findViewById(R.id.lv_list_rank);
        mCountView = (CountDayView) findViewById(R.id.count_view);
        mLlSign = (LinearLayout) findViewById(R.id.ll_sign);
        mIvZan.setOnClickListener(this);

        mIvUser.setOnClickListener(this);
        mRlLeft.setOnClickListener(this);
        mRlRight.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        mTvDay.setOnClickListener(this);
        mTvWeek.setOnClickListener(this);
        mTvMonth.setOnClickListener(this);
        mLlSign.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mIvLeft.setOnClickListener(this);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.ic_class_member);
        mIvRight.setOnClickListener(this);
        mRlRight.setOnClickListener(this);

        mTvTitle.setText(groupBean.getName());
        mAdapter = new GroupRankV2Adapter(this, R.layout.layout_class_rank_item_v2, mBeanList);
        mAdapter.setListener(this);
        mLvListRank.setAdapter(mAdapter);
        // Selecting the day tab here also fires the first fetch, so the adapter must already be
        // set on the list.
        setSelection(Constants.RANK_TYPE_DAY);

        mLvListRank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupRankBean.RanksBean ranksBean = (GroupRankBean.RanksBean) parent.getAdapter().getItem(position);
                // String.valueOf turns the row's numeric id into text so it can match the user's
                // id. Only a tap on the caller's own row submits a sign-in; a tap on any other row
                // does nothing here.
                if (String.valueOf(ranksBean.getMember_id()).equals(userInfoBean.getMember_id())){
                    submitSign();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_day: {
                // Each tab clears the list, and tells the adapter, before fetching, so rows from
                // the previous period do not stay on screen when the fetch fails.
                mBeanList.clear();
                mAdapter.notifyDataSetChanged();
                setSelection(Constants.RANK_TYPE_DAY);
                break;
            }
            case R.id.tv_week: {
                mBeanList.clear();
                mAdapter.notifyDataSetChanged();
                setSelection(Constants.RANK_TYPE_WEEK);
                break;
            }
            case R.id.tv_month: {
                mBeanList.clear();
                mAdapter.notifyDataSetChanged();
                setSelection(Constants.RANK_TYPE_MONTH);
                break;
            }
            case R.id.rl_left: {
                finish();
                break;
            }
            case R.id.iv_right: {
                Intent intent = new Intent(this, ClassMemberActivity.class);
                intent.putExtra("groupBean", groupBean);
                startActivity(intent);
                // finish follows startActivity, so the member screen replaces this one rather than
                // stacking on it.
                finish();
                break;
            }
            case R.id.ll_sign:
            case R.id.iv_zan: {
                // Signing is offered only on the day tab while the server still reports is_sign as
                // the string "false"; on week and month, or once signed, the tap opens the sign
                // calendar. mGroupRankBean is null until a rank response parses; a tap before that
                // opens the calendar too.
                if (String.valueOf(mRankType).equals("day") && mGroupRankBean != null && mGroupRankBean.getSelf().isIs_sign().equals("false")) {
                    submitSign();
                } else {
                    Intent intent = new Intent(this, SignCalendarActivity.class);
                    intent.putExtra("groupBean", groupBean);
                    intent.putExtra("memberId",""+userInfoBean.getMember_id());
                    startActivity(intent);
                }
                break;
            }
            case R.id.iv_user: {
                // The stored member id must be a numeric string for Integer.valueOf.
                UserInfoActivity.startUserInfo(this, Integer.valueOf(userInfoBean.getMember_id()));
                break;
            }
        }
    }

    /**
     * Resets all three tabs to unselected gray, then highlights the one matching type, records its
     * period string and fetches. A type other than the three constants leaves every tab gray and
     * fetches nothing. Example: RANK_TYPE_WEEK sets mRankType to "week", and the request then
     * carries type=week.
     */
    private void setSelection(int type) {
        rankType = type;
        mTvDay.setSelected(false);
        mTvWeek.setSelected(false);
        mTvMonth.setSelected(false);

        mTvDay.setTextColor(getResources().getColor(R.color.color_gray_33));
        mTvWeek.setTextColor(getResources().getColor(R.color.color_gray_33));
        mTvMonth.setTextColor(getResources().getColor(R.color.color_gray_33));

        switch (type) {
            case Constants.RANK_TYPE_DAY: {
                mTvDay.setSelected(true);
                mTvDay.setTextColor(getResources().getColor(R.color.color_white));
                mRankType = "day";
                getRankByType();
                break;
            }
            case Constants.RANK_TYPE_WEEK: {
                mTvWeek.setSelected(true);
                mTvWeek.setTextColor(getResources().getColor(R.color.color_white));
                mRankType = "week";
                getRankByType();
                break;
            }
            case Constants.RANK_TYPE_MONTH: {
                mTvMonth.setSelected(true);
                mTvMonth.setTextColor(getResources().getColor(R.color.color_white));
                mRankType = "month";
                getRankByType();
                break;
            }
        }
    }

    /**
     * Fills the header from the caller's own entry and replaces the list with the ranks, so a
     * second response in flight does not add its rows to the first one's.
     */
    private void setViewData(GroupRankBean bean) {
        if (bean.getSelf() != null) {
            mTvName.setText(bean.getSelf().getMember_name());
            // The small label shows the rank in words, e.g. rank 3 becomes 第3名, and the large
            // number view is hidden just below.
            mRankNumberMin.setText("第" + bean.getSelf().getRank_num() + "名");
            mRankNumber.setText(bean.getSelf().getRank_num() + "");
            mTvStep.setText(bean.getSelf().getStep() + "步");
            mTvTime.setText("" + GroupMemberUtil.getDistanceTime(bean.getSelf().getTime()));

            mRankNumberMin.setVisibility(View.VISIBLE);
            mRankNumber.setVisibility(View.GONE);
            // is_sign is a string, not a boolean, so it is compared with "true" to pick the icon.
            if (bean.getSelf().isIs_sign().equals("true")) {
                mIvZan.setImageResource(R.drawable.icon_sign_date);
            } else {
                mIvZan.setImageResource(R.drawable.icon_sign_n);
            }

            // The day tab shows the sign icon. Week and month hide it and hand the is_sign text to
            // CountDayView instead.
            if (mRankType.equals("day")) {
                mIvZan.setVisibility(View.VISIBLE);
                mCountView.setVisibility(View.GONE);
            } else {
                mIvZan.setVisibility(View.GONE);
                mCountView.setVisibility(View.VISIBLE);
                mCountView.setCount(bean.getSelf().isIs_sign() + "");
            }

            ImageLoader.getInstance().showImage(this, bean.getSelf().getMember_headimg(), R.mipmap.default_touxiang, mIvUser);
        }


        // A response without a ranks array leaves the current rows in place.
        if (bean.getRanks() != null) {
            mBeanList.clear();
            mBeanList.addAll(bean.getRanks());
            // The adapter gets the period along with the rows, so it can render them for that tab.
            mAdapter.setType(mRankType);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the rank request for the current period. showLoading here is paired with
     * dismissLoading in both callbacks, and the request is tagged with this activity so onDestroy
     * can cancel it.
     */
    private void getRankByType() {

        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupBean.getId() + "");
        params.put("member_id", userInfoBean.getMember_id() + "");
        params.put("token", userInfoBean.getToken() + "");
        // mRankType must be set by setSelection before this call; it is the only parameter that
        // differs between the three tabs.
        params.put("type", mRankType + "");

        // the token is kept out of the log
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        Logcat.i("网络请求提交的参数：" + logParams.toString());
        OkHttpUtils.post().url("https://api.steprank.example//api/group-rank").tag(this).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                ToastUtil.showToast("网络错误，请重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                Logcat.i("---------------" + response);
                ResponseBean responseBean = ResponseBean.parse(response);
                // On failure, a body that doesn't parse gets the generic error toast and a
                // non-success code gets the server's message. In both cases mGroupRankBean and the
                // list keep their previous values.
                if (responseBean != null && responseBean.getResultCode() == CODE_SUCCESS) {
                    // mGroupRankBean is assigned before the null check, so a result that parses to
                    // null clears it, and a later tap on the sign icon then opens the calendar.
                    mGroupRankBean = JSON.parseObject(responseBean.getResultData(), GroupRankBean.class);
                    if (mGroupRankBean != null) {
                        setViewData(mGroupRankBean);
                    }
                } else {
                    ToastUtil.showToast(responseBean == null ? "网络错误，请重试！" : responseBean.getResultMessage());
                }
            }
        });
    }

    /**
     * Shows the sign-in confirmation dialog, sized to its content on a transparent background.
     * Back and outside touches don't close it; only its tv_sure button dismisses it.
     */
    public void showSignS() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_dialog_sign_s);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The edited attributes are written back to the window so the WRAP_CONTENT size takes
        // effect.
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Called by the adapter when a row's sign control is tapped. The caller's own unsigned row on
     * the day tab submits a sign-in. Any other row, any other period, or an already signed caller
     * opens that member's sign calendar. Example: tapping member 42's row while the user is 7
     * opens the calendar with memberId "42".
     */
    @Override
    public void onSign(int memberId) {
        if (String.valueOf(mRankType).equals("day") && String.valueOf(memberId).equals(userInfoBean.getMember_id()) && mGroupRankBean.getSelf().isIs_sign().equals("false")) {
            submitSign();
        } else {
            Intent intent = new Intent(this, SignCalendarActivity.class);
            intent.putExtra("groupBean", groupBean);
            intent.putExtra("memberId",""+memberId);
            startActivity(intent);
        }
    }

    /**
     * Opens the profile of the tapped row's member.
     */
    @Override
    public void onOpen(int memberId) {
        UserInfoActivity.startUserInfo(this, memberId);
    }

    /**
     * Posts a sign-in for the current user in this group; unlike the rank request, no period is
     * sent. On success it shows the dialog, clears the list and refetches so the header's sign
     * state and the ranks update.
     */
    private void submitSign() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupBean.getId() + "");
        params.put("member_id", userInfoBean.getMember_id() + "");
        params.put("token", userInfoBean.getToken() + "");
        // the token is kept out of the log
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        Logcat.i("网络请求提交的参数：" + logParams.toString());
        OkHttpUtils.post().url("https://api.steprank.example//api/group-sign").tag(this).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                ToastUtil.showToast("网络错误，请重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                Logcat.i("---------------" + response);
                ResponseBean responseBean = ResponseBean.parse(response);
                if (responseBean != null && responseBean.getResultCode() == CODE_SUCCESS) {
                    showSignS();
                    mBeanList.clear();
                    mAdapter.notifyDataSetChanged();
                    // getRankByType reuses mRankType, so the refresh stays on the tab the user is
                    // viewing.
                    getRankByType();
                } else {
                    ToastUtil.showToast(responseBean == null ? "网络错误，请重试！" : responseBean.getResultMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no callback updates the views of a
        // destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
