/*
 * Maps each task status to the resource ids a screen needs: a label, an icon, a colour, a text,
 * and a secondary colour and text. Every getter except getIconId is a switch over the five
 * constants, and getIconId uses a single comparison. UNKNOWN returns null from every getter, so
 * callers must handle null. RESOLVED and CANCELLED return null only from the two secondary
 * getters.
 */
package callalert2;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import app.statusres.ColorIds;
import app.statusres.LabelIds;
import app.statusres.TextIds;
import notificationres.NotificationIcons;

public enum TaskStatus {
   PENDING,
   ASSIGNED,
   RESOLVED,
   CANCELLED,
   UNKNOWN;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries((Enum[])values());

   /**
    * Each known state returns the LabelIds entry that shares its name; for example, CANCELLED
    * returns LabelIds.cancelled.
    */
   public final Integer getLabelId() {
      switch (this) {
         case PENDING:
            return LabelIds.pending;
         case ASSIGNED:
            return LabelIds.assigned;
         case RESOLVED:
            return LabelIds.resolved;
         case CANCELLED:
            return LabelIds.cancelled;
         case UNKNOWN:
            return null;
         // No listed constant reaches this branch. It fires only if a constant is added to the
         // enum without a matching case here, and the same holds for the other switches.
         default:
            throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * The icon the call alert screen shows on the status colour: the call alert's icon, for every
    * state but UNKNOWN.
    */
   public final Integer getIconId() {
      return this == UNKNOWN ? null : NotificationIcons.callAlert;
   }

   /**
    * Colours are shared across getters: ASSIGNED.getColorId() and PENDING.getSecondaryLabelId()
    * both return ColorIds.assigned, so changing that one id changes both places.
    */
   public final Integer getColorId() {
      switch (this) {
         case PENDING:
            return ColorIds.pending;
         case ASSIGNED:
            return ColorIds.assigned;
         case RESOLVED:
            return ColorIds.resolved;
         case CANCELLED:
            return ColorIds.cancelled;
         case UNKNOWN:
            return null;
         default:
            throw new NoWhenBranchMatchedException();
      }
   }

   public final Integer getTextId() {
      switch (this) {
         case PENDING:
            return TextIds.pending;
         case ASSIGNED:
            return TextIds.assigned;
         case RESOLVED:
            return TextIds.resolved;
         case CANCELLED:
            return TextIds.cancelled;
         case UNKNOWN:
            return null;
         default:
            throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * Gives the colour of the state that follows (the screen's action button takes it): PENDING
    * gives the ASSIGNED colour, ASSIGNED the RESOLVED one. RESOLVED, CANCELLED and UNKNOWN give null.
    */
   public final Integer getSecondaryLabelId() {
      switch (this) {
         case PENDING:
            return ColorIds.assigned;
         case ASSIGNED:
            return ColorIds.resolved;
         case RESOLVED:
            return null;
         case CANCELLED:
            return null;
         case UNKNOWN:
            return null;
         default:
            throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * Only PENDING and ASSIGNED have secondary text, matching the two states that
    * getSecondaryLabelId gives a colour for. Keep these two switches in step.
    */
   public final Integer getSecondaryTextId() {
      switch (this) {
         case PENDING:
            return TextIds.pendingSecondary;
         case ASSIGNED:
            return TextIds.assignedSecondary;
         case RESOLVED:
            return null;
         case CANCELLED:
            return null;
         case UNKNOWN:
            return null;
         default:
            throw new NoWhenBranchMatchedException();
      }
   }
}
