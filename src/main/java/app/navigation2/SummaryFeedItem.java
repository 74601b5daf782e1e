/*
 * A destination info whose icon resource is always ColorRes2's summary color, unlike the
 * default-colored items.
 */
package app.navigation2;

import app.navigation4.ColorRes2;

public final class SummaryFeedItem extends DefaultDestinationInfo {
    @Override
    public Integer getIconResId() {
        return ColorRes2.summaryColor;
    }
}
