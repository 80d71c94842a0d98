/*
 * Robolectric tests that drive the registration and forgotten-password flows through the real
 * activities against the test server. Helpers type into fields, request a verification code, read
 * the code the server recorded and complete SetPwdActivity. Each test then passes the activity
 * results back up the chain and checks the server's member record, the local user store and the
 * toasts shown.
 */
package cn.zalvilor.jibuqi;

import static cn.zalvilor.jibuqi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.ui.login.LoginActivity;
import cn.zalvilor.jibuqi.ui.login.RegisterActivity;
import cn.zalvilor.jibuqi.ui.pwd.ForgetPwdActivity;
import cn.zalvilor.jibuqi.ui.pwd.SetPwdActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    @Before
    public void setUp() {
        // The server helper is called and every stored user is deleted before each test, so no
        // login carries over.
        server();
        UserInfoService.getInstance().deleteAll();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the mobile, asks for a code and returns the code the server sent. */
    private static String requestCode(Activity a, String mobile) {
        type(a, R.id.et_phone, mobile);
        TextView valid = a.findViewById(R.id.tv_valid);
        valid.performClick();
        // The code button must disable itself at once, before the server answers.
        assertFalse(valid.isEnabled());
        assertTrue(waitFor(() -> "验证码已发送".equals(lastToast())));
        // The sent code is read from the server, not from the UI.
        return server().lastCode(mobile);
    }

    /** Types the password into SetPwdActivity, confirms and waits until it finishes with RESULT_OK. */
    private static void setPassword(Intent intent, String pwd) {
        SetPwdActivity set = launch(SetPwdActivity.class, intent);
        type(set, R.id.et_pwd, pwd);
        set.findViewById(R.id.btn_confirm).performClick();
        // Waits for the screen to finish by itself after the server call, then requires RESULT_OK.
        assertTrue(waitFor(set::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
    }

    @Test
    public void registerChecksCodeSetsPasswordAndLogsIn() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.rl_register).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        // The register screen must be opened for a result with request code 903, so that its
        // result comes back to the login screen later.
        assertEquals(903, shadowOf(login).getNextStartedActivityForResult().requestCode);

        RegisterActivity register = launch(RegisterActivity.class, toRegister);
        String mobile = newMobile();
        String code = requestCode(register, mobile);
        TextView valid = register.findViewById(R.id.tv_valid);
        assertEquals("60秒后重新获取", valid.getText().toString());
        // Moving the clock 61 s, past the 60 s countdown, and draining the main looper must
        // restore the button label and enable the button again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("获取验证码", valid.getText().toString());
        assertTrue(valid.isEnabled());

        // Picks a code that is certainly wrong: a real code of 0000 gets 0001, and any other real
        // code gets 0000.
        type(register, R.id.et_valid, code.equals("0000") ? "0001" : "0000");
        register.findViewById(R.id.btn_register).performClick();
        assertTrue(waitFor(() -> "验证码错误".equals(lastToast())));
        // A wrong code shows 验证码错误 and opens no screen.
        assertNull(shadowOf(register).getNextStartedActivity());

        type(register, R.id.et_valid, code);
        register.findViewById(R.id.btn_register).performClick();
        Intent toSetPwd = waitStarted(register);
        assertEquals(SetPwdActivity.class.getName(), startedClass(toSetPwd));
        assertEquals(mobile, toSetPwd.getStringExtra("mobile"));
        // With a default of false, this passes only when the extra is present and true.
        assertTrue(toSetPwd.getBooleanExtra("is_register", false));
        // Registration stays open while the password is set, so that it can pass the result on.
        assertFalse(register.isFinishing());

        setPassword(toSetPwd, "newpass");
        JsonObject member = server().findMember("mobile", mobile);
        // The server now stores the new password and the local user holds the new member's id, yet
        // no value in the jibuqi_sp preferences equals the password.
        assertEquals("newpass", member.get("password").getAsString());
        assertEquals(member.get("member_id").getAsString(), UserInfoService.getInstance().getUid());
        assertFalse(register.getSharedPreferences("jibuqi_sp", 0).getAll().containsValue("newpass"));

        // The register screen hands the result on; back on the login screen the auto-login is
        // wiped and the user stays there.
        shadowOf(register).receiveResult(toSetPwd, Activity.RESULT_OK, null);
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The login screen receives the register screen's own result intent.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertFalse(UserInfoService.getInstance().isLogin());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSetsNewPasswordForLogin() {
        String mobile = newMobile();
        String id = server().addMember(mobile, "oldpass");
        server().setMemberField(id, "is_config_user_info", 1);
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.rl_forget_pwd).performClick();
        ForgetPwdActivity forget = launch(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity());

        type(forget, R.id.et_valid, requestCode(forget, mobile));
        forget.findViewById(R.id.btn_next).performClick();
        Intent toSetPwd = waitStarted(forget);
        assertEquals(SetPwdActivity.class.getName(), startedClass(toSetPwd));
        assertEquals(mobile, toSetPwd.getStringExtra("mobile"));
        // With a default of true, this passes only when the extra is present and false.
        assertFalse(toSetPwd.getBooleanExtra("is_register", true));

        setPassword(toSetPwd, "newpass");
        // Success toast from the password screen.
        assertEquals("修改密码成功", lastToast());
        shadowOf(forget).receiveResult(toSetPwd, Activity.RESULT_OK, null);
        assertTrue(forget.isFinishing());

        LoginActivity again = launch(LoginActivity.class, new Intent());
        type(again, R.id.et_phone, mobile);
        type(again, R.id.et_pwd, "newpass");
        again.findViewById(R.id.btn_login).performClick();
        // Logging in with the new password must open MainActivity and store this member as the
        // local user.
        assertEquals("cn.zalvilor.jibuqi.ui.main.MainActivity", startedClass(waitStarted(again)));
        assertEquals(id, UserInfoService.getInstance().getUid());
    }
}
