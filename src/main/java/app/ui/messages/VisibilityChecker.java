package app.ui.messages;

import android.view.View;
import android.view.ViewParent;

public final class VisibilityChecker implements ViewFilter {
    // True when the view itself or one of its ancestors is GONE.
    @Override // app.ui.messages.ViewFilter
    public boolean accept(View view) {
        // A null view counts as not hidden.
        if (view == null) {
            return false;
        }
        // INVISIBLE does not count as hidden.
        if (view.getVisibility() != View.GONE) {
            ViewParent parent = view.getParent();
            // The walk stops at the first parent that is not a View, such as the view root.
            while (parent instanceof View) {
                if (((View) parent).getVisibility() == View.GONE) {
                    return true;
                }
                parent = parent.getParent();
            }
            return false;
        }
        return true;
    }
}
