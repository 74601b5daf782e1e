/*
 * Fixed Labeled value: the constructor sets the leaderboard text once, and label() returns it.
 */
package app.labels;

import app.analytics3.Labeled;

public final class LeaderboardLabel implements Labeled {
    private final String label;

    public LeaderboardLabel() {
        this.label = "Leaderboard";
    }

    @Override
    public String label() {
        return label;
    }

}
