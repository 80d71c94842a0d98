/*
 * Runs under Robolectric and checks several SDK classes by what they leave behind: files on disk,
 * events posted on EventBus2 and returned strings. Before each test the instance registers on
 * EventBus2, and after it unregisters, so events posted to the bus in between can reach onEvent
 * and land in a list the tests inspect. Work that finishes later is awaited by polling with
 * waitFor. setNetwork switches the network type the SDK sees through Robolectric's
 * ConnectivityManager shadow.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.tencent.open.a.f;
import com.youzan.mobile.zanim.util.DateUtil;
import com.youzan.spiderman.cache.CachePaths;
import com.youzan.spiderman.cache.CacheUrl;
import com.youzan.spiderman.cachemanager.CacheManager;
import com.youzan.spiderman.cachemanager.ReadyEvent;
import com.youzan.spiderman.config.HtmlConfig;
import com.youzan.spiderman.config.SyncConfig;
import com.youzan.spiderman.core.manager.SpidermanConfig;
import com.youzan.spiderman.event.EventBus2;
import com.youzan.spiderman.prefetch.PrefetchLauncher;
import com.youzan.spiderman.prefetch.PrefetchTask;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SdkPiecesTest {
    /**
     * A copy-on-write list lets the test thread stream over the events while other threads may
     * still be adding to it, without a ConcurrentModificationException.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus2.getInstance().register(this);
    }

    @After
    public void tearDown() {
        EventBus2.getInstance().unregister(this);
    }

    @Test
    public void loggerWritesVersionOnceThenPassingLevelsAndStartsAfreshAfterB() throws Exception {
        // The call pattern is expected to leave exactly one file holding two header blocks, each
        // opened by the version text and followed by the lines written up to the next no-argument
        // f.b().
        f.b();
        f.a("T", "verbose");
        f.c("T", "info");
        f.b("T", "failed", new IllegalStateException("boom"));
        f.b();
        f.d("T", "again");
        // This third no-argument call adds no header of its own, since the expected text ends
        // right after the W line.
        f.b();
        // The private static method c is reached by reflection and is expected to return the
        // directory whose only file holds everything written above.
        Method dir = f.class.getDeclaredMethod("c");
        dir.setAccessible(true);
        File[] logs = ((File) dir.invoke(null)).listFiles();
        assertEquals(1, logs.length);
        String log = read(logs[0]);
        // Splitting on the version text gives 3 pieces, so it occurs exactly twice.
        assertEquals(3, log.split("SDK_VERSION:3.2.0.lite").length);
        // Only the f.a message is missing, while the f.c, f.b-with-throwable and f.d messages
        // appear as I, E with stack trace, and W lines.
        assertFalse(log.contains("verbose"));
        assertTrue(log, log.matches("(?s)[^\n]+ A/openSDK_LOG\\([^\n]+SDK_VERSION:3.2.0.lite\n[^\n]+ I/T\\(.*\\): info\n"
                + "[^\n]+ E/T\\(.*\\): failed\njava.lang.IllegalStateException: boom\n.*"
                + "\n[^\n]+ A/openSDK_LOG[^\n]+SDK_VERSION:3.2.0.lite\n[^\n]+ W/T\\(.*\\): again\n"));
    }

    @Test
    public void cacheManagerLoadsIndexesPostsReadyRecordsDownloadsAndSaves() throws Exception {
        // The image index is seeded with an old entry, so the check below shows that new records
        // are appended after what init loaded rather than replacing it.
        File images = CachePaths.getIndexFile("image");
        images.getParentFile().mkdirs();
        Files.write(images.toPath(), "old 5\n".getBytes(StandardCharsets.UTF_8));
        File download = new File(context.getCacheDir(), "x.png");
        Files.write(download.toPath(), new byte[3]);
        // Despite its upper-case extension, the .PNG URL is still expected in the image index, and
        // the .js URL with a query in the script index.
        CacheUrl image = new CacheUrl("https://img.example/a/x.PNG");
        CacheUrl script = new CacheUrl("https://img.example/app.js?v=2");
        CacheManager manager = CacheManager.getInstance();
        manager.init();
        // Waits for the ReadyEvent posted after init, so the downloads are recorded only once the
        // indexes are loaded.
        waitFor(() -> events.stream().anyMatch(e -> e instanceof ReadyEvent));
        manager.recordDownload(image, download);
        manager.recordDownload(script, download);
        // An html URL is recorded too, yet the html index is still expected to be written empty.
        manager.recordDownload(new CacheUrl("https://img.example/page.html"), download);
        manager.save();
        File scripts = CachePaths.getIndexFile("script");
        // The index files are polled for because they appear only some time after save returns.
        waitFor(() -> scripts.exists() && CachePaths.getIndexFile("html").exists());
        // Each index line is the URL's md5, a space and the file size, here 3 for the three-byte
        // download.
        assertEquals("old 5\n" + image.getMd5() + " 3\n", read(images));
        assertEquals(script.getMd5() + " 3\n", read(scripts));
        assertEquals("", read(CachePaths.getIndexFile("html")));
    }

    @Test
    public void syncConfigAllowsAndForbidsDownloadsByConditionAndNetwork() {
        SyncConfig config = new SyncConfig();
        // Each row gives a condition and the expected "allowed on Wi-Fi, allowed on mobile,
        // forbidden". For example, "wifi" allows only Wi-Fi, and an empty condition allows nothing
        // yet is not forbidden.
        String[][] cases = {{"all", "true true false"}, {"no", "false false true"}, {"wifi", "true false false"},
                {"", "false false false"}};
        for (String[] c : cases) {
            config.setDownloadCondition(c[0]);
            setNetwork(ConnectivityManager.TYPE_WIFI);
            boolean onWifi = config.isDownloadAllowed(context);
            setNetwork(ConnectivityManager.TYPE_MOBILE);
            assertEquals(c[0], c[1], onWifi + " " + config.isDownloadAllowed(context) + " " + config.isDownloadForbidden());
        }
    }

    @Test
    public void prefetchLauncherPostsTaskOnlyWhenJudgeAllows() {
        // The network is mobile throughout, so the "wifi" condition should block prefetching and
        // "all" should let it through.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        String json = "{\"enable\":true,\"sync\":{\"download_condition\":\"%s\"},\"prefetch\":[\"https://shop.example/home\"]}";
        SpidermanConfig.getInstance().setHtmlConfig(new Gson().fromJson(String.format(json, "wifi"), HtmlConfig.class));
        PrefetchLauncher.getInstance().start(context);
        // This is checked right after start without waiting, so the task is expected to be posted
        // synchronously if at all.
        assertFalse(events.stream().anyMatch(e -> e instanceof PrefetchTask));
        SpidermanConfig.getInstance().setHtmlConfig(new Gson().fromJson(String.format(json, "all"), HtmlConfig.class));
        PrefetchLauncher.getInstance().start(context);
        assertEquals(1, events.stream().filter(e -> e instanceof PrefetchTask).count());
    }

    @Test
    public void dateUtilFormatsTodayYesterdayAndOlderDates() {
        // The current date is used, so the first two checks fall on today and differ only in the
        // morning or afternoon prefix before a 12-hour time.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 9);
        time.set(Calendar.MINUTE, 5);
        assertEquals("上午9:05", DateUtil.INSTANCE.getTime(time.getTimeInMillis()));
        time.set(Calendar.HOUR_OF_DAY, 15);
        assertEquals("下午3:05", DateUtil.INSTANCE.getTime(time.getTimeInMillis()));
        // Going one day back from 15:05 today is expected to give only the yesterday label, with
        // no time.
        time.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("昨天", DateUtil.INSTANCE.getTime(time.getTimeInMillis()));
        // Older dates use a zero-padded year/month/day. unixTimestampToDate instead gives a
        // two-digit year, unpadded month and day, and a 24-hour time after the prefix.
        time.set(2020, Calendar.MAY, 6, 21, 8, 9);
        assertEquals("2020/05/06", DateUtil.INSTANCE.getTime(time.getTimeInMillis()));
        assertEquals("20/5/6 下午 21:08:09", DateUtil.INSTANCE.unixTimestampToDate(time.getTimeInMillis()));
    }

    /**
     * Installs a connected, available network of the given type, with subtype 0, as the active
     * one.
     */
    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Polls up to 100 times every 50 ms, about five seconds, then asserts once more, so a timeout
     * fails the test instead of passing silently.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
