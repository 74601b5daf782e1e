// Stand-in for MPAndroidChart's PieDataSet (the library is not served by the registries here): the
// slices, their colours and whether their values are drawn.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** One colour for every slice. */
    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    /** A colour a slice, in turn. */
    public void setColors(int[] colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

}
