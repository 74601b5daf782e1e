package noticeboard.labels;

import app.analytics3.Labeled;

/**
 * Fixed analytics label for the this-month noticeboard, set once in the constructor and returned
 * unchanged by label().
 */
public final class ThisMonthNoticeboardLabel implements Labeled {
    private final String label;

    public ThisMonthNoticeboardLabel() {
        this.label = "Noticeboard (this month)";
    }

    @Override // app.analytics3.Labeled
    public String label() {
        return this.label;
    }
}
