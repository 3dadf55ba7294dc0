// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries with its drawing settings. */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    private final List<T> valores;
    private final String etiqueta;
    private final List<Integer> colores = new ArrayList<>();
    private IValueFormatter formateador;
    private boolean dibujarIconos = true;
    private boolean dibujarValores = true;
    private MPPointF desplazamientoIconos = new MPPointF(0f, 0f);
    private float tamanoTexto = 17f;
    private int colorTexto;

    public DataSet(List<T> valores, String etiqueta) {
        this.valores = valores == null ? new ArrayList<T>() : valores;
        this.etiqueta = etiqueta;
    }

    public List<T> getValues() { return valores; }
    public String getLabel() { return etiqueta; }
    @Override public int getEntryCount() { return valores.size(); }
    @Override public T getEntryForIndex(int indice) { return valores.get(indice); }
    @Override public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T e : valores) max = Math.max(max, e.getX());
        return max;
    }

    /** Replaces every colour with this one. */
    public void setColor(int color) { colores.clear(); colores.add(color); }
    /**
     * Stays 0 until a colour is set; MPAndroidChart starts each data set with one default colour.
     */
    public int getColor() { return colores.isEmpty() ? 0 : colores.get(0); }
    public void setColors(int... nuevos) { colores.clear(); for (int c : nuevos) colores.add(c); }
    public List<Integer> getColors() { return colores; }

    public void setValueFormatter(IValueFormatter f) { formateador = f; }
    /**
     * Null until set, where MPAndroidChart returns its default formatter.
     */
    public IValueFormatter getValueFormatter() { return formateador; }
    public void setDrawIcons(boolean activo) { dibujarIconos = activo; }
    public boolean isDrawIconsEnabled() { return dibujarIconos; }
    public void setDrawValues(boolean activo) { dibujarValores = activo; }
    public boolean isDrawValuesEnabled() { return dibujarValores; }
    public void setIconsOffset(MPPointF d) { desplazamientoIconos = d; }
    public MPPointF getIconsOffset() { return desplazamientoIconos; }
    /**
     * Kept as given; MPAndroidChart converts the size from dp to pixels.
     */
    @Override public void setValueTextSize(float tamano) { tamanoTexto = tamano; }
    public float getValueTextSize() { return tamanoTexto; }
    @Override public void setValueTextColor(int color) { colorTexto = color; }
    public int getValueTextColor() { return colorTexto; }
}
