/*
 * A destination info whose icon resource is always ColorRes2's detail color; every other value is
 * inherited.
 */
package app.navigation2;

import app.navigation4.ColorRes2;

public final class BreakdownFeedItem extends DefaultDestinationInfo {
    @Override
    public Integer getIconResId() {
        return ColorRes2.detailColor;
    }
}
