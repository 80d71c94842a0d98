// Stand-in for MPAndroidChart 3.0's IBarDataSet: what the bar chart reads from a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {
    List<BarEntry> getValues();

    int getColor();

    boolean isDrawValuesEnabled();
}
