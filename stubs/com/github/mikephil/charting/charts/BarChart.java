// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {
    private final YAxis ejeIzquierdo = new YAxis();
    private final YAxis ejeDerecho = new YAxis();
    private final XAxis ejeX = new XAxis();

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public YAxis getAxisLeft() { return ejeIzquierdo; }
    public YAxis getAxisRight() { return ejeDerecho; }
    public XAxis getXAxis() { return ejeX; }
}
