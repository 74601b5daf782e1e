package app.listeners

import ui.viewholders2.ItemViewHolder

/**
 * The holder factory of a homework list's adapter: its rows take their events from the item
 * factories the adapter is given, so it adds nothing of its own.
 */
class ItemEventsListener : ItemViewHolder.Factory
