package adapter

/**
 * What an [ItemFactory] makes for one list item: a listener bound to that item. View holders
 * check the action for the listener interface they need (e.g. View.OnClickListener) and call it.
 */
interface ItemAction
