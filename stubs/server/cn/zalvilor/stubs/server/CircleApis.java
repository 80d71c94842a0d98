/*
 * Stand-in backend, discover area: the dance circle (posts with pictures, likes, views, reviews and replies, follows,
 * notices to a post's author and to the member replied to), user pages, news from data.json (articles and slides,
 * paged), share points (points for the first share of each type a day) and the shop login token. Lists are newest
 * first; base_id pages them (0 = from the newest, else the rows older than that id).
 */
package cn.zalvilor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import static cn.zalvilor.stubs.server.StubServer.str;

final class CircleApis {
    private final StubServer s;
    private final List<JsonObject> trends = new ArrayList<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private final List<JsonObject> thumbs = new ArrayList<>();
    private final List<JsonObject> follows = new ArrayList<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final Set<String> shares = new HashSet<>();
    private int nextId = 1;

    private CircleApis(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        CircleApis c = new CircleApis(s);
        Map<String, StubServer.Api> a = s.apis;
        a.put("api/trends", f -> c.trends(f, t -> true));
        a.put("api/follow/trends", f -> c.trends(f, t -> c.follow(me(s, f), t.get("member_id").getAsInt()) != null));
        a.put("api/member/trends", f -> c.trends(f, t -> str(t, "member_id").equals(f.get("view_member_id"))));
        a.put("api/trend-detail", f -> c.trendView(me(s, f), c.trend(f)));
        a.put("api/add-trend", f -> c.addTrend(me(s, f), f));
        a.put("api/upload-photos", f -> c.upload(f));
        a.put("api/remove-trend", f -> {
            JsonObject t = c.trend(f);
            if (t.get("member_id").getAsInt() != me(s, f)) {
                throw new StubServer.Result(400, "只能删除自己的动态", null);
            }
            c.trends.remove(t);
            c.reviews.removeIf(c.of(t));
            c.thumbs.removeIf(c.of(t));
            c.notices.removeIf(c.of(t));
            return null;
        });
        a.put("api/scan-trend", f -> {
            JsonObject t = c.trend(f);
            t.addProperty("scan_count", t.get("scan_count").getAsInt() + 1);
            return null;
        });
        a.put("api/thumb-trend", f -> c.thumb(me(s, f), c.trend(f)));
        a.put("api/trend-thumbs", f -> c.page(c.thumbs, f, c.of(c.trend(f)), o -> {
            JsonObject v = new JsonObject();
            v.add("id", o.get("id"));
            v.add("created_at", o.get("created_at"));
            v.add("member", c.person(o.get("member_id").getAsInt(), true));
            return v;
        }));
        a.put("api/review-trend", f -> c.review(me(s, f), c.trend(f), f));
        a.put("api/trend-reviews", f -> c.page(c.reviews, f, c.of(c.trend(f)), c::reviewView));
        a.put("api/remove-review", f -> {
            int me = me(s, f);
            if (!c.reviews.removeIf(o -> str(o, "id").equals(f.get("review_id")) && o.get("member_id").getAsInt() == me)) {
                throw new StubServer.Result(400, "只能删除自己的评论", null);
            }
            return null;
        });
        a.put("api/follow", f -> {
            int me = me(s, f);
            int other = c.member(f.get("follow_member_id"));
            if (other == me) {
                throw new StubServer.Result(400, "不能关注自己", null);
            }
            if (c.follow(me, other) == null) {
                JsonObject o = c.row();
                o.addProperty("member_id", me);
                o.addProperty("follow_member_id", other);
                c.follows.add(o);
            }
            return null;
        });
        a.put("api/unfollow", f -> {
            c.follows.remove(c.follow(me(s, f), c.member(f.get("follow_member_id"))));
            return null;
        });
        a.put("api/follows", f -> {
            int me = me(s, f);
            return c.page(c.follows, f, o -> o.get("member_id").getAsInt() == me, o -> {
                JsonObject v = c.person(o.get("follow_member_id").getAsInt(), true);
                v.add("member_id", v.remove("id"));
                v.add("id", o.get("id"));
                v.addProperty("is_follow", 1);
                return v;
            });
        });
        a.put("api/trend/notices", f -> {
            int me = me(s, f);
            return c.page(c.notices, f, o -> o.get("member_id").getAsInt() == me, o -> {
                JsonObject v = new JsonObject();
                v.add("id", o.get("id"));
                v.add("content", o.get("content"));
                v.add("created_at", o.get("created_at"));
                v.add("review_member", c.person(o.get("review_member_id").getAsInt(), false));
                JsonObject trend = new JsonObject();
                trend.add("id", o.get("trend_id"));
                JsonArray images = c.byId(c.trends, o.get("trend_id").getAsInt()).getAsJsonArray("images");
                trend.addProperty("image", images.size() == 0 ? "" : images.get(0).getAsString());
                v.add("trend", trend);
                return v;
            });
        });
        a.put("api/trend/notice/read-all", f -> {
            int me = me(s, f);
            c.notices.stream().filter(o -> o.get("member_id").getAsInt() == me).forEach(o -> o.addProperty("read", 1));
            return null;
        });
        a.put("api/trend/notice/unread-count", f -> {
            int me = me(s, f);
            JsonObject v = new JsonObject();
            v.addProperty("unread_count", c.notices.stream().filter(o -> o.get("member_id").getAsInt() == me && o.get("read").getAsInt() == 0).count());
            return v;
        });
        a.put("api/member/view", f -> {
            me(s, f);
            JsonObject v = c.person(c.member(f.get("view_member_id")), true);
            v.remove("id");
            return v;
        });
        a.put("api/article-list", f -> c.articles(f));
        a.put("api/share-points", f -> {
            JsonObject v = new JsonObject();
            v.addProperty("incr_points", c.shares.add(me(s, f) + " " + f.get("type") + " " + LocalDate.now()) ? 10 : 0);
            return v;
        });
        a.put("api/youzan-token", f -> {
            int me = me(s, f);
            JsonObject v = new JsonObject();
            v.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
            v.addProperty("cookie_key", "yz_open_cookie");
            v.addProperty("cookie_value", UUID.randomUUID().toString().replace("-", ""));
            v.addProperty("open_user_id", "yz" + me);
            return v;
        });
    }

    private static int me(StubServer s, Map<String, String> f) {
        return s.auth(f).get("member_id").getAsInt();
    }

    private int member(String id) {
        if (id == null || s.member(id) == null) {
            throw new StubServer.Result(502, "用户不存在", null);
        }
        return Integer.parseInt(id);
    }

    private JsonObject row() {
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId++);
        o.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return o;
    }

    private static JsonObject byId(List<JsonObject> list, int id) {
        return list.stream().filter(o -> o.get("id").getAsInt() == id).findFirst().orElse(null);
    }

    /** The post trend_id names; every call about a post comes from a logged-in member. */
    private JsonObject trend(Map<String, String> f) {
        s.auth(f);
        JsonObject t = byId(trends, Integer.parseInt(f.getOrDefault("trend_id", "0")));
        if (t == null) {
            throw new StubServer.Result(400, "动态不存在", null);
        }
        return t;
    }

    /** Matches the rows about this post. */
    private Predicate<JsonObject> of(JsonObject t) {
        int id = t.get("id").getAsInt();
        return o -> o.get("trend_id").getAsInt() == id;
    }

    private JsonObject follow(int me, int other) {
        return follows.stream().filter(o -> o.get("member_id").getAsInt() == me && o.get("follow_member_id").getAsInt() == other)
                .findFirst().orElse(null);
    }

    /** The rows that match, newest first, older than base_id unless it is 0, at most limit (if sent) of them. */
    private JsonArray page(List<JsonObject> list, Map<String, String> f, Predicate<JsonObject> match, Function<JsonObject, JsonElement> view) {
        int base = Integer.parseInt(f.getOrDefault("base_id", "0"));
        int limit = f.containsKey("limit") ? Integer.parseInt(f.get("limit")) : Integer.MAX_VALUE;
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0 && out.size() < limit; i--) {
            JsonObject o = list.get(i);
            if ((base == 0 || o.get("id").getAsInt() < base) && match.test(o)) {
                out.add(view.apply(o));
            }
        }
        return out;
    }

    private JsonArray trends(Map<String, String> f, Predicate<JsonObject> match) {
        int me = me(s, f);
        return page(trends, f, match, t -> trendView(me, t));
    }

    /** id, nickname, headimg and, with totals, the member's summed signs. */
    private JsonObject person(int id, boolean totals) {
        JsonObject m = s.member(String.valueOf(id));
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("nickname", str(m, "nickname"));
        v.addProperty("headimg", str(m, "headimg"));
        if (totals) {
            long step = 0, time = 0;
            double kcal = 0;
            for (JsonObject sign : s.signs(String.valueOf(id))) {
                step += sign.get("step").getAsLong();
                time += sign.get("time").getAsLong();
                kcal += sign.get("kcal").getAsDouble();
            }
            v.addProperty("total_step", String.valueOf(step));
            v.addProperty("total_time", String.valueOf(time));
            v.addProperty("total_kcal", Math.round(kcal));
        }
        return v;
    }

    private JsonObject trendView(int me, JsonObject t) {
        int id = t.get("id").getAsInt();
        int author = t.get("member_id").getAsInt();
        JsonObject v = t.deepCopy();
        v.addProperty("is_self", author == me ? 1 : 0);
        v.addProperty("is_follow", follow(me, author) == null ? 0 : 1);
        v.addProperty("is_thumb", thumbs.stream().anyMatch(o -> o.get("trend_id").getAsInt() == id && o.get("member_id").getAsInt() == me) ? 1 : 0);
        v.addProperty("thumb_count", thumbs.stream().filter(o -> o.get("trend_id").getAsInt() == id).count());
        v.addProperty("review_count", reviews.stream().filter(o -> o.get("trend_id").getAsInt() == id).count());
        v.add("author", person(author, false));
        return v;
    }

    private Object addTrend(int me, Map<String, String> f) {
        String content = f.getOrDefault("content", "");
        String urls = f.getOrDefault("image_urls", "");
        if (content.isEmpty() && urls.isEmpty()) {
            throw new StubServer.Result(400, "请输入文字或添加图片", null);
        }
        JsonObject t = row();
        t.addProperty("member_id", me);
        t.addProperty("content", content);
        JsonArray images = new JsonArray();
        for (String u : urls.split(",")) {
            if (!u.isEmpty()) {
                images.add(u);
            }
        }
        t.add("images", images);
        t.addProperty("scan_count", 0);
        trends.add(t);
        return new StubServer.Result(200, "发布成功", null);
    }

    private JsonObject upload(Map<String, String> f) {
        s.auth(f);
        if (f.get("up_files[]") == null) {
            throw new StubServer.Result(400, "请选择图片", null);
        }
        JsonArray paths = new JsonArray();
        for (String name : f.get("up_files[]").split(",")) {
            paths.add(s.url() + "/uploads/" + name);
        }
        JsonObject v = new JsonObject();
        v.add("paths", paths);
        return v;
    }

    private JsonObject thumb(int me, JsonObject t) {
        int id = t.get("id").getAsInt();
        boolean liked = thumbs.removeIf(o -> o.get("trend_id").getAsInt() == id && o.get("member_id").getAsInt() == me);
        if (!liked) {
            JsonObject o = row();
            o.addProperty("trend_id", id);
            o.addProperty("member_id", me);
            thumbs.add(o);
            notice(t.get("member_id").getAsInt(), me, id, "赞了你的动态");
        }
        JsonObject v = new JsonObject();
        v.addProperty("is_thumb", liked ? 0 : 1);
        return v;
    }

    private JsonObject review(int me, JsonObject t, Map<String, String> f) {
        String content = f.getOrDefault("content", "");
        if (content.isEmpty()) {
            throw new StubServer.Result(400, "请输入内容", null);
        }
        int reply = Integer.parseInt(f.getOrDefault("reply_member_id", "0"));
        JsonObject o = row();
        o.addProperty("trend_id", t.get("id").getAsInt());
        o.addProperty("member_id", me);
        o.addProperty("reply_member_id", reply == 0 ? 0 : member(String.valueOf(reply)));
        o.addProperty("content", content);
        reviews.add(o);
        int author = t.get("member_id").getAsInt();
        notice(author, me, t.get("id").getAsInt(), content);
        if (reply != author) {
            notice(reply, me, t.get("id").getAsInt(), content);
        }
        return reviewView(o);
    }

    private JsonObject reviewView(JsonObject o) {
        JsonObject v = new JsonObject();
        v.add("id", o.get("id"));
        v.add("content", o.get("content"));
        v.add("created_at", o.get("created_at"));
        v.add("member", person(o.get("member_id").getAsInt(), false));
        int reply = o.get("reply_member_id").getAsInt();
        v.add("reply_member", reply == 0 ? null : person(reply, false));
        return v;
    }

    /** Tells a member (not 0, not the one acting) about a like or review of a post. */
    private void notice(int to, int from, int trendId, String content) {
        if (to == 0 || to == from) {
            return;
        }
        JsonObject o = row();
        o.addProperty("member_id", to);
        o.addProperty("review_member_id", from);
        o.addProperty("trend_id", trendId);
        o.addProperty("content", content);
        o.addProperty("read", 0);
        notices.add(o);
    }

    private JsonObject articles(Map<String, String> f) {
        me(s, f);
        int page = Integer.parseInt(f.get("page"));
        int limit = Integer.parseInt(f.get("limit"));
        JsonArray all = s.data.getAsJsonArray("articles");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            list.add(absolute(all.get(i).getAsJsonObject()));
        }
        JsonArray slides = new JsonArray();
        if (page == 1) {
            for (JsonElement e : s.data.getAsJsonArray("slides")) {
                slides.add(absolute(e.getAsJsonObject()));
            }
        }
        JsonObject v = new JsonObject();
        v.add("slides_show", slides);
        v.add("list", list);
        return v;
    }

    /** A copy whose picture path on this server is a full address. */
    private JsonObject absolute(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.addProperty("pic", s.url() + str(o, "pic"));
        return v;
    }
}
