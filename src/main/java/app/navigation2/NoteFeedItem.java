/*
 * A destination info whose icon resource is always ColorRes2's default color; everything else is
 * inherited.
 */
package app.navigation2;

import app.navigation4.ColorRes2;

public final class NoteFeedItem extends DefaultDestinationInfo {
    @Override
    public Integer getIconResId() {
        return ColorRes2.defaultColor;
    }
}
