package app.layout

/**
 * The factory matches viewModelClass by equality, so a subclass is not matched.
 */
class ViewModelInitializer(val viewModelClass: Class<*>, val initializer: (CreationExtras) -> Any?)
