/*
 * Disk-backed Cache on top of an LruStore bounded by maxSize. Keys pass through hashKey before
 * reaching the store. Each entry keeps two files, with slot 0 for metadata and slot 1 for data.
 * SnapshotImpl and EditorImpl wrap the store's snapshot and editor and convert into each other
 * through edit and snapshot, either of which may return null.
 */
package app.cache2

import du.g0_2
import qv.h_2
import qv.l_2
import qv.s0_2

class DiskCache(
  val maxSize: Long,
  val directory: s0_2,
  override val fileSystem: l_2,
  dispatcher: g0_2
) : Cache {

    private val store = LruStore(fileSystem, directory, dispatcher, maxSize, 1, 2)

  private fun hashKey(key: String): String =
      with(h_2) { key.d() }.G().r()

  override fun openSnapshot(key: String): Cache.Snapshot? = store.get(hashKey(key))?.let { SnapshotImpl(it) }

  override fun openEditor(key: String): Cache.Editor? = store.edit(hashKey(key))?.let { EditorImpl(it) }

  private class SnapshotImpl(
      private val entry: LruStore.Snapshot
  ) : Cache.Snapshot {
    override val metadata: s0_2
      get() = entry.file(ENTRY_METADATA)

    override val data: s0_2
      get() = entry.file(ENTRY_DATA)

    override fun edit(): EditorImpl? = entry.edit()?.let { EditorImpl(it) }

    override fun close() = entry.close()
  }

  private class EditorImpl(
      private val entry: LruStore.Editor
  ) : Cache.Editor {
    override val metadata: s0_2
      get() = entry.file(ENTRY_METADATA)

    override val data: s0_2
      get() = entry.file(ENTRY_DATA)

    override fun abort() = entry.abort()

    override fun snapshot(): SnapshotImpl? = entry.snapshot()?.let { SnapshotImpl(it) }
  }

  companion object {
    private const val ENTRY_METADATA = 0
        private const val ENTRY_DATA = 1
  }
}
