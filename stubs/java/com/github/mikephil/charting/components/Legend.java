// Stand-in for MPAndroidChart's chart legend (the library is not served by the registries here):
// only whether it is shown.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
