package noticeboard.labels;

import app.analytics3.Labeled;

/**
 * Fixed analytics label for the this-week noticeboard, set once in the constructor and returned
 * unchanged by label().
 */
public final class ThisWeekNoticeboardLabel implements Labeled {
    private final String label;

    public ThisWeekNoticeboardLabel() {
        this.label = "Noticeboard (this week)";
    }

    @Override // app.analytics3.Labeled
    public String label() {
        return this.label;
    }
}
