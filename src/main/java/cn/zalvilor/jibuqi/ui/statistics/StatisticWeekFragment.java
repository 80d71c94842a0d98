/*
 * Shows one week of step statistics as a seven-bar chart above a horizontal date strip, and
 * reloads the chart when a date in the strip is clicked. initView sets up the chart, attaches the
 * adapter and asks the presenter for type 2 data for the current user and the adapter's last date.
 * The presenter answers through onGetStatisticsData or onGetStatisticsFailed, and both end in
 * updateChart. The adapter reports clicks to onDateClicked, which repeats the same request for the
 * clicked DayBean. The previous and next buttons only scroll the strip, SCROLL_COUNT items at a
 * time, within TOTAL_COUNT items.
 */
package cn.zalvilor.jibuqi.ui.statistics;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseFragment;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.SystemUtils;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.statistics.WeeklyAdapter;
import cn.zalvilor.jibuqi.bean.api.StatisticsBean;
import cn.zalvilor.jibuqi.bean.statistics.DayBean;
import cn.zalvilor.jibuqi.contracts.statistics.StatisticsContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.interfaces.OnDateClickedListener;
import cn.zalvilor.jibuqi.presenters.statistics.StatisticsPresenter;
import cn.zalvilor.jibuqi.utils.WeeklyCustomFormatter;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class StatisticWeekFragment extends BaseFragment implements View.OnClickListener, OnChartValueSelectedListener, OnDateClickedListener, StatisticsContract.View {

    private BarChart bcChart;
    private TextView tvKas, tvMins, tvSteps;
    private RelativeLayout rlPre, rlNext, rlList;

    /**
     * Multiplier for the x offset that updateChart adds when a week runs across a month boundary;
     * the x-axis formatter is built with the same value.
     */
    private static final int standard = 1000;

    private RecyclerView rvList;
    private WeeklyAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Number of items the adapter is created with; forward scrolling in onClick is clamped to the
     * last of them, index 519.
     */
    private int TOTAL_COUNT = 520;
    /**
     * How many items one press of the previous or next button moves the strip.
     */
    private int SCROLL_COUNT = 5;
    private TextView tvDate;
    private StatisticsPresenter mPresenter;
    @Override
    protected int getContentId() {
        return R.layout.fragment_week_statistic;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        bcChart = (BarChart) view.findViewById(R.id.bc_chart);
        rlPre = (RelativeLayout) view.findViewById(R.id.rl_pre);
        rlPre.setOnClickListener(this);
        rlNext = (RelativeLayout) view.findViewById(R.id.rl_next);
        rlNext.setOnClickListener(this);
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        rlList = (RelativeLayout) view.findViewById(R.id.rl_list);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        tvSteps = (TextView) view.findViewById(R.id.tv_steps);
        tvMins = (TextView) view.findViewById(R.id.tv_mins);
        tvKas = (TextView) view.findViewById(R.id.tv_kas);
    }

    @Override
    protected void initData() {
        super.initData();
        // initView reads mAdapter, both for the recycler view and for the first request, so this
        // has to have run before it.
        mAdapter = new WeeklyAdapter(getActivity(), TOTAL_COUNT);
        mAdapter.setmListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initChart();
        initRecyclerView();
        // Needs mPresenter from initPresenters; the adapter's last date selects the week loaded
        // first, and the result comes back through onGetStatisticsData or onGetStatisticsFailed.
        mPresenter.getStatisticsData(2, UserInfoService.getInstance().getUid(), mAdapter.getLastDate());
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mPresenter = new StatisticsPresenter(getActivity(), this);
    }

    /**
     * Builds seven bars, one per weekday, from a day-of-month range. When statisticsBean or either
     * of its lists is null, or the data list is empty, every bar is zero and the range comes from
     * dayBean's "start-end" text. Otherwise the range comes from the data list and the heights from
     * the dance list.
     */
    private void updateChart(StatisticsBean statisticsBean, DayBean dayBean) {
        ArrayList<BarEntry> values = new ArrayList<>();
        if (statisticsBean == null || statisticsBean.getDataList() == null || statisticsBean.getDanceList() == null
                || statisticsBean.getDataList().length == 0) {
            // Expects a "start-end" text of day-of-month numbers; any other shape keeps the
            // default range of 1 to 7.
            String[] weeks = dayBean.getDay().split("-");
            int startWeek = 1;
            int endWeek = 7;
            if (weeks.length == 2) {
                startWeek = SystemUtils.getIntSafely(weeks[0]);
                endWeek = SystemUtils.getIntSafely(weeks[1]);
            }
            int veryBigCount = 0;
            float[] weekDays = new float[7];
            // A rising range lies inside one month, so the bars sit at x startWeek to startWeek +
            // 6 with no offset.
            if (startWeek < endWeek) {
                for (int i = 0; i < 7; i++) {
                    weekDays[i] = startWeek + i;
                }
            } else {
                // The week crosses a month end: with start 29 and end 4 the offset is 29 + 3 - 1 -
                // 20 = 11, times 1000 gives 11000, so the bars sit at x 11029 to 11035 while
                // weekDays keeps counting past the month's last day.
                veryBigCount = startWeek + (7 - endWeek) - 1 - 20;
                veryBigCount *= standard;
                for (int i = 0; i < 7; i++) {
                    weekDays[i] = startWeek + i;
                }
            }
            for (int i = 0; i < 7; i++) {
                values.add(new BarEntry(veryBigCount + weekDays[i], 0));
            }
        } else {
            // The data list is non-empty here.
            int startWeek = SystemUtils.getIntSafely(statisticsBean.getDataList()[0]);
            //判断开始和结束
            int count = statisticsBean.getDataList().length;
            // endWeek is the last entry plus the number of days missing from a full week: seven
            // entries from 29 to 4 give 0 + 4 = 4, and three entries 1, 2, 3 give 4 + 3 = 7, so
            // the bars run from 1 to 7.
            int endWeek = 7 - count;
            endWeek += SystemUtils.getIntSafely(statisticsBean.getDataList()[count - 1]);
            int veryBigCount = 0;
            float[] weekDays = new float[7];
            if (startWeek < endWeek) {
                for (int i = 0; i < 7; i++) {
                    weekDays[i] = startWeek + i;
                }
            } else {
                // Same offset as in the empty branch with the terms in a different order, e.g.
                // start 30 and end 5 give (2 + 30 - 1 - 20) * 1000 = 11000.
                veryBigCount = (7 - endWeek) + startWeek - 1 - 20;
                veryBigCount *= standard;
                for (int i = 0; i < 7; i++) {
                    weekDays[i] = startWeek + i;
                }
            }
            //判断对应关系
            int danceCount = statisticsBean.getDanceList().length;
            // Heights are matched to bars by position; bars beyond the end of the dance list get
            // zero height.
            for (int i = 0; i < 7; i++) {
                if (i < danceCount)
                    values.add(new BarEntry(veryBigCount + weekDays[i], SystemUtils.getIntSafely(statisticsBean.getDanceList()[i])));
                else
                    values.add(new BarEntry(veryBigCount + weekDays[i], 0));
            }
        }
        // An existing data set is reused so only its values change and its styling stays;
        // otherwise a single orange set with white 9-point value text and half-width bars is built
        // once.
        if (bcChart.getData() != null &&
                bcChart.getData().getDataSetCount() > 0) {
            BarDataSet set1;
            set1 = (BarDataSet) bcChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            bcChart.getData().notifyDataChanged();
            bcChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(values, "data");
            set1.setDrawIcons(false);
            set1.setColor(getResources().getColor(R.color.color_orange));
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(9f);
            data.setValueTextColor(Color.WHITE);
            data.setBarWidth(0.5f);
            bcChart.setData(data);
        }
        // Recomputes the chart's bounds for the new x range and schedules a redraw through
        // postInvalidate.
        if(bcChart!=null){
            bcChart.notifyDataSetChanged();
            bcChart.postInvalidate();
        }
        // Totals fall back to "0" only when the bean itself is null; a bean whose lists are
        // missing or empty still shows its own totals.
        tvDate.setText(dayBean.getDes());
        if (statisticsBean == null) {
            tvSteps.setText("0");
            tvMins.setText("0");
            tvKas.setText("0");
        } else {
            tvSteps.setText(statisticsBean.getTotal_step());
            tvMins.setText(statisticsBean.getTotal_time());
            tvKas.setText(statisticsBean.getTotal_kcal());
        }
    }

    private void initChart() {
        // Selections are sent to onValueSelected and onNothingSelected, which do nothing.
        bcChart.setOnChartValueSelectedListener(this);
        bcChart.setDrawBarShadow(false);
        bcChart.setDrawValueAboveBar(true);
        bcChart.getDescription().setEnabled(false);
        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        bcChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        bcChart.setPinchZoom(false);

        bcChart.setDrawGridBackground(false);

        XAxis xAxis = bcChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        //设置坐标间隔值
        xAxis.setGranularity(1f);
        // Seven labels at granularity 1 put one label on each whole-number x, which is one per
        // bar; the formatter turns those x values, offset included, into the label text.
        xAxis.setLabelCount(7);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTextSize(10f);
        xAxis.setValueFormatter(new WeeklyCustomFormatter(standard));

        //核心设置y轴

        YAxis leftAxis = bcChart.getAxisLeft();
        // The axis starts at zero so bar heights read from the base line, and the 15 percent top
        // space keeps the tallest bar and its value text inside the chart.
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setTextSize(12f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setDrawZeroLine(true);

        Legend l = bcChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // The legend for the single "data" set is drawn inside the chart, in the top-left corner.
        l.setDrawInside(true);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Stacking from the end makes the strip open on its last items, which matches the first
        // request using the adapter's last date.
        layoutManager.setStackFromEnd(true);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(mAdapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pre: {
                if (layoutManager != null && rvList != null) {
                    // Moves back SCROLL_COUNT from the first fully visible item, or to item 0 near
                    // the start: from 12 it scrolls to 7, from 3 to 0, and -1 (no item fully
                    // visible) also goes to 0.
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position > SCROLL_COUNT) {
                        rvList.smoothScrollToPosition(position - SCROLL_COUNT);
                    } else {
                        rvList.smoothScrollToPosition(0);
                    }
                }
                break;
            }
            case R.id.rl_next: {
                if (layoutManager != null && rvList != null) {
                    // Moves forward SCROLL_COUNT from the last fully visible item, clamped to
                    // TOTAL_COUNT - 1: from 510 it scrolls to 515, and from 516 to 519.
                    int position = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (position + SCROLL_COUNT < TOTAL_COUNT - 1) {
                        rvList.smoothScrollToPosition(position + SCROLL_COUNT);
                    } else {
                        rvList.smoothScrollToPosition(TOTAL_COUNT - 1);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    public void onValueSelected(Entry e, Highlight h) {

    }

    public void onNothingSelected() {

    }

    public void onDateClicked(DayBean date) {
        // Called by the adapter with the clicked date; the chart changes only when the presenter
        // answers.
        mPresenter.getStatisticsData(2, UserInfoService.getInstance().getUid(), date);
    }

    @Override
    public void onGetStatisticsData(StatisticsBean statisticsBean, DayBean date) {
        updateChart(statisticsBean, date);
    }

    @Override
    public void onGetStatisticsFailed(String errorMsg,DayBean date) {
        // On failure the chart still switches to the requested week: the null bean draws seven
        // zero bars from the date's text and sets every total to zero.
        showToast(R.mipmap.tishi, errorMsg);
        updateChart(null, date);
    }

    @Override
    public void onTokenError() {
        // A token error closes the whole hosting activity, not just this tab, after the event is
        // posted on the default bus.
        EventBus.getDefault().post(new MessageEvent(7));
        getActivity().finish();
    }
}
