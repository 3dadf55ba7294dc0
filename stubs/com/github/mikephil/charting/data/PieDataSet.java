// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition { OUTSIDE_SLICE }

    private float espacioPorciones = 0f;
    private float desplazamientoSeleccion = 18f;
    private float linea1Desplazamiento = 75f;
    private float linea1Largo = 0.3f;
    private float linea2Largo = 0.4f;
    /**
     * Null until set; MPAndroidChart starts at INSIDE_SLICE, which this enum lacks.
     */
    private ValuePosition posicionY;

    public PieDataSet(List<PieEntry> valores, String etiqueta) { super(valores, etiqueta); }

    /**
     * Stored as given; MPAndroidChart clamps it to 0–20 dp and converts it to pixels.
     */
    public void setSliceSpace(float espacio) { espacioPorciones = espacio; }
    public float getSliceSpace() { return espacioPorciones; }
    public void setSelectionShift(float d) { desplazamientoSeleccion = d; }
    public float getSelectionShift() { return desplazamientoSeleccion; }
    public void setValueLinePart1OffsetPercentage(float p) { linea1Desplazamiento = p; }
    public float getValueLinePart1OffsetPercentage() { return linea1Desplazamiento; }
    public void setValueLinePart1Length(float l) { linea1Largo = l; }
    public float getValueLinePart1Length() { return linea1Largo; }
    public void setValueLinePart2Length(float l) { linea2Largo = l; }
    public float getValueLinePart2Length() { return linea2Largo; }
    public void setYValuePosition(ValuePosition p) { posicionY = p; }
    public ValuePosition getYValuePosition() { return posicionY; }
}
