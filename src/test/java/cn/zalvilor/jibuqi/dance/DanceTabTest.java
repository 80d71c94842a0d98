/*
 * Drives the dance tab of MainActivity and the screens it opens (device binding, countdown, dance
 * session, music list, calendar, statistics, share) through Robolectric, against a stub server and
 * the simulated WubuDevice pedometer. Each test starts from a freshly logged-in user with
 * Bluetooth stopped, opens activities through TestSupport helpers and advances the main looper, or
 * polls with waitFor, until the screen reflects the server or device state. main() and
 * resumeMain() share the main field, so main() must run before resumeMain(). Tests that bind or
 * connect check results through BluetoothHelper, SharePreferenceHelper and UserInfoService as well
 * as the views.
 */
package cn.zalvilor.jibuqi.dance;

import static cn.zalvilor.jibuqi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.clj.fastble.WubuDevice;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import cn.zalvilor.bluetoothlib.controllers.BluetoothHelper;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.ui.dance.AudioPlayerService;
import cn.zalvilor.jibuqi.ui.dance.CountDanceActivity;
import cn.zalvilor.jibuqi.ui.dance.CountDownActivity;
import cn.zalvilor.jibuqi.ui.devices.BindDevicesActivity;
import cn.zalvilor.jibuqi.ui.main.MainActivity;
import cn.zalvilor.jibuqi.ui.statistics.StepStatisticsActivity;
import cn.zalvilor.jibuqi.ui.web.WebDetailActivity;
import cn.zalvilor.stubs.server.StubServer;

/** The dance tab's jobs, each started from the tab as MainActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class DanceTabTest {
    /**
     * The four permissions grantLocation() grants at once; its result array has one entry per
     * element here, so both must change together.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set only by main(); resumeMain() reads it, so a test must call main() first.
     */
    private MainActivity main;
    private UserInfoBean user;
    /** Held, as server() would reset the pedometer. */
    private StubServer server;

    @Before
    public void setUp() {
        // Clearing stored users before logging in leaves exactly the one user this test works
        // with.
        UserInfoService.getInstance().deleteAll();
        user = loggedIn("secret1", 1);
        server = server();
        // Stopping BLE and clearing the notifying flag keeps a connection or scan from an earlier
        // test from leaking into this one.
        BluetoothHelper.getInstance().stopBLE();
        BluetoothHelper.getInstance().setNotifing(false);
        // Runs whatever the setup steps posted to the main looper before the test body starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /** The main screen on the dance tab; a bound user has the pedometer's MAC stored. */
    private MainActivity main(boolean bound) {
        // The bind state and MAC must be stored before the activity is opened, so that
        // MainActivity sees a bound user as it starts.
        if (bound) {
            user.setBind_status(1);
            UserInfoService.getInstance().insertOrReplace(user);
            SharePreferenceHelper.getInstance().saveToSP(app, "device_mac", WubuDevice.MAC);
            SharePreferenceHelper.getInstance().saveToSP(app, "device_id", "7");
        }
        main = open(MainActivity.class, null);
        return main;
    }

    private void resumeMain() {
        // Pausing then resuming runs the activity's resume path again; several tests rely on this
        // to make the tab refresh, for example to show the battery after a connect.
        controller(main).pause().resume();
    }

    private void grantLocation(MainActivity a, int code) {
        // Grants the permissions in the shadow application, then replays the activity's callback
        // with all results 0, which is PackageManager.PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        a.onRequestPermissionsResult(code, LOCATION, new int[]{0, 0, 0, 0});
    }

    @Test
    public void todayRingsDaysAndTip() {
        // The timestamp is in seconds, so 40 * 86400 below puts the third record 40 days back.
        long now = System.currentTimeMillis() / 1000;
        String id = user.getMember_id();
        server.addSign(id, 2000, 30, 80.5, now);
        // Today's two records add up to the values checked below: steps 2000 + 500 = 2500, time 30
        // + 1 = 31, and cost 80.5 + 20 = 100.5, which the ring shows as 100.
        server.addSign(id, 500, 1, 20, now);
        // A record from 40 days ago stays out of today's totals; the day count still reads 1.
        server.addSign(id, 9000, 90, 300, now - 40 * 86400);
        MainActivity a = main(false);
        // Waits for both the step total and the tip, since they load asynchronously and may arrive
        // in either order.
        assertTrue(waitFor(() -> text(a, R.id.tv_steps).equals("2500") && !text(a, R.id.tv_tip).isEmpty()));
        assertEquals("31/100/1", text(a, R.id.tv_time) + "/" + text(a, R.id.tv_cost) + "/" + text(a, R.id.tv_day));
        assertEquals("未绑定设备，马上绑定", text(a, R.id.tv_device_unbind));
    }

    @Test
    public void startWithoutNetworkShowsDialogAndNetworkEventsColourTheButton() {
        MainActivity a = main(false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network; the resume below makes the start button take its gray colour.
        shadowOf(cm).setActiveNetworkInfo(null);
        TextView start = a.findViewById(R.id.btn_start_dance);
        resumeMain();
        assertEquals(a.getResources().getColor(R.color.color_gray_999), start.getCurrentTextColor());
        start.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.no_network), shadowOf(dialog).getMessage().toString());
        // Fires every registered network callback by hand; idling afterwards lets any work they
        // post run before the colour is read.
        shadowOf(cm).getNetworkCallbacks().forEach(cb -> cb.onAvailable(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getResources().getColor(R.color.color_orange), start.getCurrentTextColor());
        shadowOf(cm).getNetworkCallbacks().forEach(cb -> cb.onLost(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getResources().getColor(R.color.color_gray_999), start.getCurrentTextColor());
    }

    @Test
    public void bindScansBindsConnectsAndReconnects() {
        WubuDevice.setInRange(true);
        MainActivity a = main(false);
        a.findViewById(R.id.btn_start_dance).performClick();
        // Tapping start without permissions requests them with code 2, the code replayed below.
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        // Discards any activity already started, so the null check after the denial sees only what
        // the denial produced.
        shadowOf(a).getNextStartedActivity();
        // Denying only the first permission is enough to keep the bind screen from opening.
        a.onRequestPermissionsResult(2, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        assertNull(shadowOf(a).getNextStartedActivity());
        grantLocation(a, 2);
        Intent bind = shadowOf(a).getNextStartedActivity();
        assertEquals(BindDevicesActivity.class.getName(), startedClass(bind));
        BindDevicesActivity b = open(BindDevicesActivity.class, bind);
        // 1300 ms is past the bind screen's delay before scanning; the leaving test shows the
        // search is running by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        RecyclerView list = b.findViewById(R.id.rv_devices);
        assertEquals(View.VISIBLE, b.findViewById(R.id.rl_search_result).getVisibility());
        assertEquals(WubuDevice.NAME, text(list.getChildAt(0), R.id.tv_name));
        list.getChildAt(0).findViewById(R.id.btn_bind).performClick();
        assertTrue(waitFor(b::isFinishing));
        assertEquals("绑定成功", lastToast());
        assertEquals(1, UserInfoService.getInstance().getUser().getBind_status());
        assertEquals(WubuDevice.MAC, SharePreferenceHelper.getInstance().getStringFromSP(app, "device_mac", ""));
        // The stored device_id must match the one the stub server recorded for this member when
        // binding.
        assertEquals(server.member(user.getMember_id()).get("device_id").getAsString(),
                SharePreferenceHelper.getInstance().getStringFromSP(app, "device_id", ""));
        assertTrue(BluetoothHelper.getInstance().inConnected());
        assertEquals(View.GONE, a.findViewById(R.id.tv_device_unbind).getVisibility());
        close(b);
        resumeMain();
        // 80% is what the pedometer reports in this test before setBattery is called.
        assertTrue(waitFor(() -> "80%".equals(text(a, R.id.tv_battery))));
        WubuDevice.setInRange(false);
        // Taking the pedometer out of range drops the connection, which hides the battery row.
        assertTrue(waitFor(() -> a.findViewById(R.id.rl_battery).getVisibility() == View.GONE));
        WubuDevice.setInRange(true);
        WubuDevice.setBattery(50);
        // Once bound, tapping the device label reconnects; the helper then checks the toast,
        // hidden label and 50% battery.
        a.findViewById(R.id.tv_device_unbind).performClick();
        connectedShowsBattery(a, 50);
    }

    @Test
    public void bindWithBluetoothOffAsksToOpenIt() {
        WubuDevice.setBluetoothOn(false);
        BindDevicesActivity b = open(BindDevicesActivity.class, new Intent(app, BindDevicesActivity.class));
        // 300 ms is enough for the screen to notice Bluetooth is off and show the open-Bluetooth
        // panel instead of the search panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, b.findViewById(R.id.rl_open_bluetooth).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.rl_search_devices).getVisibility());
        b.findViewById(R.id.tv_open).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(b).getNextStartedActivity().getAction());
    }

    @Test
    public void startAndDeviceLabelWithoutStoredUserDoNothing() {
        MainActivity a = main(false);
        // The user is removed after the tab is open, so both taps run with no stored user and must
        // start nothing.
        UserInfoService.getInstance().deleteAll();
        a.findViewById(R.id.btn_start_dance).performClick();
        a.findViewById(R.id.tv_device_unbind).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void leavingBindDuringTheDelayOrTheScanStopsTheSearch() {
        WubuDevice.setInRange(true);
        // Closing before the scan delay ends, then idling to 1500 ms, checks that the pending
        // search never starts.
        close(open(BindDevicesActivity.class, new Intent(app, BindDevicesActivity.class)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(BluetoothHelper.getInstance().inSearch());
        BindDevicesActivity b = open(BindDevicesActivity.class, new Intent(app, BindDevicesActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // By 1300 ms the search is running, so the close that follows must stop an active scan.
        assertTrue(BluetoothHelper.getInstance().inSearch());
        close(b);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BluetoothHelper.getInstance().inSearch());
    }

    /** After a connect the label hides, and the battery shows on the next resume. */
    private void connectedShowsBattery(MainActivity a, int battery) {
        // Polled because the connect runs asynchronously; the battery is checked only after a
        // resume.
        assertTrue(waitFor(() -> "设备已连接".equals(lastToast())));
        assertEquals(View.GONE, a.findViewById(R.id.tv_device_unbind).getVisibility());
        resumeMain();
        assertTrue(waitFor(() -> (battery + "%").equals(text(a, R.id.tv_battery))));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_battery).getVisibility());
    }

    @Test
    public void connectBoundPedometerShowsBatteryAlsoAfterReconnect() {
        WubuDevice.setInRange(true);
        WubuDevice.setBattery(64);
        MainActivity a = main(true);
        assertEquals("已绑定设备,点击连接", text(a, R.id.tv_device_unbind));
        a.findViewById(R.id.tv_device_unbind).performClick();
        // Tapping the device label requests permissions with code 3, distinct from the start
        // button's code 2.
        assertEquals(3, shadowOf(a).getLastRequestedPermission().requestCode);
        grantLocation(a, 3);
        assertEquals(a.getString(R.string.connecting_please_wait), lastToast());
        connectedShowsBattery(a, 64);
        WubuDevice.setInRange(false);
        assertTrue(waitFor(() -> a.findViewById(R.id.rl_battery).getVisibility() == View.GONE));
        // After the pedometer leaves range the label goes back to its bound, tap-to-connect text.
        assertEquals("已绑定设备,点击连接", text(a, R.id.tv_device_unbind));
        WubuDevice.setInRange(true);
        WubuDevice.setBattery(50);
        a.findViewById(R.id.tv_device_unbind).performClick();
        connectedShowsBattery(a, 50);
    }

    @Test
    public void shareTodayThenPointsDialog() {
        MainActivity a = main(false);
        // Shares from earlier tests stay in ShareAction.shared, so the count taken here is the
        // index of the share this click makes.
        int shares = ShareAction.shared.size();
        a.findViewById(R.id.rl_right).performClick();
        // The points dialog appears only after the share finishes, hence the wait.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        assertEquals("积分已累积到商城", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShareAction share = ShareAction.shared.get(shares);
        assertEquals("今天你用《舞步》了嘛？", share.text);
        assertEquals(server.url() + "/uploads/ad.png", ((UMImage) share.media).toUrl());
    }

    @Test
    public void calendarAndStatisticsOpen() {
        MainActivity a = main(false);
        // The left ring button opens the sign-in calendar page for this member, with sharing
        // enabled.
        a.findViewById(R.id.rl_left).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), startedClass(web));
        assertEquals("打卡日历", web.getStringExtra("key_title"));
        assertTrue(web.getStringExtra("key_url").endsWith("/sign-in/" + user.getMember_id()));
        assertTrue(web.getBooleanExtra("key_share", false));
        a.findViewById(R.id.rl_statistics).performClick();
        assertEquals(StepStatisticsActivity.class.getName(), startedClass(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void danceSessionSendsStepsAndRingsShowNewTotals() throws InterruptedException {
        WubuDevice.setInRange(true);
        MainActivity a = main(true);
        // Connects straight through the helper, bypassing the permission flow that the other tests
        // cover.
        BluetoothHelper.getInstance().connectDeviceWithMac(WubuDevice.MAC);
        assertTrue(waitFor(BluetoothHelper.getInstance()::inConnected));
        a.findViewById(R.id.btn_start_dance).performClick();
        Intent down = shadowOf(a).getNextStartedActivity();
        assertEquals(CountDownActivity.class.getName(), startedClass(down));
        CountDownActivity d = open(CountDownActivity.class, down);
        // waitStarted lets the countdown run out; its last shown value is 1 when it starts the
        // dance screen.
        Intent dance = waitStarted(d);
        assertEquals("1", text(d, R.id.tv_count_down));
        assertEquals(CountDanceActivity.class.getName(), startedClass(dance));
        CountDanceActivity s = open(CountDanceActivity.class, dance);
        assertTrue(waitFor(WubuDevice::isCounting));
        assertTrue(SharePreferenceHelper.getInstance().getBooleanFromSP(app, "during_dance", false));
        WubuDevice.addSteps(1500);
        // Sleeps in real time because idleFor only advances the main looper's clock, not other
        // threads.
        Thread.sleep(1100);
        // 65 seconds on the looper clock makes the session timer read 01:0x.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertTrue(text(s, R.id.tv_time).startsWith("01:0"));
        s.findViewById(R.id.btn_stop).performClick();
        assertTrue(waitFor(s::isFinishing));
        assertEquals("打卡成功，本次1500步", lastToast());
        assertFalse(WubuDevice.isCounting());
        resumeMain();
        assertTrue(waitFor(() -> text(a, R.id.tv_steps).equals("1500")));
        // One 1500-step session over about a minute gives time 1, cost 60 and day count 1 on the
        // rings.
        assertEquals("1/60/1", text(a, R.id.tv_time) + "/" + text(a, R.id.tv_cost) + "/" + text(a, R.id.tv_day));
    }

    private static ListView firstList(CountDanceActivity s) {
        // A one-element array lets the lambda assign the view it finds, which a plain local
        // variable cannot be.
        ListView[] list = new ListView[1];
        // Waits until the list exists and its adapter holds all three songs from the stub server.
        waitFor(() -> (list[0] = s.findViewById(R.id.lv_list)) != null && list[0].getAdapter().getCount() == 3);
        return list[0];
    }

    private static boolean marked(ListView list, int row) {
        // Builds a fresh row view from the adapter, so the check reads the adapter's current
        // state, not a possibly stale child view.
        return list.getAdapter().getView(row, null, list).findViewById(R.id.iv_play).getVisibility() == View.VISIBLE;
    }

    private Intent nextMusic() {
        // Each call takes the next service intent off the queue, so calls must match the controls
        // sent, in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void chooseMusicPlaysPausesAndKeepsTheChoice() {
        CountDanceActivity s = open(CountDanceActivity.class, new Intent(app, CountDanceActivity.class));
        ListView list = firstList(s);
        assertEquals("共3首", text(s, R.id.tv_all_count));
        // Tapping a song that is not playing sends PLAY with its URL and marks its row.
        list.performItemClick(null, 1, 1);
        Intent play = nextMusic();
        assertEquals(AudioPlayerService.Control.PLAY, play.getSerializableExtra("Key"));
        assertEquals(server.url() + "/uploads/beat.wav", play.getStringExtra("path"));
        assertTrue(marked(list, 1));
        // Tapping the playing song again sends PAUSE and clears its mark.
        list.performItemClick(null, 1, 1);
        assertEquals(AudioPlayerService.Control.PAUSE, nextMusic().getSerializableExtra("Key"));
        assertFalse(marked(list, 1));
        list.performItemClick(null, 2, 2);
        assertEquals(AudioPlayerService.Control.PLAY, nextMusic().getSerializableExtra("Key"));
        close(s);
        // Closing the screen pauses the music.
        assertEquals(AudioPlayerService.Control.PAUSE, nextMusic().getSerializableExtra("Key"));
        ListView again = firstList(open(CountDanceActivity.class, new Intent(app, CountDanceActivity.class)));
        // The last choice, row 2, is kept and marked again when the screen reopens, while row 1
        // stays unmarked.
        assertTrue(marked(again, 2));
        assertFalse(marked(again, 1));
    }

    @Test
    public void musicStopsWhenItsServiceEnds() {
        CountDanceActivity s = open(CountDanceActivity.class, new Intent(app, CountDanceActivity.class));
        firstList(s).performItemClick(null, 1, 1);
        Intent play = nextMusic();
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The listener must be set before the service creates its player, so the test can capture
        // the player's shadow.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
        // ShadowMediaPlayer needs media info for a data source before it can load it; this
        // registers 60000 ms of audio with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play.getStringExtra("path")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ServiceController<AudioPlayerService> service = Robolectric.buildService(AudioPlayerService.class, play).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        // Destroying the service must release the player, leaving it in the END state.
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    @Test
    public void musicErrorPagesShowTheNetworkToast() {
        // Only the next category request gets an HTML error page, so the second open below reaches
        // the music-list request and fails there instead.
        server.replyNext("api/music-category", "<html>502 Bad Gateway</html>");
        open(CountDanceActivity.class, new Intent(app, CountDanceActivity.class));
        assertTrue(waitFor(() -> "网络错误，请重试！".equals(lastToast())));
        // Clearing toasts makes sure the second wait sees a new toast, not the one from the first
        // open.
        ShadowToast.reset();
        server.replyNext("api/music-list", "<html>502 Bad Gateway</html>");
        open(CountDanceActivity.class, new Intent(app, CountDanceActivity.class));
        assertTrue(waitFor(() -> "网络错误，请重试！".equals(lastToast())));
    }
}
