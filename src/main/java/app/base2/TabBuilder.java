/*
 * Builder that chains addTab calls for positioned tabs, ending with commit.
 */
package app.base2;

import fragmentargs.HostFragment;

public interface TabBuilder {
    TabBuilder addTab(int position, HostFragment fragment);
    void commit();
}
