/*
 * Collects class and lambda pairs in the order they are added, then builds a ViewModelFactory from
 * them. A later addition for the same class wins.
 */
package app.layout

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class ViewModelFactoryBuilder {
    private val initializers: MutableList<ViewModelInitializer> = mutableListOf()

    fun addInitializer(clazz: KClass<*>, initializer: (CreationExtras) -> Any?) {
        initializers.add(ViewModelInitializer(clazz.java, initializer))
    }

    fun build() : ViewModelProvider.Factory = ViewModelFactory(*initializers.toTypedArray())
}
