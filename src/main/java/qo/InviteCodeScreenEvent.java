package qo;

import app.analytics3.Labeled;

/**
 * Analytics screen event of the settings invite code screen.
 */
public final class InviteCodeScreenEvent implements Labeled {

    private final String title = "Invite Code";

    @Override
    public String label() {
        return title;
    }
}
