package uk.co.pelrevan.android.models;

import androidx.annotation.Keep;

/**
 * Generic id holder; the id type is chosen by the implementer.
 */
@Keep
public interface Identifiable<IdType> {
    IdType getId();
    void setId(IdType id);
}
