package uk.co.pelrevan.android.models;

import androidx.annotation.Keep;

import entries.EntryList;
import entries.EntryLists;

@Keep
public enum LoginType {
    GOOGLE,
    PIN,
    USERNAME_OR_EMAIL;

    public static EntryList<LoginType> getEntries() {
        return $ENTRIES;
    }

    /**
     * Holds GOOGLE, PIN and USERNAME_OR_EMAIL in declaration order.
     */
    private static final EntryList<LoginType> $ENTRIES = EntryLists.of(values());
}
