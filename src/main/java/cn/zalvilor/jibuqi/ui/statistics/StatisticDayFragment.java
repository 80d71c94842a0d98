/*
 * Shows one day's statistics as a line chart plus step, minute and kcal totals, above a horizontal
 * strip of date items from DailyAdapter. A tap in the strip reaches onDateClicked, which asks
 * StatisticsPresenter for that date. The presenter replies through onGetStatisticsData or
 * onGetStatisticsFailed, and both lead to updateChart. initView makes the first request for
 * mAdapter.getLastDate(), so it relies on initData and initPresenters having already set mAdapter
 * and mPresenter. onClick only scrolls the strip by COUNT_SCROLL and requests nothing itself.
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
import cn.zalvilor.jibuqi.adapters.statistics.DailyAdapter;
import cn.zalvilor.jibuqi.bean.api.StatisticsBean;
import cn.zalvilor.jibuqi.bean.statistics.DayBean;
import cn.zalvilor.jibuqi.contracts.statistics.StatisticsContract;
import cn.zalvilor.jibuqi.custom.MyAxisValueFormatter;
import cn.zalvilor.jibuqi.custom.XYMarkerView;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.interfaces.OnDateClickedListener;
import cn.zalvilor.jibuqi.presenters.statistics.StatisticsPresenter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class StatisticDayFragment extends BaseFragment implements View.OnClickListener, OnChartValueSelectedListener, OnDateClickedListener, StatisticsContract.View {

    private LineChart lcChart;
    private RelativeLayout rlPre;
    private RelativeLayout rlNext;
    private RecyclerView rvList;
    private RelativeLayout rlList;
    private TextView tvDate;
    private TextView tvSteps;
    private TextView tvMins;
    private TextView tvKas;

    private DailyAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private StatisticsPresenter mPresenter;

    /**
     * Item count given to DailyAdapter, 10 * 365 = 3650; onClick uses TOTAL_COUNT - 1 = 3649 as
     * the furthest position it scrolls to.
     */
    private static final int TOTAL_COUNT = 10 * 365;
    /**
     * Number of items each pre or next tap moves the strip by.
     */
    private static final int COUNT_SCROLL = 5;

    @Override
    protected int getContentId() {
        return R.layout.fragment_day_statistic;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        lcChart = (LineChart) view.findViewById(R.id.lc_chart);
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
        // Built with the item count and with this fragment as listener, so taps in the strip come
        // back to onDateClicked.
        mAdapter = new DailyAdapter(getActivity(), TOTAL_COUNT);
        mAdapter.setmListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initChart();
        initRecyclerView();
        // First load, for the adapter's getLastDate() with the current user id and the same first
        // argument 1 that onDateClicked sends.
        mPresenter.getStatisticsData(1, UserInfoService.getInstance().getUid(), mAdapter.getLastDate());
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
     * Turns a reply into chart points, then sets the date label and totals; a null statisticsBean
     * comes from a failed request and shows zeros.
     */
    private void updateChart(StatisticsBean statisticsBean, DayBean dayBean) {
        ArrayList<Entry> values = new ArrayList<>();
        // getDataList gives each point's x and getDanceList the y at the same index, both read
        // through getIntSafely: "8" and "1200" give Entry(8, 1200). If either list is missing, the
        // zero fallback below is used.
        if (statisticsBean != null && statisticsBean.getDataList() != null && statisticsBean.getDanceList() != null) {
            int index = 0;
            String[] dates = statisticsBean.getDataList();
            String[] datas = statisticsBean.getDanceList();
            for (String date:dates) {
                values.add(new Entry(SystemUtils.getIntSafely(date), SystemUtils.getIntSafely(datas[index])));
                index++;
            }
        } else {
            // Without data the chart still gets 24 points, x 0 to 23, all at 0, so the previous
            // line is replaced by a flat one.
            for (int i = 0; i < 24; i++) {
                values.add(new Entry(i, 0));
            }
        }
        // After the first call the single dataset is reused: its values are swapped, then the data
        // and the chart recompute their ranges so the axes follow the new values.
        if (lcChart.getData() != null && lcChart.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) lcChart.getData().getDataSetByIndex(0);
            set.setValues(values);
            lcChart.getData().notifyDataChanged();
            lcChart.notifyDataSetChanged();
        } else {
            // First call only: one orange, filled dataset with no value labels is created and
            // attached.
            int colorOrange = getResources().getColor(R.color.color_orange);
            //create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "data");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(colorOrange);
            set1.setCircleColor(colorOrange);
            set1.setLineWidth(2f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(70);
            set1.setFillColor(colorOrange);
            set1.setDrawCircleHole(false);
            set1.setDrawFilled(true);
            set1.setDrawValues(false);
            set1.setHighLightColor(colorOrange);

            // create a data object with the data sets
            LineData data = new LineData(set1);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(10f);

            lcChart.setData(data);

        }
        // Schedules a redraw; skipped when getDataList was an empty array and values stayed empty.
        if (lcChart != null && values.size() > 0) {
            lcChart.notifyDataSetChanged();
            lcChart.postInvalidate();
        }
        // Label and totals are set even when the chart got no points; a non-null bean with missing
        // lists gives a flat chart but real totals.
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
     * Set once before any data: dragging off while scale and pinch zoom stay on, left axis
     * starting at 0, white texts, no grid lines, and an XYMarkerView for the highlighted point.
     */
    private void initChart() {
        lcChart.setOnChartValueSelectedListener(this);
        lcChart.getDescription().setEnabled(false);

        // enable touch gestures
        lcChart.setTouchEnabled(true);
        lcChart.setDragEnabled(false);
        lcChart.setScaleEnabled(true);
        lcChart.setDrawGridBackground(false);
        lcChart.setPinchZoom(true);

        // get the legend
        Legend l = lcChart.getLegend();

        // draw legend entries as lines
        l.setForm(Legend.LegendForm.LINE);


        l.setTextSize(11f);
        l.setTextColor(Color.WHITE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(true);

        XAxis xAxis = lcChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        YAxis leftAxis = lcChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(false);
        leftAxis.setDrawZeroLine(true);

        MyAxisValueFormatter xAxisFormatter = new MyAxisValueFormatter();
        XYMarkerView mv = new XYMarkerView(getActivity(), xAxisFormatter);
        mv.setChartView(lcChart); // For bounds control
        lcChart.setMarker(mv); // Set the marker to the chart

    }

    /**
     * Horizontal list laid out from its end, so the last adapter items are the ones visible at
     * first.
     */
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
                // Back COUNT_SCROLL items from the first fully shown one, floored at 0: 12 scrolls
                // to 7, 3 scrolls to 0. When nothing is fully shown the layout manager returns -1,
                // which also leads to 0.
                int prePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (prePosition > COUNT_SCROLL) {
                    rvList.smoothScrollToPosition(prePosition - COUNT_SCROLL);
                } else {
                    rvList.smoothScrollToPosition(0);
                }
                break;
            case R.id.rl_next:
                if (layoutManager == null || rvList == null) {
                    return;
                }
                // Forward COUNT_SCROLL items from the last fully shown one, capped at 3649: 100
                // scrolls to 105; 3646 gives 3651, not below 3649, so it scrolls to 3649.
                int nextPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (nextPosition + COUNT_SCROLL < TOTAL_COUNT - 1) {
                    rvList.smoothScrollToPosition(nextPosition + COUNT_SCROLL);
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
        // Each tapped date starts a new request; the chart changes only when the reply reaches one
        // of the two callbacks below.
        mPresenter.getStatisticsData(1, UserInfoService.getInstance().getUid(), date);
    }

    @Override
    public void onGetStatisticsData(StatisticsBean statisticsBean, DayBean dayBean) {
        updateChart(statisticsBean, dayBean);
    }

    @Override
    public void onGetStatisticsFailed(String msg, DayBean dayBean) {
        // The message is shown, then the chart is reset to zeros so the previous values do not
        // stay beside the new date label.
        showToast(R.mipmap.tishi, msg);
        updateChart(null, dayBean);
    }

    @Override
    public void onFailure(String msg) {
        super.onFailure(msg);
    }

    @Override
    public void onTokenError() {
        // Sends MessageEvent(7) on the default EventBus first, then closes the host activity.
        EventBus.getDefault().post(new MessageEvent(7));
        getActivity().finish();
    }
}
