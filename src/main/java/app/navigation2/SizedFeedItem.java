package app.navigation2;

import j5.t_2;

/**
 * Adds a position and an account to UpdatableItem.
 */
public interface SizedFeedItem extends UpdatableItem {
    int getPosition();

    t_2 getAccount();
}
