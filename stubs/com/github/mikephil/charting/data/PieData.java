// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.data;

import java.util.Collections;

/** Pie data: a single data set. */
public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet conjunto) { super(Collections.singletonList(conjunto)); }

    public PieDataSet getDataSet() { return getDataSetByIndex(0); }
}
