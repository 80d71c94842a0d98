/*
 * Builds two pickers and reports the choice through callbacks. The single-column picker puts a
 * NumberPicker in an AlertDialog placed at the bottom of the screen. Its positive button passes
 * the wheel, the selected index and the caller's type tag; cancelling calls nothing. The date
 * picker opens a TimePickerView at the current time and, on selection, calls both callback
 * methods.
 */
package cn.zalvilor.jibuqi.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;

import com.lvfq.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 滚轮选择弹窗
 */
public class WheelViewUtil {

    public static void alertBottomWheelOption(Context context, String title, ArrayList<String> list, int type,
                                              OnWheelViewClick click) {
        // Overload that starts the wheel on the first item, index 0.
        alertBottomWheelOption(context, title, list, 0, type, click);
    }

    /**
     * 单列滚轮：从 selectedIndex 开始，确定后把所选下标和 type 交给回调
     */
    public static void alertBottomWheelOption(Context context, String title, ArrayList<String> list, int selectedIndex,
                                              int type, OnWheelViewClick click) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(0);
        // Wheel values are list indices, so the range is 0 to size − 1 and the list strings are
        // shown in place of the numbers; a list of three items gives values 0 to 2.
        wheel.setMaxValue(list.size() - 1);
        wheel.setDisplayedValues(list.toArray(new String[0]));
        wheel.setValue(selectedIndex);
        // With wrapping off, scrolling stops at the first and last items instead of looping round.
        wheel.setWrapSelectorWheel(false);
        new AlertDialog.Builder(context).setTitle(title).setView(wheel).setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> click.onClick(wheel, wheel.getValue(), type))
                .show().getWindow().setGravity(Gravity.BOTTOM);
    }

    public interface OnWheelViewClick {
        void onClick(View view, int position, int type);
    }

    /**
     * 日期选择：从今天开始，确定后把所选日期按 format 格式化和原 Date 都交给回调
     */
    public static void alertTimerPicker(Context context, String title, TimePickerView.Type type, String format,
                                        TimerPickerCallBack callBack) {
        TimePickerView picker = new TimePickerView(context, type);
        picker.setTitle(title);
        picker.setTime(new Date());
        picker.setOnTimeSelectListener(date -> {
            callBack.onTimeSelect(date);
            // The Date call runs first, then the formatted String; the pattern is applied in the
            // device's default locale, so a pattern such as yyyy-MM-dd gives year, month and day
            // joined by dashes.
            callBack.onTimeSelect(new SimpleDateFormat(format, Locale.getDefault()).format(date));
        });
        picker.show();
    }

    public interface TimerPickerCallBack {
        void onTimeSelect(String date);

        void onTimeSelect(Date date);
    }
}
