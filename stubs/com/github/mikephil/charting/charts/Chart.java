// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import java.util.ArrayList;
import java.util.List;

/** Base of the chart views: a plain View that keeps its data and settings. */
public abstract class Chart<T extends ChartData<?>> extends View {
    private T datos;
    /**
     * Empty here, so nothing is drawn unless the app sets a text. MPAndroidChart starts with a
     * default no-data message.
     */
    private String textoSinDatos = "";
    private final Description descripcion = new Description();
    private final Legend leyenda = new Legend();
    private float[] margenesExtra = new float[4];
    private float friccion = 0.9f;
    private boolean resaltarAlTocar = true;
    /** Each animation asked for, e.g. "Y 1400 EaseInOutQuad"; nothing moves. */
    private final List<String> animaciones = new ArrayList<>();
    /** The titles passed to saveToPath; nothing is written. */
    private final List<String> guardados = new ArrayList<>();

    public Chart(Context context) { super(context); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    /** The only thing drawn: the no-data text, centred, while the chart is empty. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Data with no entries also draws the text here. MPAndroidChart draws it only while the
        // data is null.
        if (!isEmpty() || textoSinDatos.isEmpty()) return;
        Paint pintura = new Paint(Paint.ANTI_ALIAS_FLAG);
        pintura.setColor(Color.DKGRAY);
        pintura.setTextAlign(Paint.Align.CENTER);
        pintura.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        canvas.drawText(textoSinDatos, getWidth() / 2f, getHeight() / 2f, pintura);
    }

    public void setData(T data) { datos = data; invalidate(); }
    public T getData() { return datos; }
    /** True while no data, or data without entries, has been set. */
    public boolean isEmpty() { return datos == null || datos.getEntryCount() <= 0; }

    public void setNoDataText(String texto) { textoSinDatos = texto; }
    public String getNoDataText() { return textoSinDatos; }
    public Description getDescription() { return descripcion; }
    public Legend getLegend() { return leyenda; }

    public void setExtraOffsets(float izquierda, float arriba, float derecha, float abajo) {
        margenesExtra = new float[] { izquierda, arriba, derecha, abajo };
    }
    public float[] getExtraOffsets() { return margenesExtra; }
    public void setDragDecelerationFrictionCoef(float coef) { friccion = coef; }
    public float getDragDecelerationFrictionCoef() { return friccion; }
    public void setHighlightPerTapEnabled(boolean activo) { resaltarAlTocar = activo; }
    public boolean isHighlightPerTapEnabled() { return resaltarAlTocar; }
    /** Highlighting is not drawn; the app only clears it (null). */
    public void highlightValues(Object[] resaltados) { invalidate(); }

    public void animateX(int duracionX) { animaciones.add("X " + duracionX); }
    public void animateY(int duracionY) { animaciones.add("Y " + duracionY); }
    public void animateY(int duracionY, Easing.EasingOption easing) { animaciones.add("Y " + duracionY + " " + easing); }
    public void animateXY(int duracionX, int duracionY) { animaciones.add("XY " + duracionX + " " + duracionY); }
    public List<String> getAnimaciones() { return animaciones; }

    /** Records the title and returns false: no image is written. */
    public boolean saveToPath(String titulo, String rutaEnSD) {
        guardados.add(titulo);
        return false;
    }
    public List<String> getGuardados() { return guardados; }
}
