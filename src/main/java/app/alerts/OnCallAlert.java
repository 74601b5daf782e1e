/*
 * Supplies a fixed display label, the same constant string on every call, through Labeled.
 */
package app.alerts;

import app.analytics3.Labeled;

public final class OnCallAlert implements Labeled {

    private final String title = "On Call Alert";

    public OnCallAlert() {
    }

    @Override
    public String label() {
        return title;
    }
}
