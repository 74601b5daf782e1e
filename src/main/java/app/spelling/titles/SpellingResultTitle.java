/*
 * label() returns a fixed title string, the same on every call.
 */
package app.spelling.titles;

import app.analytics3.Labeled;

public final class SpellingResultTitle implements Labeled {
    private final String title = "Spelling test result";

    @Override
    public String label() {
        return this.title;
    }
}
