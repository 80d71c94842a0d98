// Stand-in for calendarview's CalendarMonth: a year and a month (1..12).
package vip.devkit.calendarview;

public class CalendarMonth {
    final int year, month;

    public CalendarMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }
}
