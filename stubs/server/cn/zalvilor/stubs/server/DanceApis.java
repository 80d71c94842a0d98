/*
 * Stand-in backend, dance area: today's totals (api/member-today), the days danced this month (api/dance-days) and
 * a finished session (api/member-sign), all on the member's stored signs (StubServer.addSign/signs) in this machine's
 * time zone; binding a pedometer (api/update-device: the member becomes bound and gets a new device id); the share
 * picture of today and of the sign-in calendar (GET share-clock-today/{member_id}, share-clock-calendar/{member_id},
 * both data.json's share_picture); and, from data.json, the daily text (one per day of the year), the
 * music categories and each category's tracks (paged; url = this server + the track's file).
 */
package cn.zalvilor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static cn.zalvilor.stubs.server.StubServer.str;

final class DanceApis {
    private static int nextDeviceId = 1;

    private DanceApis() {
    }

    static void register(StubServer s) {
        Map<String, StubServer.Api> a = s.apis;
        a.put("api/member-today", f -> {
            long step = 0, time = 0;
            BigDecimal kcal = BigDecimal.ZERO;
            for (JsonObject sign : s.signs(id(s, f))) {
                if (day(sign).equals(LocalDate.now())) {
                    step += sign.get("step").getAsLong();
                    time += sign.get("time").getAsLong();
                    kcal = kcal.add(sign.get("kcal").getAsBigDecimal());
                }
            }
            JsonObject v = new JsonObject();
            v.addProperty("total_step", String.valueOf(step));
            v.addProperty("total_time", String.valueOf(time));
            v.addProperty("total_kcal", kcal.stripTrailingZeros().toPlainString());
            return v;
        });
        a.put("api/dance-days", f -> {
            Set<LocalDate> days = new HashSet<>();
            for (JsonObject sign : s.signs(id(s, f))) {
                if (day(sign).withDayOfMonth(1).equals(LocalDate.now().withDayOfMonth(1))) {
                    days.add(day(sign));
                }
            }
            JsonObject v = new JsonObject();
            v.addProperty("dance_days", days.size());
            return v;
        });
        a.put("api/member-sign", f -> {
            s.addSign(id(s, f), Integer.parseInt(f.get("step")), Integer.parseInt(f.get("time")),
                    Double.parseDouble(f.get("kcal")), Long.parseLong(f.get("created")));
            return new StubServer.Result(200, "打卡成功", null);
        });
        a.put("api/update-device", f -> {
            JsonObject m = s.auth(f);
            int id = nextDeviceId++;
            m.addProperty("bind_status", 1);
            m.addProperty("device_id", String.valueOf(id));
            m.addProperty("device_name", f.get("name"));
            m.addProperty("bluetooth_code", f.get("bluetooth_code"));
            JsonObject v = new JsonObject();
            v.addProperty("id", id);
            return v;
        });
        StubServer.Api share = f -> {
            if (s.member(f.get("*")) == null) {
                throw new StubServer.Result(502, "用户不存在", null);
            }
            JsonObject v = new JsonObject();
            v.addProperty("src", s.url() + s.data.get("share_picture").getAsString());
            return v;
        };
        a.put("share-clock-today/*", share);
        a.put("share-clock-calendar/*", share);
        a.put("api/today-text", f -> {
            JsonArray texts = s.data.getAsJsonArray("today_texts");
            return texts.get(LocalDate.now().getDayOfYear() % texts.size()).getAsString();
        });
        a.put("api/music-category", f -> s.data.get("music_categories"));
        a.put("api/music-list", f -> {
            int page = Integer.parseInt(f.get("page"));
            int limit = Integer.parseInt(f.get("limit"));
            JsonArray list = new JsonArray();
            int i = 0;
            for (JsonElement e : s.data.getAsJsonArray("music")) {
                JsonObject track = e.getAsJsonObject();
                if (str(track, "cate_id").equals(f.get("cate_id")) && i++ >= (page - 1) * limit && list.size() < limit) {
                    JsonObject v = new JsonObject();
                    v.addProperty("name", str(track, "name"));
                    v.addProperty("url", s.url() + str(track, "file"));
                    list.add(v);
                }
            }
            return list;
        });
    }

    private static String id(StubServer s, Map<String, String> f) {
        return s.auth(f).get("member_id").getAsString();
    }

    private static LocalDate day(JsonObject sign) {
        return Instant.ofEpochSecond(sign.get("created").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
