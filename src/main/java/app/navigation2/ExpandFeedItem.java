/*
 * A destination info that always reports itself collapsed and always uses ColorRes2's default
 * color as its icon resource.
 */
package app.navigation2;

import app.navigation4.ColorRes2;

public final class ExpandFeedItem extends DefaultDestinationInfo {
    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public Integer getIconResId() {
        return ColorRes2.defaultColor;
    }
}
