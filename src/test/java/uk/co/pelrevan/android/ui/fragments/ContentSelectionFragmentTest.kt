/*
 * Tests the content selection fragment under Robolectric by hosting it with a Selector whose view
 * model posts the given models as a success whenever retry is called. open puts data access id 5,
 * the Selector and request code 3 into the fragment's arguments, adds the fragment with commitNow
 * and drains the main looper so posted work has run before any assertion. Each test then searches
 * the fragment's view tree with View.all for its RecyclerView or its visible TextViews, and drives
 * selection through selectionController and selectionState.
 */
package uk.co.pelrevan.android.ui.fragments

import android.AppEnvironment
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import adapter2.FilterableAdapter
import app.repository3.RepositoryResult
import fragmentargs.ExtendedContentFragment
import fragmentargs.HostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import selection.users.ContentSelectionItem
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Identifiable
import uk.co.pelrevan.android.ui.BaseActivity
import uk.co.pelrevan.android.ui.fragments.contracts.ContentSelectionFragmentContract
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * Content selection: the screen lists what its selector's view model loads; the list control and
 * the selection state that the listeners reach through the fragment are the screen and its state.
 */
@RunWith(RobolectricTestRunner::class)
class ContentSelectionFragmentTest {

    /**
     * A minimal entity known only by its id: cachedAt is fixed at 0, and only the id is written to
     * a parcel.
     */
    class Model(override var id: Long) : AppEntity, Identifiable<Long> {
        override val cachedAt: Long get() = 0L
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeLong(id)
    }

    /** Loads the given models; the extras carry the selected keys. */
    class Selector(private val models: List<AppEntity>) : ContentSelectionItem {
        /**
         * Wraps the fragment's list of entities with the platform's one-line row layout;
         * getContext()!! throws if the fragment has no context.
         */
        override fun createAdapter(fragment: ExtendedContentFragment, args: ArrayList<AppEntity>) =
            FilterableAdapter(fragment.getContext()!!, android.R.layout.simple_list_item_1, args)

        /**
         * Each extra is stored as its toString under "keys", so listOf("11") comes back as ["11"].
         */
        override fun createExtras(extras: List<Any>) = Bundle().apply { putStringArrayList("keys", ArrayList(extras.map { it.toString() })) }

        /**
         * The text the empty-list test expects to be the only visible label.
         */
        override fun createNoDataMessage(fragment: HostFragment) = "Nothing to pick"

        /**
         * Each call builds a new view model whose dataAccessId starts at 0; retry ignores both
         * arguments and sets the data to a success carrying the models.
         */
        override fun createViewModel(owner: ViewModelStoreOwner, appEnvironment: AppEnvironment): ContentSelectionFragmentContract.ViewModel =
            object : BaseFragmentViewModel(appEnvironment), ContentSelectionFragmentContract.ViewModel {
                override var dataAccessId: Long = 0L
                // Stays empty until retry sets it; setting value directly requires the main
                // thread.
                val data = MutableLiveData<RepositoryResult<List<AppEntity>>>()
                override fun getDataSet(): LiveData<RepositoryResult<List<AppEntity>>> = data
                override fun retry(item: ContentSelectionItem, retry: Boolean) {
                    data.value = RepositoryResult.success("ok", models)
                }
            }

        /**
         * Does nothing, so the selection state changes only through the control's calls in the
         * tests.
         */
        override fun syncSelections(fragment: ExtendedContentFragment) {}
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {}
    }

    /** The app's own activity, which joins the screen to its results when the screen starts. */
    class AppActivity : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, since it must be in place before the
            // activity creates its views.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * host defaults to a plain FragmentActivity; only the last test passes AppActivity.
     */
    private fun open(models: List<AppEntity>, host: Class<out FragmentActivity> = FragmentActivity::class.java): DefaultContentSelectionFragment {
        // Started, not shown: the list is filled but not laid out (its rows need the selector's layouts).
        val activity = Robolectric.buildActivity(host).create().start().get()
        val fragment = DefaultContentSelectionFragment()
        // The argument keys the fragment reads; request code 3 is what screenId reports back in
        // the first test.
        fragment.arguments = Bundle().apply {
            putLong("dataAccessId", 5L)
            putParcelable("contentSelector", Selector(models))
            putInt("requestCode", 3)
        }
        // commitNow adds the fragment synchronously, so its view exists when this returns;
        // android.R.id.content is the activity's content frame.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Runs every task queued on the main looper, so work the fragment posts while starting has
        // finished.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun theLoadedModelsAreListedAndSelectAllSelectsEachForTheExport() {
        val fragment = open(listOf(Model(11L), Model(12L)))
        val control = fragment.selectionController()!!

        // Two models give two rows; single() fails if the tree holds no RecyclerView or more than
        // one.
        assertEquals(2, fragment.view!!.all().filterIsInstance<androidx.recyclerview.widget.RecyclerView>().single().adapter!!.itemCount)
        // With nothing checked, the toggle marks every listed model, keyed by its id as a string
        // ("11", "12").
        control.onToggleChecked()
        val state = fragment.selectionState()
        // Only keys whose value is true count, so an entry stored as false is not taken as
        // selected.
        assertEquals(setOf("11", "12"), state.selections().keySet().filter { state.selections().getBoolean(it) }.toSet())
        // The export opens the screen that asked, with the extras its selector builds.
        assertEquals(3, state.screenId())
        assertEquals(listOf("11"), state.extrasFactory()!!.createExtras(listOf("11")).getStringArrayList("keys"))

        // Picking a model that is already selected unchecks it: "12" goes from true to false.
        control.onModelSelected(control.findModel(12L)!!)
        assertTrue(!state.selections().getBoolean("12"))
        // An id that no listed model has, such as 99, gives null.
        assertNull(control.findModel(99L))
    }

    @Test
    fun nothingLoadedShowsTheSelectorsNoDataMessage() {
        val fragment = open(emptyList())
        // Hidden labels and empty ones are dropped, so only text the user would see is compared.
        val shown = fragment.view!!.all().filterIsInstance<TextView>().filter { it.visibility == View.VISIBLE && it.text.isNotEmpty() }
        assertEquals(listOf("Nothing to pick"), shown.map { it.text.toString() })
    }

    @Test
    fun theScreenOpensInTheAppsActivity() {
        val fragment = open(listOf(Model(11L)), AppActivity::class.java)
        assertEquals(1, fragment.view!!.all().filterIsInstance<androidx.recyclerview.widget.RecyclerView>().single().adapter!!.itemCount)
    }

    /**
     * Depth first: the view itself, then each child's subtree in child-index order.
     */
    private fun View.all(): List<View> =
        listOf(this) + if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()
}
