// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean activo = true;
    private float desplazamientoY = 5f;

    public void setEnabled(boolean activo) { this.activo = activo; }
    public boolean isEnabled() { return activo; }
    public void setYOffset(float desplazamiento) { desplazamientoY = desplazamiento; }
    public float getYOffset() { return desplazamientoY; }
}
