/*
 * Shows each x-axis value as a whole number for hour or day labels.
 */
package cn.zalvilor.jibuqi.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * 横轴值（小时或日期中的日）显示为整数
 */
public class MyAxisValueFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast cuts off toward zero, so 13.7 shows as "13" and -0.5 shows as "0". The axis
        // argument is never read, which lets callers pass null.
        return String.valueOf((int) value);
    }
}
