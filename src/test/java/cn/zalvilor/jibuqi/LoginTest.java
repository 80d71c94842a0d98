/*
 * Drives the login screen through its phone form, its two third-party buttons and its two legal
 * links, checking toasts, the activity it starts and what UserInfoService stores. Each test
 * launches a fresh LoginActivity against StubServer, and server replies come back off the main
 * thread, so their results are awaited with waitFor or waitStarted rather than read at once. setUp
 * resets the server state, the share accounts and the stored user, so no test sees another test's
 * login.
 */
package cn.zalvilor.jibuqi;

import static cn.zalvilor.jibuqi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.ui.login.LoginActivity;
import cn.zalvilor.jibuqi.ui.web.WebDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Kept as a class-name string because startedClass returns the started intent's component
     * class name, which is compared directly.
     */
    private static final String MAIN = "cn.zalvilor.jibuqi.ui.main.MainActivity";

    @Before
    public void setUp() {
        server();
        // With no share account set, a third-party tap has nothing to log in with;
        // thirdPartyLoginWithoutAccountShowsError relies on this.
        UMShareAPI.clearAccounts();
        UserInfoService.getInstance().deleteAll();
    }

    /**
     * Fills both fields and taps login, returning the activity so the caller can read its toasts
     * and started intents afterwards.
     */
    private static LoginActivity login(String phone, String pwd) {
        LoginActivity a = launch(LoginActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_pwd)).setText(pwd);
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    @Test
    public void checksPhoneThenPasswordBeforeSending() {
        // The three cases pin the check order: the phone is checked for presence, then for format,
        // and only a well-formed phone reaches the password check.
        assertRefused(login("", ""), "请输入手机号");
        assertRefused(login("12345678901", ""), "手机号格式不正确");
        assertRefused(login(newMobile(), ""), "请输入密码");
    }

    private static void assertRefused(LoginActivity a, String toast) {
        assertEquals(toast, lastToast());
        // getNextStartedActivity returns null when nothing was started, showing the login was
        // refused before any screen change.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void goodLoginStoresUserAndOpensMain() {
        String mobile = newMobile();
        String id = server().addMember(mobile, "secret");
        // With is_config_user_info set to 1 the login goes to the main screen, whereas
        // thirdPartyLogin shows that a member without it goes to ChooseGenderActivity.
        server().setMemberField(id, "is_config_user_info", 1);
        LoginActivity a = login(mobile, "secret");
        assertEquals(MAIN, startedClass(waitStarted(a)));
        assertEquals(id, UserInfoService.getInstance().getUid());
        assertEquals(server().member(id).get("token").getAsString(), UserInfoService.getInstance().getUtoken());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        String mobile = newMobile();
        server().addMember(mobile, "secret");
        LoginActivity a = login(mobile, "wrong");
        // The toast text comes from the server reply, which arrives asynchronously, so it is
        // polled rather than read once.
        assertTrue(waitFor(() -> "密码错误".equals(lastToast())));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(UserInfoService.getInstance().isLogin());
    }

    @Test
    public void weixinAndQqLoginStoreTheirUnionid() {
        thirdPartyLogin(SHARE_MEDIA.WEIXIN, R.id.iv_weixin, "wx_unionid");
        // Clearing between the two logins makes the second getUid check reflect only the QQ login.
        UserInfoService.getInstance().deleteAll();
        thirdPartyLogin(SHARE_MEDIA.QQ, R.id.iv_qq, "qq_unionid");
    }

    private static void thirdPartyLogin(SHARE_MEDIA platform, int button, String key) {
        // A fresh number keeps the platform uid unique, so findMember matches only the member this
        // login created.
        String uid = "uid-" + newMobile();
        UMShareAPI.setAccount(platform, uid, "舞者", "http://img.example/a.png");
        LoginActivity a = launch(LoginActivity.class, new Intent());
        a.findViewById(button).performClick();
        // A new member's profile is not filled in yet, so its completion starts.
        assertEquals("cn.zalvilor.jibuqi.ui.login.ChooseGenderActivity", startedClass(waitStarted(a)));
        // key names the server field that holds the platform uid, either wx_unionid or qq_unionid.
        JsonObject member = server().findMember(key, uid);
        assertNotNull(member);
        assertEquals("舞者", member.get("nickname").getAsString());
        assertEquals(member.get("member_id").getAsString(), UserInfoService.getInstance().getUid());
    }

    @Test
    public void thirdPartyLoginWithoutAccountShowsError() {
        LoginActivity a = launch(LoginActivity.class, new Intent());
        a.findViewById(R.id.iv_weixin).performClick();
        assertTrue(waitFor(() -> "没有安装应用".equals(lastToast())));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(UserInfoService.getInstance().isLogin());
    }

    @Test
    public void termsAndAgreementOpenWebPages() {
        LoginActivity a = launch(LoginActivity.class, new Intent());
        a.findViewById(R.id.tv_server).performClick();
        // getNextStartedActivity consumes the intent it returns, so the second click's intent is
        // read on its own.
        assertWebPage(shadowOf(a).getNextStartedActivity(), "服务条款", "http://api.pedometer.example/service-terms");
        a.findViewById(R.id.tv_user_agreement).performClick();
        assertWebPage(shadowOf(a).getNextStartedActivity(), "用户协议", "http://api.pedometer.example/user-agreement");
    }

    private static void assertWebPage(Intent intent, String title, String url) {
        assertEquals(WebDetailActivity.class.getName(), startedClass(intent));
        WebDetailActivity page = launch(WebDetailActivity.class, intent);
        assertEquals(title, text(page, R.id.tv_title));
        assertEquals(url, ((WebView) page.findViewById(R.id.wv_detail)).getUrl());
    }
}
