/*
 * Abstract finder that reports whether scrolling is possible and which items are visible for a
 * given direction, launcher and parent bounds.
 */
package app.layout.hit;

import android.graphics.Rect;

import java.util.List;

import app.ui.messages.DialogLauncher;

public abstract class ItemFinder {

    public abstract boolean canScroll();

    public abstract List getVisibleItems(
            float direction, DialogLauncher layout, Rect parentBounds);

}
