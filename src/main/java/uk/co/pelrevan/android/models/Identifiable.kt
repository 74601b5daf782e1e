/*
 * Model contract with a mutable id whose type each implementer picks, Long for Correspondable.
 */
package uk.co.pelrevan.android.models

import androidx.annotation.Keep

@Keep
interface Identifiable<IdType> {
    var id: IdType
}
