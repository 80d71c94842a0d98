package cn.zalvilor.jibuqi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.clj.fastble.WubuDevice;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.stubs.server.StubServer;

/** Shared by the tests: one stand-in server per run, the looper wait and a few shortcuts. */
public final class TestSupport {
    private static StubServer server;
    private static int mobiles = 0;

    private TestSupport() {
    }

    /** Starts the stand-in server once, points the app at it and gives the pedometer a fresh state. */
    public static StubServer server() {
        if (server == null) {
            server = StubServer.start();
        }
        System.setProperty("api.server", server.url());
        WubuDevice.reset();
        return server;
    }

    /** A mobile number no earlier test has used. */
    public static String newMobile() {
        return String.format("138%08d", (System.nanoTime() / 1000 + mobiles++) % 100000000);
    }

    /** Idles the main looper until the condition holds, for about five seconds at most. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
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
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static String startedClass(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Registers a member on the server and stores it as the logged-in user, as a phone login does. */
    public static UserInfoBean loggedIn(String password, int configured) {
        String mobile = newMobile();
        String id = server().addMember(mobile, password);
        server.setMemberField(id, "is_config_user_info", configured);
        server.setMemberField(id, "token", "token-" + id);
        UserInfoBean user = new com.google.gson.Gson().fromJson(server.member(id), UserInfoBean.class);
        UserInfoService.getInstance().insertOrReplace(user);
        return user;
    }
}
