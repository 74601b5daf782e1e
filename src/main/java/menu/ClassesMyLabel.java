/*
 * Supplies the fixed label "Classes (My classes)" through Labeled's label method.
 */
package menu;

import app.analytics3.Labeled;

public final class ClassesMyLabel implements Labeled
{
    private final String title = "Classes (My classes)";

    @Override
    public String label()
    {
        return this.title;
    }
}
