// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean lineasCuadricula = true;
    private boolean etiquetas = true;
    private float minimo = 0f;
    private float maximo = 0f;
    private float granularidad = 1f;
    private IAxisValueFormatter formateador;

    public void setDrawGridLines(boolean activo) { lineasCuadricula = activo; }
    public boolean isDrawGridLinesEnabled() { return lineasCuadricula; }
    public void setDrawLabels(boolean activo) { etiquetas = activo; }
    public boolean isDrawLabelsEnabled() { return etiquetas; }
    public void setAxisMinimum(float minimo) { this.minimo = minimo; }
    public float getAxisMinimum() { return minimo; }
    public void setAxisMaximum(float maximo) { this.maximo = maximo; }
    public float getAxisMaximum() { return maximo; }
    public void setGranularity(float granularidad) { this.granularidad = granularidad; }
    public float getGranularity() { return granularidad; }
    public void setValueFormatter(IAxisValueFormatter f) { formateador = f; }
    /**
     * Null until set here. The library returns a default formatter instead.
     */
    public IAxisValueFormatter getValueFormatter() { return formateador; }
}
