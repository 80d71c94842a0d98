/*
 * Opens MainActivity for a logged-in member and checks its tab bar, its page switching before and
 * after recreation, the push registration it sends and its reaction to a token-error event. open()
 * stores a member with a complete profile, drains the main looper, and only then sets the screen
 * up, keeping the controller in a field. tearDown destroys that same controller; every test calls
 * open() first, so the field is set by the time tearDown runs.
 */
package cn.zalvilor.jibuqi;

import static cn.zalvilor.jibuqi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.common.Constants;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.ui.login.LoginActivity;
import cn.zalvilor.jibuqi.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    /** Logs a member in and opens the main screen once App's start-up posts have run. */
    private MainActivity open() {
        loggedIn("secret1", 1);
        // Runs posts queued before the screen exists, so they cannot interleave with its setup.
        shadowOf(Looper.getMainLooper()).idle();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        // Unregisters from EventBus, so a later test's event 7 does not reach this screen.
        controller.destroy();
    }

    @Test
    public void tabsFollowConstantsOrderAndTapShowsThePage() {
        MainActivity a = open();
        RadioGroup tabs = a.findViewById(R.id.rg_tab);
        // Each INDEX_TAB_* constant must equal the child position of its RadioButton in rg_tab.
        assertEquals(R.id.rb_dance, tabs.getChildAt(Constants.INDEX_TAB_DANCE).getId());
        assertEquals(R.id.rb_rank, tabs.getChildAt(Constants.INDEX_TAB_RANK).getId());
        assertEquals(R.id.rb_news, tabs.getChildAt(Constants.INDEX_TAB_NEWS).getId());
        assertEquals(R.id.rb_person, tabs.getChildAt(Constants.INDEX_TAB_PERSON).getId());
        assertEquals(R.id.rb_dance, tabs.getCheckedRadioButtonId());
        tabs.getChildAt(Constants.INDEX_TAB_PERSON).performClick();
        // Idling lets the click's page switch run before the checked tab and page visibility are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.rb_person, tabs.getCheckedRadioButtonId());
        // The dance page is hidden and the person page, added second, is shown.
        ViewGroup pages = a.findViewById(R.id.fl_main);
        assertFalse(pages.getChildAt(0).isShown());
        assertTrue(pages.getChildAt(1).isShown());

        // A recreated screen takes its restored pages back and shows the dance page alone.
        controller.recreate();
        ViewGroup restored = controller.get().findViewById(R.id.fl_main);
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (int i = 0; i < restored.getChildCount(); i++) {
            shown += restored.getChildAt(i).isShown() ? 1 : 0;
        }
        // Both counts are joined into one string so a failure shows them together; exactly two
        // pages with one shown is expected.
        assertEquals("2 pages, 1 shown", restored.getChildCount() + " pages, " + shown + " shown");
    }

    @Test
    public void sendsPushTokenForMember() {
        open();
        String id = UserInfoService.getInstance().getUid();
        // The registration is sent asynchronously; pushToken stays null until the server has
        // received one.
        assertTrue(waitFor(() -> server().pushToken(id) != null));
        assertEquals(PushAgent.getInstance(RuntimeEnvironment.getApplication()).getRegistrationId(), server().pushToken(id));
    }

    @Test
    public void tokenErrorLogsOut() {
        MainActivity a = open();
        Context c = RuntimeEnvironment.getApplication();
        SharePreferenceHelper sp = SharePreferenceHelper.getInstance();
        // Both keys are given values first so the event's effect is visible: device_id becomes "0"
        // and device_mac becomes empty, the "x" default proving the key holds "" rather than being
        // absent.
        sp.saveToSP(c, "device_id", "12");
        sp.saveToSP(c, "device_mac", "D4:36:39:7F:3A:21");
        // Event code 7 is handled as a token error here: it shows a toast, logs out and sends the
        // user to LoginActivity.
        EventBus.getDefault().post(new MessageEvent(7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您的账号已经在其他设备上登录", lastToast());
        assertFalse(UserInfoService.getInstance().isLogin());
        assertEquals("0", sp.getStringFromSP(c, "device_id", ""));
        assertEquals("", sp.getStringFromSP(c, "device_mac", "x"));
        assertEquals(LoginActivity.class.getName(), startedClass(shadowOf(a).getNextStartedActivity()));
        assertTrue(a.isFinishing());
    }
}
