/*
 * Shows a chart popup for the selected point. It reuses the chart's x-axis formatter for the label
 * and prints the y value as whole steps.
 */
package cn.zalvilor.jibuqi.custom;

import android.content.Context;
import android.widget.TextView;

import cn.zalvilor.jibuqi.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 图表上选中点的提示：横轴值和步数
 */
public class XYMarkerView extends MarkerView {
    private TextView tvContent;
    /**
     * This should be the same formatter as the chart's x axis, so the popup label matches the axis
     * label.
     */
    private IAxisValueFormatter xAxisValueFormatter;

    public XYMarkerView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.layout_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        // The layout set in the super call must contain a TextView with this id, or tvContent is
        // null and refreshContent fails.
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The axis is passed as null, which works with MyAxisValueFormatter because it ignores
        // that argument. For a point at x=14, y=3520.9, this shows "14：3520步".
        tvContent.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null) + "：" + (int) e.getY() + "步");
        // Called after setText so the base class measures and lays out the popup with the new
        // text.
        super.refreshContent(e, highlight);
    }
}
