/*
 * Supplies a fixed label, returning the same String from a final field on every call.
 */
package labels;

import app.analytics3.Labeled;

public final class ClassesLabel implements Labeled {
    private final String label = "Acme Courses";

    @Override
    public String label() {
        return this.label;
    }
}
