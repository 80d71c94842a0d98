/*
 * Walks the app from its launcher activity the way a user would and records each screen it
 * reaches. show() lays a screen out at 480 by 800, prints its visible texts and writes it as a
 * numbered PNG; follow() keeps launching whatever the current screen starts until one starts
 * nothing more. start() taps past the guide screen and logs in when those screens are reached,
 * choosing each step by the type of screen follow() returns, so the run adapts to where the launch
 * flow stops.
 */
package cn.zalvilor.jibuqi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.clj.fastble.WubuDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.zalvilor.jibuqi.ui.login.GuidActivity;
import cn.zalvilor.jibuqi.ui.login.LoadWindowActivity;
import cn.zalvilor.jibuqi.ui.login.LoginActivity;
import cn.zalvilor.stubs.server.StubServer;

/**
 * The start runner (mvn -B -ntp test -Pstart), not a test: launches the app from its launcher
 * against the stand-in server and pedometer, follows the screens it opens, then goes on as a user
 * would (guide, phone login, main page). Prints each screen's texts and saves it to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Counts saved screenshots; the count prefixes each file name so files sort in the order
     * shown.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        StubServer server = TestSupport.server();
        WubuDevice.setInRange(true);
        // A MAIN intent in the LAUNCHER category, like the one the home screen sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The first screen is passed through show() before following, so it gets a screenshot too.
        Activity screen = follow(show(Robolectric.buildActivity(LoadWindowActivity.class, launcher).setup().get()));
        if (screen instanceof GuidActivity) {
            System.out.println("> tap " + ((TextView) screen.findViewById(R.id.btn_start)).getText());
            screen.findViewById(R.id.btn_start).performClick();
            screen = follow(screen);
        }
        if (screen instanceof LoginActivity) {
            String mobile = TestSupport.newMobile();
            // A member whose profile is complete, so the login goes on to the main screen.
            server.setMemberField(server.addMember(mobile, "123456"), "is_config_user_info", 1);
            System.out.println("> log in as " + mobile + " (registered on the stand-in server, profile complete)");
            ((EditText) screen.findViewById(R.id.et_phone)).setText(mobile);
            ((EditText) screen.findViewById(R.id.et_pwd)).setText("123456");
            screen.findViewById(R.id.btn_login).performClick();
            // The last screen is not used further, so the walk ends here.
            follow(screen);
        }
    }

    /** Opens every activity the screen starts, in turn, until one starts nothing more. */
    private Activity follow(Activity screen) throws Exception {
        // waitStarted is asked again of each newly shown screen; the loop ends at the first screen
        // that starts nothing within the wait.
        for (Intent next = waitStarted(screen); next != null; next = waitStarted(screen)) {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = show(Robolectric.buildActivity(cls, next).setup().get());
        }
        return screen;
    }

    /** Runs the screen's delays and io-thread replies for up to 10 s of clock (5 s real), or null. */
    private Intent waitStarted(Activity screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Each round advances the main looper's clock by 100 ms so posted delays run, then
            // sleeps 50 ms real time so background replies can arrive; 100 rounds give 10 s of
            // clock and 5 s of sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private Activity show(Activity screen) throws Exception {
        // Drains pending main-thread work so the screen's first content is in place before it is
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        // The decor is measured and laid out explicitly at the bitmap's 480 by 800 pixels, so
        // texts and drawing reflect a real layout.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        String name = screen.getClass().getSimpleName();
        System.out.println("== " + name + " " + texts);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // shots is incremented before formatting, so the first file is 01-LoadWindowActivity.png;
        // %02d pads to two digits.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return screen;
    }

    private static void collect(View view, List<String> texts) {
        // Returning here also skips every child of an invisible or gone view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty EditText contributes its hint instead, so blank inputs still appear; any
            // other TextView contributes its text.
            CharSequence text = tv.getText().length() == 0 && view instanceof EditText ? tv.getHint() : tv.getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
