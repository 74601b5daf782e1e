/*
 * Supplies the fixed label "Classes (Favourite classes)" through Labeled's label method, for
 * menus.
 */
package menu;

import app.analytics3.Labeled;

public final class ClassesFavouriteLabel implements Labeled
{
    private final String title = "Classes (Favourite classes)";

    @Override
    public String label()
    {
        return this.title;
    }
}
