// Stand-in for appcompat-v7's AppCompatActivity: the app uses it only as a FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Empty, unlike the real class, which adds the support action bar.
 */
public class AppCompatActivity extends FragmentActivity {
}
