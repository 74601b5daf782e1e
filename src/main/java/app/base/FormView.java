/*
 * A content view that also hands out its form widgets: the search field, title, container,
 * progress view, and the close, back and next buttons.
 */
package app.base;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public interface FormView extends ContentViewProvider {
    EditText getSearchField();

    View getProgressView();

    TextView getTitleView();

    View getContainerView();

    ImageButton getCloseButton();

    ImageButton getBackButton();

    ImageButton getNextButton();
}
