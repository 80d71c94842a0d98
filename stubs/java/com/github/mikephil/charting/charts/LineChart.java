// Stand-in for MPAndroidChart 3.0's LineChart: each data set as a line through its entries, with point circles and
// the optional fill below it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends Chart<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    List<List<? extends Entry>> entryLists() {
        List<List<? extends Entry>> lists = new ArrayList<>();
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            lists.add(getData().getDataSetByIndex(i).getValues());
        }
        return lists;
    }

    @Override
    void drawData(Canvas canvas) {
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            LineDataSet set = getData().getDataSetByIndex(i);
            List<Entry> values = set.getValues();
            if (values.isEmpty()) {
                continue;
            }
            Path line = new Path();
            for (Entry e : values) {
                if (line.isEmpty()) {
                    line.moveTo(px(e.getX()), py(e.getY()));
                } else {
                    line.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                // The fill always closes at the plot bottom here, while MPAndroidChart's default
                // fill formatter stops it at zero when a set has values on both sides of zero.
                fill.lineTo(px(values.get(values.size() - 1).getX()), mContent.bottom);
                fill.lineTo(px(values.get(0).getX()), mContent.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            canvas.drawPath(line, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (Entry e : values) {
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * mDensity, mPaint);
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, e, py(e.getY()) - set.getCircleRadius() * mDensity);
                }
            }
        }
    }
}
