/*
 * Each load runs on Room's query executor: it counts the wrapped query's rows, picks a LIMIT and
 * OFFSET from the load type and key, then reads and converts that slice. Keys are row offsets, so
 * prevKey, nextKey, itemsBefore and itemsAfter all come from the offset, the page size and the
 * total. The table observer is added on the first load and removed once the source is invalidated.
 */
package roompaging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Pages one DAO query by LIMIT and OFFSET; the DAOs subclass it and turn each page's rows into
 * entities in convertRows. A change to any of the given tables invalidates it, so the pager
 * starts a fresh source that reads the new rows.
 */
abstract class RoomPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String
) : PagingSource<Int, Value>() {

    /**
     * This flag flips once, so the observer is added on the first load only, even when loads
     * overlap.
     */
    private val registered = AtomicBoolean(false)

    private val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: Set<String>) {
            invalidate()
        }
    }

    protected abstract fun convertRows(cursor: Cursor): List<Value>

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> =
        withContext(db.queryExecutor.asCoroutineDispatcher()) {
            if (registered.compareAndSet(false, true)) {
                db.invalidationTracker.addObserver(observer)
                registerInvalidatedCallback { db.invalidationTracker.removeObserver(observer) }
            }
            val total = countRows()
            val key = params.key ?: 0
            // A prepend before key 10 with loadSize 30 reads only 10 rows, from offset 0, so rows
            // already shown are not read again.
            val limit = when (params) {
                is LoadParams.Prepend -> minOf(key, params.loadSize)
                else -> params.loadSize
            }
            // A refresh key at or past the end, such as 120 of 100 rows with loadSize 30, moves
            // back to offset 70 so the page is not empty.
            val offset = when (params) {
                is LoadParams.Prepend -> maxOf(0, key - params.loadSize)
                is LoadParams.Append -> key
                is LoadParams.Refresh -> if (key >= total) maxOf(0, total - params.loadSize) else key
            }
            val data = queryPage(limit, offset)
            val nextPosition = offset + data.size
            // If the source was invalidated during the read, the page is dropped and the pager
            // starts a new source.
            if (invalid) {
                LoadResult.Invalid()
            } else {
                LoadResult.Page(
                    data = data,
                    prevKey = if (offset <= 0 || data.isEmpty()) null else offset,
                    nextKey = if (data.isEmpty() || data.size < limit || nextPosition >= total) null else nextPosition,
                    itemsBefore = offset,
                    itemsAfter = maxOf(0, total - nextPosition)
                )
            }
        }

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? {
        // The reload is centred on the anchor: anchor 50 with initialLoadSize 30 refreshes from
        // offset 35.
        return state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }
    }

    private fun countRows(): Int {
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )", sourceQuery.argCount)
        query.copyArgumentsFrom(sourceQuery)
        val cursor = db.query(query)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    private fun queryPage(limit: Int, offset: Int): List<Value> {
        val argCount = sourceQuery.argCount
        // The limit and offset are bound after the query's own arguments, as its last two
        // placeholders.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT ? OFFSET ?", argCount + 2)
        query.copyArgumentsFrom(sourceQuery)
        query.bindLong(argCount + 1, limit.toLong())
        query.bindLong(argCount + 2, offset.toLong())
        val cursor = db.query(query)
        try {
            return convertRows(cursor)
        } finally {
            cursor.close()
            query.release()
        }
    }
}
