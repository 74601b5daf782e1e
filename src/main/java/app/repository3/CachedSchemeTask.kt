package app.repository3

import android.content.SharedPreferences
import app.model.ToDoItemMapper
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

/**
 * Wraps storeLoadedTodoFor as a Callable so it can be handed to code that takes one, such as a
 * database transaction. The arguments are passed through unchanged.
 */
class CachedSchemeTask(val owner: TodoRepository, val userId: Long, val response: ToDoItemMapper, val cachedAt: Long, val timestampRef: Ref.LongRef, val editor: SharedPreferences.Editor, val schemeKey: String, val prefKey: String, val updatedMillis: Long) : Callable<Any?> {
    override fun call(): Any? {
        return TodoRepository.LoadTodoWithAssignmentTask.storeLoadedTodoFor(owner, userId, response, cachedAt, timestampRef, editor, schemeKey, prefKey, updatedMillis)
    }
}
