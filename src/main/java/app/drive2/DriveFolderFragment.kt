package app.drive2

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseScreen
import app.drive3.DriveView
import app.model2.FolderSelection
import background.TaskDispatcher
import com.priritec.mydrive.ui.fragments.DefaultMyDriveFragment
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.async.DocumentFileCollectionRequest
import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.db.entities.DocumentFile
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * The drive screen's view: the files of the open folder, folders first, under pull to refresh.
 * A folder opens in place; a file is picked and handed back to the screen that opened the drive.
 */
class DriveFolderFragment(
    private val fragment: DefaultMyDriveFragment,
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(fragment, inflater, container), DriveView {

    override lateinit var root: View
    private lateinit var refreshLayout: SwitchableSwipeRefreshLayout
    private lateinit var emptyView: TextView
    private val adapter = FileAdapter()
    private var callback: DriveView.Callback? = null

    fun setupViews() {
        root = layoutInflater.inflate(R.layout.drive_folder, container, false)
        refreshLayout = root.findViewById(R.id.drive_refresh)
        emptyView = root.findViewById(R.id.drive_empty)
        root.findViewById<RecyclerView>(R.id.drive_list).also {
            it.layoutManager = LinearLayoutManager(root.context)
            it.adapter = adapter
        }
        // A pull fetches the open folder from the server again.
        refreshLayout.setOnRefreshListener { fragment.eventsRepository.setEnabled(true) }
    }

    fun setListener(callback: DriveView.Callback) {
        this.callback = callback
    }

    /**
     * A file is handed back with one tap, so no selection stays shown.
     */
    override fun hasSelection(): Boolean = false

    override fun setRefreshing(refreshing: Boolean) {
        refreshLayout.isRefreshing = refreshing
    }

    override fun showFiles(result: ArrayList<*>) {
        adapter.files = result.filterIsInstance<DocumentFile>()
        adapter.notifyDataSetChanged()
        emptyView.visibility = if (adapter.files.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun updateFile(file: DocumentFile, userId: Boolean) {
        val index = adapter.files.indexOfFirst { it.id == file.id }
        if (index >= 0) {
            adapter.files = adapter.files.toMutableList().also { it[index] = file }
            adapter.notifyItemChanged(index)
        }
    }

    override fun getRefreshLayout(): SwitchableSwipeRefreshLayout = refreshLayout

    /**
     * Fetches [file]'s folder from the server for the user of [session], stores it, then lists the
     * folder again from the database.
     */
    override fun openFile(session: Long, file: DocumentFile, cluster: Long, trial: Boolean) {
        val background = fragment.getBackground() ?: return
        val user = fragment.user
        val selection = FolderSelection().also {
            it.folder = file
            it.isReset = true
        }
        val state = fragment.eventsRepository
        state.setBusy(true)
        DocumentFileCollectionRequest(user, background.account, background.server, trial, selection)
            .processAsync(object : TaskDispatcher(background) {
                override fun onAsyncDone(cause: SyncOperation) {
                    root.post {
                        // The list is read again while still busy, so it does not start another
                        // fetch; the callback then clears the busy flag.
                        fragment.viewModel.data(cluster, file, 100)
                        callback?.onAction()
                    }
                }
            })
    }

    private fun onFileClicked(file: DocumentFile) {
        val state = fragment.eventsRepository
        if (file.isDirectory) {
            state.selectFile(file)
            fragment.viewModel.data(state.dataAccessId, file, 100)
        } else {
            fragment.activity?.apply {
                setResult(Activity.RESULT_OK, Intent().putExtra(DocumentFile::class.java.name, file))
                finish()
            }
        }
    }

    private inner class FileAdapter : RecyclerView.Adapter<FileAdapter.Holder>() {
        var files: List<DocumentFile> = emptyList()

        inner class Holder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.drive_item, parent, false) as TextView)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val file = files[position]
            holder.nameView.text = file.filename
            holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (file.isDirectory) R.drawable.drive_folder_icon else R.drawable.drive_file_icon, 0, 0, 0
            )
            holder.nameView.setOnClickListener { onFileClicked(file) }
        }

        override fun getItemCount(): Int = files.size
    }
}
