/*
 * Supplies the fixed label "Classes (Today classes)" through Labeled's label method.
 */
package menu;

import app.analytics3.Labeled;

public final class ClassesTodayLabel implements Labeled
{
    private final String title = "Classes (Today classes)";

    @Override
    public String label()
    {
        return this.title;
    }
}
