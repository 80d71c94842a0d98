/*
 * Lets a group manager view and change one day's attendance for a group. initView puts today in
 * the date label and loads the list through getData, which posts the group, the manager's id, the
 * token and mDate, then appends the parsed AttenceBean rows to mBeanList for the adapter. Choosing
 * a date in the picker replaces mDate and reloads. Tapping a row opens StudentAttenceActivity for
 * that member. The adapter's sign and cancel callbacks post to the server and, on success, clear
 * and reload the list; both are allowed only when timestamp falls on today.
 */
package cn.zalvilor.jibuqi.ui.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.attendance.AttendanceByTeacherAdapter;
import cn.zalvilor.jibuqi.bean.api.GroupBean;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.sign.AttenceBean;
import cn.zalvilor.jibuqi.models.sign.ResponseBean;
import cn.zalvilor.jibuqi.utils.Logcat;
import cn.zalvilor.jibuqi.utils.ToastUtil;
import cn.zalvilor.jibuqi.utils.WheelViewUtil;

import com.alibaba.fastjson.JSON;
import com.lvfq.pickerview.TimePickerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import static cn.zalvilor.jibuqi.bean.api.ResponseBean.CODE_SUCCESS;

/**
 * 老师签到
 */
public class TeacherAttenceActivity extends BaseActivity implements View.OnClickListener, WheelViewUtil.TimerPickerCallBack, AttendanceByTeacherAdapter.AttendanceListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvDate;
    private ListView mLvList;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Given to the adapter in initView. Every change here is followed by notifyDataSetChanged so
     * the ListView matches.
     */
    private List<AttenceBean> mBeanList = new ArrayList<>();
    private AttendanceByTeacherAdapter mAdapter;
    private UserInfoBean userInfoBean;
    private GroupBean groupBean;
    Calendar calendar;
    /**
     * The selected day as yyyy-MM-dd, sent as the date in every request. initView sets it and
     * onTimeSelect(String) replaces it.
     */
    String mDate = "";
    /**
     * The instant isToDay checks before sign or cancel. It starts when the activity object is
     * built and only onTimeSelect(Date) changes it, so mDate and timestamp are set by separate
     * callbacks. If the screen stays open past midnight without a pick, it no longer counts as
     * today.
     */
    long timestamp = new Date().getTime();

    @Override
    protected int getContentId() {
        return R.layout.activity_teacher_sign;
    }

    @Override
    protected void bindView() {
        super.bindView();
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mLvList = (ListView) findViewById(R.id.lv_list);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

        mTvDate.setOnClickListener(this::onClick);
        mIvBack.setOnClickListener(this::onClick);
    }

    protected void initData() {
        super.initData();

        calendar = Calendar.getInstance();

        groupBean = (GroupBean) getIntent().getExtras().getSerializable("groupBean");

        userInfoBean = UserInfoService.getInstance().getUser();
        Logcat.i("" + userInfoBean.toString());
        Logcat.i("groupBean:" + groupBean.toString());

    }

    @Override
    protected void initView() {
        super.initView();
        // Formatted with slashes for the label and then turned into dashes for mDate. Unlike the
        // date parameter in StudentAttenceActivity, month and day are zero-padded here.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String date = sdf.format(new Date());
        mTvDate.setText(date);
        mDate = mTvDate.getText().toString().replace("/", "-");
        mAdapter = new AttendanceByTeacherAdapter(this, R.layout.item_ad_teacher, mBeanList);
        // Routes the adapter's sign and cancel actions to onSign and onCancelSign.
        mAdapter.setListener(this);
        mLvList.setAdapter(mAdapter);

        mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mBeanList directly; no header view is added to this ListView,
                // so the two line up.
                int memberId = mBeanList.get(position).getMember_id();
                Bundle bundle = new Bundle();
                Intent intent = new Intent(TeacherAttenceActivity.this, StudentAttenceActivity.class);
                // StudentAttenceActivity reads this back with the same "groupBean" key, and its
                // initData fails without it.
                intent.putExtra("groupBean", groupBean);
                // Passed as a string because StudentAttenceActivity reads it with getStringExtra.
                intent.putExtra("memberId", "" + memberId);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared before reloading because setViewData appends; without this a refresh
                // would list each row twice. The adapter is told at once, so a failed reload shows
                // no stale rows.
                mBeanList.clear();
                mAdapter.notifyDataSetChanged();
                getData();
            }
        });

        getData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                finish();

                break;

            case R.id.tv_date:
                showDateSelect();
                break;

        }
    }

    /**
     * Appends rather than replaces, so the list must be cleared before each reload. The refresh,
     * date-pick, sign and cancel paths all clear it before calling getData. The refresh spinner
     * stops even when beanList is null.
     */
    private void setViewData(List<AttenceBean> beanList) {
        mRefreshLayout.setRefreshing(false);
        if (beanList != null) {
            mBeanList.addAll(beanList);
            mAdapter.notifyDataSetChanged();
        }
    }

    //获取考勤列表
    public void getData() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("group_id", "" + groupBean.getId());
        // This is the logged-in manager's id, not the id of a row's member.
        params.put("member_id", "" + userInfoBean.getMember_id());
        params.put("token", "" + userInfoBean.getToken());
        params.put("date", "" + mDate);

        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        Logcat.i("网络请求提交的参数：" + logParams.toString());

        OkHttpUtils
                .post()
                .url("https://api.app-server.example//api/group-attence-list")
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both failure paths stop the swipe spinner; on success setViewData stops it.
                mRefreshLayout.setRefreshing(false);
                dismissLoading();
                ToastUtil.showToast("网络错误，请重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                Logcat.i("---------------" + response);

                ResponseBean responseBean = ResponseBean.parse(response);
                if (responseBean != null && responseBean.getResultCode() == CODE_SUCCESS) {
                    // Each element of the result data becomes one AttenceBean row.
                    List<AttenceBean> beanList = JSON.parseArray(responseBean.getResultData(), AttenceBean.class);

                    setViewData(beanList);
                } else {
                    mRefreshLayout.setRefreshing(false);
                    ToastUtil.showToast(responseBean == null ? "网络错误，请重试！" : responseBean.getResultMessage());
                }
            }
        });
    }

    public void showDateSelect() {
        // The picker returns its choice through this activity's TimerPickerCallBack methods, using
        // the yyyy-MM-dd pattern given here.
        WheelViewUtil.alertTimerPicker(this, getString(R.string.pick_date), TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", TeacherAttenceActivity.this);

    }

    //日期选择器的接口回调的 实现方法
    @Override
    public void onTimeSelect(String date) {
        // The picker's pattern matches the one initView uses for mDate, so the server sees the
        // same form either way.
        mDate = date;
        mTvDate.setText(date);
        // Cleared first because setViewData appends.
        mBeanList.clear();
        mAdapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onTimeSelect(Date date) {
        // Only the sign and cancel check reads this; the date sent to the server is still mDate.
        timestamp = date.getTime();
    }

    //签到
    @Override
    public void onSign(int memberId) {
        // Checks timestamp, not mDate, to decide whether signing is allowed.
        if (isToDay(timestamp)) {
            sign(memberId);
        } else {
            ToastUtil.showToast("只能在考勤当天的");
        }
    }

    //取消签到
    @Override
    public void onCancelSign(int memberId) {
        if (isToDay(timestamp)) {
            cancelSign(memberId);
        } else {
            ToastUtil.showToast("只能取消当天的考勤");
        }
    }

    /**
     * Truncates both now and the given time to midnight in the default time zone, then compares
     * the milliseconds. For example, 00:00 and 23:59 of the same day both map to that day's
     * midnight, while 00:00 of the next day does not.
     */
    public static boolean isToDay(long time) {
        // Calendar.HOUR - 12小时制的小时数 Calendar.HOUR_OF_DAY
        // 24小时制的小时数
        Calendar c = Calendar.getInstance();
        clearCalendar(c, Calendar.HOUR_OF_DAY, Calendar.MINUTE,
                Calendar.SECOND, Calendar.MILLISECOND);
        long today = c.getTimeInMillis();
        c.setTimeInMillis(time);
        clearCalendar(c, Calendar.HOUR_OF_DAY, Calendar.MINUTE,
                Calendar.SECOND, Calendar.MILLISECOND);
        Logcat.i("-------" + today + "/" + c.getTimeInMillis());
        return today == c.getTimeInMillis();
    }

    /**
     * Sets each listed field to 0. HOUR_OF_DAY has to be listed, because HOUR alone keeps the
     * AM/PM half, so an afternoon time would become 12:00.
     */
    private static void clearCalendar(Calendar c, int... fields) {
        for (int f : fields) {
            c.set(f, 0);
        }
    }

    /**
     * Marks one member present for mDate, with the manager's id as manager_id. On success it shows
     * the server's message, clears the list and reloads it.
     */
    public void sign(int memberId) {

        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("member_id", "" + memberId);
        params.put("group_id", "" + groupBean.getId());
        params.put("date", "" + mDate);
        params.put("token", "" + userInfoBean.getToken());
        params.put("manager_id", "" + userInfoBean.getMember_id());
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        Logcat.i("网络请求提交的参数：" + logParams.toString());

        OkHttpUtils
                .post()
                .url("https://api.app-server.example//api/group-attence")
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Also stops the swipe spinner in case the request started during a refresh.
                mRefreshLayout.setRefreshing(false);
                dismissLoading();
                ToastUtil.showToast("网络错误，请重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                Logcat.i("---------------" + response);

                ResponseBean responseBean = ResponseBean.parse(response);
                if (responseBean != null && responseBean.getResultCode() == CODE_SUCCESS) {
                    ToastUtil.showToast("" + responseBean.getResultMessage());
                    mBeanList.clear();
                    // The list is emptied before getData because setViewData appends the reloaded
                    // rows.
                    mAdapter.notifyDataSetChanged();
                    getData();
                } else {
                    // The loading indicator is dismissed only on failure; on success the reload's
                    // callbacks dismiss it.
                    dismissLoading();
                    ToastUtil.showToast(responseBean == null ? "考勤失败，请重试！" : responseBean.getResultMessage());
                }


            }
        });
    }

    /**
     * Same parameters and success or failure handling as sign, posted to the cancel endpoint
     * instead.
     */
    public void cancelSign(int memberId) {

        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("member_id", "" + memberId);
        params.put("group_id", "" + groupBean.getId());
        params.put("date", "" + mDate);
        params.put("token", "" + userInfoBean.getToken());
        params.put("manager_id", "" + userInfoBean.getMember_id());
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        Logcat.i("网络请求提交的参数：" + logParams.toString());

        OkHttpUtils
                .post()
                .url("https://api.app-server.example//api/group-attence-cancel")
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mRefreshLayout.setRefreshing(false);
                dismissLoading();
                ToastUtil.showToast("网络错误，请重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                Logcat.i("---------------" + response);

                ResponseBean responseBean = ResponseBean.parse(response);
                if (responseBean != null && responseBean.getResultCode() == CODE_SUCCESS) {
                    ToastUtil.showToast("" + responseBean.getResultMessage());
                    mBeanList.clear();
                    mAdapter.notifyDataSetChanged();
                    getData();
                } else {
                    // As in sign, the success path leaves dismissLoading to the reload started by
                    // getData.
                    dismissLoading();
                    ToastUtil.showToast(responseBean == null ? "取消考勤失败，请重试！" : responseBean.getResultMessage());
                }

            }
        });

    }
}
