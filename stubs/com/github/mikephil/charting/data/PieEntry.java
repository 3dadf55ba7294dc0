// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.data;

/** A slice: its value (kept as y) and its label. */
public class PieEntry extends Entry {
    private final String etiqueta;

    public PieEntry(float valor, String etiqueta) { super(0f, valor); this.etiqueta = etiqueta; }

    public float getValue() { return getY(); }
    public String getLabel() { return etiqueta; }
}
