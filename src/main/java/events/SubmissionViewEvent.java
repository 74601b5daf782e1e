package events;

import app.analytics3.Labeled;

/**
 * Analytics screen event of a submission's events screen.
 */
public final class SubmissionViewEvent implements Labeled {

    private final String title = "Submission Events";

    @Override
    public String label() {
        return title;
    }
}
