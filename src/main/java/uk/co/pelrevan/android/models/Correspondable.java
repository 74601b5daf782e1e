package uk.co.pelrevan.android.models;

import androidx.annotation.Keep;

/**
 * Combines an id of any type with a cache timestamp.
 */
@Keep
public interface Correspondable<IdType> extends Identifiable<IdType> , Cacheable {
}
