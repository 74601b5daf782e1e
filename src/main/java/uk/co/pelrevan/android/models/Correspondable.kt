package uk.co.pelrevan.android.models

import androidx.annotation.Keep

/**
 * Combines a Long id with a cache timestamp.
 */
@Keep
interface Correspondable : Identifiable<Long>, Cacheable
