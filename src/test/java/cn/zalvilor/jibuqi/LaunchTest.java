/*
 * Robolectric tests of what the launcher screen starts in each case: a first run, a returning
 * logged-in user, a relaunch brought to the front, a token changed on the server, an unknown or
 * missing user, and a bound pedometer reconnected by BleConnectService. Delays are passed by
 * advancing the shadow main looper. Started screens are checked by the class name their intent
 * targets.
 */
package cn.zalvilor.jibuqi;

import static cn.zalvilor.jibuqi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.clj.fastble.WubuDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.zalvilor.bluetoothlib.controllers.BluetoothHelper;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.services.BleConnectService;
import cn.zalvilor.jibuqi.ui.login.GuidActivity;
import cn.zalvilor.jibuqi.ui.login.LoadWindowActivity;
import cn.zalvilor.jibuqi.ui.main.ADActivity;

/** The launch jobs, each from the launcher LoadWindowActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Class names as strings, compared with startedClass of each started intent.
     */
    private static final String LOGIN = "cn.zalvilor.jibuqi.ui.login.LoginActivity";
    private static final String MAIN = "cn.zalvilor.jibuqi.ui.main.MainActivity";

    @Before
    public void setUp() {
        server();
        // Every stored user is removed before each test, so only tests that call loggedIn start
        // with a user.
        UserInfoService.getInstance().deleteAll();
    }

    /**
     * Stores the opened_before flag that the first launch writes, so the launch counts as a
     * returning one.
     */
    private static void openedBefore() {
        SharePreferenceHelper.getInstance().saveToSP(RuntimeEnvironment.getApplication(), "opened_before", true);
    }

    /** Lets time pass (the splash and ad delays) until the activity starts another one. */
    private static Intent next(Activity a) {
        // A one-element array, because the lambda may only capture effectively final locals but
        // must hand the found intent out.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each poll advances the shadow clock by 200 ms, so delays of a few seconds pass while
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return (next[0] = shadowOf(a).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    @Test
    public void firstRunOpensGuideThenLogin() {
        LoadWindowActivity a = launch(LoadWindowActivity.class, new Intent());
        // Three seconds of looper time must be enough for the launcher to hand over to the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(GuidActivity.class.getName(), startedClass(shadowOf(a).getNextStartedActivity()));
        // The first run must also store opened_before as true.
        assertTrue(SharePreferenceHelper.getInstance().getBooleanFromSP(RuntimeEnvironment.getApplication(), "opened_before", false));
        GuidActivity g = launch(GuidActivity.class, new Intent());
        g.findViewById(R.id.btn_start).performClick();
        assertEquals(LOGIN, startedClass(shadowOf(g).getNextStartedActivity()));
    }

    @Test
    public void knownUserGetsAdThenMain() throws Exception {
        loggedIn("pw1234", 1);
        openedBefore();
        LoadWindowActivity a = launch(LoadWindowActivity.class, new Intent());
        // member-info has answered once the model stored device_id; the ad request waits 2 s more
        waitFor(() -> "0".equals(SharePreferenceHelper.getInstance().getStringFromSP(a, "device_id", "")));
        // 1900 ms keeps the shadow clock just short of the 2 s ad delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // A real pause and a final idle let posted work run; with the clock still below 2 s,
        // nothing may have started yet.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        Intent ad = next(a);
        assertEquals(ADActivity.class.getName(), startedClass(ad));
        // The ad image URL is the test server's base URL followed by /uploads/ad.png.
        assertEquals(server().url() + "/uploads/ad.png", ad.getStringExtra("adUrl"));
        // The ad screen, opened with that intent, must in turn open the main screen.
        assertEquals(MAIN, startedClass(next(launch(ADActivity.class, ad))));
    }

    @Test
    public void relaunchBroughtToFrontOnlyCloses() {
        // A relaunch flagged FLAG_ACTIVITY_BROUGHT_TO_FRONT must make the launcher finish at once
        // and start nothing, even after 3 s.
        Intent relaunch = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        LoadWindowActivity a = launch(LoadWindowActivity.class, relaunch);
        assertTrue(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void tokenErrorLogsOut() {
        UserInfoBean user = loggedIn("pw1234", 1);
        // The server-side token is changed so it no longer matches the one stored locally.
        server().setMemberField(user.getMember_id(), "token", "elsewhere");
        openedBefore();
        LoadWindowActivity a = launch(LoadWindowActivity.class, new Intent());
        assertEquals(LOGIN, startedClass(waitStarted(a)));
        // The toast says the account is logged in on another device, and the local login must be
        // cleared.
        assertEquals("您的账号已经在其他设备上登录", lastToast());
        assertFalse(UserInfoService.getInstance().isLogin());
    }

    @Test
    public void unknownMemberOrNoUserGoesToLogin() {
        UserInfoBean user = loggedIn("pw1234", 1);
        UserInfoService.getInstance().deleteAll();
        // Prefixing 9 changes the stored member id, e.g. 12 becomes 912; the launcher must then
        // show 用户不存在 and go to login.
        user.setMember_id("9" + user.getMember_id());
        UserInfoService.getInstance().insertOrReplace(user);
        openedBefore();
        LoadWindowActivity a = launch(LoadWindowActivity.class, new Intent());
        assertEquals(LOGIN, startedClass(waitStarted(a)));
        assertEquals("用户不存在", lastToast());

        UserInfoService.getInstance().deleteAll();
        // With no stored user at all the launcher also ends at login; next advances the looper
        // until it starts.
        assertEquals(LOGIN, startedClass(next(launch(LoadWindowActivity.class, new Intent()))));
    }

    @Test
    public void serviceReconnectsBoundPedometer() {
        UserInfoBean user = loggedIn("pw1234", 1);
        // A bound user, a saved device MAC and a device reported in range are set up before the
        // service starts.
        user.setBind_status(1);
        UserInfoService.getInstance().insertOrReplace(user);
        SharePreferenceHelper.getInstance().saveToSP(RuntimeEnvironment.getApplication(), "device_mac", WubuDevice.MAC);
        WubuDevice.setInRange(true);
        Robolectric.buildService(BleConnectService.class).create().startCommand(0, 0);
        // Starting the service must lead BluetoothHelper to report a connection.
        assertTrue(waitFor(() -> BluetoothHelper.getInstance().inConnected()));
    }
}
