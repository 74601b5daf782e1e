/*
 * View contract for a student profile card. It shows a student with an animation type and three
 * flags, and restores from a Bundle. It also shows errors or loading, or hides content.
 */
package app.kudos;

import android.os.Bundle;

import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent;

import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

import app.base.ContentViewProvider;

public interface StudentProfileView extends ContentViewProvider {

    /** Inflates the card and binds its views. */
    void buildContent();

    void showError(String message);

    void restoreState(Bundle states);

    void hideContent();

    /**
     * The animation type is passed as a plain int alongside the three boolean flags.
     */
    void showStudent(KudosClassStudent student, int animationType, boolean enabled, boolean editable, boolean disabled);

    void setLoading(boolean loading);

    SwitchableSwipeRefreshLayout getSwipeRefreshLayout();
}
