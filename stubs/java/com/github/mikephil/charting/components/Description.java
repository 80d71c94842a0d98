// Stand-in for MPAndroidChart 3.0's Description: the chart's description text, which this app only switches off.
package com.github.mikephil.charting.components;

/**
 * Never drawn here; MPAndroidChart draws its text at the chart's bottom right.
 */
public class Description extends ComponentBase {
}
