// Stand-in for recyclerview-v7's RecyclerView: a plain ViewGroup that keeps one child per adapter
// item (child i is item i, nothing is recycled), lines them up as its LinearLayoutManager says,
// applies item decorations and scrolls by drag.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ItemDecoration> mDecorations = new ArrayList<>();
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final State mState = new State();
    private final int mTouchSlop;
    private int mContentLength;
    private boolean mNewData;
    private boolean mDragging;
    private float mLastTouch;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        removeAllViews();
        mHolders.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
        }
        dataChanged();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        setWillNotDraw(false);
        requestLayout();
    }

    // Ignored here, whereas in recyclerview-v7 a fixed size lets item updates skip remeasuring the
    // whole view.
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Scrolls just far enough, at once, to show the whole item. */
    public void smoothScrollToPosition(int position) {
        View child = getChildAt(position);
        if (child == null) {
            return;
        }
        boolean vertical = isVertical();
        int start = vertical ? child.getTop() - getPaddingTop() : child.getLeft() - getPaddingLeft();
        int end = start + (vertical ? child.getHeight() : child.getWidth());
        int offset = offset();
        if (start < offset) {
            scrollToOffset(start);
        } else if (end > offset + available()) {
            scrollToOffset(end - available());
        }
    }

    /** Brings the children in line with the adapter: holders of a changed view type are replaced, all are bound again. */
    void dataChanged() {
        // Creates and binds every item right away, whereas recyclerview-v7 only marks the data
        // changed and binds the shown items in its next layout pass.
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            ViewHolder holder = i < mHolders.size() ? mHolders.get(i) : null;
            if (holder == null || holder.mItemViewType != type) {
                holder = mAdapter.onCreateViewHolder(this, type);
                holder.mItemViewType = type;
                if (i < mHolders.size()) {
                    removeViewAt(i);
                    mHolders.set(i, holder);
                } else {
                    mHolders.add(holder);
                }
                addView(holder.itemView, i);
            }
            mAdapter.onBindViewHolder(holder, i, Collections.emptyList());
        }
        while (mHolders.size() > count) {
            removeViewAt(count);
            mHolders.remove(count);
        }
        mNewData = true;
        requestLayout();
    }

    boolean isVertical() {
        return !(mLayout instanceof LinearLayoutManager) || ((LinearLayoutManager) mLayout).mOrientation == VERTICAL;
    }

    private boolean stackFromEnd() {
        return mLayout instanceof LinearLayoutManager && ((LinearLayoutManager) mLayout).mStackFromEnd;
    }

    int available() {
        return isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    int offset() {
        return isVertical() ? getScrollY() : getScrollX();
    }

    // Moves the view's own scrollX or scrollY, whereas recyclerview-v7 ignores scrollTo and shifts
    // its children instead, so there getScrollX and getScrollY stay 0.
    private void scrollToOffset(int offset) {
        offset = Math.max(0, Math.min(offset, mContentLength - available()));
        if (isVertical()) {
            scrollTo(0, offset);
        } else {
            scrollTo(offset, 0);
        }
    }

    private Rect offsets(View child) {
        Rect all = new Rect();
        Rect one = new Rect();
        for (ItemDecoration decor : mDecorations) {
            one.setEmpty();
            decor.getItemOffsets(one, child, this, mState);
            all.left += one.left;
            all.top += one.top;
            all.right += one.right;
            all.bottom += one.bottom;
        }
        return all;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int length = 0;
        int breadth = 0;
        // Without a layout manager nothing is laid out, as with the real widget.
        for (int i = 0; mLayout != null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            Rect o = offsets(child);
            int extraW = lp.leftMargin + lp.rightMargin + o.left + o.right;
            int extraH = lp.topMargin + lp.bottomMargin + o.top + o.bottom;
            child.measure(getChildMeasureSpec(vertical ? widthSpec : free, getPaddingLeft() + getPaddingRight() + extraW, lp.width),
                    getChildMeasureSpec(vertical ? free : heightSpec, getPaddingTop() + getPaddingBottom() + extraH, lp.height));
            int w = child.getMeasuredWidth() + extraW;
            int h = child.getMeasuredHeight() + extraH;
            length += vertical ? h : w;
            breadth = Math.max(breadth, vertical ? w : h);
        }
        mContentLength = length;
        int w = (vertical ? breadth : length) + getPaddingLeft() + getPaddingRight();
        int h = (vertical ? length : breadth) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) {
            return;
        }
        boolean vertical = isVertical();
        int pos = (vertical ? getPaddingTop() : getPaddingLeft())
                + (stackFromEnd() ? Math.max(0, available() - mContentLength) : 0);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            Rect o = offsets(child);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (vertical) {
                int left = getPaddingLeft() + lp.leftMargin + o.left;
                int top = pos + lp.topMargin + o.top;
                child.layout(left, top, left + w, top + h);
                pos = top + h + lp.bottomMargin + o.bottom;
            } else {
                int left = pos + lp.leftMargin + o.left;
                int top = getPaddingTop() + lp.topMargin + o.top;
                child.layout(left, top, left + w, top + h);
                pos = left + w + lp.rightMargin + o.right;
            }
        }
        scrollToOffset(mNewData && stackFromEnd() ? mContentLength : offset());
        mNewData = false;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        track(e);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }

    private void track(MotionEvent e) {
        float p = isVertical() ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouch = p;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mContentLength > available() && Math.abs(mLastTouch - p) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    scrollToOffset(offset() + (int) (mLastTouch - p));
                    mLastTouch = p;
                }
                break;
            default:
                // Up, cancel and any other action end the drag at once with no fling, whereas
                // recyclerview-v7 keeps scrolling with the release velocity.
                mDragging = false;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.dataChanged();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mItemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }
}
