/*
 * Gives the analytics label for another sign-in option: a constant string assigned once in the
 * constructor.
 */
package login;

import app.analytics3.Labeled;

public final class RmUnifyLogin implements Labeled {
    @Override
    public String label() {
        return label;
    }

    private final String label;

    public RmUnifyLogin() {
        this.label = "RM Unify login";
    }
}
