// Stand-in for MPAndroidChart's PieData (the library is not served by the registries here): the
// data set a pie chart shows.
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

}
