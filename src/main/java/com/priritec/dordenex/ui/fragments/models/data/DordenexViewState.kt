package com.priritec.dordenex.ui.fragments.models.data

import app.detention.DisplayMode
import uk.co.pelrevan.android.db.entities.Detention

/**
 * What the detention list shows at one moment: the detentions, whether the list must be cleared
 * before they are shown, the chosen display mode and whether a refresh is running.
 */
data class DordenexViewState(
    val dordenex: List<Detention>,
    val clearData: Boolean,
    val displayMode: DisplayMode,
    val refreshing: Boolean
)
