package dordenex;

import app.analytics3.Labeled;

/**
 * Fixed label reported for the upcoming dordenex screen.
 */
public final class UpcomingDordenexTitle implements Labeled {
    private final String label = "Dordenex (upcoming)";

    public UpcomingDordenexTitle() {
    }

    @Override
    public String label() {
        return this.label;
    }
}
