/*
 * Model contract with a mutable Long cachedAt that implementers must let callers set.
 */
package uk.co.pelrevan.android.models

import androidx.annotation.Keep

@Keep
interface Cacheable {
    var cachedAt: Long
}
