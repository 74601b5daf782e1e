/*
 * Lists four duration units, each paired with a string id from StringIds and a lowercase code such
 * as "hours", read through getRes and getCode.
 */
package uk.co.pelrevan.android.models;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import app.navigation4.StringIds;

@Keep
public enum DurationUnit {
    MINUTES(StringIds.durationMinutes,"minutes"),
    HOURS(StringIds.durationHours,"hours"),
    DAYS(StringIds.durationDays,"days"),
    WEEKS(StringIds.durationWeeks,"weeks");

    public static EnumEntries<DurationUnit> getEntries() {
        return $ENTRIES;
    }

    private final int res;
    private final String code;
    /**
     * This list is built in static init after the four constants exist, so values() returns all of
     * them, and getEntries returns it.
     */
    private static final EnumEntries<DurationUnit> $ENTRIES = EnumEntriesKt.enumEntries(values());

    DurationUnit(int res, String code) {
        this.res = res;
        this.code = code;
    }

    public final String getCode() {
        return code;
    }

    public final int getRes() {
        return res;
    }
}
