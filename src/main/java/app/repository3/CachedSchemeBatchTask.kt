package app.repository3

import android.content.SharedPreferences
import app.model.ToDoItemMapper
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class CachedSchemeBatchTask(val owner: TodoRepository, val userId: Long, val response: ToDoItemMapper, val cachedAt: Long, val timestampRef: Ref.LongRef, val editor: SharedPreferences.Editor, val prefKey: String) : Callable<Any?> {
    override fun call(): Any? {
        return TodoRepository.LoadSingleTodoTask.storeLoadedTodoFor(owner, userId, response, cachedAt, timestampRef, editor, prefKey)
    }
}
