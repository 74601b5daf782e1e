/*
 * Presents a drive folder listing. It keeps the open folder, the loaded files, a history list, a
 * busy flag and a selection flag. On the first onStart, loadFiles observes the view model's data
 * for the selected folder and pushes each result to the view. When the folder's stored access time
 * is older than four hours, it also opens the folder through the view. setListener, bindViewModel
 * and selectFile must all be called before the first onStart, because loading runs only once and
 * is skipped when the view or the folder is missing. restoreState goes through the setters, so any
 * view that is already bound gets the restored busy flag and files.
 */
package app.mydrive.presenter

import android.os.Bundle
import app.drive3.DriveSelectionView
import app.drive3.DriveView
import app.prefs.AppPrefs
import app.state.BaseStatefulPresenter
import com.priritec.mydrive.ui.fragments.contracts.MyDriveFragmentContract.ViewModel
import uk.co.pelrevan.android.db.entities.DocumentFile
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.AppEntity

class MyDrivePresenter : BaseStatefulPresenter(), DriveSelectionView {

    override fun setUser(user: User?) {
        this.user = user
    }

    private var view: DriveView? = null
    private var selection: AppEntity? = null
    private var user: User? = null
    override var dataAccessId = 0L
    private var searchMode: Boolean = false
    private var selectedFile: DocumentFile? = null
    /**
     * Starts as an empty list, but restoreState can replace it with null when the key is absent.
     */
    private var history: ArrayList<DocumentFile>? = ArrayList()
    private var refreshing: Boolean = false
    private var initialized: Boolean = false
    private var files: ArrayList<DocumentFile>? = null
    /**
     * Runs loadFiles at most once per presenter; later onStart calls reuse the finished value and
     * do not load again.
     */
    private val initialLoader = lazy { loadFiles() }
    private var viewModelContract: ViewModel? = null

    override fun bindViewModel(viewModelContract: ViewModel) {
        this.viewModelContract = viewModelContract
    }

    override fun getCurrentFile(): DocumentFile? {
        return selectedFile
    }

    override fun isSelectionMode(): Boolean {
        // The initialized flag is what setSelectionMode writes and what is saved under
        // "initialized".
        return initialized
    }

    override fun refresh() {
        // Sets the busy flag to its current value again so the view's indicator matches it, for
        // example after unload has hidden it.
        setBusy(isBusy())
    }

    override fun setHighlighted(highlighted: Boolean) {
        searchMode = highlighted
    }

    override fun setEnabled(enabled: Boolean) {
        val document = getCurrentFile()
        // Opens only when an access id, a selected folder and enabled are all present; the access
        // id is passed in both id positions.
        if ((dataAccessId != 0L && enabled && document != null)) {
            view?.openFile(dataAccessId, document, dataAccessId, true)
        }
    }

    override fun selectFile(content: DocumentFile?) {
        selectedFile = content
    }

    override fun onStart() {
        initialize()
    }

    override fun setBusy(busy: Boolean) {
        refreshing = busy
        view?.setRefreshing(refreshing)
    }

    override fun isBusy(): Boolean {
        return refreshing
    }

    override fun setSelectionMode(selectionMode: Boolean) {
        initialized = selectionMode
    }

    override fun getFiles(): ArrayList<DocumentFile>? {
        // This returns the history list, not the loaded files; those come from getLoadedFiles.
        return history
    }

    override fun setListener(listener: DriveView) {
        this.view = listener
    }

    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            dataAccessId = bundle.getLong("dataAccessId")
            selectFile(bundle.getParcelable(DocumentFile::class.java.name))
            setBusy(bundle.getBoolean("refreshing"))
            setSelectionMode(bundle.getBoolean("initialized"))
            setHistory(bundle.getParcelableArrayList("history"))
            // The key is the DocumentFile class name, an underscore, then "java.util.Collection";
            // saveState must build the same string.
            setFiles(bundle.getParcelableArrayList(DocumentFile::class.java.name + '_' + Collection::class.java.name))
        }
    }

    override fun getUser(): User? {
        return user
    }

    /**
     * Pull to refresh is off while the list is highlighted for a search.
     */
    override fun isSwitchedOn(): Boolean {
        return !searchMode
    }

    /**
     * True when setEnabled(true) would open the selected file: an access id and a file are set.
     */
    override fun isEnabled(): Boolean {
        return dataAccessId != 0L && getCurrentFile() != null
    }

    /**
     * Hides the view's refresh indicator while the screen is stopped; the busy flag stays, so
     * refresh shows it again on the next start.
     */
    override fun unload() {
        view?.setRefreshing(false)
    }

    override fun getSelection(): AppEntity? {
        return selection
    }

    fun setHistory(history: ArrayList<DocumentFile>?) {
        this.history = history
    }

    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", dataAccessId)
        outState.putParcelable(DocumentFile::class.java.name, getCurrentFile())
        outState.putBoolean("refreshing", isBusy())
        outState.putBoolean("initialized", isSelectionMode())
        outState.putParcelableArrayList("history", getFiles())
        outState.putParcelableArrayList(DocumentFile::class.java.name + '_' + Collection::class.java.name, getLoadedFiles())
    }

    fun setFiles(files: ArrayList<DocumentFile>?) {
        this.files = files
        // A null list still shows as an empty list on screen, while the stored field stays null.
        view?.showFiles(files ?: ArrayList<DocumentFile>())
    }

    fun getLoadedFiles(): ArrayList<DocumentFile>? {
        return files
    }

    private fun initialize() {
        initialLoader.value
    }

    private fun loadFiles() {
        val view = view
        val document = selectedFile
        if (view != null && document != null) {
            // The callback runs on every emission while the view is active, and each run repeats
            // the access-time check below.
            viewModelContract?.data(dataAccessId, document, 100)?.observe(view) { newFiles: List<DocumentFile>? ->
                setFiles(newFiles?.let { ArrayList(it) })
                val drivePrefs = AppPrefs.preferences()
                // One timestamp per folder id and access id pair.
                val TOKEN = "app.smhw.myDriveAccessMillis__" + document.id + "_" + dataAccessId
                val lastAccessMillis = drivePrefs.getLong(TOKEN, 0L)
                // 1000 × 60 × 60 × 4 = 14,400,000 ms, which fits in an Int.
                val refreshInterval = 1000 * 60 * 60 * 4
                // Reload from the server when the folder was last accessed more than four hours ago
                if (lastAccessMillis < System.currentTimeMillis() - refreshInterval && !isBusy()) {
                    setEnabled(true)
                }
            }
        }
    }



}
