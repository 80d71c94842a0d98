// Stand-in for MPAndroidChart 3.0's BarChart: each entry as a bar of the data's bar width rising from the bottom,
// its value above it when the data set draws values; bar shadows are not drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    /**
     * Ignored here, so values always sit above the bar, while MPAndroidChart draws them inside the
     * top of the bar when this is false.
     */
    public void setDrawValueAboveBar(boolean enabled) {
    }

    @Override
    List<List<? extends Entry>> entryLists() {
        List<List<? extends Entry>> lists = new ArrayList<>();
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            lists.add(getData().getDataSetByIndex(i).getValues());
        }
        return lists;
    }

    @Override
    float xPadding() {
        return 0.5f;
    }

    @Override
    void drawData(Canvas canvas) {
        float half = getData().getBarWidth() / 2;
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            IBarDataSet set = getData().getDataSetByIndex(i);
            for (BarEntry e : set.getValues()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                canvas.drawRect(px(e.getX() - half), py(e.getY()), px(e.getX() + half), mContent.bottom, mPaint);
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, e, py(e.getY()));
                }
            }
        }
    }
}
