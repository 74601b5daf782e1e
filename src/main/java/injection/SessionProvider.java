package injection;

import perf.PerfInitializer;

/**
 * Gives access to the shared PerfInitializer.
 */
public interface SessionProvider
{
    PerfInitializer getSession();
}
