// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.List;

/** The data sets a chart shows. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<T> conjuntos;

    public ChartData(List<T> conjuntos) { this.conjuntos = new ArrayList<>(conjuntos); }

    public List<T> getDataSets() { return conjuntos; }
    public int getDataSetCount() { return conjuntos.size(); }
    public T getDataSetByIndex(int indice) { return conjuntos.get(indice); }
    public int getEntryCount() {
        int total = 0;
        for (T c : conjuntos) total += c.getEntryCount();
        return total;
    }
    /** The largest x of all entries. */
    public float getXMax() {
        // Recomputed on each call; the library caches it, refreshing only in notifyDataChanged.
        float max = -Float.MAX_VALUE;
        for (T c : conjuntos) max = Math.max(max, c.getXMax());
        return max;
    }
    public void setValueTextSize(float tamano) { for (T c : conjuntos) c.setValueTextSize(tamano); }
    public void setValueTextColor(int color) { for (T c : conjuntos) c.setValueTextColor(color); }
}
