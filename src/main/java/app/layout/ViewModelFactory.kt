/*
 * Creates view models by comparing the requested class for equality against each initializer's
 * class and invoking the match with the extras.
 */
package app.layout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

@Suppress("UNCHECKED_CAST")
class ViewModelFactory(vararg private val initializers: ViewModelInitializer) : ViewModelProvider.Factory {
    override fun <T: ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel : ViewModel? = null
        // The loop doesn't stop at a match, so with duplicates the last matching initializer wins.
        initializers.forEach{ initializer ->
            if (initializer.viewModelClass == modelClass) {
                viewModel = initializer.initializer.invoke(extras) as? ViewModel
            }
        }

        // Thrown when nothing matches, or when the match returned null or a non-ViewModel.
        if (viewModel == null) throw IllegalArgumentException(
            "No initializer set for given class ${modelClass.name}"
        ) else return viewModel as T
    }
}
