/*
 * Robolectric tests of the person tab in MainActivity and of each screen it opens, run against a
 * stub server from TestSupport, plus the profile steps a new user completes after login. setUp
 * stores a logged-in user and keeps the server and member id that later checks compare against.
 * Each test opens the main screen with personTab and then follows the app screen by screen: it
 * reads each started intent from the shadow, opens that activity itself with open, and hands
 * results back with receiveResult. The helpers type, pick, edited, avatarSheet and uploaded do the
 * repeated steps, and tearDown closes every opened activity through closeAll.
 */
package cn.zalvilor.jibuqi.person;

import static cn.zalvilor.jibuqi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import com.clj.fastble.WubuDevice;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import cn.zalvilor.bluetoothlib.controllers.BluetoothHelper;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.common.Constants;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.ui.accounts.BindPhoneNoActivity;
import cn.zalvilor.jibuqi.ui.accounts.MyAccountsActivity;
import cn.zalvilor.jibuqi.ui.accounts.UnbindAccountActivity;
import cn.zalvilor.jibuqi.ui.devices.BindDevicesActivity;
import cn.zalvilor.jibuqi.ui.devices.MyDevicesActivity;
import cn.zalvilor.jibuqi.ui.login.ChooseGenderActivity;
import cn.zalvilor.jibuqi.ui.login.CompleteBirthdayActivity;
import cn.zalvilor.jibuqi.ui.login.LoginActivity;
import cn.zalvilor.jibuqi.ui.login.SetupInfoActivity;
import cn.zalvilor.jibuqi.ui.main.MainActivity;
import cn.zalvilor.jibuqi.ui.profile.EditActivity;
import cn.zalvilor.jibuqi.ui.profile.EditNickActivity;
import cn.zalvilor.jibuqi.ui.profile.EditProfileActivity;
import cn.zalvilor.jibuqi.ui.settings.SettingsActivity;
import cn.zalvilor.jibuqi.ui.user.UserInfoActivity;
import cn.zalvilor.jibuqi.ui.web.WebDetailActivity;
import cn.zalvilor.stubs.server.StubServer;

/** The person tab's jobs, each started from the tab as MainActivity shows it, and the profile completion after login. */
@RunWith(RobolectricTestRunner.class)
public class PersonTabTest {
    /**
     * Application context used to build the intents for opened screens and to read shared
     * preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Stub server from TestSupport; each test seeds it with member fields or step records, then
     * checks member fields it has stored.
     */
    private StubServer server;
    private UserInfoBean user;
    /**
     * Member id of the logged-in user; tests use it in server calls and in expected texts and
     * URLs.
     */
    private String id;
    /**
     * Set only by personTab, so a test must call personTab before using main.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Clears every stored user first, so the only stored user is the one loggedIn creates.
        UserInfoService.getInstance().deleteAll();
        user = loggedIn("secret1", 1);
        server = server();
        id = user.getMember_id();
        // Runs the main-looper tasks posted during setup before a test opens any screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Closes the activities the test opened, so none of them carries over into the next test.
        closeAll();
    }

    /** The main screen switched to the person tab by its tab button; returns the tab's view. */
    private View personTab() {
        // Clicks the tab button at INDEX_TAB_PERSON, then idles so the tab switch completes before
        // the view is read.
        main = open(MainActivity.class, new Intent(app, MainActivity.class));
        ((RadioGroup) main.findViewById(R.id.rg_tab)).getChildAt(Constants.INDEX_TAB_PERSON).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = main.findViewById(R.id.fl_main);
        // Takes the last child of fl_main as the person tab, which holds while the person page is
        // the one added last.
        return tabs.getChildAt(tabs.getChildCount() - 1);
    }

    /**
     * Sets the text directly, without key events or focus changes.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the row's wheel, turns it to index and confirms. */
    private static void pick(Activity a, int row, int index) {
        // The row click is expected to open a dialog with a number wheel; the latest dialog is
        // taken to be that wheel.
        a.findViewById(row).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // setValue takes a wheel index, not the shown value: in the tests index 169 on the height
        // row shows 170cm and index 54 on the weight row shows 55kg.
        find(d.getWindow().getDecorView(), NumberPicker.class).setValue(index);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the confirm handler can write the chosen value into the row before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types value into the edit screen the activity started, saves, and hands its result back. */
    private void edited(Activity from, Class<? extends Activity> cls, int field, String value) {
        // The caller must click the row that starts the edit screen first; this reads that intent
        // and checks which screen it targets.
        Intent to = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), startedClass(to));
        Activity edit = open(cls, to);
        type(edit, field, value);
        // rl_right is the save button of the edit screen, and it must finish the screen with a
        // result.
        edit.findViewById(R.id.rl_right).performClick();
        assertTrue(edit.isFinishing());
        // Passing back the same intent lets the shadow match it to the recorded start-for-result
        // call, so the result reaches the right request.
        shadowOf(from).receiveResult(to, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
    }

    private static void picture(File f) throws IOException {
        // Creates the parent directories so that ImageIO can write into a folder that does not
        // exist yet.
        f.getParentFile().mkdirs();
        // Writes a 40 by 30 RGB PNG; a new BufferedImage has all pixels zero, so the image is
        // plain black.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
    }

    /** Opens the avatar sheet (permissions granted) and taps gallery or camera. */
    private void avatarSheet(Activity a, int choice) {
        // Grants the camera and media permissions first, so tapping a choice goes straight to the
        // gallery or camera and no permission prompt appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        a.findViewById(R.id.rl_cover).performClick();
        // The latest dialog is the avatar sheet that the rl_cover click just opened.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    /** Waits until the upload's loading dialog has gone. */
    private static void uploaded() {
        // The latest dialog must be the upload's loading dialog; waitFor polls until it is hidden,
        // and the assertion fails if it is still showing at timeout.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void totalsJoinDateMessageDotAndPages() throws IOException {
        // Step records use epoch seconds, so the millisecond clock is divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        server.addSign(id, 3000, 40, 120.5, now);
        // A second record 40 days earlier shows that the totals span more than a month: 3000+500 =
        // 3500 steps, 40+5 = 45 minutes, 120.5+20 = 140.5 kcal.
        server.addSign(id, 500, 5, 20, now - 40 * 86400);
        server.setMemberField(id, "created_at", 1500000000);
        View p = personTab();
        // The totals arrive from the server asynchronously, so the test waits for the step total
        // before checking the other fields.
        assertTrue(waitFor(() -> text(p, R.id.tv_total_step).equals("3500")));
        assertEquals("45/140.5/" + id, text(p, R.id.tv_total_min) + "/" + text(p, R.id.tv_total_heat) + "/" + text(p, R.id.tv_my_id));
        // created_at is in seconds; multiplied by 1000 it is formatted in the default time zone,
        // as the tab is expected to show it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1500000000000L)), text(p, R.id.tv_join_time));
        ImageView msg = p.findViewById(R.id.iv_left);
        // With no unread notice, the message icon uses the plain ic_msg drawable.
        assertEquals(R.mipmap.ic_msg, shadowOf(msg.getDrawable()).getCreatedFromResId());

        // Another member likes the user's post, which leaves an unread notice: the dot shows when the tab shows again.
        String[] me = {id, user.getToken()};
        call(me, "api/add-trend", "content", "今天跳了一万步");
        String trend = call(me, "api/member/trends", "view_member_id", id)
                .getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        call(member("他"), "api/thumb-trend", "trend_id", trend);
        // Leaving the tab and coming back makes it ask for notices again, which turns on the dot.
        main.switchTab(Constants.INDEX_TAB_DANCE);
        main.switchTab(Constants.INDEX_TAB_PERSON);
        assertTrue(waitFor(() -> shadowOf(msg.getDrawable()).getCreatedFromResId() == R.mipmap.ic_msg_dot));

        // rl_left is the message button; it opens a web page whose URL carries the member id.
        p.findViewById(R.id.rl_left).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), startedClass(page));
        assertEquals("http://api.pedometer.example/msg?member_id=" + id, page.getStringExtra("key_url"));
        p.findViewById(R.id.rl_my_faq).performClick();
        page = shadowOf(main).getNextStartedActivity();
        assertEquals("常见问题", page.getStringExtra("key_title"));
        assertEquals("http://api.pedometer.example/questions", page.getStringExtra("key_url"));
    }

    @Test
    public void editProfilePickersNickSchoolAvatarAndSave() throws IOException {
        View p = personTab();
        p.findViewById(R.id.rl_right).performClick();
        EditProfileActivity e = open(EditProfileActivity.class, shadowOf(main).getNextStartedActivity());
        // Index 1 on the gender wheel shows 男, and the server later stores gender 1.
        pick(e, R.id.rl_gander, 1);
        pick(e, R.id.rl_height, 169);
        pick(e, R.id.rl_weight, 54);
        pick(e, R.id.rl_period, 2);
        pick(e, R.id.rl_area, 18);
        e.findViewById(R.id.rl_birthday).performClick();
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 becomes 1990-05-12 on screen.
        find(date.getWindow().getDecorView(), DatePicker.class).updateDate(1990, 4, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("男/170cm/55kg/3年/广东/1990-05-12", text(e, R.id.tv_gander) + "/" + text(e, R.id.tv_height) + "/"
                + text(e, R.id.tv_weight) + "/" + text(e, R.id.tv_period) + "/" + text(e, R.id.tv_area) + "/" + text(e, R.id.tv_birthday));
        e.findViewById(R.id.rl_nick).performClick();
        edited(e, EditNickActivity.class, R.id.et_nick, "小舞");
        e.findViewById(R.id.rl_school).performClick();
        edited(e, EditActivity.class, R.id.et_data, "星光舞校");
        assertEquals("小舞/星光舞校", text(e, R.id.tv_nick) + "/" + text(e, R.id.tv_school));
        // Puts an image in the public Pictures directory before the gallery choice; the save
        // afterwards expects the avatar URL to lie under the server's /uploads/.
        picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png"));
        avatarSheet(e, R.id.tv_gallery);
        uploaded();

        // Saving is asynchronous, so the test waits for the screen to finish before it reads the
        // toast and the server record.
        e.findViewById(R.id.rl_right).performClick();
        assertTrue(waitFor(e::isFinishing));
        assertEquals("保存成功", lastToast());
        JsonObject m = server.member(id);
        // The server stores the picked values: index 2 on the years wheel is dance_age 3, and area
        // index 18 is province 广东.
        assertEquals("1/170/55/3/广东/1990-05-12/小舞/星光舞校", m.get("gender").getAsString() + "/" + m.get("height").getAsString()
                + "/" + m.get("weight").getAsString() + "/" + m.get("dance_age").getAsString() + "/" + m.get("province").getAsString()
                + "/" + m.get("birthday").getAsString() + "/" + m.get("nickname").getAsString() + "/" + m.get("school").getAsString());
        assertTrue(m.get("headimg").getAsString().startsWith(server.url() + "/uploads/"));
        // The locally stored user is updated too, not only the server record.
        assertEquals("小舞", UserInfoService.getInstance().getUser().getNickname());
    }

    /**
     * Joins a bound-account row's type, name and button text with slashes, for example 手机/未绑定/绑定
     * for an unbound phone row.
     */
    private static String row(RecyclerView rows, int i) {
        View r = rows.getChildAt(i);
        return text(r, R.id.tv_account_type) + "/" + text(r, R.id.tv_account_name) + "/" + text(r, R.id.btn_account_bind);
    }

    @Test
    public void accountsBindPhoneBindQqAndUnbind() {
        // No mobile and a WeChat unionid, with login type wx, give two rows to bind: phone and QQ.
        server.setMemberField(id, "mobile", "");
        server.setMemberField(id, "wx_unionid", "wx-" + id);
        server.setMemberField(id, "nickname", "阿舞");
        user.setLogin_type("wx");
        user.setNickname("阿舞");
        UserInfoService.getInstance().insertOrReplace(user);
        personTab().findViewById(R.id.rl_my_account).performClick();
        MyAccountsActivity acc = open(MyAccountsActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView rows = acc.findViewById(R.id.rv_accounts);
        assertTrue(waitFor(() -> rows.getChildCount() == 2));
        assertEquals("阿舞/手机/未绑定/绑定/QQ/未绑定/绑定", text(acc, R.id.tv_default_name) + "/" + row(rows, 0) + "/" + row(rows, 1));

        rows.getChildAt(0).findViewById(R.id.btn_account_bind).performClick();
        Intent toPhone = shadowOf(acc).getNextStartedActivity();
        BindPhoneNoActivity b = open(BindPhoneNoActivity.class, toPhone);
        // A seven-digit number fails the local phone check, so the test expects a format toast.
        type(b, R.id.et_phone, "1381234");
        b.findViewById(R.id.tv_valid).performClick();
        assertEquals("手机号格式不正确", lastToast());
        // newMobile gives a number the server can send a code to; the code is then read back with
        // lastCode.
        String mobile = newMobile();
        type(b, R.id.et_phone, mobile);
        b.findViewById(R.id.tv_valid).performClick();
        assertTrue(waitFor(() -> "验证码已发送".equals(lastToast())));
        type(b, R.id.et_valid, server.lastCode(mobile));
        type(b, R.id.et_pwd, "phonepw");
        b.findViewById(R.id.btn_register).performClick();
        assertTrue(waitFor(b::isFinishing));
        // The phone screen returns no data; only its result code reaches the account list, which
        // then reloads its rows.
        shadowOf(acc).receiveResult(toPhone, shadowOf(b).getResultCode(), null);
        assertTrue(waitFor(() -> row(rows, 0).equals("手机/阿舞/解绑")));
        assertEquals(mobile, server.member(id).get("mobile").getAsString());

        // Sets up the QQ account before the bind tap; the row then shows the default name 阿舞, not
        // the QQ name 企鹅.
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, "qq-" + id, "企鹅", "http://img.example/q.png");
        rows.getChildAt(1).findViewById(R.id.btn_account_bind).performClick();
        assertTrue(waitFor(() -> row(rows, 1).equals("QQ/阿舞/解绑")));

        // Once the account is bound, the same button reads 解绑 and opens the unbind screen instead.
        rows.getChildAt(1).findViewById(R.id.btn_account_bind).performClick();
        Intent toUnbind = shadowOf(acc).getNextStartedActivity();
        UnbindAccountActivity u = open(UnbindAccountActivity.class, toUnbind);
        assertEquals("QQ账号：阿舞", text(u, R.id.tv_account));
        u.findViewById(R.id.tv_unbind).performClick();
        assertTrue(waitFor(u::isFinishing));
        // Unbinding clears qq_unionid on the server to an empty string.
        assertEquals("", server.member(id).get("qq_unionid").getAsString());
        shadowOf(acc).receiveResult(toUnbind, shadowOf(u).getResultCode(), null);
        assertTrue(waitFor(() -> row(rows, 1).equals("QQ/未绑定/绑定")));
    }

    @Test
    public void myPedometerConnectsLightsDisconnectsAndUnbinds() {
        // Stops the Bluetooth helper so the test starts with it stopped, then puts the fake device
        // in range.
        BluetoothHelper.getInstance().stopBLE();
        WubuDevice.setInRange(true);
        // These member fields mark the device as bound, so the tab shows the device name and the
        // device row opens MyDevicesActivity.
        server.setMemberField(id, "bind_status", 1);
        server.setMemberField(id, "device_id", "3");
        server.setMemberField(id, "device_name", WubuDevice.NAME);
        server.setMemberField(id, "bluetooth_code", WubuDevice.MAC);
        View p = personTab();
        assertTrue(waitFor(() -> WubuDevice.NAME.equals(text(p, R.id.tv_my_device_enter))));
        p.findViewById(R.id.rl_my_device).performClick();
        MyDevicesActivity d = open(MyDevicesActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(WubuDevice.NAME + "/连接设备", text(d, R.id.tv_devices) + "/" + text(d, R.id.tv_connect));
        // Location and Bluetooth permissions are granted before the connect tap so that the scan
        // and connect can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        d.findViewById(R.id.tv_connect).performClick();
        // tv_connect doubles as a toggle: its label reads 断开连接 while connected and 连接设备 while
        // disconnected.
        assertTrue(waitFor(() -> "断开连接".equals(text(d, R.id.tv_connect))));
        d.findViewById(R.id.tv_light).performClick();
        assertTrue(waitFor(() -> "设备正在闪灯".equals(lastToast())));
        d.findViewById(R.id.tv_connect).performClick();
        assertTrue(waitFor(() -> "连接设备".equals(text(d, R.id.tv_connect))));

        d.findViewById(R.id.tv_unbind).performClick();
        assertTrue(waitFor(d::isFinishing));
        assertEquals("解绑成功", lastToast());
        assertEquals(0, server.member(id).get("bind_status").getAsInt());
        // The default "x" differs from the empty string, so reading "" shows that device_mac is
        // present and stored as empty.
        assertEquals("", SharePreferenceHelper.getInstance().getStringFromSP(app, "device_mac", "x"));
        // The tab's device label changes back to 未绑定 without the tab being reopened.
        assertEquals("未绑定", text(p, R.id.tv_my_device_enter));
    }

    @Test
    public void nameAndAvatarOpenOwnUserPage() {
        View p = personTab();
        // Waits for the join date, which shows the user info has loaded, before tapping.
        assertTrue(waitFor(() -> !text(p, R.id.tv_join_time).isEmpty()));
        for (int view : new int[]{R.id.tv_name, R.id.iv_cover}) {
            p.findViewById(view).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(UserInfoActivity.class.getName(), startedClass(page));
            // The extra is an int, so the string member id is parsed to compare.
            assertEquals(Integer.parseInt(id), page.getIntExtra("user_id", 0));
        }
    }

    @Test
    public void rowsWithoutStoredUserDoNotCrash() {
        View p = personTab();
        assertTrue(waitFor(() -> !text(p, R.id.tv_join_time).isEmpty()));
        // With no stored user, each row must either start nothing or open a screen that closes
        // itself at once, and the test checks that none of them crashes.
        UserInfoService.getInstance().deleteAll();
        p.findViewById(R.id.tv_name).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        p.findViewById(R.id.rl_my_device).performClick();
        // Even without a stored user, the device row goes to the binding screen.
        assertEquals(BindDevicesActivity.class.getName(), startedClass(shadowOf(main).getNextStartedActivity()));
        p.findViewById(R.id.rl_my_account).performClick();
        assertTrue(open(MyAccountsActivity.class, shadowOf(main).getNextStartedActivity()).isFinishing());
        p.findViewById(R.id.rl_right).performClick();
        assertTrue(open(EditProfileActivity.class, shadowOf(main).getNextStartedActivity()).isFinishing());
    }

    @Test
    public void settingsVersionFeedbackAndLogout() {
        personTab().findViewById(R.id.rl_my_settings).performClick();
        // Settings is started for a result with request code 1; main reacts to that result after
        // logout.
        ShadowActivity.IntentForResult toSettings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, toSettings.requestCode);
        SettingsActivity s = open(SettingsActivity.class, toSettings.intent);
        s.findViewById(R.id.rl_version).performClick();
        // Tapping the version row asks the server and shows the newest version name.
        assertTrue(waitFor(() -> "最新版本 1.2.0".equals(text(s, R.id.tv_version))));

        s.findViewById(R.id.rl_feedback).performClick();
        Intent toEdit = shadowOf(s).getNextStartedActivity();
        EditActivity empty = open(EditActivity.class, toEdit);
        // Saving an empty feedback keeps the edit screen open.
        empty.findViewById(R.id.rl_right).performClick();
        assertFalse(empty.isFinishing());
        type(empty, R.id.et_data, "写了又删");
        // iv_del clears the typed text, so the second save is empty again and the screen still
        // stays open.
        empty.findViewById(R.id.iv_del).performClick();
        empty.findViewById(R.id.rl_right).performClick();
        assertFalse(empty.isFinishing());
        s.findViewById(R.id.rl_feedback).performClick();
        edited(s, EditActivity.class, R.id.et_data, "希望增加夜间模式");
        assertTrue(waitFor(() -> "感谢您的反馈".equals(lastToast())));
        // The server keeps feedback in a feedbacks array, and this is its first entry.
        assertEquals("希望增加夜间模式", server.member(id).getAsJsonArray("feedbacks").get(0).getAsString());

        s.findViewById(R.id.btn_logout).performClick();
        assertTrue(s.isFinishing());
        assertFalse(UserInfoService.getInstance().isLogin());
        // Handing settings' result back to main makes main start LoginActivity and finish itself.
        shadowOf(main).receiveResult(toSettings.intent, shadowOf(s).getResultCode(), null);
        assertEquals(LoginActivity.class.getName(), startedClass(shadowOf(main).getNextStartedActivity()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void newUserCompletesProfileAfterLogin() throws IOException {
        UserInfoService.getInstance().deleteAll();
        String mobile = newMobile();
        // addMember returns the new member's id, which the checks at the end read back.
        String newId = server.addMember(mobile, "newpw1");
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_pwd, "newpw1");
        login.findViewById(R.id.btn_login).performClick();
        // waitStarted waits for the login to start the next screen, which is expected to be gender
        // selection.
        Intent toGender = waitStarted(login);
        ChooseGenderActivity g = open(ChooseGenderActivity.class, toGender);
        g.findViewById(R.id.ll_male).performClick();
        g.findViewById(R.id.btn_next).performClick();
        // Next stores the chosen gender locally at once: male is 1.
        assertEquals(1, UserInfoService.getInstance().getUser().getGender());

        Intent toBirthday = shadowOf(g).getNextStartedActivity();
        CompleteBirthdayActivity b = open(CompleteBirthdayActivity.class, toBirthday);
        // A new member gets a default nickname that begins with 舞林大侠.
        assertTrue(text(b, R.id.tv_nick).startsWith("舞林大侠"));
        b.findViewById(R.id.tv_nick).performClick();
        edited(b, EditNickActivity.class, R.id.et_nick, "新舞友");
        // The timepicker's children are year, month and day wheels; unlike DatePicker the month
        // here is 1-based, so 5 gives 05.
        ViewGroup picker = b.findViewById(R.id.timepicker);
        ((NumberPicker) picker.getChildAt(0)).setValue(1990);
        ((NumberPicker) picker.getChildAt(1)).setValue(5);
        ((NumberPicker) picker.getChildAt(2)).setValue(12);
        avatarSheet(b, R.id.tv_camera);
        Intent camera = shadowOf(b).getNextStartedActivity();
        // Writes an image to the file the camera intent named in EXTRA_OUTPUT, standing in for the
        // photo, before reporting RESULT_OK.
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(b).receiveResult(camera, Activity.RESULT_OK, null);
        // The camera result starts a crop whose output file must exist too before its result leads
        // to the upload.
        Intent crop = shadowOf(b).getNextStartedActivity();
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(b).receiveResult(crop, Activity.RESULT_OK, null);
        uploaded();
        b.findViewById(R.id.btn_next).performClick();
        // Next on the birthday screen stores the nickname, birthday and uploaded avatar URL
        // locally.
        UserInfoBean u = UserInfoService.getInstance().getUser();
        assertEquals("新舞友/1990-05-12", u.getNickname() + "/" + u.getBirthday());
        assertTrue(u.getHeadimg().startsWith(server.url() + "/uploads/"));

        Intent toSetup = shadowOf(b).getNextStartedActivity();
        SetupInfoActivity s = open(SetupInfoActivity.class, toSetup);
        // The same index-to-value offset holds here: 164 gives 165cm, 59 gives 60kg, 4 gives 5年,
        // and area index 8 gives 上海.
        pick(s, R.id.rl_height, 164);
        pick(s, R.id.rl_weight, 59);
        pick(s, R.id.rl_period, 4);
        pick(s, R.id.rl_area, 8);
        s.findViewById(R.id.rl_school).performClick();
        edited(s, EditActivity.class, R.id.et_data, "星光舞校");
        assertEquals("165cm/60kg/5年/上海/星光舞校", text(s, R.id.tv_height) + "/" + text(s, R.id.tv_weight) + "/"
                + text(s, R.id.tv_period) + "/" + text(s, R.id.tv_area) + "/" + text(s, R.id.tv_school));
        s.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(s::isFinishing));
        JsonObject m = server.member(newId);
        // is_config_user_info is 1 once setup is saved, and the gender chosen on the first screen
        // also reaches the server.
        assertEquals("1/1/165/60/5/上海/星光舞校/新舞友/1990-05-12", m.get("is_config_user_info").getAsString() + "/"
                + m.get("gender").getAsString() + "/" + m.get("height").getAsString() + "/" + m.get("weight").getAsString() + "/"
                + m.get("dance_age").getAsString() + "/" + m.get("province").getAsString() + "/" + m.get("school").getAsString() + "/"
                + m.get("nickname").getAsString() + "/" + m.get("birthday").getAsString());
        assertEquals(u.getHeadimg(), m.get("headimg").getAsString());
        assertTrue(UserInfoService.getInstance().isConfiged());

        // RESULT_OK climbs the chain back to the login screen, which then opens the main screen.
        shadowOf(b).receiveResult(toSetup, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        shadowOf(g).receiveResult(toBirthday, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        shadowOf(login).receiveResult(toGender, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        assertEquals(MainActivity.class.getName(), startedClass(shadowOf(login).getNextStartedActivity()));
    }

    @Test
    public void setupInfoTokenErrorReturnsFlagAndLoginStays() {
        UserInfoService.getInstance().deleteAll();
        String mobile = newMobile();
        server.addMember(mobile, "newpw1");
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_pwd, "newpw1");
        login.findViewById(R.id.btn_login).performClick();
        Intent toGender = waitStarted(login);
        // Puts a token the server does not know into the stored user after login, so the next save
        // gets a token error.
        UserInfoBean u = UserInfoService.getInstance().getUser();
        u.setToken("stale");
        UserInfoService.getInstance().insertOrReplace(u);
        // Opens setup directly rather than through the chain, because only its result to the login
        // screen matters here.
        SetupInfoActivity s = open(SetupInfoActivity.class, new Intent(app, SetupInfoActivity.class));
        s.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(s::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(shadowOf(s).getResultIntent().getBooleanExtra("token_error", false));
        // A RESULT_OK carrying token_error must not open the main screen, and the login screen
        // must stay open.
        shadowOf(login).receiveResult(toGender, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
