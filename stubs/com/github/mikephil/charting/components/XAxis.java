// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    /**
     * Null until set here. The library starts at TOP.
     */
    private XAxisPosition posicion;
    private float rotacionEtiquetas = 0f;

    public void setPosition(XAxisPosition p) { posicion = p; }
    public XAxisPosition getPosition() { return posicion; }
    public void setLabelRotationAngle(float angulo) { rotacionEtiquetas = angulo; }
    public float getLabelRotationAngle() { return rotacionEtiquetas; }
}
