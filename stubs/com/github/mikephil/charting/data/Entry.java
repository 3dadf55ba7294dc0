// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** One value: y at position x, with an optional icon. */
public class Entry {
    private final float x;
    private final float y;
    private final Drawable icono;

    public Entry(float x, float y) { this(x, y, null); }
    public Entry(float x, float y, Drawable icono) { this.x = x; this.y = y; this.icono = icono; }

    public float getX() { return x; }
    public float getY() { return y; }
    public Drawable getIcon() { return icono; }
}
