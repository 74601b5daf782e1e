package com.priritec.kudos.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import com.priritec.kudos.ui.fragments.contracts.KudosClassDetailsFragmentContract
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * The class details screen's view model: it loads nothing itself (its pages load the class's
 * students); it carries the screens its pages ask to open.
 */
@Keep
class DefaultKudosClassDetailsFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), KudosClassDetailsFragmentContract.ViewModel {

    override var dataAccessId: Long = 0
}
