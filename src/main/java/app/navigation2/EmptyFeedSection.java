/*
 * A feed section that is always disabled, has no children and reports label resource 0. It stands
 * in wherever a section with nothing to show is needed.
 */
package app.navigation2;

import java.util.List;

import kotlin.collections.CollectionsKt;

public class EmptyFeedSection implements FeedSection {
    public EmptyFeedSection() {
    }

    @Override
    public List getChildren() {
        return CollectionsKt.emptyList();
    }

    @Override
    public Integer getLabelResId() {
        // A boxed 0 rather than null, so callers that unbox this value do not throw.
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
