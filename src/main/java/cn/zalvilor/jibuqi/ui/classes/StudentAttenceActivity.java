/*
 * Shows one group member's attendance for a single month. initData reads the group and member id
 * from the intent and the logged-in user from UserInfoService. initView draws the month header and
 * calls getMonthAttence. The previous and next buttons move the shared calendar one month and call
 * it again. getMonthAttence posts the group, member, token and a year-month date; on a success
 * code it parses the result into UserSignMonthBean and passes it to setMonthData, which fills the
 * name, avatar and counters and marks each signed day on the MonthView.
 */
package cn.zalvilor.jibuqi.ui.classes;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.GroupBean;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.contracts.classes.DelMemberContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.sign.ResponseBean;
import cn.zalvilor.jibuqi.models.sign.UserSignMonthBean;
import cn.zalvilor.jibuqi.utils.Logcat;
import cn.zalvilor.jibuqi.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
 * 成员签到  月
 */
public class StudentAttenceActivity extends BaseActivity implements View.OnClickListener, DelMemberContract.View {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvHp;
    private TextView mTvName;
    private ImageView mIvDecrease;
    private TextView mTvMonth;
    private ImageView mIvAdd;
    private ImageView mIvSign;
    private TextView mTvMonthSign;
    private TextView mTvTotalSign;
    private MonthView mMonthView;
    private CalendarMonth mCalendarMonth;
    /**
     * The month being viewed. It starts at the current month and is moved by the previous and next
     * buttons; year, month and the header text are all read back from it.
     */
    private Calendar calendar;
    private String ym;
    private GroupBean groupBean;
    private String memberId;
    /**
     * The logged-in user. It supplies the request token and the first name and avatar, which
     * setMonthData later replaces with the viewed member's.
     */
    private UserInfoBean userInfoBean;
    /**
     * Month is 1-based, the same form passed to setYearAndMonth and sent in the date parameter;
     * the marked days in setMonthData are placed using these two fields.
     */
    private int year, month;
    private String date;

    @Override
    protected int getContentId() {
        return R.layout.activity_member_sign_month;
    }

    /**
     * initView reads calendar and userInfoBean, so this must run before it.
     */
    protected void initData() {
        super.initData();
        // Throws if the intent carries no extras, so callers must always pass "groupBean";
        // getMonthAttence reads its id.
        groupBean = (GroupBean) getIntent().getExtras().getSerializable("groupBean");
        memberId = getIntent().getStringExtra("memberId");

        Logcat.i("" + UserInfoService.getInstance().getUser().toString());

        userInfoBean = UserInfoService.getInstance().getUser();

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 gives 1 to 12; January is 0 and becomes 1.
        month = calendar.get(Calendar.MONTH) + 1;
    }

    @Override
    protected void bindView() {
        super.bindView();
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this::onClick);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvHp = (ImageView) findViewById(R.id.iv_hp);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mIvDecrease = (ImageView) findViewById(R.id.iv_decrease);
        mIvDecrease.setOnClickListener(this::onClick);
        mTvMonth = (TextView) findViewById(R.id.tv_month);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mIvAdd.setOnClickListener(this::onClick);
        mIvSign = (ImageView) findViewById(R.id.iv_s_sign);
        mIvSign.setOnClickListener(this::onClick);
        mTvMonthSign = (TextView) findViewById(R.id.tv_month_sign);
        mTvTotalSign = (TextView) findViewById(R.id.tv_total_sign);
        mMonthView = (MonthView) findViewById(R.id.month_view);
    }

    @Override
    protected void initView() {
        super.initView();
        mCalendarMonth = new CalendarMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        mMonthView.setSelectionMode(1);
        DayDecor dayDecor = new DayDecor();
        //设置日期装饰
        DayDecor.Style style = new DayDecor.Style();
        //设置 日历标题字体颜色值
        style.setTextColor(Color.parseColor("#333333"));
        style.setBgShape(1);
        style.setPureColorBg(Color.parseColor("#ffffff"));
        // Only today's cell gets this dark-text, white-background style.
        CalendarDay calendarDay = mMonthView.getToday();
        dayDecor.putOne(calendarDay, style);
        mMonthView.setDecors(dayDecor);

        //设置当前时间
        ym = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
        mTvMonth.setText(ym);

        // Shows the logged-in user's name and avatar as placeholders until setMonthData fills in
        // the member's own.
        if (userInfoBean != null) {
            mTvName.setText("" + userInfoBean.getNickname());
            ImageLoader.getInstance().showImage(this, userInfoBean.getHeadimg(), R.mipmap.default_touxiang, mIvHp);
        }

        // The request is asynchronous, so the counters and marked days appear only once onResponse
        // runs.
        getMonthAttence();
        // The month view is for display only; disabling it keeps taps from changing the days that
        // setMonthData marks.
        mMonthView.setClickable(false);
        mMonthView.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                finish();

                break;

            case R.id.iv_decrease:
                // Calendar.add carries the year. Going back one month from January gives December
                // of the previous year, which is why year is read back from calendar instead of
                // being decremented.
                calendar.add(Calendar.MONTH, -1);//当前月份的前一个月
                Logcat.i("-------" + calendar.get(Calendar.YEAR) + " 月：" + calendar.get(Calendar.MONTH));
                // setYearAndMonth takes a 1-based month, hence the +1.
                mMonthView.setYearAndMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
                ym = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
                mTvMonth.setText(ym);
                // year and month must be updated before getMonthAttence, which builds its "date"
                // from these fields and not from calendar.
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                getMonthAttence();

                break;

            case R.id.iv_add:
                // Going forward one month from December gives January of the next year, and
                // calendar updates the year itself.
                calendar.add(Calendar.MONTH, 1);//当前月份的后一个月
                Logcat.i("-------" + calendar.get(Calendar.YEAR) + " 月：" + calendar.get(Calendar.MONTH));
                mMonthView.setYearAndMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
                ym = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
                mTvMonth.setText(ym);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                getMonthAttence();

                break;

        }
    }

    @Override
    public void onDelSuccess() {

    }

    @Override
    public void onTokenError() {

    }

    private void setMonthData(UserSignMonthBean monthData) {
        Logcat.i("-----monthData----" + monthData.getMonthSign() + "/" + monthData.getMonthSign());

        // Replaces the placeholder name and avatar that initView set from the logged-in user.
        mTvName.setText("" + monthData.getNickname());
        ImageLoader.getInstance().showImage(this, monthData.getHeadimg(), R.mipmap.default_touxiang, mIvHp);
        mTvMonthSign.setText("" + monthData.getMonthSign());
        mTvTotalSign.setText("" + monthData.getTotalSign());

        // Holds distinct day strings from the timestamp list. This local hides the field of the
        // same name.
        List<String> date = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Today is formatted as yyyy-MM-dd so it can be matched exactly against the timestamp
        // strings. The signed icon appears only if that exact string is in the list.
        String toDay = sdf.format(new Date());

        if (monthData.getTimestamp() != null && monthData.getTimestamp().contains(toDay)) {
            mIvSign.setImageResource(R.drawable.icon_attence_s);
        } else {
            mIvSign.setImageResource(R.drawable.icon_sign_n);
        }

        if (monthData.getTimestamp() != null) {
            // Called with null before any of this month's days are marked.
            mMonthView.setSelection(null);

            // Keeps the first occurrence of each string, in the original order, so each day is
            // marked once.
            for (int i = 0; i < monthData.getTimestamp().size(); i++) {
                String timeStr = monthData.getTimestamp().get(i);
                if (!date.contains(timeStr)) {
                    date.add(timeStr);//去重
                }
            }

            for (int i = 0; i < date.size(); i++) {
                String dateStr = date.get(i);

                // Takes the text after the last '-' as the day number, so a string ending in "-07"
                // gives 7. It throws NumberFormatException if anything non-numeric follows that
                // dash.
                int day = Integer.valueOf(dateStr.substring(dateStr.lastIndexOf("-") + 1, dateStr.length()));
                Random random = new Random();
                CalendarDay calendarDay = new CalendarDay();
                // The year and month come from the fields, not from the timestamp string, so every
                // day is placed in the month being viewed.
                calendarDay.setDay(year, month, day);
                mMonthView.setSelection(calendarDay);
            }

        }
    }

    //获取成员当月考勤
    public void getMonthAttence() {
        // Paired with dismissLoading in both callbacks.
        showLoading();
        Map<String, String> params = new HashMap<>();
        // groupBean is never null here, because a missing extra would already have failed in
        // initData.
        params.put("group_id", "" + groupBean.getId());
        params.put("member_id", "" + memberId);
        params.put("token", "" + userInfoBean.getToken());
        // The month is not zero-padded, so month 3 is sent as "<year>-3".
        params.put("date", year + "-" + month);

        // Logs a copy with the token removed, so the token stays out of the log.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        Logcat.i("网络请求提交的参数：" + logParams.toString());

        OkHttpUtils
                .post()
                .url("https://api.app-server.example//api/group-my-attence")
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the previous month's counters and marks stay on screen,
                // even though the header already shows the new month.
                dismissLoading();
                ToastUtil.showToast("网络错误，请重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                Logcat.i("---------------" + response);

                // A null parse result is reported with the same message as a network error.
                ResponseBean responseBean = ResponseBean.parse(response);
                if (responseBean != null && responseBean.getResultCode() == CODE_SUCCESS) {
                    UserSignMonthBean userSignMonthBean = JSON.parseObject(responseBean.getResultData(), UserSignMonthBean.class);
                    setMonthData(userSignMonthBean);
                } else {
                    ToastUtil.showToast(responseBean == null ? "网络错误，请重试！" : responseBean.getResultMessage());
                }
            }
        });
    }

}
