package features;

import android.os.Parcelable;

import destinations.Account2;

/**
 * A feature shown as a navigation entry: the screen it opens, its icon and its title.
 */
public interface GridAppFeature extends Parcelable {
    Account2 getDestination();

    int getIconRes();

    int getTitleRes();
}
