/*
 * Presents a list of bottom features with an optional selected id, and is given a navigator on
 * attach.
 */
package app.navigation5;

import java.util.List;

import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature;

public interface Presenter {
    void attach(Navigator navigator);

    void detach();

    /**
     * The selection is a boxed Integer, so null can be passed.
     */
    void update(List<BottomFeature> bottomFeatures, Integer selectionId);

    void setVisible(boolean visible);
}
