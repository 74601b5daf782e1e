/*
 * View contract that renders a PointsBreakdownState or an error message.
 */
package app.kudos;

import app.praise.PointsBreakdownState;

import app.base.ContentViewProvider;

public interface PointsBreakdownDetailsView extends ContentViewProvider {

    void showBreakdown(PointsBreakdownState state);

    void showError(String message);
}
