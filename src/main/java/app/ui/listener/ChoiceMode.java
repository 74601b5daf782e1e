/*
 * Callbacks for dismissal, item clicks, and removal or selection counts.
 */
package app.ui.listener;

import android.view.View;

public interface ChoiceMode {
    void onDismiss();

    void onItemClick(View view, int position);

    void onRemoved(int count);

    void onSelected(int count);
}
