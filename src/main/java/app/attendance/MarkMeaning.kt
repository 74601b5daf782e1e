/*
 * Maps server mark strings onto four attendance meanings and picks a title and icon resource for
 * each one. Parsing ignores case and turns null or unknown input into NO_MARK.
 */
package app.attendance

import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import java.util.Locale

enum class MarkMeaning {
  NO_MARK,
  PRESENT,
  AUTHORISED_ABSENCE,
  UNAUTHORISED_ABSENCE;

  companion object Companion {
    /**
     * The value is lowercased with Locale.ROOT so the result does not depend on the device locale;
     * for example "Present" becomes "present" and then PRESENT.
     */
    fun parse(value: String?): MarkMeaning {
      var result = MarkMeaning.NO_MARK
      if (value != null) {
        val s = value.lowercase(Locale.ROOT)
        result = when (s) {
          "attendance_not_required" -> MarkMeaning.AUTHORISED_ABSENCE
          "authorised_absence" -> MarkMeaning.AUTHORISED_ABSENCE
          "present" -> MarkMeaning.PRESENT
          "unauthorised_absence" -> MarkMeaning.UNAUTHORISED_ABSENCE
          "approved_educational_activity" -> MarkMeaning.AUTHORISED_ABSENCE
          "no_mark" -> MarkMeaning.NO_MARK
          else -> MarkMeaning.NO_MARK
        }
      }
      return result
    }
  }

  val titleRes: Int
    get() = when (this) {
      MarkMeaning.NO_MARK -> ColorRes2.noMark
      MarkMeaning.PRESENT -> ColorRes2.present
      // Both absence kinds share one title and one icon, so the UI cannot tell them apart by these
      // alone.
      MarkMeaning.AUTHORISED_ABSENCE -> ColorRes2.absence
      MarkMeaning.UNAUTHORISED_ABSENCE -> ColorRes2.absence
    }

  val iconRes: Int
    get() = when (this) {
      MarkMeaning.NO_MARK -> AppIconRes.noMark
      MarkMeaning.PRESENT -> AppIconRes.present
      MarkMeaning.AUTHORISED_ABSENCE -> AppIconRes.absence
      MarkMeaning.UNAUTHORISED_ABSENCE -> AppIconRes.absence
    }
}
