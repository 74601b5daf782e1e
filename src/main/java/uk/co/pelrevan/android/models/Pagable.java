package uk.co.pelrevan.android.models;

import androidx.annotation.Keep;

/**
 * Keeps an item's position within the response it came in.
 */
@Keep
public interface Pagable {
    long getIndexInResponse();
    void setIndexInResponse(long indexInResponse);
}
