/*
 * Lists six validation states, each carrying an optional label code. Required, Desirable and
 * Expired hold a ValidationLabels value; Optional, Validated and Unknown hold null, so callers of
 * getCode must check for null.
 */
package app.verification3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import app.validationres.ValidationLabels;

public enum ValidationState {
   Optional((Integer)null),
   Required(ValidationLabels.required),
   Validated((Integer)null),
   Desirable(ValidationLabels.desirable),
   Expired(ValidationLabels.expired),
   Unknown((Integer)null);

   private final Integer code;
   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries((Enum[])values());

   private ValidationState(Integer code) {
      this.code = code;
   }

   public final Integer getCode() {
      return this.code;
   }
}
