/*
 * Robolectric tests of StepStatisticsActivity's day, week and month pages, run against step
 * records seeded on the stub server at chosen local hours and dates. open shows the day page, and
 * tab picks a period tab whose page is added to R.id.content in the order it is first shown. Each
 * page has a strip list of periods with the newest last and a date line with totals, plus a line
 * chart (day) or a bar chart (week and month); the tests tap strip items counted back from the
 * newest and compare the totals and chart entries with the seeded records. Other tests cover the
 * strip's scroll buttons, server failures, error and token-error replies, recreation and the
 * calendar button.
 */
package cn.zalvilor.jibuqi.statistics;

import static cn.zalvilor.jibuqi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.TestSupport;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.ui.statistics.StepStatisticsActivity;
import cn.zalvilor.jibuqi.ui.web.WebDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class StepStatisticsTest {
    private static final LocalDate TODAY = LocalDate.now();
    /** Days since this week's Sunday (the strips run Sunday to Saturday). */
    private static final int DOW = TODAY.getDayOfWeek().getValue() % 7;
    private UserInfoBean user;
    private StepStatisticsActivity activity;

    @Before
    public void setUp() {
        UserInfoService.getInstance().deleteAll();
        user = loggedIn("secret1", 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sign(LocalDate d, int hour, int step, int time, double kcal) {
        // Stamps the record at minute 15 of the given hour in the system time zone, so in the day
        // chart it lands in that hour's entry; hour 9 means 09:15.
        server().addSign(user.getMember_id(), step, time, kcal, d.atTime(hour, 15).atZone(ZoneId.systemDefault()).toEpochSecond());
    }

    /** Opens the screen as DanceFragment does and returns the day page. */
    private View open() {
        activity = launch(StepStatisticsActivity.class, new Intent(RuntimeEnvironment.getApplication(), StepStatisticsActivity.class));
        return page(0);
    }

    /** Chooses a tab; its page is the n-th added to the content. */
    private View tab(int tabId, int n) {
        // The page index depends on the order pages were first shown: after the day page at 0, the
        // first tab chosen adds page 1 and the next one adds page 2.
        activity.findViewById(tabId).performClick();
        return page(n);
    }

    private View page(int n) {
        ViewGroup content = activity.findViewById(R.id.content);
        // Pages appear after the tab click has been handled, so the test polls until the n-th
        // child exists.
        waitFor(() -> content.getChildCount() > n);
        return content.getChildAt(n);
    }

    /** Waits for the date line and totals, then checks them. */
    private static void assertShown(View page, String des, String totals) {
        // The date line changes before the totals arrive, so the test waits for both; if the wait
        // times out, the assertion below reports what is shown.
        waitFor(() -> des.equals(text(page, R.id.tv_date)) && !text(page, R.id.tv_steps).isEmpty());
        assertEquals(des + " " + totals, text(page, R.id.tv_date) + " " + text(page, R.id.tv_steps) + "/"
                + text(page, R.id.tv_mins) + "/" + text(page, R.id.tv_kas));
    }

    private static List<? extends Entry> values(View page) {
        // Only the day page has lc_chart; week and month pages fall through to their bar chart.
        View line = page.findViewById(R.id.lc_chart);
        return line != null ? ((LineChart) line).getData().getDataSetByIndex(0).getValues()
                : ((BarChart) page.findViewById(R.id.bc_chart)).getData().getDataSetByIndex(0).getValues();
    }

    private static float sum(View page) {
        float sum = 0;
        for (Entry e : values(page)) {
            sum += e.getY();
        }
        return sum;
    }

    /** Taps the strip item this many places before the newest. */
    private static void tapItem(View page, int back) {
        RecyclerView list = page.findViewById(R.id.rv_list);
        // Uses getChildAt, a laid-out child index, which equals the adapter position count-1-back
        // only while the list's children begin at adapter position 0.
        list.getChildAt(list.getAdapter().getItemCount() - 1 - back).performClick();
    }

    private static String ymd(LocalDate d) {
        // Numbers are not zero-padded, matching the screen's own date line.
        return d.getYear() + "年" + d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
    }

    private static String week(LocalDate sunday) {
        LocalDate sat = sunday.plusDays(6);
        // The end of the range omits the year, even when the week crosses into a new year.
        return ymd(sunday) + " - " + sat.getMonthValue() + "月" + sat.getDayOfMonth() + "日";
    }

    /** The week's bars are labelled with the days of the month from Sunday on, across a month's end too. */
    private static void assertWeekLabels(View page, LocalDate sunday) {
        BarChart chart = page.findViewById(R.id.bc_chart);
        for (int i = 0; i < 7; i++) {
            // Each bar's x value, passed through the axis formatter, must give the day of the
            // month of Sunday plus i.
            assertEquals(String.valueOf(sunday.plusDays(i).getDayOfMonth()),
                    chart.getXAxis().getFormattedLabel(values(page).get(i).getX()));
        }
    }

    @Test
    public void dayTabShowsTodayAnEarlierDayAndZeros() {
        sign(TODAY, 9, 1200, 30, 45.5);
        // Two records in hour 9 add up in one entry: 1200+300 = 1500; the totals are 2300 steps,
        // 60 minutes and 45.5+12+30 = 87.5 kcal.
        sign(TODAY, 9, 300, 10, 12);
        sign(TODAY, 20, 800, 20, 30);
        sign(TODAY.minusDays(1), 10, 500, 5, 20);
        View day = open();
        assertShown(day, ymd(TODAY), "2300/60/87.5");
        assertEquals(24, values(day).size());
        assertEquals(1500, values(day).get(9).getY(), 0);
        assertEquals(800, values(day).get(20).getY(), 0);
        assertEquals(2300, sum(day), 0);

        // One item back from the newest is yesterday; three back is a day with no records, which
        // still draws 24 zero entries.
        tapItem(day, 1);
        assertShown(day, ymd(TODAY.minusDays(1)), "500/5/20");
        assertEquals(500, values(day).get(10).getY(), 0);
        assertEquals(500, sum(day), 0);

        tapItem(day, 3);
        assertShown(day, ymd(TODAY.minusDays(3)), "0/0/0");
        assertEquals(24, values(day).size());
        assertEquals(0, sum(day), 0);
    }

    @Test
    public void weekTabShowsThisWeekAnEarlierWeekAndZeros() {
        sign(TODAY, 8, 1000, 10, 40);
        // A record seven days earlier falls on the same weekday, so in the earlier week it is also
        // in bar DOW.
        sign(TODAY.minusDays(7), 8, 700, 7, 28);
        open();
        View week = tab(R.id.tv_week, 1);
        LocalDate sunday = TODAY.minusDays(DOW);
        assertShown(week, week(sunday), "1000/10/40");
        assertEquals(1000, values(week).get(DOW).getY(), 0);
        assertEquals(1000, sum(week), 0);
        assertWeekLabels(week, sunday);

        tapItem(week, 1);
        assertShown(week, week(sunday.minusDays(7)), "700/7/28");
        assertEquals(700, values(week).get(DOW).getY(), 0);
        assertEquals(700, sum(week), 0);

        // an empty week that runs into the next month
        int back = 2;
        while (sunday.minusWeeks(back).getMonth() == sunday.minusWeeks(back).plusDays(6).getMonth()) {
            back++;
        }
        tapItem(week, back);
        assertShown(week, week(sunday.minusWeeks(back)), "0/0/0");
        assertEquals(7, values(week).size());
        assertEquals(0, sum(week), 0);
        assertWeekLabels(week, sunday.minusWeeks(back));
    }

    @Test
    public void weekReplyWithEmptyListsDrawsZeroBars() {
        open();
        View week = tab(R.id.tv_week, 1);
        assertShown(week, week(TODAY.minusDays(DOW)), "0/0/0");
        LocalDate sunday = TODAY.minusDays(DOW).minusWeeks(1);
        // replyNext answers the next week-data request with empty lists, which must give seven
        // zero bars and no toast.
        server().replyNext("api/week-data", "{\"resultCode\":200,\"resultMessage\":\"成功\",\"resultData\":"
                + "{\"total_step\":\"0\",\"total_time\":\"0\",\"total_kcal\":\"0\",\"dataList\":[],\"danceList\":[]}}");
        tapItem(week, 1);
        assertShown(week, week(sunday), "0/0/0");
        assertEquals(0, sum(week), 0);
        assertWeekLabels(week, sunday);
        assertNull(lastToast());
    }

    @Test
    public void recreatedScreenShowsOnlyTheDayPage() {
        activity = TestSupport.open(StepStatisticsActivity.class, new Intent(RuntimeEnvironment.getApplication(), StepStatisticsActivity.class));
        tab(R.id.tv_week, 1);
        ActivityController<?> c = controller(activity);
        // Recreates the screen after the week page was added; the rebuilt content must hold two
        // pages with exactly one of them visible.
        c.recreate();
        activity = (StepStatisticsActivity) c.get();
        ViewGroup content = activity.findViewById(R.id.content);
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals("2 pages, 1 shown", content.getChildCount() + " pages, " + shown + " shown");
        close(activity);
    }

    @Test
    public void monthTabShowsThisMonthAnEarlierMonthAndZeros() {
        // The first day of last month, so its record falls in entry 0 of that month's bars.
        LocalDate last = TODAY.minusMonths(1).withDayOfMonth(1);
        sign(TODAY, 8, 900, 9, 36);
        sign(last, 8, 400, 4, 16);
        open();
        View month = tab(R.id.tv_month, 1);
        assertShown(month, TODAY.getYear() + "年" + TODAY.getMonthValue() + "月", "900/9/36");
        assertEquals(TODAY.lengthOfMonth(), values(month).size());
        // Month entries are indexed from 0 while their x values are days of the month, so entry
        // day-1 has x equal to the day.
        assertEquals(TODAY.getDayOfMonth(), values(month).get(TODAY.getDayOfMonth() - 1).getX(), 0);
        assertEquals(900, values(month).get(TODAY.getDayOfMonth() - 1).getY(), 0);

        tapItem(month, 1);
        assertShown(month, last.getYear() + "年" + last.getMonthValue() + "月", "400/4/16");
        assertEquals(last.lengthOfMonth(), values(month).size());
        assertEquals(400, values(month).get(0).getY(), 0);
        assertEquals(400, sum(month), 0);

        LocalDate empty = TODAY.minusMonths(2);
        tapItem(month, 2);
        assertShown(month, empty.getYear() + "年" + empty.getMonthValue() + "月", "0/0/0");
        assertEquals(empty.lengthOfMonth(), values(month).size());
        assertEquals(0, sum(month), 0);
    }

    @Test
    public void stripButtonsMoveFiveAndServerErrorToasts() {
        View day = open();
        assertShown(day, ymd(TODAY), "0/0/0");
        RecyclerView list = day.findViewById(R.id.rv_list);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        int count = list.getAdapter().getItemCount();
        // The strip starts scrolled to its end, with the newest item fully visible.
        assertEquals(count - 1, layout.findLastCompletelyVisibleItemPosition());
        int first = layout.findFirstCompletelyVisibleItemPosition();
        day.findViewById(R.id.rl_pre).performClick();
        assertEquals(first - 5, layout.findFirstCompletelyVisibleItemPosition());
        int lastShown = layout.findLastCompletelyVisibleItemPosition();
        day.findViewById(R.id.rl_next).performClick();
        // rl_next moves five items forward but never past the last item.
        assertEquals(Math.min(lastShown + 5, count - 1), layout.findLastCompletelyVisibleItemPosition());

        // failNext makes the next request fail, and the tap must show the no-network toast.
        server().failNext();
        tapItem(day, 2);
        String noNetwork = activity.getString(R.string.common_no_network);
        assertTrue(waitFor(() -> noNetwork.equals(lastToast())));
    }

    @Test
    public void errorReplyShowsMessageAndZerosTokenErrorCloses() {
        String id = user.getMember_id();
        UserInfoService.getInstance().deleteAll();
        // Member id 1 is unknown to the server, which replies with 用户不存在; every tab must still
        // draw zero totals and full-length charts.
        user.setMember_id("1");
        UserInfoService.getInstance().insertOrReplace(user);
        View day = open();
        assertShown(day, ymd(TODAY), "0/0/0");
        assertEquals("用户不存在", lastToast());
        assertEquals(24, values(day).size());
        View week = tab(R.id.tv_week, 1);
        assertShown(week, week(TODAY.minusDays(DOW)), "0/0/0");
        assertEquals(0, sum(week), 0);
        assertWeekLabels(week, TODAY.minusDays(DOW));
        View month = tab(R.id.tv_month, 2);
        assertShown(month, TODAY.getYear() + "年" + TODAY.getMonthValue() + "月", "0/0/0");
        assertEquals(TODAY.lengthOfMonth(), values(month).size());

        UserInfoService.getInstance().deleteAll();
        user.setMember_id(id);
        UserInfoService.getInstance().insertOrReplace(user);
        // After the real id is restored, the server's token is changed so the stored token no
        // longer matches, and the next request must close the screen.
        server().setMemberField(id, "token", "renewed");
        tapItem(month, 1);
        assertTrue(waitFor(activity::isFinishing));
    }

    @Test
    public void calendarButtonOpensSignInPage() {
        open();
        activity.findViewById(R.id.rl_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), startedClass(next));
        assertEquals("打卡日历", next.getStringExtra("key_title"));
        assertTrue(next.getStringExtra("key_url").endsWith("/sign-in/" + user.getMember_id()));
        // The calendar page is opened with sharing turned on.
        assertTrue(next.getBooleanExtra("key_share", false));
    }
}
