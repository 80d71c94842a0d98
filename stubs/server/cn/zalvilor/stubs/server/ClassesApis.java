/*
 * Stand-in backend, rank area: today's step ranking of all members (api/today-step-ranking, from their stored signs)
 * and classes (groups): create, list, members (the creator is the "manager", others "normal"), search, add, remove,
 * quit, dismiss, tasks (notices, newest first, paged), the class ranking (api/group-rank: steps, minutes and kcal from
 * the members' signs of today, this week from Monday or this month; likes of a member on the days of that range;
 * is_sign: signed in to the class today ("true"/"false") for day, else the number of sign-ins in the range), likes
 * (api/thumb toggles one member's like of another for a date), class sign-in and its month list, the manager's
 * attendance (mark/cancel a member for a date) and a member's month of attendance, and api/upload-photo (one picture,
 * served back at /uploads/NAME). The sign and attendance lists are asked with the viewer's token and another member's
 * id, so they check only that the token's member is in the class. Dates are in this machine's time zone.
 */
package cn.zalvilor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import static cn.zalvilor.stubs.server.StubServer.str;

final class ClassesApis {
    private final StubServer s;
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final List<JsonObject> notices = new ArrayList<>();
    /** member_id, thumb_member_id, thumb_date. */
    private final List<JsonObject> thumbs = new ArrayList<>();
    /** group_id, member_id, date: class sign-ins (kind "sign") and attendance marked by the manager ("attence"). */
    private final List<JsonObject> marks = new ArrayList<>();
    private int nextId = 1;

    private ClassesApis(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        ClassesApis c = new ClassesApis(s);
        Map<String, StubServer.Api> a = s.apis;
        a.put("api/today-step-ranking", c::todayRanking);
        a.put("api/upload-photo", f -> {
            if (f.get("up_file") == null) {
                throw new StubServer.Result(400, "请选择图片", null);
            }
            JsonObject v = new JsonObject();
            v.addProperty("path", s.url() + "/uploads/" + f.get("up_file"));
            return v;
        });
        a.put("api/create-group", f -> {
            String me = me(s, f);
            if (f.getOrDefault("name", "").trim().isEmpty()) {
                throw new StubServer.Result(400, "班级名称不能为空", null);
            }
            JsonObject g = new JsonObject();
            g.addProperty("id", c.nextId++);
            g.addProperty("name", f.get("name"));
            g.addProperty("portrait", f.getOrDefault("portrait", ""));
            JsonObject members = new JsonObject();
            members.addProperty(me, "manager");
            g.add("members", members);
            c.groups.put(g.get("id").getAsString(), g);
            return new StubServer.Result(200, "创建成功", null);
        });
        a.put("api/group-list", f -> {
            String me = me(s, f);
            JsonArray list = new JsonArray();
            for (JsonObject g : c.groups.values()) {
                if (g.getAsJsonObject("members").has(me)) {
                    JsonObject v = new JsonObject();
                    v.add("id", g.get("id"));
                    v.add("name", g.get("name"));
                    v.add("portrait", g.get("portrait"));
                    v.addProperty("member_count", g.getAsJsonObject("members").size());
                    v.addProperty("role", c.role(g, me));
                    JsonObject n = c.notices.stream().filter(o -> str(o, "group_id").equals(str(g, "id")))
                            .reduce((x, y) -> y).orElse(null);
                    v.add("notice", n == null ? null : c.notice(n));
                    list.add(v);
                }
            }
            return list;
        });
        a.put("api/group-members", f -> {
            JsonObject g = c.group(f, me(s, f));
            JsonArray list = new JsonArray();
            for (String id : g.getAsJsonObject("members").keySet()) {
                JsonObject m = s.member(id);
                JsonObject v = new JsonObject();
                v.addProperty("member_id", id);
                v.addProperty("nickname", str(m, "nickname"));
                v.addProperty("headimg", str(m, "headimg"));
                v.addProperty("role", c.role(g, id));
                list.add(v);
            }
            return list;
        });
        a.put("api/search-user", f -> {
            String me = me(s, f);
            JsonObject g = c.group(f, me);
            JsonObject m = s.member(f.getOrDefault("key", "").trim());
            if (m == null) {
                return null;
            }
            JsonObject v = new JsonObject();
            v.add("id", m.get("member_id"));
            v.addProperty("nickname", str(m, "nickname"));
            v.addProperty("headimg", str(m, "headimg"));
            v.addProperty("is_self", str(m, "member_id").equals(me) ? 1 : 0);
            v.addProperty("is_in_group", g.getAsJsonObject("members").has(str(m, "member_id")) ? 1 : 0);
            return v;
        });
        a.put("api/add-group-member", f -> {
            JsonObject members = c.managed(f, me(s, f)).getAsJsonObject("members");
            String id = f.get("add_member_id");
            if (s.member(id) == null) {
                throw new StubServer.Result(502, "用户不存在", null);
            }
            if (members.has(id)) {
                throw new StubServer.Result(400, "用户已经是班级成员了", null);
            }
            members.addProperty(id, "normal");
            return new StubServer.Result(200, "添加成功", null);
        });
        a.put("api/multi-remove-group-member", f -> {
            JsonObject g = c.managed(f, me(s, f));
            for (String id : f.getOrDefault("remove_member_ids", "").split(",")) {
                if (!"manager".equals(c.role(g, id))) {
                    g.getAsJsonObject("members").remove(id);
                }
            }
            return new StubServer.Result(200, "删除成功", null);
        });
        a.put("api/quit-group", f -> {
            String me = me(s, f);
            JsonObject g = c.group(f, me);
            if ("manager".equals(c.role(g, me))) {
                throw new StubServer.Result(400, "班长不能退出班级，请解散班级", null);
            }
            g.getAsJsonObject("members").remove(me);
            return new StubServer.Result(200, "退出成功", null);
        });
        a.put("api/dismiss-group", f -> {
            c.groups.remove(str(c.managed(f, me(s, f)), "id"));
            return new StubServer.Result(200, "解散成功", null);
        });
        a.put("api/add-group-notice", f -> {
            JsonObject g = c.managed(f, me(s, f));
            if (f.getOrDefault("content", "").trim().isEmpty()) {
                throw new StubServer.Result(400, "任务内容不能为空", null);
            }
            JsonObject n = new JsonObject();
            n.add("group_id", g.get("id"));
            n.addProperty("content", f.get("content"));
            n.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            c.notices.add(n);
            return new StubServer.Result(200, "保存成功", null);
        });
        a.put("api/group-notices", f -> {
            JsonObject g = c.group(f, me(s, f));
            int page = Integer.parseInt(f.get("page"));
            int limit = Integer.parseInt(f.get("limit"));
            JsonArray list = new JsonArray();
            int i = 0;
            for (int k = c.notices.size() - 1; k >= 0; k--) {
                JsonObject n = c.notices.get(k);
                if (str(n, "group_id").equals(str(g, "id")) && i++ >= (page - 1) * limit && list.size() < limit) {
                    list.add(c.notice(n));
                }
            }
            return list;
        });
        a.put("api/group-rank", c::groupRank);
        a.put("api/thumb", f -> {
            String me = me(s, f);
            String other = f.get("thumb_member_id");
            if (s.member(other) == null) {
                throw new StubServer.Result(502, "用户不存在", null);
            }
            Predicate<JsonObject> same = o -> str(o, "member_id").equals(me) && str(o, "thumb_member_id").equals(other)
                    && str(o, "thumb_date").equals(f.get("thumb_date"));
            boolean removed = c.thumbs.removeIf(same);
            if (!removed) {
                JsonObject o = new JsonObject();
                o.addProperty("member_id", me);
                o.addProperty("thumb_member_id", other);
                o.addProperty("thumb_date", f.get("thumb_date"));
                c.thumbs.add(o);
            }
            JsonObject v = new JsonObject();
            v.addProperty("is_thumb", removed ? 0 : 1);
            return v;
        });
        a.put("api/group-sign", f -> {
            String me = me(s, f);
            JsonObject g = c.group(f, me);
            if (c.marked("sign", g, me, LocalDate.now().toString()) != null) {
                throw new StubServer.Result(400, "今天已经签到过了", null);
            }
            c.marks.add(c.mark("sign", g, me, LocalDate.now().toString()));
            return new StubServer.Result(200, "签到成功", null);
        });
        a.put("api/group-sign-list", f -> c.month("sign", f));
        a.put("api/group-attence-list", f -> {
            JsonObject g = c.managed(f, me(s, f));
            JsonArray list = new JsonArray();
            for (String id : g.getAsJsonObject("members").keySet()) {
                if (!"manager".equals(c.role(g, id))) {
                    JsonObject v = new JsonObject();
                    v.addProperty("member_id", Integer.parseInt(id));
                    v.addProperty("nickname", str(s.member(id), "nickname"));
                    v.addProperty("headimg", str(s.member(id), "headimg"));
                    v.addProperty("is_attence", c.marked("attence", g, id, f.get("date")) != null);
                    list.add(v);
                }
            }
            return list;
        });
        a.put("api/group-attence", f -> {
            JsonObject g = c.attendee(f);
            if (c.marked("attence", g, f.get("member_id"), f.get("date")) != null) {
                throw new StubServer.Result(400, "该成员已经考勤了", null);
            }
            c.marks.add(c.mark("attence", g, f.get("member_id"), f.get("date")));
            return new StubServer.Result(200, "考勤成功", null);
        });
        a.put("api/group-attence-cancel", f -> {
            JsonObject g = c.attendee(f);
            if (!c.marks.remove(c.marked("attence", g, f.get("member_id"), f.get("date")))) {
                throw new StubServer.Result(400, "该成员还没有考勤", null);
            }
            return new StubServer.Result(200, "已取消考勤", null);
        });
        a.put("api/group-my-attence", f -> c.month("attence", f));
    }

    private static String me(StubServer s, Map<String, String> f) {
        return s.auth(f).get("member_id").getAsString();
    }

    private String role(JsonObject g, String id) {
        JsonObject members = g.getAsJsonObject("members");
        return members.has(id) ? members.get(id).getAsString() : null;
    }

    /** The class group_id names, which the member must be in. */
    private JsonObject group(Map<String, String> f, String member) {
        JsonObject g = groups.get(f.get("group_id"));
        if (g == null) {
            throw new StubServer.Result(400, "班级不存在", null);
        }
        if (role(g, member) == null) {
            throw new StubServer.Result(400, "你不是该班级成员", null);
        }
        return g;
    }

    /** The class group_id names, which the member must manage. */
    private JsonObject managed(Map<String, String> f, String member) {
        JsonObject g = group(f, member);
        if (!"manager".equals(role(g, member))) {
            throw new StubServer.Result(400, "只有班长可以操作", null);
        }
        return g;
    }

    /** Attendance changes: manager_id/token is the manager, member_id a member of the class. */
    private JsonObject attendee(Map<String, String> f) {
        Map<String, String> manager = new LinkedHashMap<>(f);
        manager.put("member_id", f.get("manager_id"));
        JsonObject g = managed(f, me(s, manager));
        if (!"normal".equals(role(g, f.get("member_id")))) {
            throw new StubServer.Result(400, "你不是该班级成员", null);
        }
        return g;
    }

    private JsonObject mark(String kind, JsonObject g, String member, String date) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.add("group_id", g.get("id"));
        o.addProperty("member_id", member);
        o.addProperty("date", date);
        return o;
    }

    private JsonObject marked(String kind, JsonObject g, String member, String date) {
        JsonObject m = mark(kind, g, member, date);
        return marks.stream().filter(m::equals).findFirst().orElse(null);
    }

    /** One member's sign-ins or attendance in a class for date "yyyy-M", asked by any member of the class. */
    private JsonObject month(String kind, Map<String, String> f) {
        JsonObject viewer = s.findMember("token", f.getOrDefault("token", ""));
        if (viewer == null) {
            throw new StubServer.Result(999, "登录已失效，请重新登录", null);
        }
        JsonObject g = group(f, str(viewer, "member_id"));
        String[] ym = f.get("date").split("-");
        String prefix = String.format("%s-%02d-", ym[0], Integer.parseInt(ym[1]));
        JsonObject m = s.member(f.get("member_id"));
        if (m == null) {
            throw new StubServer.Result(502, "用户不存在", null);
        }
        JsonArray days = new JsonArray();
        int total = 0;
        for (JsonObject o : marks) {
            if (str(o, "kind").equals(kind) && o.get("group_id").equals(g.get("id"))
                    && str(o, "member_id").equals(f.get("member_id"))) {
                total++;
                if (str(o, "date").startsWith(prefix)) {
                    days.add(str(o, "date"));
                }
            }
        }
        JsonObject v = new JsonObject();
        v.addProperty("nickname", str(m, "nickname"));
        v.addProperty("headimg", str(m, "headimg"));
        v.addProperty("monthSign", days.size());
        v.addProperty("totalSign", total);
        v.add("timestamp", days);
        return v;
    }

    private JsonObject notice(JsonObject n) {
        JsonObject v = new JsonObject();
        v.add("content", n.get("content"));
        v.add("created_at", n.get("created_at"));
        return v;
    }

    private static LocalDate day(JsonObject sign) {
        return Instant.ofEpochSecond(sign.get("created").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** All members by today's steps (most first, then by id), paged; self is the caller's row. */
    private JsonObject todayRanking(Map<String, String> f) {
        String me = me(s, f);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : s.members()) {
            long step = 0;
            for (JsonObject sign : s.signs(str(m, "member_id"))) {
                if (day(sign).equals(LocalDate.now())) {
                    step += sign.get("step").getAsLong();
                }
            }
            JsonObject v = new JsonObject();
            v.add("member_id", m.get("member_id"));
            v.addProperty("nickname", str(m, "nickname"));
            v.addProperty("headimg", str(m, "headimg"));
            v.add("gender", m.get("gender"));
            v.addProperty("total_step", String.valueOf(step));
            rows.add(v);
        }
        rows.sort(Comparator.comparingLong((JsonObject v) -> -v.get("total_step").getAsLong()));
        int page = Integer.parseInt(f.get("page"));
        int limit = Integer.parseInt(f.get("limit"));
        JsonObject r = new JsonObject();
        JsonArray list = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("ranking", i + 1);
            if (str(rows.get(i), "member_id").equals(me)) {
                r.add("self", rows.get(i));
            }
            if (i >= (page - 1) * limit && list.size() < limit) {
                list.add(rows.get(i));
            }
        }
        r.add("list", list);
        return r;
    }

    /** Rows for Retrofit's GroupRankItemBean and the fastjson GroupRankBean alike. */
    private JsonObject groupRank(Map<String, String> f) {
        String me = me(s, f);
        JsonObject g = group(f, me);
        String type = f.get("type");
        LocalDate today = LocalDate.now();
        LocalDate from = type.equals("week") ? today.with(DayOfWeek.MONDAY)
                : type.equals("month") ? today.withDayOfMonth(1) : today;
        Set<String> range = new TreeSet<>();
        for (LocalDate d = from; !d.isAfter(today); d = d.plusDays(1)) {
            range.add(d.toString());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String id : g.getAsJsonObject("members").keySet()) {
            JsonObject m = s.member(id);
            long step = 0, time = 0;
            BigDecimal kcal = BigDecimal.ZERO;
            for (JsonObject sign : s.signs(id)) {
                if (range.contains(day(sign).toString())) {
                    step += sign.get("step").getAsLong();
                    time += sign.get("time").getAsLong();
                    kcal = kcal.add(sign.get("kcal").getAsBigDecimal());
                }
            }
            long signs = marks.stream().filter(o -> str(o, "kind").equals("sign") && o.get("group_id").equals(g.get("id"))
                    && str(o, "member_id").equals(id) && range.contains(str(o, "date"))).count();
            JsonObject v = new JsonObject();
            v.addProperty("member_id", Integer.parseInt(id));
            v.addProperty("member_name", str(m, "nickname"));
            v.addProperty("member_headimg", str(m, "headimg"));
            v.addProperty("step", step);
            v.addProperty("time", time);
            v.addProperty("kcal", kcal.stripTrailingZeros().toPlainString());
            v.addProperty("thumb_count", thumbs.stream().filter(o -> str(o, "thumb_member_id").equals(id)
                    && range.contains(str(o, "thumb_date"))).count());
            v.addProperty("is_thumb", thumbs.stream().anyMatch(o -> str(o, "member_id").equals(me)
                    && str(o, "thumb_member_id").equals(id) && range.contains(str(o, "thumb_date"))) ? 1 : 0);
            v.addProperty("is_sign", type.equals("day") ? String.valueOf(signs > 0) : String.valueOf(signs));
            rows.add(v);
        }
        rows.sort(Comparator.comparingLong((JsonObject v) -> -v.get("step").getAsLong()));
        JsonObject r = new JsonObject();
        JsonArray ranks = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank_num", i + 1);
            if (str(rows.get(i), "member_id").equals(me)) {
                r.add("self", rows.get(i));
            }
            ranks.add(rows.get(i));
        }
        r.add("ranks", ranks);
        return r;
    }
}
