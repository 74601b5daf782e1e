/*
 * Lists the four class-group kinds, each paired with a string id from StringIds and a lowercase
 * code such as "registration", read through getRes and getCode.
 */
package uk.co.pelrevan.android.models;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import app.navigation4.StringIds;

@Keep
public enum ClassGroupType {
    YEAR(StringIds.classGroupYear,"year"),
    CLASS(StringIds.classGroupClass,"class"),
    REGISTRATION(StringIds.classGroupRegistration, "registration"),
    SCHOOL(StringIds.classGroupSchool,"school");

    public static EnumEntries<ClassGroupType> getEntries() {
        return $ENTRIES;
    }

    private final int res;
    private final String code;
    /**
     * This list is built in static init after the four constants exist, so values() returns all of
     * them, and getEntries hands out this one list.
     */
    private static final EnumEntries<ClassGroupType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final int getRes() {
        return res;
    }

    ClassGroupType(int res, String code) {
        this.res = res;
        this.code = code;
    }

    public final String getCode() {
        return code;
    }
}
