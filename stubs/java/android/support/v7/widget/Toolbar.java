// Stand-in for appcompat-v7's Toolbar: the framework Toolbar (navigation icon from
// android:navigationIcon, setNavigationOnClickListener) under the support name.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the framework Toolbar here, while appcompat's own Toolbar extends ViewGroup.
 */
public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
