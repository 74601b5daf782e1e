/*
 * Predicate contract that decides whether an Android View is accepted.
 */
package app.ui.messages;

import android.view.View;

public interface ViewFilter {
    boolean accept(View view);
}
