// Stand-in for calendarview's MonthView: draws one month as a 7-column grid (Sunday first); selected days get an
// orange circle, decorated days their style. Selection mode 1 keeps several selected days; setSelection(null) clears.
package vip.devkit.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<CalendarDay> selection = new ArrayList<>();
    private CalendarMonth month;
    private DayDecor decors = new DayDecor();
    private int selectionMode;

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CalendarDay today = getToday();
        month = new CalendarMonth(today.year, today.month);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public CalendarDay getToday() {
        Calendar c = Calendar.getInstance();
        CalendarDay day = new CalendarDay();
        day.setDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        return day;
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    public void setDecors(DayDecor decors) {
        this.decors = decors;
        invalidate();
    }

    public void setYearAndMonth(int year, int month) {
        this.month = new CalendarMonth(year, month);
        invalidate();
    }

    public void setSelection(CalendarDay day) {
        if (day == null || selectionMode != 1) {
            selection.clear();
        }
        if (day != null) {
            selection.add(day);
        }
        invalidate();
    }

    /** The selected days, in the order they were selected. */
    public List<CalendarDay> getSelection() {
        return selection;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(month.year, month.month - 1, 1);
        int first = c.get(Calendar.DAY_OF_WEEK) - 1;
        float w = getWidth() / 7f, h = getHeight() / 6f;
        for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            CalendarDay day = new CalendarDay();
            day.setDay(month.year, month.month, d);
            float x = w * ((first + d - 1) % 7) + w / 2, y = h * ((first + d - 1) / 7) + h / 2;
            DayDecor.Style style = decors.styles.get(day);
            int text = Color.DKGRAY;
            if (selection.contains(day)) {
                paint.setColor(Color.rgb(0xFF, 0x5C, 0x33));
                canvas.drawCircle(x, y, Math.min(w, h) / 2.5f, paint);
                text = Color.WHITE;
            } else if (style != null) {
                paint.setColor(style.bgColor);
                canvas.drawCircle(x, y, Math.min(w, h) / 2.5f, paint);
                text = style.textColor;
            }
            paint.setColor(text);
            canvas.drawText(String.valueOf(d), x, y + paint.getTextSize() / 3, paint);
        }
    }
}
