/*
 * ListItem subtype that wraps one StudentPraise, stored as passed and exposed through getPraise.
 */
package kudos;

import uk.co.pelrevan.android.db.entities.StudentPraise;

public final class StudentPraiseItem extends app.model.ListItem {
   private final StudentPraise praise;

   public StudentPraiseItem(StudentPraise praise) {
      this.praise = praise;
   }

   public final StudentPraise getPraise() {
      return this.praise;
   }
}
