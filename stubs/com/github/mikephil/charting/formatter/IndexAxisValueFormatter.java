// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Axis label i is the i-th text of the list (rounded x); outside the list, empty. */
public class IndexAxisValueFormatter implements IAxisValueFormatter {
    private final List<String> textos;

    public IndexAxisValueFormatter(Collection<String> textos) { this.textos = new ArrayList<>(textos); }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int indice = Math.round(value);
        return indice < 0 || indice >= textos.size() ? "" : textos.get(indice);
    }
}
