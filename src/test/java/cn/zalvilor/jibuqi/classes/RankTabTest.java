/*
 * Drives the app's rank tab and the class screens it leads to under Robolectric, with every
 * request answered by the server held in s. Each test seeds that server with members, classes and
 * step records through call, sign and group, then opens MainActivity, taps down to the screen
 * under test and waits with waitFor until the asynchronous loads show up in views or toasts. The
 * helper next follows each screen-to-screen step by taking the intent the current activity
 * started, checking its target class and opening it. failNext, replyNext and a changed token push
 * single requests down their error paths.
 */
package cn.zalvilor.jibuqi.classes;

import static cn.zalvilor.jibuqi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.ui.classes.AddMemberActivity;
import cn.zalvilor.jibuqi.ui.classes.AllMemberActivity;
import cn.zalvilor.jibuqi.ui.classes.ClassMemberActivity;
import cn.zalvilor.jibuqi.ui.classes.ClassRankActivity;
import cn.zalvilor.jibuqi.ui.classes.ClassRankActivityV2;
import cn.zalvilor.jibuqi.ui.classes.CreateClassActivity;
import cn.zalvilor.jibuqi.ui.classes.DelMemberActivity;
import cn.zalvilor.jibuqi.ui.classes.HistoryTaskActivity;
import cn.zalvilor.jibuqi.ui.classes.SignCalendarActivity;
import cn.zalvilor.jibuqi.ui.classes.StudentAttenceActivity;
import cn.zalvilor.jibuqi.ui.classes.TeacherAttenceActivity;
import cn.zalvilor.jibuqi.ui.main.MainActivity;
import cn.zalvilor.jibuqi.utils.GroupMemberUtil;
import cn.zalvilor.stubs.server.StubServer;
import vip.devkit.calendarview.CalendarDay;
import vip.devkit.calendarview.MonthView;

/** The rank tab's jobs, each started from the tab as MainActivity shows it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RankTabTest {
    /**
     * Computed once when the class loads, so every date expectation in a run (week, month,
     * yesterday, the calendar selection) is measured from the same day.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * Replaced in setUp for every test, so members, classes and signs never carry over from one
     * test to another.
     */
    private StubServer s;
    /**
     * The logged-in member whose screens are driven; index 0 is the member id sent to the server
     * and typed into search fields.
     */
    private String[] me;

    @Before
    public void setUp() {
        s = server();
        me = loggedInMember("我");
    }

    @After
    public void tearDown() {
        // Runs after each test, pass or fail, so screens opened by one test do not stay open into
        // the next.
        closeAll();
    }

    @Test
    public void todayStepRankingShowsSelfTopThreeAndTheRest() {
        // Steps are 900003, 900002 and 900001 for i = 0, 1, 2, and me signs 900000, so me is
        // expected at rank 4 with the three names in the top slots in that order.
        String[] names = {"冠军", "亚军", "季军"};
        for (int i = 0; i < 3; i++) {
            sign(member(names[i]), 900003 - i);
        }
        sign(me, 900000);
        View tab = rankTab();
        assertTrue(waitFor(() -> "4名".equals(text(tab, R.id.tv_rank_self))));
        assertEquals("我/900000", text(tab, R.id.tv_name_self) + "/" + text(tab, R.id.tv_data_self));
        assertEquals("冠军 900003 亚军 900002 季军 900001", text(tab, R.id.tv_name_1) + " " + text(tab, R.id.tv_data_1)
                + " " + text(tab, R.id.tv_name_2) + " " + text(tab, R.id.tv_data_2) + " " + text(tab, R.id.tv_name_3)
                + " " + text(tab, R.id.tv_data_3));
        // The first child of rv_rank is taken as rank 4, so this list holds only the places after
        // the top three.
        View fourth = ((ViewGroup) tab.findViewById(R.id.rv_rank)).getChildAt(0);
        assertEquals("4 我 900000", text(fourth, R.id.tv_rank) + " " + text(fourth, R.id.tv_name) + " " + text(fourth, R.id.tv_data));
    }

    @Test
    public void classListShowsClassesWithTaskAndOpensTheirRanking() throws IOException {
        String[] a = member("班长A");
        // me joins 舞蹈一班 as a plain member, and only that class gets a notice; 我的班 has none, which
        // is why its notice layout is expected to be GONE.
        String gid = group(a, "舞蹈一班", me);
        call(a, "api/add-group-notice", "group_id", gid, "content", "跳三十分钟");
        group(me, "我的班", member("甲"), member("乙"));
        ViewGroup list = classTab().findViewById(R.id.rc_group);
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        // The count label includes the manager: 舞蹈一班 has a and me (2), and 我的班 has me, 甲 and 乙
        // (3).
        assertNotNull(text(row(list, "舞蹈一班"), "(共2人)"));
        assertNotNull(text(row(list, "舞蹈一班"), "跳三十分钟"));
        assertNotNull(text(row(list, "我的班"), "(共3人)"));
        assertEquals(View.GONE, row(list, "我的班").findViewById(R.id.classNoticeLayout).getVisibility());
        row(list, "舞蹈一班").performClick();
        ClassRankActivity rank = next(list, ClassRankActivity.class);
        assertEquals("舞蹈一班", text(rank, R.id.tv_title));
    }

    @Test
    public void classListRowWithoutPortraitShowsTheDefaultPicture() throws IOException {
        String[] a = member("班长A");
        // This class has a server-hosted portrait; the class made by group below has none, so the
        // rows differ only by picture.
        call(a, "api/create-group", "name", "有图班", "portrait", s.url() + "/uploads/ad.png");
        String gid = gid(a, "有图班");
        call(a, "api/add-group-member", "group_id", gid, "add_member_id", me[0]);
        group(me, "无图班");
        View tab = classTab();
        ViewGroup list = tab.findViewById(R.id.rc_group);
        // Waits until the first row has loaded its remote picture, so that row view has held a
        // non-default image before the list is rebuilt.
        assertTrue(waitFor(() -> list.getChildCount() == 2 && picture(list.getChildAt(0)) != R.mipmap.default_touxiang));
        call(a, "api/dismiss-group", "group_id", gid);
        // Switching to the step page and back to the class page reloads the list from the server,
        // which no longer has the dismissed class.
        tab.findViewById(R.id.tv_step).performClick();
        tab.findViewById(R.id.tv_daka).performClick();
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        // The one remaining row must show the default picture and not keep the image the dismissed
        // class's row had before.
        assertEquals(R.mipmap.default_touxiang, picture(list.getChildAt(0)));
    }

    @Test
    public void createClassNeedsANameAndUploadsTheCover() throws IOException {
        View tab = classTab();
        tab.findViewById(R.id.iv_right).performClick();
        CreateClassActivity c = next(tab, CreateClassActivity.class);
        // Tapped before any name is typed, so the empty-name toast is expected and nothing is
        // created.
        c.findViewById(R.id.create_class_btn).performClick();
        assertEquals("班级名称不能为空", lastToast());
        // Both permissions are granted up front so the gallery path below runs without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // An 80x60 PNG is written to the public Pictures folder so the gallery pick has an image
        // to return as the cover.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "cover.png"))) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        c.findViewById(R.id.rl_cover).performClick();
        Dialog header = ShadowDialog.getLatestDialog();
        header.findViewById(R.id.tv_gallery).performClick();
        ((EditText) c.findViewById(R.id.groupNameEdt)).setText("新班级");
        // Waits until a newer dialog than the source picker has appeared and been closed, which
        // marks the end of the cover handling before create is tapped.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != header && !ShadowDialog.getLatestDialog().isShowing()));
        c.findViewById(R.id.create_class_btn).performClick();
        assertTrue(waitFor(c::isFinishing));
        assertEquals("班级创建成功", lastToast());
        // me had no classes before, so the new class is the first entry; its role field must say
        // me manages it.
        JsonObject g = call(me, "api/group-list").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("新班级/manager", g.get("name").getAsString() + "/" + g.get("role").getAsString());
        assertTrue(g.get("portrait").getAsString().startsWith(s.url() + "/uploads/"));
    }

    @Test
    public void classRankingShowsDayWeekAndMonthAndLikes() throws IOException {
        String[] a = member("阿一"), b = member("阿二");
        group(me, "排行班", a, b);
        // Today's steps put a (3000) ahead of me (2000) and b (1000), so me is expected at rank 2
        // and the day order is 阿一, 我, 阿二.
        sign(a, 3000);
        sign(me, 2000);
        sign(b, 1000);
        // Yesterday at 09:00 local time, given as epoch seconds: it counts toward b's week and
        // month totals but not today's.
        s.addSign(b[0], 5000, 40, 100, TODAY.minusDays(1).atTime(9, 0).atZone(ZoneId.systemDefault()).toEpochSecond());
        ClassRankActivity r = classRank("排行班");
        ViewGroup list = r.findViewById(R.id.rv_rank);
        assertTrue(waitFor(() -> list.getChildCount() == 3));
        assertEquals("2 2000步", text(r, R.id.rank_number) + " " + text(r, R.id.tv_step));
        assertEquals("阿一 我 阿二", text(list.getChildAt(0), R.id.tv_name) + " " + text(list.getChildAt(1), R.id.tv_name)
                + " " + text(list.getChildAt(2), R.id.tv_name));
        list.getChildAt(0).findViewById(R.id.iv_zan).performClick();
        assertTrue(waitFor(() -> "1".equals(text(list.getChildAt(0), R.id.tv_zan))));
        assertEquals(R.mipmap.ic_zan_click, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.iv_zan)).getDrawable()).getCreatedFromResId());
        // Yesterday falls in the current week unless today is Monday (value 1), and in the current
        // month unless today is the 1st, so b's total is 1000 + 5000 = 6000 where it counts and
        // 1000 otherwise.
        boolean inWeek = TODAY.getDayOfWeek().getValue() != 1, inMonth = TODAY.getDayOfMonth() != 1;
        r.findViewById(R.id.tv_week).performClick();
        // row may return null while the week list is reloading, so that is checked before the step
        // text is looked up.
        assertTrue(waitFor(() -> row(list, "阿二") != null && text(row(list, "阿二"), (inWeek ? 6000 : 1000) + "步") != null));
        r.findViewById(R.id.tv_month).performClick();
        assertTrue(waitFor(() -> text(row(list, "阿二"), (inMonth ? 6000 : 1000) + "步") != null));
        assertTrue(r.findViewById(R.id.tv_month).isSelected());
    }

    @Test
    public void classMembersGridAddsAndDeletesMembers() throws IOException {
        String[] a = member("阿一"), c = member("小丙");
        group(me, "成员班", a);
        ClassMemberActivity m = classMembers("成员班");
        GridView grid = m.findViewById(R.id.classList);
        assertEquals("班级成员(2)", text(m, R.id.tv_title));
        // With me and a in the class, the grid holds 2 member cells plus 2 action cells, so index
        // 2 is the add cell.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4));
        m.findViewById(R.id.seeMoreBtn).performClick();
        // Only the start of AllMemberActivity is checked here; that screen is not opened.
        assertEquals(AllMemberActivity.class.getName(), startedClass(waitStarted(m)));
        cell(grid, 2).findViewById(R.id.action_img).performClick();
        AddMemberActivity add = next(grid, AddMemberActivity.class);
        ((EditText) add.findViewById(R.id.et_user_id)).setText(c[0]);
        add.findViewById(R.id.iv_search).performClick();
        assertTrue(waitFor(() -> add.findViewById(R.id.ret_layout).getVisibility() == View.VISIBLE));
        assertEquals("小丙", text(add.findViewById(R.id.ret_layout), R.id.tv_name));
        add.findViewById(R.id.addMemberBtn).performClick();
        assertTrue(waitFor(add::isFinishing));
        assertEquals("添加成功", lastToast());
        // Cycling m through pause, stop, restart and resume stands for returning to it, after
        // which the grid must count the new member: 3 members plus 2 action cells is 5, so the
        // delete cell is index 4.
        controller(m).pause().stop().restart().resume();
        assertEquals(5, grid.getAdapter().getCount());
        cell(grid, 4).findViewById(R.id.action_img).performClick();
        DelMemberActivity del = next(grid, DelMemberActivity.class);
        ViewGroup rows = del.findViewById(R.id.rv_members);
        // The first row has its delete checkbox hidden, so that member cannot be picked for
        // deletion.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.cb_del).getVisibility());
        row(rows, "小丙").findViewById(R.id.cb_del).performClick();
        // Checking one row puts the count 1 into the delete button's text.
        assertEquals("删除(1)", text(del, R.id.tv_right));
        del.findViewById(R.id.tv_right).performClick();
        assertTrue(waitFor(del::isFinishing));
        assertEquals("删除成员成功", lastToast());
        // Checked against the server: me and a remain, two members.
        assertEquals(2, call(me, "api/group-members", "group_id", gid("成员班")).getAsJsonArray().size());
        controller(m).pause().stop().restart().resume();
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void deletingAMemberRebindsEachRowWithItsOwnAvatarAndCheck() throws IOException {
        String[] a = member("阿一");
        // Only a gets an avatar, so after a's row is deleted and rebound to 阿二 any remaining image
        // would come from the wrong member.
        s.setMemberField(a[0], "headimg", s.url() + "/uploads/ad.png");
        group(me, "删除班", a, member("阿二"));
        ClassMemberActivity m = classMembers("删除班");
        GridView grid = m.findViewById(R.id.classList);
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5));
        cell(grid, 4).findViewById(R.id.action_img).performClick();
        DelMemberActivity del = next(grid, DelMemberActivity.class);
        // The row view is kept across the delete so the assertions below can see what the same
        // view shows once the list is rebound.
        View row = row(del.findViewById(R.id.rv_members), "阿一");
        assertTrue(waitFor(() -> picture(row) != R.mipmap.default_touxiang));
        row.findViewById(R.id.cb_del).performClick();
        del.findViewById(R.id.tv_right).performClick();
        assertTrue(waitFor(del::isFinishing));
        // After a is removed, the held view now shows 阿二, unchecked and with the default picture
        // instead of a's avatar and check.
        assertEquals("阿二", text(row, R.id.tv_name));
        assertFalse(((CheckBox) row.findViewById(R.id.cb_del)).isChecked());
        assertEquals(R.mipmap.default_touxiang, picture(row));
    }

    @Test
    public void classTaskHistoryQuitAndDisband() throws IOException {
        String[] a = member("班长A");
        group(a, "别人的班", me);
        group(me, "自己的班", member("阿一"));
        ClassMemberActivity mine = classMembers("自己的班");
        ((EditText) mine.findViewById(R.id.taskEdt)).setText("今天跳广场舞");
        mine.findViewById(R.id.saveTaskTV).performClick();
        assertTrue(waitFor(() -> "保存任务成功".equals(lastToast())));
        mine.findViewById(R.id.historyTaskTV).performClick();
        HistoryTaskActivity history = next(mine.findViewById(R.id.classList), HistoryTaskActivity.class);
        ViewGroup tasks = history.findViewById(R.id.historyTaskList);
        assertTrue(waitFor(() -> tasks.getChildCount() == 1));
        assertEquals("今天跳广场舞", text(tasks.getChildAt(0), R.id.contentTv));
        // The manager's button disbands the class after the confirm dialog; the same button quits
        // in a class me only belongs to.
        mine.findViewById(R.id.disbandBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.conformBtn).performClick();
        assertTrue(waitFor(mine::isFinishing));
        assertEquals("班级解散成功", lastToast());
        ClassMemberActivity theirs = classMembers("别人的班");
        assertEquals("退出班级", text(theirs, R.id.disbandBtn));
        // As a plain member me sees the quit label and no save-task control.
        assertEquals(View.GONE, theirs.findViewById(R.id.saveTaskTV).getVisibility());
        theirs.findViewById(R.id.disbandBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.conformBtn).performClick();
        assertTrue(waitFor(theirs::isFinishing));
        assertEquals("退出班级成功", lastToast());
        // After disbanding one class and quitting the other, me belongs to no class at all.
        assertEquals(0, call(me, "api/group-list").getAsJsonArray().size());
    }

    @Test
    public void taskSaveAndHistoryEndTheirLoadingOnNetworkAndTokenErrors() throws IOException {
        group(me, "任务班", member("阿一"));
        ClassMemberActivity m = classMembers("任务班");
        assertTrue(waitFor(() -> ((GridView) m.findViewById(R.id.classList)).getAdapter() != null));
        ((EditText) m.findViewById(R.id.taskEdt)).setText("跳舞");
        // Only the save request fails; the checks are that the loading dialog closes and the
        // network toast is shown.
        s.failNext();
        m.findViewById(R.id.saveTaskTV).performClick();
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("网络连接失败，请检查网络", lastToast());
        // A changed stored token makes the history request answer with the other-device-login
        // error, which must also close the loading dialog.
        s.setMemberField(me[0], "token", "stale");
        m.findViewById(R.id.historyTaskTV).performClick();
        next(m.findViewById(R.id.classList), HistoryTaskActivity.class);
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("您的账号已经在其他设备上登录", lastToast());
    }

    @Test
    public void allMembersInPinyinOrderWithLetterBar() throws IOException {
        String[] nicks = {"张三", "赵四", "李雷", "王五", "阿宝", "陈一", "陈二", "周周", "吴六", "孙七", "郑八", "钱九", "冯十", "朱大"};
        String[][] others = new String[nicks.length][];
        for (int i = 0; i < nicks.length; i++) {
            others[i] = member(nicks[i]);
        }
        group(me, "全员班", others);
        ClassMemberActivity m = classMembers("全员班");
        assertTrue(waitFor(() -> ((GridView) m.findViewById(R.id.classList)).getAdapter() != null));
        m.findViewById(R.id.seeMoreBtn).performClick();
        AllMemberActivity all = next(m.findViewById(R.id.classList), AllMemberActivity.class);
        RecyclerView rv = all.findViewById(R.id.rv_members);
        // The first row is the manager, me, with the 管理员 header label instead of a letter.
        assertEquals("管理员 我", text(rv.getChildAt(0), R.id.tv_pinyin) + " " + text(rv.getChildAt(0), R.id.tv_name));
        StringBuilder order = new StringBuilder();
        for (int i = 1; i < rv.getChildCount(); i++) {
            // Each name is followed by + when its letter header is shown and a space when it is
            // not, so the expected string fixes both the sort order and which rows carry a header.
            order.append(text(rv.getChildAt(i), R.id.tv_name)).append(rv.getChildAt(i).findViewById(R.id.tv_pinyin).isShown() ? "+ " : " ");
        }
        assertEquals("阿宝+ 陈二+ 陈一+ 冯十+ 李雷+ 钱九+ 孙七+ 吴六+ 王五+ 郑八+ 朱大+ 张三+ 赵四 周周+ ", order.toString());
        View bar = all.findViewById(R.id.pinyin_bar);
        // y = height × 25.5 / 26 is the middle of the last of 26 equal slots, index 25, so the bar
        // is expected to report Z.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() * 25.5f / 26);
        TextView center = all.findViewById(R.id.tv_center);
        assertEquals("Z/true", center.getText() + "/" + center.isShown());
        // Selecting a letter scrolls the list away from the top.
        assertTrue(rv.getScrollY() > 0);
        // Lifting the finger at the same point hides the centre letter again.
        touch(bar, MotionEvent.ACTION_UP, bar.getHeight() * 25.5f / 26);
        assertFalse(center.isShown());
    }

    @Test
    public void teacherMarksAndCancelsAttendanceOnlyForToday() throws IOException {
        String[] a = member("阿一");
        group(me, "考勤班", a, member("阿二"));
        ClassMemberActivity m = classMembers("考勤班");
        m.findViewById(R.id.rl_attence).performClick();
        TeacherAttenceActivity t = next(m.findViewById(R.id.classList), TeacherAttenceActivity.class);
        ListView list = t.findViewById(R.id.lv_list);
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        list.getChildAt(0).findViewById(R.id.iv_s_sign).performClick();
        // signIcon gives -1 while the list is empty, so the wait cannot pass during a reload; it
        // passes only once the first row shows the marked icon.
        assertTrue(waitFor(() -> signIcon(list) == R.drawable.icon_attence_s));
        assertEquals("考勤成功", lastToast());
        list.getChildAt(0).findViewById(R.id.iv_s_sign).performClick();
        // A second tap on the same row cancels the mark and leaves the icon with no drawable.
        assertTrue(waitFor(() -> signIcon(list) == 0));
        assertEquals("已取消考勤", lastToast());
        t.findViewById(R.id.tv_date).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker day = find(picker.getWindow().getDecorView(), DatePicker.class);
        LocalDate yesterday = TODAY.minusDays(1);
        // DatePicker months start at 0, so the 1-based month is lowered by one.
        day.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> yesterday.toString().equals(text(t, R.id.tv_date)) && list.getChildCount() == 2));
        list.getChildAt(0).findViewById(R.id.iv_s_sign).performClick();
        // Marking on yesterday's list is refused with a toast.
        assertEquals("只能在考勤当天的", lastToast());
    }

    @Test
    public void attendanceRowsGoWhenARefreshOrAnotherDateFailsToLoad() throws IOException {
        group(me, "刷新班", member("阿一"), member("阿二"));
        ClassMemberActivity m = classMembers("刷新班");
        m.findViewById(R.id.rl_attence).performClick();
        TeacherAttenceActivity t = next(m.findViewById(R.id.classList), TeacherAttenceActivity.class);
        ListView list = t.findViewById(R.id.lv_list);
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        s.failNext();
        // Only this refresh fails, and the rows it leaves behind must be cleared rather than kept.
        pull(t.findViewById(R.id.refresh_layout));
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getChildCount() == 0));
        // The next pull succeeds because failNext covers a single request.
        pull(t.findViewById(R.id.refresh_layout));
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        s.failNext();
        t.findViewById(R.id.tv_date).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getChildCount() == 0));
    }

    @Test
    public void memberSeesTheirMonthlyAttendance() throws IOException {
        String[] a = member("班长A");
        String gid = group(a, "月考勤班", me);
        // The manager a records one attendance for me today, so this month and the total are both
        // expected to be 1.
        call(a, "api/group-attence", "manager_id", a[0], "member_id", me[0], "group_id", gid, "date", TODAY.toString());
        ClassMemberActivity m = classMembers("月考勤班");
        m.findViewById(R.id.rl_attence).performClick();
        StudentAttenceActivity st = next(m.findViewById(R.id.classList), StudentAttenceActivity.class);
        View root = st.getWindow().getDecorView();
        assertTrue(waitFor(() -> "1".equals(text(root, R.id.tv_month_sign))));
        assertEquals("1/我", text(root, R.id.tv_total_sign) + "/" + text(root, R.id.tv_name));
        assertEquals(R.drawable.icon_attence_s, shadowOf(((ImageView) st.findViewById(R.id.iv_s_sign)).getDrawable()).getCreatedFromResId());
        // The calendar's selection holds exactly today.
        assertEquals(List.of(day(TODAY)), ((MonthView) st.findViewById(R.id.month_view)).getSelection());
        st.findViewById(R.id.iv_decrease).performClick();
        LocalDate before = TODAY.minusMonths(1);
        // The previous month has no attendance, so its count is 0 and the label moves to that
        // month's year and month.
        assertTrue(waitFor(() -> "0".equals(text(root, R.id.tv_month_sign))));
        assertEquals(before.getYear() + "年" + before.getMonthValue() + "月", text(root, R.id.tv_month));
    }

    @Test
    public void rankingV2SignsInAndShowsTheSignCalendar() throws IOException {
        group(me, "签到班", member("阿一"));
        ClassMemberActivity m = classMembers("签到班");
        // Going back from the member screen is what starts ClassRankActivityV2 here.
        m.onBackPressed();
        ClassRankActivityV2 v2 = next(m.findViewById(R.id.classList), ClassRankActivityV2.class);
        ListView list = v2.findViewById(R.id.lv_list_rank);
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        ImageView signed = v2.findViewById(R.id.iv_zan);
        assertEquals(R.drawable.icon_sign_n, shadowOf(signed.getDrawable()).getCreatedFromResId());
        v2.findViewById(R.id.ll_sign).performClick();
        // Tapping the sign area signs in: the icon changes and a dialog holding tv_sure is shown.
        assertTrue(waitFor(() -> shadowOf(signed.getDrawable()).getCreatedFromResId() == R.drawable.icon_sign_date));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv_sure) != null));
        v2.findViewById(R.id.tv_week).performClick();
        assertTrue(waitFor(() -> "1".equals(text(v2.findViewById(R.id.count_view), R.id.tv_count))));
        // Once signed in, the same sign area opens SignCalendarActivity instead of signing again.
        v2.findViewById(R.id.ll_sign).performClick();
        SignCalendarActivity cal = next(list, SignCalendarActivity.class);
        View root = cal.getWindow().getDecorView();
        assertTrue(waitFor(() -> "1".equals(text(root, R.id.tv_month_sign))));
        assertEquals(TODAY.getYear() + "/" + TODAY.getMonthValue(), text(root, R.id.tv_date));
        assertEquals(List.of(day(TODAY)), ((MonthView) cal.findViewById(R.id.month_view)).getSelection());
    }

    @Test
    public void rankingV2SignAreaAndTabsAfterFailedLoads() throws IOException {
        group(me, "失败班", member("阿一"));
        ClassMemberActivity m = classMembers("失败班");
        assertTrue(waitFor(() -> ((GridView) m.findViewById(R.id.classList)).getAdapter() != null));
        m.onBackPressed();
        // Only the first ranking load fails, which is expected to produce the network toast.
        s.failNext();
        ClassRankActivityV2 v2 = next(m.findViewById(R.id.classList), ClassRankActivityV2.class);
        assertTrue(waitFor(() -> "网络错误，请重试！".equals(lastToast())));
        v2.findViewById(R.id.ll_sign).performClick();
        // After that failed load, the sign area opens the calendar at once instead of signing in.
        assertEquals(SignCalendarActivity.class.getName(), startedClass(waitStarted(v2)));
        ListView list = v2.findViewById(R.id.lv_list_rank);
        v2.findViewById(R.id.tv_day).performClick();
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        s.failNext();
        v2.findViewById(R.id.tv_week).performClick();
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getChildCount() == 0));
        // Clears earlier toasts so the wait below can only pass on a toast raised by the month
        // load.
        ShadowToast.reset();
        // An HTML body in place of the expected reply for api/group-rank must also produce the
        // network-error toast.
        s.replyNext("api/group-rank", "<html>502 Bad Gateway</html>");
        v2.findViewById(R.id.tv_month).performClick();
        assertTrue(waitFor(() -> "网络错误，请重试！".equals(lastToast())));
    }

    @Test
    public void addMemberRefusesSelfAndMembersAndReportsNoResult() throws IOException {
        String[] a = member("阿一");
        group(me, "搜索班", a);
        ClassMemberActivity m = classMembers("搜索班");
        GridView grid = m.findViewById(R.id.classList);
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4));
        cell(grid, 2).findViewById(R.id.action_img).performClick();
        AddMemberActivity add = next(grid, AddMemberActivity.class);
        String[][] cases = {{me[0], "不能添加自己为班级成员"}, {a[0], "用户已经是班级成员了"}};
        // Each case searches a member id, then tries to add the result and expects that case's
        // refusal toast: first me, then a, who is already in the class.
        for (String[] c : cases) {
            ((EditText) add.findViewById(R.id.et_user_id)).setText(c[0]);
            add.findViewById(R.id.iv_search).performClick();
            assertTrue(waitFor(() -> add.findViewById(R.id.addMemberBtn).isShown()));
            add.findViewById(R.id.addMemberBtn).performClick();
            assertEquals(c[1], lastToast());
        }
        ((EditText) add.findViewById(R.id.et_user_id)).setText("99999999");
        add.findViewById(R.id.iv_search).performClick();
        assertTrue(waitFor(() -> add.findViewById(R.id.tv_no_ret).isShown()));
        assertFalse(add.findViewById(R.id.ret_layout).isShown());
        // The app's own member list for the class still has two entries, me and a, after the
        // refused adds.
        assertEquals(2, GroupMemberUtil.getGroupMembers(add, Integer.parseInt(gid("搜索班"))).size());
    }

    // --- helpers ---

    /** Opens the activity that the screen holding view started, which must be cls. */
    private <T extends Activity> T next(View view, Class<T> cls) {
        // The activity that owns view started the intent; its target is checked against cls before
        // that activity is opened with the same intent.
        Intent intent = waitStarted((Activity) view.getContext());
        assertEquals(cls.getName(), startedClass(intent));
        T next = open(cls, intent);
        // Idling the main looper runs the work the new screen posted on start before the caller
        // looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /** The rank tab's view on a fresh main screen (its step ranking page shown). */
    private View rankTab() {
        // Each call opens a new MainActivity, so no tab state is carried over from an earlier
        // call.
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rb_rank).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = main.findViewById(R.id.fl_main);
        // Returns the first child of fl_main that contains tv_daka, which is taken to be the rank
        // tab.
        for (int i = 0; ; i++) {
            if (tabs.getChildAt(i).findViewById(R.id.tv_daka) != null) {
                return tabs.getChildAt(i);
            }
        }
    }

    /** The rank tab with its class page shown. */
    private View classTab() {
        View tab = rankTab();
        // tv_daka switches the rank tab from its step page to its class page.
        tab.findViewById(R.id.tv_daka).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    /**
     * Opens the class list, waits for the class row named name, taps it and returns the ranking
     * screen it starts.
     */
    private ClassRankActivity classRank(String name) {
        ViewGroup list = classTab().findViewById(R.id.rc_group);
        assertTrue(waitFor(() -> row(list, name) != null));
        row(list, name).performClick();
        return next(list, ClassRankActivity.class);
    }

    /**
     * Reaches a class's member screen through its ranking screen's right-hand button.
     */
    private ClassMemberActivity classMembers(String name) {
        ClassRankActivity r = classRank(name);
        r.findViewById(R.id.iv_right).performClick();
        return next(r.findViewById(R.id.rv_rank), ClassMemberActivity.class);
    }

    /**
     * Asks the adapter for a fresh view of cell i, since grid children may not be laid out in a
     * test.
     */
    private static View cell(GridView grid, int i) {
        return grid.getAdapter().getView(i, null, grid);
    }

    /** The first row's sign icon, 0 when it has none, -1 while the list is empty (reloading). */
    private static int signIcon(ListView list) {
        if (list.getChildCount() == 0) {
            return -1;
        }
        ImageView icon = list.getChildAt(0).findViewById(R.id.iv_s_sign);
        return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * The resource id the row's iv_cover image was created from, used to tell the default picture
     * from a loaded one.
     */
    private static int picture(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_cover)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds the CalendarDay for d with a 1-based month, unlike DatePicker's 0-based months.
     */
    private static CalendarDay day(LocalDate d) {
        CalendarDay day = new CalendarDay();
        day.setDay(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
        return day;
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Sends one touch event at x = 5 and the given y, with the same down and event time, then
        // idles the main looper so its effects show at once.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A downward drag from y = 5 to y = 300, which starts a pull-to-refresh on the view.
     */
    private static void pull(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 5);
        touch(v, MotionEvent.ACTION_MOVE, 300);
        touch(v, MotionEvent.ACTION_UP, 300);
    }

    private void sign(String[] who, int step) {
        // Records the steps for who with the current time in epoch seconds, so they count as
        // today's.
        s.addSign(who[0], step, 30, 50, System.currentTimeMillis() / 1000);
    }

    /** Creates a class managed by manager with these members, and returns its id. */
    private String group(String[] manager, String name, String[]... members) throws IOException {
        // The class is created without a portrait, which leaves its rows on the default picture.
        call(manager, "api/create-group", "name", name, "portrait", "");
        String id = gid(manager, name);
        for (String[] m : members) {
            call(manager, "api/add-group-member", "group_id", id, "add_member_id", m[0]);
        }
        return id;
    }

    private String gid(String name) throws IOException {
        return gid(me, name);
    }

    /**
     * Takes the id of the first class in who's list whose name equals name, and fails the test
     * with that name when there is none.
     */
    private String gid(String[] who, String name) throws IOException {
        for (JsonElement e : call(who, "api/group-list").getAsJsonArray()) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError(name);
    }

}
