/*
 * Holds adapter models together with a selection-state Bundle, exposed through accessor functions;
 * equality covers both fields, and toString uses its own label.
 */
package app.kudos.mapping

import android.os.Bundle
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel

data class KudosAwardDashboardData(
    private val adapterModels: List<AdapterModel>,
    private val selectionState: Bundle
) {

    fun adapterModels() = adapterModels
    fun selectionState() = selectionState

    override fun toString(): String =
        "KudosAwardDashboardFragmentDataMapping(adapterModels=$adapterModels, selectionState=$selectionState)"

}
