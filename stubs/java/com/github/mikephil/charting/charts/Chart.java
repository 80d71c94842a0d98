// Stand-in for MPAndroidChart 3.0's Chart and BarLineChartBase: a View that holds its data, axes, legend and marker,
// draws the entries (the subclass draws lines or bars) over the zero line with the x axis labels below, and on a tap
// highlights the nearest entry of the first data set, shows the marker there and tells the listener. Zoom, drag,
// grid and value-count settings are accepted and not used.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    private T mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private OnChartValueSelectedListener mListener;
    private MarkerView mMarker;
    private Highlight mHighlight;
    private boolean mTouchEnabled = true;
    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float mDensity;
    /** The plot area and the value ranges it shows, as of the last draw. */
    final RectF mContent = new RectF();
    private float mMinX, mMaxX, mMinY, mMaxY;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mHighlight = null;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    /** The entries of each data set. */
    abstract List<List<? extends Entry>> entryLists();

    /** Room added on both sides of the x range (bars need half a bar). */
    float xPadding() {
        return 0;
    }

    abstract void drawData(Canvas canvas);

    float px(float x) {
        return mContent.left + (x - mMinX) / (mMaxX - mMinX) * mContent.width();
    }

    float py(float y) {
        return mContent.bottom - (y - mMinY) / (mMaxY - mMinY) * mContent.height();
    }

    /** Draws y as a whole number above top, in the data's value text style. */
    void drawValue(Canvas canvas, Entry e, float top) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mData.getValueTextColor());
        mPaint.setTextSize(mData.getValueTextSize() * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf((int) e.getY()), px(e.getX()), top - 2 * mDensity, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || !bounds()) {
            return;
        }
        mPaint.setTextSize(mXAxis.getTextSize() * mDensity);
        float labels = mXAxis.isEnabled() ? mPaint.getFontSpacing() : 0;
        float gap = 8 * mDensity;
        mContent.set(getPaddingLeft() + gap, getPaddingTop() + gap, getWidth() - getPaddingRight() - gap,
                getHeight() - getPaddingBottom() - labels - gap / 2);
        if (mAxisLeft.isDrawZeroLineEnabled() && mMinY <= 0) {
            mPaint.setColor(mAxisLeft.getTextColor());
            mPaint.setStrokeWidth(mDensity);
            canvas.drawLine(mContent.left, py(0), mContent.right, py(0), mPaint);
        }
        drawData(canvas);
        if (labels > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(mXAxis.getTextSize() * mDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : entryLists().get(0)) {
                canvas.drawText(mXAxis.getFormattedLabel(e.getX()), px(e.getX()), getHeight() - getPaddingBottom() - mPaint.descent(), mPaint);
            }
        }
        if (mHighlight != null && mMarker != null) {
            mMarker.draw(canvas, px(mHighlight.getX()), py(mHighlight.getY()));
        }
    }

    /** Works out the value ranges; false when there is no entry. */
    private boolean bounds() {
        boolean any = false;
        float minY = 0;
        float maxY = 0;
        for (List<? extends Entry> list : entryLists()) {
            for (Entry e : list) {
                mMinX = any ? Math.min(mMinX, e.getX()) : e.getX();
                mMaxX = any ? Math.max(mMaxX, e.getX()) : e.getX();
                minY = any ? Math.min(minY, e.getY()) : e.getY();
                maxY = any ? Math.max(maxY, e.getY()) : e.getY();
                any = true;
            }
        }
        mMinX -= xPadding();
        mMaxX += xPadding();
        if (mMaxX == mMinX) {
            mMaxX++;
        }
        mMinY = mAxisLeft.getAxisMinimum() == null ? minY : mAxisLeft.getAxisMinimum();
        mMaxY = Math.max(maxY + (maxY - mMinY) * mAxisLeft.getSpaceTop() / 100, mMinY + 1);
        return any;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mContent.width() > 0) {
            Entry nearest = null;
            for (Entry e : entryLists().get(0)) {
                if (nearest == null || Math.abs(px(e.getX()) - event.getX()) < Math.abs(px(nearest.getX()) - event.getX())) {
                    nearest = e;
                }
            }
            // A second tap on the entry that is already highlighted selects it again here, while
            // MPAndroidChart clears the highlight and calls onNothingSelected.
            mHighlight = nearest == null ? null : new Highlight(nearest.getX(), nearest.getY());
            if (mHighlight != null && mMarker != null) {
                mMarker.refreshContent(nearest, mHighlight);
            }
            if (mListener != null) {
                if (mHighlight != null) {
                    mListener.onValueSelected(nearest, mHighlight);
                } else {
                    mListener.onNothingSelected();
                }
            }
            invalidate();
        }
        return true;
    }
}
