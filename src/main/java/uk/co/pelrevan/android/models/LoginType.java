/*
 * Names the three sign-in kinds, which carry no data; getEntries returns a Kotlin EnumEntries list
 * built once from values().
 */
package uk.co.pelrevan.android.models;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum LoginType {
    GOOGLE,
    PIN,
    USERNAME_OR_EMAIL;

    public static EnumEntries<LoginType> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<LoginType> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
