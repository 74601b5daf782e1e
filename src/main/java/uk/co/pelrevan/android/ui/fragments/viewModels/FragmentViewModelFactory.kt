package uk.co.pelrevan.android.ui.fragments.viewModels

import android.AppEnvironment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the fragments' view models through their public one-argument constructor, which takes
 * the application (as AppEnvironment or the application class itself).
 */
class FragmentViewModelFactory(private val app: AppEnvironment) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (FragmentViewModel::class.java.isAssignableFrom(modelClass)) {
            val constructor = modelClass.constructors.firstOrNull {
                it.parameterTypes.size == 1 && it.parameterTypes[0].isInstance(app)
            }
            if (constructor != null) {
                return modelClass.cast(constructor.newInstance(app))!!
            }
        }
        throw IllegalStateException("Unknown view model class")
    }
}
