/*
 * A feed section: whether it is enabled, its label resource id, and a raw, untyped list of
 * children.
 */
package app.navigation2;

import java.util.List;

public interface FeedSection {

    boolean isEnabled();
    Integer getLabelResId();
    List getChildren();

}
