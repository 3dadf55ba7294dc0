// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), a chart renderer that no registry
// here serves: only the members the app calls, holding what the code gives them; it draws nothing.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.text.DecimalFormat;

/** A value as a percentage with one decimal, e.g. "80.0 %". */
public class PercentFormatter implements IValueFormatter {
    /**
     * Unlike the library's "###,###,##0.0", no thousands grouping.
     */
    private final DecimalFormat formato = new DecimalFormat("0.0");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return formato.format(value) + " %";
    }
}
