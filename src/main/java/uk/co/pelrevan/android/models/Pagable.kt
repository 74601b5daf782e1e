/*
 * Model contract with a mutable Long indexInResponse that callers can read and reassign.
 */
package uk.co.pelrevan.android.models

import androidx.annotation.Keep

@Keep
interface Pagable {
    var indexInResponse: Long
}
