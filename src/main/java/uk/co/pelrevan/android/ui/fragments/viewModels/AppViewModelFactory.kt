package uk.co.pelrevan.android.ui.fragments.viewModels

/**
 * The fragments' view model factory under the name the settings fragments use for it.
 */
typealias AppViewModelFactory = FragmentViewModelFactory
