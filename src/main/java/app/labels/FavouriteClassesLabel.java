/*
 * Fixed Labeled value whose constructor sets the favourite-classes text, which label() returns
 * from every instance.
 */
package app.labels;

import app.analytics3.Labeled;

public final class FavouriteClassesLabel implements Labeled {
    private final String label;

    public FavouriteClassesLabel() {
        this.label = "Classes (Favourite classes)";
    }

    @Override
    public String label() {
        return label;
    }

};
