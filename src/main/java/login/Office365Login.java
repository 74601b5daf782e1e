/*
 * Gives the analytics label for one sign-in option: every instance returns the same fixed text set
 * in its constructor.
 */
package login;

import app.analytics3.Labeled;

public final class Office365Login implements Labeled {
    @Override
    public String label() {
        return label;
    }

    private final String label;

    public Office365Login() {
        this.label = "Office 365 login";
    }
}
