// Stand-in for MPAndroidChart 3.0's LineDataSet: the line's width, its point circles and the fill below it
// (circle holes are not drawn).
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private float mLineWidth = 1f;
    private float mCircleRadius = 4f;
    private int mCircleColor = 0xFF8CEAFF;
    private boolean mDrawFilled;
    private int mFillColor = 0xFF8CEAFF;
    private int mFillAlpha = 85;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /**
     * Any width is stored as given here, while MPAndroidChart clamps it to between 0 and 10 dp.
     */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setDrawCircleHole(boolean enabled) {
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }
}
