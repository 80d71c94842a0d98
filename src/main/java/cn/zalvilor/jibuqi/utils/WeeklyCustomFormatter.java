/*
 * Formats chart axis values: values below the standard print as integers, and larger ones are
 * split into a quotient and a remainder to get the label.
 */
package cn.zalvilor.jibuqi.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class WeeklyCustomFormatter implements IAxisValueFormatter {
    /**
     * Has to be non-zero for values at or above it, because it is used as a divisor.
     */
    private int standard;

    public WeeklyCustomFormatter(int standard){
        this.standard = standard;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        // The fraction is cut off, so 3.7 shows as "3".
        int temp = (int)value;
        if(value < standard) return String.valueOf(temp);

        // Example with standard 100: for 1205, flag is 12 + 20 = 32 and date is 5, which is not
        // above 32, so the label is "5". For 1240, date 40 is above 32, so the label is 40 - 32 =
        // "8".
        int flag = (temp/standard) + 20;
        int date = temp % standard;

        return String.valueOf(date > flag ? date-flag : date);
    }
}
