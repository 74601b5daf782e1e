/*
 * Tests MarkMeaning.Companion.parse, which turns a register mark code into one of the enum's
 * constants, and the resources two of the constants share. Matching ignores case, and two further
 * codes fold into AUTHORISED_ABSENCE. A null or unrecognised code gives NO_MARK rather than an
 * error.
 */
package app.attendance;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * How a register mark code from the server is read for the attendance statistics.
 */
public class MarkMeaningTest {

    @Test
    public void codesMapToTheirMeaningIgnoringCase() {
        // Mixed, upper and lower case are each tried, one form per code.
        assertEquals(MarkMeaning.PRESENT, MarkMeaning.Companion.parse("Present"));
        assertEquals(MarkMeaning.UNAUTHORISED_ABSENCE, MarkMeaning.Companion.parse("UNAUTHORISED_ABSENCE"));
        assertEquals(MarkMeaning.AUTHORISED_ABSENCE, MarkMeaning.Companion.parse("authorised_absence"));
        // not required and an educational activity count as authorised absence
        assertEquals(MarkMeaning.AUTHORISED_ABSENCE, MarkMeaning.Companion.parse("attendance_not_required"));
        // This is the second code folded into AUTHORISED_ABSENCE.
        assertEquals(MarkMeaning.AUTHORISED_ABSENCE, MarkMeaning.Companion.parse("approved_educational_activity"));
    }

    @Test
    public void unknownOrMissingCodeIsNoMark() {
        assertEquals(MarkMeaning.NO_MARK, MarkMeaning.Companion.parse(null));
        assertEquals(MarkMeaning.NO_MARK, MarkMeaning.Companion.parse("late"));
    }

    @Test
    public void bothAbsenceKindsShareTitleAndIcon() {
        // Only the equality of the resource ids is checked, not which resources they are.
        assertEquals(MarkMeaning.AUTHORISED_ABSENCE.getTitleRes(), MarkMeaning.UNAUTHORISED_ABSENCE.getTitleRes());
        assertEquals(MarkMeaning.AUTHORISED_ABSENCE.getIconRes(), MarkMeaning.UNAUTHORISED_ABSENCE.getIconRes());
    }
}
