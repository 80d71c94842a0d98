// Stand-in for XRecyclerView: the RecyclerView stand-in plus its pull gestures. A drag that pulls
// down from the top asks the listener to refresh; a drag that reaches the end asks it to load more.
// Each stays busy until refreshComplete() / loadMoreComplete() and does not fire again meanwhile.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class XRecyclerView extends RecyclerView {
    private LoadingListener mListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;
    private int mDownScroll;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    public void refreshComplete() {
        mRefreshing = false;
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            mDownScroll = getScrollY();
        }
        boolean handled = super.dispatchTouchEvent(e);
        if (e.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
            float dy = e.getY() - mDownY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop && mDownScroll == 0 && mPullRefreshEnabled && !mRefreshing && !mLoadingMore) {
                mRefreshing = true;
                mListener.onRefresh();
            } else if (dy < -slop && atEnd() && mLoadingMoreEnabled && !mLoadingMore && !mRefreshing) {
                mLoadingMore = true;
                mListener.onLoadMore();
            }
        }
        return handled;
    }

    /** A vertical drag is the list's own, so the row under the finger gets no click. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean drag = e.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(e.getY() - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return super.onInterceptTouchEvent(e) || drag;
    }

    private boolean atEnd() {
        View last = getChildAt(getChildCount() - 1);
        return last != null && getScrollY() + getHeight() - getPaddingBottom() >= last.getBottom();
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
