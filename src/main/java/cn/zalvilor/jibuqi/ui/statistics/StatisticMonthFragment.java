/*
 * Shows one month's statistics as a bar chart with one bar per day, plus step, minute and kcal
 * totals, above a horizontal strip of items from MonthlyAdapter. initView requests data for
 * mAdapter.getLastDate(); later, a strip tap reaches onDateClicked. StatisticsPresenter answers
 * through onGetStatisticsData or onGetStatisticsFailed, and both end in updateChart. Requests here
 * pass 3 as the first argument. initView needs mAdapter and mPresenter already set by initData and
 * initPresenters, and onClick only scrolls the strip by SCROLL_COUNT without requesting data.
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
import cn.zalvilor.jibuqi.adapters.statistics.MonthlyAdapter;
import cn.zalvilor.jibuqi.bean.api.StatisticsBean;
import cn.zalvilor.jibuqi.bean.statistics.DayBean;
import cn.zalvilor.jibuqi.contracts.statistics.StatisticsContract;
import cn.zalvilor.jibuqi.custom.MyAxisValueFormatter;
import cn.zalvilor.jibuqi.custom.XYMarkerView;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.interfaces.OnDateClickedListener;
import cn.zalvilor.jibuqi.presenters.statistics.StatisticsPresenter;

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

public class StatisticMonthFragment extends BaseFragment implements View.OnClickListener, OnChartValueSelectedListener, OnDateClickedListener, StatisticsContract.View {

    private BarChart bcChart;
    private RelativeLayout rlPre;
    private RelativeLayout rlNext;
    private RecyclerView rvList;
    private RelativeLayout rlList;
    private TextView tvDate;
    private TextView tvSteps;
    private TextView tvMins;
    private TextView tvKas;

    private MonthlyAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private StatisticsPresenter mPresenter;

    /**
     * Item count for MonthlyAdapter, 10 * 12 = 120; onClick caps forward scrolling at TOTAL_COUNT
     * - 1 = 119. Both counts here are instance fields, not constants.
     */
    private int TOTAL_COUNT = 10 * 12;
    /**
     * Number of items each pre or next tap moves the strip by.
     */
    private int SCROLL_COUNT = 5;

    @Override
    protected int getContentId() {
        return R.layout.fragment_month_statistic;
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
        // Built with the item count and this fragment as listener, so strip taps arrive at
        // onDateClicked.
        mAdapter = new MonthlyAdapter(getActivity(), TOTAL_COUNT);
        mAdapter.setmListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initChart();
        initRecyclerView();
        // First load uses the adapter's getLastDate() with first argument 3, the same value
        // onDateClicked passes.
        mPresenter.getStatisticsData(3, UserInfoService.getInstance().getUid(), mAdapter.getLastDate());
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
     * Builds one bar per day from the reply, falls back to a zero bar for every day of the month,
     * then refreshes the date label and totals.
     */
    private void updateChart(StatisticsBean statisticsBean, DayBean dayBean) {
        ArrayList<BarEntry> yVals = new ArrayList<>();
        if (statisticsBean != null && statisticsBean.getDataList() != null && statisticsBean.getDanceList() != null) {
            int index = 0;
            String[] dates = statisticsBean.getDataList();
            // Each getDataList string is split on "-" and only strings with exactly three parts
            // make a bar. The third part becomes x, so a trailing "07" gives x = 7, and y is the
            // getDanceList value at the same index.
            for (String date:dates) {
                String[] dateValues = date.split("-");
                if (dateValues.length == 3) {
                    yVals.add(new BarEntry(SystemUtils.getIntSafely(dateValues[2]), SystemUtils.getIntSafely(statisticsBean.getDanceList()[index])));
                }
                // index advances for skipped strings too, so it stays aligned with getDanceList.
                index++;
            }
        }
        if (yVals.size() == 0) {   // 没数据补0
            // Also reached when every string failed the three-part test. The month is getDay()
            // without its last character and the year is getMonth(), both through getIntSafely: a
            // three-character getDay() starting "11" gives month 11. getDaysInMonth then sets how
            // many zero bars, x 1 to count, are added.
            String day = dayBean.getDay();
            int month = SystemUtils.getIntSafely(day.substring(0, day.length()-1));
            int year = SystemUtils.getIntSafely(dayBean.getMonth());
            int count = SystemUtils.getDaysInMonth(year, month);
            for (int i = 1; i <= count; i++) {
                yVals.add(new BarEntry(i, 0));
            }
        }

        // Later calls keep the single dataset and swap its entries, then make the data and chart
        // recompute ranges so the axes match the new bars.
        if (bcChart.getData() != null && bcChart.getData().getDataSetCount() > 0) {

            BarDataSet set = (BarDataSet) bcChart.getData().getDataSetByIndex(0);
            set.setValues(yVals);
            bcChart.getData().notifyDataChanged();
            bcChart.notifyDataSetChanged();

        } else {

            // First call only: one orange dataset without value labels, with bars half a unit wide
            // so neighbouring days at x 1, 2, ... keep a gap.
            BarDataSet set;

            set = new BarDataSet(yVals, "data");

            set.setDrawIcons(false);
            set.setDrawValues(false);
            set.setColor(getResources().getColor(R.color.color_orange));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(9f);
            data.setValueTextColor(Color.WHITE);
            data.setBarWidth(0.5f);

            bcChart.setData(data);
        }
        // Schedules a redraw with the new entries.
        if (bcChart != null) {
            bcChart.notifyDataSetChanged();
            bcChart.postInvalidate();
        }
        // Totals come from the bean whenever it is non-null, even if its lists produced no bars; a
        // failed request passes null and shows "0" for each.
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

    /**
     * Configured once before any data: no bar shadows or grid lines, pinch zoom off, white axis
     * texts, a left axis from 0 with 8 labels and granularity on, and an XYMarkerView for the
     * highlighted bar.
     */
    private void initChart() {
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
        // Granularity 1 keeps x labels on whole days, so zooming cannot produce labels like 7.5;
        // about 7 labels are drawn.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTextSize(10f);

        YAxis leftAxis = bcChart.getAxisLeft();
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
        l.setDrawInside(true);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        MyAxisValueFormatter xAxisFormatter = new MyAxisValueFormatter();
        XYMarkerView mv = new XYMarkerView(getActivity(), xAxisFormatter);
        mv.setChartView(bcChart); // For bounds control
        bcChart.setMarker(mv); // Set the marker to the chart

    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setStackFromEnd(true);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pre:
                if (layoutManager == null || rvList == null) {
                    return;
                }
                // Back SCROLL_COUNT items from the first fully shown one, floored at 0: 20 goes to
                // 15, 4 goes to 0; the layout manager's -1 for no fully shown item also leads to
                // 0.
                int prePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (prePosition > SCROLL_COUNT) {
                    rvList.smoothScrollToPosition(prePosition - SCROLL_COUNT);
                } else {
                    rvList.smoothScrollToPosition(0);
                }
                break;
            case R.id.rl_next:
                if (layoutManager == null || rvList == null) {
                    return;
                }
                // Forward SCROLL_COUNT items from the last fully shown one, capped at 119: 50 goes
                // to 55; 116 gives 121, not below 119, so it goes to 119.
                int nextPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (nextPosition + SCROLL_COUNT < TOTAL_COUNT - 1) {
                    rvList.smoothScrollToPosition(nextPosition + SCROLL_COUNT);
                } else {
                    rvList.smoothScrollToPosition(TOTAL_COUNT - 1);
                }
                break;
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onDateClicked(DayBean date) {
        // A tapped item starts a new request; the bars change only when a reply arrives.
        mPresenter.getStatisticsData(3, UserInfoService.getInstance().getUid(), date);
    }

    @Override
    public void onGetStatisticsData(StatisticsBean statisticsBean, DayBean dayBean) {
        updateChart(statisticsBean, dayBean);
    }

    @Override
    public void onGetStatisticsFailed(String msg, DayBean dayBean) {
        // Shows the message, then draws zero bars for the month in dayBean so the old bars do not
        // stay beside the new label.
        showToast(R.mipmap.tishi, msg);
        updateChart(null, dayBean);
    }

    @Override
    public void onTokenError() {
        // On a token error, sends MessageEvent(7) on the default EventBus, then finishes the host
        // activity.
        EventBus.getDefault().post(new MessageEvent(7));
        getActivity().finish();
    }
}
