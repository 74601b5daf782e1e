/*
 * ListItem subtype that carries one StudentPraiseSummary, stored as passed in the constructor and
 * returned unchanged by getSummary.
 */
package kudos;

import uk.co.pelrevan.android.db.entities.StudentPraiseSummary;

public final class StudentPraiseSummaryItem extends app.model.ListItem {
   private final StudentPraiseSummary summary;

   public StudentPraiseSummaryItem(StudentPraiseSummary summary) {
      this.summary = summary;
   }

   public final StudentPraiseSummary getSummary() {
      return this.summary;
   }
}
