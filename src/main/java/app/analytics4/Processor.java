package app.analytics4;

import background.BackgroundContext;

public interface Processor {
    void process(BackgroundContext bgContext);
}
