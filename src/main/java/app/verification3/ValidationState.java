package app.verification3;

import app.enums.EnumValueList;
import app.enums.EnumValueLists;
import app.validationres.ValidationLabels;

/**
 * Optional, Validated and Unknown have a null code; only Required, Desirable and Expired carry a
 * label.
 */
public enum ValidationState {
   Optional((Integer)null),
   Required(ValidationLabels.required),
   Validated((Integer)null),
   Desirable(ValidationLabels.desirable),
   Expired(ValidationLabels.expired),
   Unknown((Integer)null);

   private final Integer code;
   private static final EnumValueList ENTRIES = EnumValueLists.of((Enum[])values());

   private ValidationState(Integer code) {
      this.code = code;
   }

   public final Integer getCode() {
      return this.code;
   }
}
