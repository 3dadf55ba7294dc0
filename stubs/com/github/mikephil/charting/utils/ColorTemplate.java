// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Its VORDIPLOM_COLORS are not the library's colours.
 */
public class ColorTemplate {
    /** Five soft colours, one for each skill. */
    public static final int[] VORDIPLOM_COLORS = {
        Color.rgb(250, 200, 160), Color.rgb(255, 240, 150), Color.rgb(180, 230, 170),
        Color.rgb(150, 210, 240), Color.rgb(240, 160, 200)
    };
}
