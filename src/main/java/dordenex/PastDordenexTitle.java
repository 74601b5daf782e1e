package dordenex;

import app.analytics3.Labeled;

/**
 * Fixed label reported for the past dordenex screen.
 */
public final class PastDordenexTitle implements Labeled {
    private final String label = "Dordenex (past)";

    public PastDordenexTitle() {
    }

    @Override
    public String label() {
        return this.label;
    }
}
