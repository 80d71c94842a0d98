// Stand-in for support-v4's SwipeRefreshLayout (absent from the served r7): a FrameLayout whose
// downward drag, while enabled and not refreshing, starts refreshing and tells the listener.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Colours of the spinner, which this stand-in does not draw. */
    public void setColorSchemeColors(int... colors) {
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && isEnabled() && !mRefreshing
                && e.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && (getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1))) {
            // Any release past the touch slop refreshes; the real widget needs a longer pull past
            // its trigger distance.
            mRefreshing = true;
            if (mListener != null) {
                mListener.onRefresh();
            }
        }
        return super.dispatchTouchEvent(e);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
