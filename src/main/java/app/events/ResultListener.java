/*
 * Callback interface that delivers a GridAppFeature result through its single onResult method.
 */
package app.events;

import features.GridAppFeature;

public interface ResultListener {
    void onResult(GridAppFeature gridAppFeature);
}
