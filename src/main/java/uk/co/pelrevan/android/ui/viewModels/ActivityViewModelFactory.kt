/*
 * Builds activity view models by reflection, passing the shared AppEnvironment into each one. Any
 * class that isn't an ActivityViewModel, or that fails to construct, ends in
 * IllegalStateException.
 */
package uk.co.pelrevan.android.ui.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import android.AppEnvironment

class ActivityViewModelFactory(private val app: AppEnvironment) : ViewModelProvider.Factory {

    /**
     * The creation extras are ignored, and both overloads share one code path.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return create(modelClass)
    }
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (ActivityViewModel::class.java.isAssignableFrom(modelClass)) {
            try {
                // Needs a public constructor taking exactly one AppEnvironment. getConstructor
                // sees only public constructors, and any failure falls through to the exception
                // below.
                return modelClass.getConstructor(AppEnvironment::class.java).newInstance(app)
            } catch (e: Exception) {
                // do nothing
            }
        }
        throw IllegalStateException("Unknown view model class")
    }
}
