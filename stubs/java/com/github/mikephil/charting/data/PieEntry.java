// Stand-in for MPAndroidChart's PieEntry (the library is not served by the registries here): one
// slice's value and label.
package com.github.mikephil.charting.data;

public class PieEntry {

    private final float value;
    private final String label;

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

}
