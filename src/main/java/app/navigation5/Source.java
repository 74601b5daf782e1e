/*
 * Pairs an untyped list of items with an accessor for a host fragment.
 */
package app.navigation5;

import java.util.List;

import fragmentargs.HostFragment;

public interface Source {
    List getItems();

    HostFragment getSource();
}
