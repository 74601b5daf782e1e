/*
 * Loads one folder's non-deleted DocumentFile rows on a background thread and posts them to a
 * single LiveData, which every data() call returns. The database is chosen by access id, and the
 * folder filter and row limit go into the query. The rows are then filtered and re-sorted in
 * memory before posting.
 */
package com.priritec.mydrive.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priritec.mydrive.ui.fragments.contracts.MyDriveFragmentContract
import android.AppEnvironment
import java.util.Locale
import app.model2.FolderSelection
import app.model2.QueryOptions
import app.model2.QuerySpec
import app.data.repo.FilterDao as FilterDocuments
import uk.co.pelrevan.android.db.entities.DocumentFile
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

@Keep
class DefaultMyDriveFragmentViewModel(val app: AppEnvironment) : BaseFragmentViewModel(app), MyDriveFragmentContract.ViewModel {

    override var dataAccessId: Long = 0

    /**
     * Shared by all calls to data(), so observers from an earlier call also receive later results;
     * postValue allows the write from the background thread.
     */
    private var observableData: MutableLiveData<List<DocumentFile>> = MutableLiveData()

    private fun fetchDataAsync(accessId: Long, folder: DocumentFile, take: Int) {
        // The query runs on the app's background executor.
        app.runInBackground(Runnable {
            val value: ArrayList<DocumentFile> = arrayListOf()
            val dao: FilterDocuments = app.getDatabaseFor(accessId).getFilterDao()
            val selection = FolderSelection().also { it.folder = folder }
            val spec: QueryOptions = QuerySpec().also {
                it.setColumns(arrayOf("is_directory", "CAST(filename AS INTEGER)", "LOWER(filename)"))
                it.setAscs(booleanArrayOf(false, true, true))
                // The limit applies before deleted rows are dropped below, so fewer than take
                // items may be posted.
                it.setLimit(take)
            }
            // A null query result gives an empty list, and entries that are not DocumentFile are
            // skipped.
            val items: List<DocumentFile> = dao.queryAll(selection, spec)?.filterIsInstance<DocumentFile>() ?: arrayListOf()

            // Deleted files are left out; directories come first, then files by lower-case name
            val visibleItems = ArrayList(items.filter { it.deletedAt == 0L })

            // The sort is stable and treats a null filename as empty; for example, file b.txt,
            // directory Zed and file A.doc come out as Zed, A.doc, b.txt.
            visibleItems.sortWith(compareBy<DocumentFile>({ !it.isDirectory }, { (it.filename ?: "").lowercase(Locale.US) }))

            value.addAll(visibleItems)
            observableData.postValue(value)
        })
    }

    override fun data(accessId: Long, folder: DocumentFile, take: Int): LiveData<List<DocumentFile>> {
        fetchDataAsync(accessId, folder, take)
        return observableData
    }

}
