// Stand-in for MPAndroidChart 3.0's ChartData: the data sets of one chart and the style of their value labels.
// Bounds are worked out when the chart draws, so notifyDataChanged has nothing to recompute.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public abstract class ChartData<T> {
    private final List<T> mDataSets;
    int mValueTextColor = Color.BLACK;
    float mValueTextSize = 10f;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public void notifyDataChanged() {
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }
}
