// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendHorizontalAlignment { CENTER, RIGHT }
    public enum LegendVerticalAlignment { TOP }
    public enum LegendOrientation { VERTICAL }

    /**
     * These start as null, while the library's Legend starts at LEFT, BOTTOM and HORIZONTAL,
     * values these enums do not include.
     */
    private LegendHorizontalAlignment alineacionH;
    private LegendVerticalAlignment alineacionV;
    private LegendOrientation orientacion;
    private boolean dentro = false;
    private float espacioX = 6f;
    private float espacioY = 0f;

    public void setHorizontalAlignment(LegendHorizontalAlignment a) { alineacionH = a; }
    public LegendHorizontalAlignment getHorizontalAlignment() { return alineacionH; }
    public void setVerticalAlignment(LegendVerticalAlignment a) { alineacionV = a; }
    public LegendVerticalAlignment getVerticalAlignment() { return alineacionV; }
    public void setOrientation(LegendOrientation o) { orientacion = o; }
    public LegendOrientation getOrientation() { return orientacion; }
    public void setDrawInside(boolean activo) { dentro = activo; }
    public void setXEntrySpace(float espacio) { espacioX = espacio; }
    public float getXEntrySpace() { return espacioX; }
    public void setYEntrySpace(float espacio) { espacioY = espacio; }
    public float getYEntrySpace() { return espacioY; }
}
