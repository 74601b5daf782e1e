/*
 * A feed header: a key, a title resolved against a Context, a boxed icon resource id, and expanded
 * and selected flags.
 */
package app.navigation2;

import android.content.Context;

public interface FeedHeader {
    String getKey();

    String getTitle(Context context);

    Integer getIconResId();

    boolean isExpanded();

    boolean isSelected();
}
