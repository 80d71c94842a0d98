// Stand-in for calendarview's CalendarDay: one date (month 1..12).
package vip.devkit.calendarview;

import java.util.Objects;

public class CalendarDay {
    int year, month, day;

    public void setDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && ((CalendarDay) o).year == year && ((CalendarDay) o).month == month
                && ((CalendarDay) o).day == day;
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, month, day);
    }
}
