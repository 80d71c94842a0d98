// Stand-in for support-v4's ActivityOptionsCompat (absent from the served r7): wraps the
// framework's ActivityOptions scene transitions.
package android.support.v4.app;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.view.View;

public class ActivityOptionsCompat {
    private final ActivityOptions mOptions;

    private ActivityOptionsCompat(ActivityOptions options) {
        mOptions = options;
    }

    /**
     * No API-level check here, whereas support-v4 below API 21 returns options whose toBundle
     * gives null.
     */
    public static ActivityOptionsCompat makeSceneTransitionAnimation(Activity activity) {
        return new ActivityOptionsCompat(ActivityOptions.makeSceneTransitionAnimation(activity));
    }

    public static ActivityOptionsCompat makeSceneTransitionAnimation(Activity activity, View sharedElement, String sharedElementName) {
        return new ActivityOptionsCompat(ActivityOptions.makeSceneTransitionAnimation(activity, sharedElement, sharedElementName));
    }

    public Bundle toBundle() {
        return mOptions.toBundle();
    }
}
