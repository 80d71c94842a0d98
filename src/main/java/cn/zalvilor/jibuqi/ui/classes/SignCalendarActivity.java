/*
 * Displays one month of a member's group sign-ins on a calendar, along with the month's count and
 * the group total. The calendar field acts as the month cursor: the arrow buttons shift it by one
 * month, copy its year and 1-based month into year and month, update the header label and the
 * MonthView, and call getSignList. getSignList posts the group, member, month and token, and on a
 * success code parses the data into UserSignMonthBean for setMonthData. setMonthData fills both
 * counters and passes each signed day, dated with the year and month fields, to the calendar. The
 * first fetch runs at the end of initView, so initData must already have set groupBean, memberId,
 * userInfoBean and the month fields.
 */
package cn.zalvilor.jibuqi.ui.classes;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.GroupBean;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.sign.ResponseBean;
import cn.zalvilor.jibuqi.models.sign.UserSignMonthBean;
import cn.zalvilor.jibuqi.utils.Logcat;
import cn.zalvilor.jibuqi.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

import vip.devkit.calendarview.CalendarDay;
import vip.devkit.calendarview.CalendarMonth;
import vip.devkit.calendarview.DayDecor;
import vip.devkit.calendarview.MonthView;

import static cn.zalvilor.jibuqi.bean.api.ResponseBean.CODE_SUCCESS;

/**
 * @content 签到日历界面
 */

public class SignCalendarActivity extends BaseActivity implements View.OnClickListener {

    /*** 班级对象 */
    private GroupBean groupBean;
    /* 用户ID */
    private String memberId;
    /* 用户基本信息 */
    private UserInfoBean userInfoBean;
    private MonthView mMonthView;
    private LinearLayout mLlMonthLayout;
    private TextView mTvLeft;
    private RelativeLayout mRlLeft;
    private ImageView mIvLeft;
    private TextView mTvTitle;
    /*** 月份签到次数 */
    private TextView mTvMonthSign;
    /*** 本组总签到次数 */
    private TextView mTvTotalSign;
    private ImageView mIvDecrease;
    private TextView mTvDate;
    private ImageView mIvAdd;
    private CalendarMonth mCalendarMonth;
    /**
     * Mutable month cursor shared by initView and the arrow handlers, and read through year and
     * month by getSignList and setMonthData.
     */
    private Calendar calendar;
    private int year;
    /**
     * Month as 1 to 12, taken from Calendar's 0-based MONTH plus one; getSignList sends it, and
     * setMonthData dates each signed day in it.
     */
    private int month;
    /**
     * 月份
     */
    private String ym;

    @Override
    protected int getContentId() {
        return R.layout.activity_sign_calendar;
    }

    @Override
    protected void initData() {
        super.initData();
        groupBean = (GroupBean) (getIntent().getExtras().getSerializable("groupBean"));
        // A "memberId" extra shows another member's calendar; without it, the logged-in user's
        // member_id is used.
        memberId = getIntent().getStringExtra("memberId");
        userInfoBean = UserInfoService.getInstance().getUser();
        if (memberId == null){
            memberId = userInfoBean.getMember_id()+"";
        }
        Logcat.i(""+UserInfoService.getInstance().getUser().toString());
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
    }

    @Override
    protected void bindView() {
        super.bindView();
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mTvLeft.setOnClickListener(this);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvLeft.setVisibility(View.VISIBLE);
        mIvLeft.setOnClickListener(this);
        mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        mRlLeft.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMonthSign = (TextView) findViewById(R.id.tv_month_sign);
        mTvTotalSign = (TextView) findViewById(R.id.tv_total_sign);
        mTvTotalSign = (TextView) findViewById(R.id.tv_total_sign);
        mIvDecrease = (ImageView) findViewById(R.id.iv_decrease);
        mIvDecrease.setOnClickListener(this);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mIvAdd.setOnClickListener(this);

        mMonthView = (MonthView) findViewById(R.id.month_view);
        mMonthView.setEnabled(false);//禁止滑动触屏
        mMonthView.setClickable(false);//禁止选择日历

        mLlMonthLayout = (LinearLayout) findViewById(R.id.ll_month_layout);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTitle.setText("签到日历");
        mIvLeft.setBackgroundResource(R.mipmap.ic_back);
        mCalendarMonth = new CalendarMonth(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH) + 1);
        mMonthView.setSelectionMode(1);
        DayDecor dayDecor = new DayDecor();
        DayDecor.Style style = new DayDecor.Style();
        style.setTextColor(Color.parseColor("#ffffff"));
        style.setBgShape(1);
        style.setPureColorBg(Color.parseColor("#FF5C33"));
        // Today's cell is marked with white text on an orange filled shape; this decor is set once
        // and is not changed when the month moves.
        CalendarDay calendarDay = mMonthView.getToday();
        dayDecor.putOne(calendarDay, style);
        mMonthView.setDecors(dayDecor);

        //获取当前月份
        ym = (calendar.get(calendar.YEAR) + "/" + (calendar.get(calendar.MONTH) + 1));
        // The label has no zero padding, so month index 2 becomes "<year>/3".
        mTvDate.setText(ym);
        getSignList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.iv_decrease:
                // Calendar.add rolls the year over: stepping back from January lands on December
                // of the previous year, so month becomes 12 and year drops by one; stepping
                // forward from December does the reverse.
                calendar.add(calendar.MONTH, -1);
                Logcat.i("-------"+calendar.get(calendar.YEAR) + " 月：" + calendar.get(calendar.MONTH));
                mMonthView.setYearAndMonth(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH) + 1);
                ym = (calendar.get(calendar.YEAR) + "/" + (calendar.get(calendar.MONTH) + 1));
                mTvDate.setText(ym);
                year = calendar.get(calendar.YEAR);
                month = calendar.get(calendar.MONTH) + 1;
                getSignList();
                break;
            case R.id.iv_add:
                calendar.add(calendar.MONTH, 1);
                Logcat.i("-------"+calendar.get(calendar.YEAR) + " 月：" + calendar.get(calendar.MONTH));
                mMonthView.setYearAndMonth(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH) + 1);
                ym = (calendar.get(calendar.YEAR) + "/" + (calendar.get(calendar.MONTH) + 1));
                mTvDate.setText(ym);
                year = calendar.get(calendar.YEAR);
                month = calendar.get(calendar.MONTH) + 1;
                getSignList();
                break;
            default:
                break;
        }
    }

    /**
     * Sets both counters, then, only if timestamps are present, calls setSelection(null) and
     * passes each distinct signed day to the calendar; a null timestamp list skips the calendar
     * update.
     */
    private void setMonthData(UserSignMonthBean monthData){
        /*
        处理签到日期
        */
        Logcat.i("-----monthData----"+monthData.getMonthSign()+"/"+monthData.getMonthSign());
        /*
        初始化月签到
        */
        mTvMonthSign.setText(""+monthData.getMonthSign());
        /*
        每组签到
        */
        mTvTotalSign.setText(""+monthData.getTotalSign());
        /*
        签到日期
        */
        List<String> date = new ArrayList<>();
        if (monthData.getTimestamp() != null){
            mMonthView.setSelection(null);
            for (int i = 0; i < monthData.getTimestamp().size(); i++) {
                String fullDate = monthData.getTimestamp().get(i);
                // Drops repeated date strings and keeps the order of first occurrence, so each day
                // is passed once.
                if (!date.contains(fullDate)){
                    date.add(fullDate);
                }
            }
            for (int i = 0; i < date.size(); i++) {
                String fullDate = date.get(i);
                // Takes the text after the last '-' as the day, so "...-07" gives 7 through
                // Integer.valueOf; text there that is not a number throws NumberFormatException.
                int day = Integer.valueOf(fullDate.substring(fullDate.lastIndexOf("-") + 1, fullDate.length()));
                Random r = new Random();
                CalendarDay mCalendarDay = new CalendarDay();
                // Pairs the day with the year and month fields, which hold the month most recently
                // chosen, rather than a month read from the response.
                mCalendarDay.setDay(year, month, day);
                CalendarDay calendarDay = mMonthView.getToday();
                DayDecor dayDecor = new DayDecor();
                DayDecor.Style style = new DayDecor.Style();
                style.setTextColor(Color.parseColor("#FF5C33"));
                style.setBgShape(1);
                style.setPureColorBg(Color.parseColor("#ffffff"));
                mMonthView.setSelection(mCalendarDay);
            }
        }

    }
    /**
     * 获取签到列表
     */
    public void getSignList() {
        // Both callbacks dismiss the loading indicator, so it closes on failure as well as on
        // success.
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupBean.getId() + "");
        params.put("member_id", memberId + "");
        // The month is not zero-padded, so month 3 is sent as "<year>-3".
        params.put("date", year+"-"+month + "");
        Logcat.i("网络请求提交的参数：" + params.toString());
        // The token is added after the log line, so the logged parameters leave it out.
        params.put("token", userInfoBean.getToken() + "");
        OkHttpUtils.post().url("https://api.stepcount.example//api/group-sign-list").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                ToastUtil.showToast("网络错误，请重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                Logcat.i("---------------" + response);
                // A null parse result gets the same toast as a transport error, and a non-success
                // code shows the server's message instead; only a success code reaches
                // setMonthData.
                ResponseBean responseBean = ResponseBean.parse(response);
                if (responseBean != null) {
                    if (responseBean.getResultCode() == CODE_SUCCESS) {
                        String data = responseBean.getResultData();
                        UserSignMonthBean userSignMonthBean= JSON.parseObject(data, UserSignMonthBean.class);
                        setMonthData(userSignMonthBean);
                    } else {
                        ToastUtil.showToast(responseBean.getResultMessage());
                    }
                } else {
                    ToastUtil.showToast("网络错误，请重试！");
                }
            }
        });

    }
}
