/*
 * Wraps one Detention entity in a final field and returns it unchanged from the getter; a null
 * detention is kept as given.
 */
package app.detention;

import uk.co.pelrevan.android.db.entities.Detention;

public final class DetentionDetailsViewState {
    private final Detention detention;

    public DetentionDetailsViewState(Detention detention) {
        this.detention = detention;
    }

    public final Detention getDetention() {
        return this.detention;
    }
}
