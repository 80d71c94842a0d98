/*
 * Stand-in backend, statistics area: api/today-data, api/week-data and api/month-data, computed from the member's
 * stored signs (StubServer.addSign, as api/member-sign stores them) in this machine's time zone. date is "yyyy-MM-dd"
 * for a day and "yyyy-MM-dd - yyyy-MM-dd" for a week or month. resultData: total_step, total_time, total_kcal of the
 * range, dataList (day: the hours 0..23; week: each day's day of month; month: each day as "yyyy-MM-dd") and
 * danceList, the steps of each point.
 */
package cn.zalvilor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Map;

final class StatisticsApis {
    private static final int DAY = 1, WEEK = 2, MONTH = 3;

    private StatisticsApis() {
    }

    static void register(StubServer s) {
        s.apis.put("api/today-data", f -> stats(s, f, DAY));
        s.apis.put("api/week-data", f -> stats(s, f, WEEK));
        s.apis.put("api/month-data", f -> stats(s, f, MONTH));
    }

    private static JsonObject stats(StubServer s, Map<String, String> f, int range) {
        String id = s.auth(f).get("member_id").getAsString();
        String[] dates = f.get("date").split(" - ");
        LocalDate from = LocalDate.parse(dates[0]);
        LocalDate to = LocalDate.parse(dates[dates.length - 1]);
        int points = range == DAY ? 24 : (int) ChronoUnit.DAYS.between(from, to) + 1;
        long[] steps = new long[points];
        long time = 0;
        BigDecimal kcal = BigDecimal.ZERO;
        for (JsonObject sign : s.signs(id)) {
            LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochSecond(sign.get("created").getAsLong()), ZoneId.systemDefault());
            if (t.toLocalDate().isBefore(from) || t.toLocalDate().isAfter(to)) {
                continue;
            }
            steps[range == DAY ? t.getHour() : (int) ChronoUnit.DAYS.between(from, t.toLocalDate())] += sign.get("step").getAsInt();
            time += sign.get("time").getAsInt();
            kcal = kcal.add(sign.get("kcal").getAsBigDecimal());
        }
        JsonArray dataList = new JsonArray();
        JsonArray danceList = new JsonArray();
        long total = 0;
        for (int i = 0; i < points; i++) {
            LocalDate d = from.plusDays(i);
            dataList.add(range == DAY ? String.valueOf(i) : range == WEEK ? String.valueOf(d.getDayOfMonth()) : d.toString());
            danceList.add(String.valueOf(steps[i]));
            total += steps[i];
        }
        JsonObject r = new JsonObject();
        r.addProperty("total_step", String.valueOf(total));
        r.addProperty("total_time", String.valueOf(time));
        r.addProperty("total_kcal", kcal.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        r.add("dataList", dataList);
        r.add("danceList", danceList);
        return r;
    }
}
