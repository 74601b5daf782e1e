package adapter

/**
 * Makes the action for one list item; view holders ask for a fresh one on each click.
 */
interface ItemFactory {
    /**
     * Returns null when the item has no action.
     */
    fun create(item: Any): ItemAction?
}
