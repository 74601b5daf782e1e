/*
 * Declares one operation that runs work given a caller-supplied background context.
 */
package app.analytics4;

import app.component.BackgroundContext;

public interface Processor {
    void process(BackgroundContext bgContext);
}
