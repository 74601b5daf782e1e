/*
 * View contract for an event details screen. It shows an event with its participants, or loading,
 * an error, or hidden content.
 */
package app.kudos;

import java.util.List;

import uk.co.pelrevan.android.db.entities.KudosEvent;
import uk.co.pelrevan.android.db.entities.KudosParticipant;

import app.base.ContentViewProvider;

public interface EventDetailsView extends ContentViewProvider {

    void setLoading(boolean loading);

    void showError(String message);

    void hideContent();

    /**
     * The event comes with its list of participants and a loading flag.
     */
    void showEvent(KudosEvent kudosEvent, List<KudosParticipant> aggregates, boolean loading);
}
