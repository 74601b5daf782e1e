/*
 * Implements Labeled by returning the constant text "Credentials login" from label() on every
 * call.
 */
package app.onboarding.screens;

import app.analytics3.Labeled;

public final class CredentialsLoginTitle implements Labeled {

    private final String title = "Credentials login";

    @Override
    public String label() {
        return title;
    }

}
