/*
 * Lays out three NumberPicker columns, for year, month and day, with equal weights. The class
 * listens to all three wheels, and when the year or month moves it resets the day wheel's maximum
 * for that month. getSelectedDate turns the three values back into a local-time Date at midnight.
 */
package cn.zalvilor.jibuqi.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.zalvilor.commonlib.utils.SystemUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 年、月、日三列滚轮的日期选择器；日的范围随年月变化
 */
public class CustomTimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;

    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Default year range is 1900 to 2100; setRange replaces it.
        mYear = addWheel(1900, 2100);
        mMonth = addWheel(1, 12);
        mDay = addWheel(1, 31);
    }

    private NumberPicker addWheel(int min, int max) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setOnValueChangedListener(this);
        // Width 0 with weight 1 splits the row into three equal columns.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setRange(int startYear, int endYear) {
        mYear.setMinValue(startYear);
        mYear.setMaxValue(endYear);
        updateDays();
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        mYear.setValue(c.get(Calendar.YEAR));
        mMonth.setValue(c.get(Calendar.MONTH) + 1);
        // The day maximum is fixed before the day is set: if the wheel still allowed only 28 days
        // from February, the 31st of a March date would not land on 31.
        updateDays();
        mDay.setValue(c.get(Calendar.DAY_OF_MONTH));
    }

    public void setCyclic(boolean cyclic) {
        // Only the year wheel's wrapping changes; month and day keep NumberPicker's default.
        mYear.setWrapSelectorWheel(cyclic);
    }

    /**
     * 字号，单位 sp
     */
    public void setTextSize(float size) {
        // NumberPicker.setTextSize exists only from API 29, so on older versions nothing changes;
        // sp is turned into pixels first, e.g. 16 sp at scale 2 gives 32 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
            mYear.setTextSize(px);
            mMonth.setTextSize(px);
            mDay.setTextSize(px);
        }
    }

    public Date getSelectedDate() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields so the result is midnight; the wheel holds months 1 to 12
        // while Calendar counts from 0, hence the − 1.
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
        return c.getTime();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only year or month changes alter the number of valid days; programmatic setValue does
        // not reach this listener, which is why setTime and setRange call updateDays themselves.
        if (picker != mDay) {
            updateDays();
        }
    }

    private void updateDays() {
        mDay.setMaxValue(SystemUtils.getDaysInMonth(mYear.getValue(), mMonth.getValue()));
    }
}
