// Stand-in for pickerview's TimePickerView (wheel date picker): a dialog holding the platform DatePicker, with a
// confirm button that hands the picked day (at the current time of day) to the listener.
package com.lvfq.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final DatePicker picker;
    private final AlertDialog.Builder builder;
    private OnTimeSelectListener listener;

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public TimePickerView(Context context, Type type) {
        picker = new DatePicker(context);
        builder = new AlertDialog.Builder(context).setView(picker).setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    Calendar c = Calendar.getInstance();
                    c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    listener.onTimeSelect(c.getTime());
                });
    }

    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        builder.show();
    }
}
