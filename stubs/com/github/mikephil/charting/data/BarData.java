// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float anchoBarra = 0.85f;

    public BarData(List<IBarDataSet> conjuntos) { super(conjuntos); }

    public void setBarWidth(float ancho) { anchoBarra = ancho; }
    public float getBarWidth() { return anchoBarra; }
}
