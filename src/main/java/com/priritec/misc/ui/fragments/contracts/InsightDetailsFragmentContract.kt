/*
 * Nests a member-less ViewModel interface that extends FragmentViewModel.
 */
package com.priritec.misc.ui.fragments.contracts

import androidx.annotation.Keep
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

interface InsightDetailsFragmentContract {
    @Keep
    interface ViewModel : FragmentViewModel
}
