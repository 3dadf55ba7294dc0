// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private float anchoBorde = 0f;

    public BarDataSet(List<BarEntry> valores, String etiqueta) { super(valores, etiqueta); }

    public void setBarBorderWidth(float ancho) { anchoBorde = ancho; }
    public float getBarBorderWidth() { return anchoBorde; }
}
