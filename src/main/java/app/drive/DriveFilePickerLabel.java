/*
 * Fixed Labeled value: the constructor sets the label once, and every instance returns that same
 * string.
 */
package app.drive;

import app.analytics3.Labeled;

public final class DriveFilePickerLabel implements Labeled {

    private final String label;

    public DriveFilePickerLabel() {
        this.label = "Acme Drive file picker";
    }

    @Override
    public String label() {
        return label;
    }

}
