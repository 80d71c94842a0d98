// Stand-in for calendarview's DayDecor: the look of single days (text colour, filled background shape).
package vip.devkit.calendarview;

import java.util.HashMap;
import java.util.Map;

public class DayDecor {
    final Map<CalendarDay, Style> styles = new HashMap<>();

    public void putOne(CalendarDay day, Style style) {
        styles.put(day, style);
    }

    public static class Style {
        int textColor, bgShape, bgColor;

        public void setTextColor(int color) {
            textColor = color;
        }

        /** 1 = circle. */
        public void setBgShape(int shape) {
            bgShape = shape;
        }

        public void setPureColorBg(int color) {
            bgColor = color;
        }
    }
}
