package qo;

import app.analytics3.Labeled;

/**
 * Analytics screen event of the settings parent code screen.
 */
public final class ParentCodeScreenEvent implements Labeled {

    private final String title = "Parent Code";

    @Override
    public String label() {
        return title;
    }
}
