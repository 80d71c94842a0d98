// Stand-in for recyclerview-v7's LinearLayoutManager: holds the orientation and stack-from-end
// setting that the RecyclerView stand-in lays its items out by.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int mOrientation;
    boolean mStackFromEnd;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /** reverseLayout is only ever false here. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is dropped, whereas in recyclerview-v7 true lays items out from the end in
        // reverse order.
        mOrientation = orientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        mStackFromEnd = stackFromEnd;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    public int findFirstCompletelyVisibleItemPosition() {
        for (int i = 0; mRecyclerView != null && i < mRecyclerView.getChildCount(); i++) {
            if (completelyVisible(mRecyclerView.getChildAt(i))) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public int findLastCompletelyVisibleItemPosition() {
        for (int i = mRecyclerView == null ? -1 : mRecyclerView.getChildCount() - 1; i >= 0; i--) {
            if (completelyVisible(mRecyclerView.getChildAt(i))) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private boolean completelyVisible(View child) {
        boolean vertical = mOrientation == VERTICAL;
        int start = (vertical ? child.getTop() - mRecyclerView.getPaddingTop() : child.getLeft() - mRecyclerView.getPaddingLeft())
                - mRecyclerView.offset();
        // Tests only the child's own bounds, whereas recyclerview-v7 includes its margins and
        // decoration offsets.
        int end = start + (vertical ? child.getHeight() : child.getWidth());
        return child.getVisibility() != View.GONE && start >= 0 && end <= mRecyclerView.available();
    }
}
