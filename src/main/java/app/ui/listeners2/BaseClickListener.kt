package app.ui.listeners2

import adapter.ItemAction

/**
 * Base of the screen listeners: each subclass holds its screen and implements the Android
 * listener interface it serves, so a factory can hand it out as an item's action.
 */
abstract class BaseClickListener : ItemAction
