package app.focus.events;

import app.focus.FocusableView;

/**
 * A change of focus reported to a focus request handler: the view it concerns.
 */
public interface FocusEvent {
    FocusableView getView();
}
