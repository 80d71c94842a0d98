package cn.zalvilor.jibuqi;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.clj.fastble.WubuDevice;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.stubs.server.StubServer;

/** Shared by the tests: one stand-in server per run, the looper wait and a few shortcuts. */
public final class TestSupport {
    /**
     * Static, so one server serves every test class run in the same JVM.
     */
    private static StubServer server;
    private static int mobiles = 0;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private TestSupport() {
    }

    /** Starts the stand-in server once, points the app at it and gives the pedometer a fresh state. */
    public static StubServer server() {
        if (server == null) {
            server = StubServer.start();
        }
        // Set on every call, not only at start. The pedometer reset on every call gives each test
        // a fresh device.
        System.setProperty("api.server", server.url());
        WubuDevice.reset();
        return server;
    }

    /** A mobile number no earlier test has used. */
    public static String newMobile() {
        // Microseconds plus a counter, mod 10^8, zero-padded after 138. For example, (123456789012
        // + 3) % 100000000 gives "13856789015". Values repeat every 100 s of clock.
        return String.format("138%08d", (System.nanoTime() / 1000 + mobiles++) % 100000000);
    }

    /** Idles the main looper until the condition holds, for about five seconds at most. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            // idle() runs only tasks already due. Delayed work needs idleFor, as in Start.
            shadowOf(Looper.getMainLooper()).idle();
            // 100 rounds of 50 ms is about 5 s. On timeout it returns false instead of failing, so
            // callers must assert the result.
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The sleep gives io threads time to post their results.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** Waits until the activity starts another one and returns that intent. */
    public static Intent waitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is kept in the array. It stays null if
        // the wait times out.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static String startedClass(Intent intent) {
        // A null intent gives null, so assertEquals reports that nothing started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // The controller is dropped, so these activities are never destroyed, unlike those from
        // open().
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Sets the activity up like launch(), keeping its controller so that closeAll() can destroy it. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The controller open() kept for this activity. */
    public static ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> c : opened) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new AssertionError("not opened: " + activity);
    }

    /** Pauses, stops and destroys one activity open() set up, and forgets it. */
    public static void close(Activity activity) {
        ActivityController<?> c = controller(activity);
        opened.remove(c);
        c.pause().stop().destroy();
    }

    /** Pauses, stops and destroys every activity open() set up, oldest first; for a test class's @After. */
    public static void closeAll() {
        // Copied and cleared first, so the list is already empty if a destroy throws.
        List<ActivityController<?>> all = new ArrayList<>(opened);
        opened.clear();
        for (ActivityController<?> c : all) {
            c.pause().stop().destroy();
        }
    }

    /** Registers a member on the server and stores it as the logged-in user, as a phone login does. */
    public static UserInfoBean loggedIn(String password, int configured) {
        String mobile = newMobile();
        // server() also starts the server if needed, so later lines can use the field.
        String id = server().addMember(mobile, password);
        server.setMemberField(id, "is_config_user_info", configured);
        // A predictable token per member, which the stored user then carries.
        server.setMemberField(id, "token", "token-" + id);
        // Parsed from the server's own record, so the stored fields match it.
        UserInfoBean user = new com.google.gson.Gson().fromJson(server.member(id), UserInfoBean.class);
        UserInfoService.getInstance().insertOrReplace(user);
        return user;
    }

    /** Clears the stored user and logs in a new configured member named nick, as loggedIn() does: {member_id, token}. */
    public static String[] loggedInMember(String nick) {
        // Clearing first leaves this member as the only stored user. insertOrReplace replaces only
        // a row with the same member_id.
        UserInfoService.getInstance().deleteAll();
        UserInfoBean user = loggedIn("pw", 1);
        // Set after storing, so only the server record has the nickname, not the stored bean.
        server.setMemberField(user.getMember_id(), "nickname", nick);
        return new String[]{user.getMember_id(), user.getToken()};
    }

    /** A member with this nickname on the server: {member_id, token}. */
    public static String[] member(String nick) {
        // Not stored locally. The returned token matches the one set on the server.
        String id = server.addMember(newMobile(), "pw");
        server.setMemberField(id, "nickname", nick);
        server.setMemberField(id, "token", "t" + id);
        return new String[]{id, "t" + id};
    }

    /** Posts a form to the server as who (fields as name, value pairs), checks resultCode 200 and returns resultData. */
    public static JsonElement call(String[] who, String path, String... kv) throws IOException {
        // Only kv values are URL-encoded, not member_id, token or field names. kv must have an
        // even length.
        StringBuilder body = new StringBuilder("member_id=" + who[0] + "&token=" + who[1]);
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes(UTF_8));
        // Reading the response sends the request. A status of 400 or more makes getInputStream
        // throw IOException.
        JsonObject env = new Gson().fromJson(new InputStreamReader(c.getInputStream(), UTF_8), JsonObject.class);
        // The whole envelope is the failure message.
        assertEquals(env.toString(), 200, env.get("resultCode").getAsInt());
        return env.get("resultData");
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the activity's TextView with this id. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The first shown TextView under root with exactly this text, or null. */
    public static TextView text(View root, String value) {
        // isShown() needs every parent visible, so a match inside a hidden page is ignored.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(value) && root.isShown()) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = text(((ViewGroup) root).getChildAt(i), value);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The list's row that shows this text, or null. */
    public static ViewGroup row(ViewGroup list, String value) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches at any depth within a row, but returns the list's direct child.
            if (text(list.getChildAt(i), value) != null) {
                return (ViewGroup) list.getChildAt(i);
            }
        }
        return null;
    }

    /** The first view of this class under root (root included), or null. */
    public static <T extends View> T find(View root, Class<T> cls) {
        // Depth-first, so the first match in child order wins.
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = find(((ViewGroup) root).getChildAt(i), cls);
            if (v != null) {
                return v;
            }
        }
        return null;
    }
}
