/*
 * A destination info whose icon resource is always ColorRes2's detail color, the same as
 * BreakdownFeedItem's.
 */
package app.navigation2;

import app.navigation4.ColorRes2;

public final class CommentFeedItem extends DefaultDestinationInfo {
    @Override
    public Integer getIconResId() {
        return ColorRes2.detailColor;
    }
}
