/*
 * Stand-in backend, person area: the member's accounts (api/bind-status; binding Weixin or QQ by unionid, a phone by
 * a code from api/verify-code plus a password; unbinding one of them), unbinding the pedometer (api/device-bind,
 * status 0), saving the profile (api/organizing-data: the fields sent replace the stored ones; the avatar is
 * uploaded through ClassesApis' api/upload-photo), the message dot (api/get-msg-read-status: "1" while the member has
 * unread circle notices), feedback (kept in the member's "feedbacks"), the newest app version from data.json, and the
 * all-time totals in api/member-info, summed from the member's stored signs. Registered after StubServer's own
 * routes, as it wraps api/member-info.
 */
package cn.zalvilor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

import static cn.zalvilor.stubs.server.StubServer.str;

final class AccountsApis {
    private static final String[] PROFILE = {"nickname", "headimg", "birthday", "height", "weight", "province",
            "dance_age", "school"};

    private AccountsApis() {
    }

    static void register(StubServer s) {
        Map<String, StubServer.Api> a = s.apis;
        StubServer.Api info = a.get("api/member-info");
        a.put("api/member-info", f -> {
            JsonObject v = (JsonObject) info.call(f);
            long step = 0, time = 0;
            BigDecimal kcal = BigDecimal.ZERO;
            for (JsonObject sign : s.signs(str(v, "member_id"))) {
                step += sign.get("step").getAsLong();
                time += sign.get("time").getAsLong();
                kcal = kcal.add(sign.get("kcal").getAsBigDecimal());
            }
            v.addProperty("total_step", String.valueOf(step));
            v.addProperty("total_time", String.valueOf(time));
            v.addProperty("total_kcal", kcal.stripTrailingZeros().toPlainString());
            return v;
        });
        a.put("api/bind-status", f -> {
            JsonObject m = s.auth(f);
            JsonObject v = new JsonObject();
            v.addProperty("mobile", str(m, "mobile").isEmpty() ? 0 : 1);
            v.addProperty("mobile_num", str(m, "mobile"));
            v.addProperty("wx", str(m, "wx_unionid").isEmpty() ? 0 : 1);
            v.addProperty("wx_unionid", str(m, "wx_unionid"));
            v.addProperty("qq", str(m, "qq_unionid").isEmpty() ? 0 : 1);
            v.addProperty("qq_unionid", str(m, "qq_unionid"));
            v.addProperty("nickname", str(m, "nickname"));
            return v;
        });
        a.put("api/bind-wx", f -> bind(s, f, "wx_unionid", "该微信已绑定其他账号"));
        a.put("api/bind-qq", f -> bind(s, f, "qq_unionid", "该QQ已绑定其他账号"));
        a.put("api/bind-mobile", f -> {
            JsonObject m = s.auth(f);
            String code = s.lastCode(f.get("mobile"));
            if (code == null || !code.equals(f.get("verify_code"))) {
                throw new StubServer.Result(400, "验证码错误", null);
            }
            if (f.get("password").isEmpty()) {
                throw new StubServer.Result(400, "请设置登录密码", null);
            }
            bind(s, f, "mobile", "该手机号已绑定其他账号");
            m.addProperty("password", f.get("password"));
            return new StubServer.Result(200, "绑定成功", null);
        });
        a.put("api/unbind", f -> {
            JsonObject m = s.auth(f);
            for (String key : new String[]{"mobile", "wx_unionid", "qq_unionid"}) {
                String value = f.getOrDefault(key, "");
                if (!value.isEmpty()) {
                    if (!value.equals(str(m, key))) {
                        throw new StubServer.Result(400, "该账号未绑定", null);
                    }
                    m.addProperty(key, "");
                }
            }
            return new StubServer.Result(200, "解绑成功", null);
        });
        a.put("api/device-bind", f -> {
            JsonObject m = s.auth(f);
            if (!str(m, "bluetooth_code").equals(f.get("bluetooth_code"))) {
                throw new StubServer.Result(400, "该设备未绑定", null);
            }
            JsonObject v = new JsonObject();
            if ("0".equals(f.get("status"))) {
                m.addProperty("bind_status", 0);
                m.addProperty("device_id", "0");
                m.addProperty("device_name", "");
                m.addProperty("bluetooth_code", "");
                v.addProperty("status", "unbind");
                return new StubServer.Result(200, "解绑成功", v);
            }
            v.addProperty("status", "bind");
            return v;
        });
        a.put("api/organizing-data", f -> {
            JsonObject m = s.auth(f);
            for (String key : PROFILE) {
                if (f.containsKey(key)) {
                    m.addProperty(key, f.get(key));
                }
            }
            m.addProperty("gender", Integer.parseInt(f.get("gender")));
            m.addProperty("is_config_user_info", Integer.parseInt(f.get("is_config_user_info")));
            return new StubServer.Result(200, "保存成功", null);
        });
        StubServer.Api notices = a.get("api/trend/notice/unread-count");
        a.put("api/get-msg-read-status", f -> {
            JsonObject v = new JsonObject();
            long unread = ((JsonObject) notices.call(f)).get("unread_count").getAsLong();
            v.addProperty("unread", unread > 0 ? "1" : "0");
            return v;
        });
        a.put("api/feedback-create", f -> {
            JsonObject m = s.auth(f);
            if (f.getOrDefault("content", "").isEmpty()) {
                throw new StubServer.Result(400, "请输入反馈内容", null);
            }
            if (!m.has("feedbacks")) {
                m.add("feedbacks", new JsonArray());
            }
            m.getAsJsonArray("feedbacks").add(f.get("content"));
            return new StubServer.Result(200, "感谢您的反馈", null);
        });
        a.put("api/get-app-newest-version", f -> s.data.get("app_version"));
    }

    /** Gives the member (auth) this third-party id or mobile, unless another member holds it. */
    private static Object bind(StubServer s, Map<String, String> f, String key, String taken) {
        JsonObject m = s.auth(f);
        JsonObject other = s.findMember(key, f.get(key));
        if (other != null && other != m) {
            throw new StubServer.Result(400, taken, null);
        }
        m.addProperty(key, f.get(key));
        return new StubServer.Result(200, "绑定成功", null);
    }
}
