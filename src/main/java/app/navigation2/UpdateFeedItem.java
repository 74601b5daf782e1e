/*
 * A destination info whose icon resource is always ColorRes2's default color, with no other
 * override.
 */
package app.navigation2;

import app.navigation4.ColorRes2;

public final class UpdateFeedItem extends DefaultDestinationInfo {
    @Override
    public Integer getIconResId() {
        return ColorRes2.defaultColor;
    }
}
