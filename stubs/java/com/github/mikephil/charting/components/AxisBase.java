// Stand-in for MPAndroidChart 3.0's AxisBase: the label formatter and the minimum the charts draw by; grid,
// axis-line, granularity and label-count settings are accepted and not used (the x axis labels each entry).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter mFormatter;
    private Float mAxisMinimum;

    /** The label of value: the formatter's, or the whole number. */
    public String getFormattedLabel(float value) {
        return mFormatter == null ? String.valueOf((int) value) : mFormatter.getFormattedValue(value, this);
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mFormatter = formatter;
    }

    /** The set minimum, or null when the data's own minimum is used. */
    public Float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    /**
     * Empty here; MPAndroidChart draws grid lines unless this is set false.
     */
    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setGranularity(float granularity) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }

    public void setLabelCount(int count) {
    }

    public void setLabelCount(int count, boolean force) {
    }
}
