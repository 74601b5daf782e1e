package app.state.view

import app.base.ContentViewProvider

/**
 * The view of a feature splash screen (app.base.ImageCardView): the card its state and fragment
 * hold; it takes nothing from them beyond a screen's content view.
 */
interface SplashContract : ContentViewProvider
