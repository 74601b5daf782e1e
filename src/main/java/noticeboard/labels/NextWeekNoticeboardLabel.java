package noticeboard.labels;

import app.analytics3.Labeled;

/**
 * Fixed analytics label for the next-week noticeboard, set once in the constructor and returned
 * unchanged by label().
 */
public final class NextWeekNoticeboardLabel implements Labeled {
    private final String label;

    public NextWeekNoticeboardLabel() {
        this.label = "Noticeboard (next week)";
    }

    @Override // app.analytics3.Labeled
    public String label() {
        return this.label;
    }
}
