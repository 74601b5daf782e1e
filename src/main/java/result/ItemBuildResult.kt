package result

import uk.co.pelrevan.android.db.entities.ToDoItem

/**
 * What building an item from an editor's fields gives: the item, or the first rule it breaks.
 */
sealed class ItemBuildResult {

    class Success(val value: ToDoItem) : ItemBuildResult()

    class Failure(val value: CodedError) : ItemBuildResult()
}
