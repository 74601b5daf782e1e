/*
 * Exposes the PerfInitializer that SessionComponent builds through one getter.
 */
package injection;

import app.perf.PerfInitializer;

public interface SessionProvider
{
    PerfInitializer getSession();
}
