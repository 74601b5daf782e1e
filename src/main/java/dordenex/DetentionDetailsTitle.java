/*
 * Labeled implementation whose label is always the fixed string "Detention Details".
 */
package dordenex;

import app.analytics3.Labeled;

public final class DetentionDetailsTitle implements Labeled {
    private final String label = "Detention Details";

    public DetentionDetailsTitle() {
    }

    @Override
    public String label() {
        return this.label;
    }
}
