/*
 * Pairs a view model class with the lambda that builds it from extras.
 */
package app.layout

import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelInitializer(val viewModelClass: Class<*>, val initializer: (CreationExtras) -> Any?)
