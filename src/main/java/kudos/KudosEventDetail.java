/*
 * A list item that pairs a KudosEvent with its KudosParticipant list. The constructor stores both
 * by reference, without copying, and the getters return them unchanged.
 */
package kudos;

import java.util.List;

import uk.co.pelrevan.android.db.entities.KudosEvent;
import uk.co.pelrevan.android.db.entities.KudosParticipant;

public final class KudosEventDetail extends app.model.ListItem {
   private final KudosEvent kudosEvent;
   private final List<KudosParticipant> items;

   public KudosEventDetail(KudosEvent kudosEvent, List<KudosParticipant> items) {
      this.kudosEvent = kudosEvent;
      this.items = items;
   }

   public final KudosEvent getKudosEvent() {
      return this.kudosEvent;
   }

   public final List<KudosParticipant> getItems() {
      return this.items;
   }
}
