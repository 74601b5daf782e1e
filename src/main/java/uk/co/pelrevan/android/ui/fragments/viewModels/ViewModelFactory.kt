package uk.co.pelrevan.android.ui.fragments.viewModels

/**
 * The fragments' view model factory under the name some fragments use for it.
 */
typealias ViewModelFactory = FragmentViewModelFactory
