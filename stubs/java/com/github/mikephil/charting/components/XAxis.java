// Stand-in for MPAndroidChart 3.0's XAxis: its labels are drawn below the chart, whatever the position.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition pos) {
    }
}
