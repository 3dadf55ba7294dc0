// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;

/**
 * This stub only records the settings. Unlike MPAndroidChart, none of them changes drawing, since
 * Chart's onDraw paints only the no-data text.
 */
public class PieChart extends Chart<PieData> {
    private boolean etiquetas = true;
    private boolean porcentajes = false;
    private boolean hoyo = true;
    private int colorHoyo;
    private int colorCirculo;
    private int alfaCirculo;
    private float radioHoyo = 50f;
    private float radioCirculo = 55f;
    private boolean textoCentro = true;
    private float rotacion = 270f;
    private boolean rotable = true;
    private int colorEtiquetas;
    private float tamanoEtiquetas;

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setDrawEntryLabels(boolean activo) { etiquetas = activo; }
    public boolean isDrawEntryLabelsEnabled() { return etiquetas; }
    public void setUsePercentValues(boolean activo) { porcentajes = activo; }
    public boolean isUsePercentValuesEnabled() { return porcentajes; }
    public void setDrawHoleEnabled(boolean activo) { hoyo = activo; }
    public boolean isDrawHoleEnabled() { return hoyo; }
    public void setHoleColor(int color) { colorHoyo = color; }
    public void setTransparentCircleColor(int color) { colorCirculo = color; }
    public void setTransparentCircleAlpha(int alfa) { alfaCirculo = alfa; }
    public void setHoleRadius(float radio) { radioHoyo = radio; }
    public float getHoleRadius() { return radioHoyo; }
    public void setTransparentCircleRadius(float radio) { radioCirculo = radio; }
    public float getTransparentCircleRadius() { return radioCirculo; }
    public void setDrawCenterText(boolean activo) { textoCentro = activo; }
    /**
     * The angle is kept as given, so 400 reads back as 400. MPAndroidChart normalises it into
     * 0–360 and would return 40.
     */
    public void setRotationAngle(float angulo) { rotacion = angulo; }
    public float getRotationAngle() { return rotacion; }
    public void setRotationEnabled(boolean activo) { rotable = activo; }
    public boolean isRotationEnabled() { return rotable; }
    public void setEntryLabelColor(int color) { colorEtiquetas = color; }
    public void setEntryLabelTextSize(float tamano) { tamanoEtiquetas = tamano; }
}
