/*
 * Drives the option sheet under Robolectric. The activity gets a MaterialComponents theme before
 * setup, and the sheet is shown with a "Theme" title and two options, dark already checked. Its
 * RecyclerView is measured and laid out by hand so that the first row's view holder exists.
 * Clicking that row and draining the looper should check light, uncheck dark, hand only dark to
 * the recording aux action and remove the sheet.
 */
package uk.co.pelrevan.android.ui.fragments

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.navigation2.BottomSheetArgs
import app.theme.sheets.DarkThemeSheet
import app.theme.sheets.LightThemeSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem
import uk.co.pelrevan.android.ui.fragments.intents.BottomSheetFragmentIntent

/**
 * The option sheet the screens open through navigation (a BottomSheetFragmentIntent in the
 * fragment's arguments): it lists the options under its title, and picking one checks it, hands
 * the options it unchecks to the sheet's aux action and closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DefaultBottomSheetFragmentTest {

    /** Records what the sheet hands to its aux action. */
    class RecordingAuxAction : SheetFragment.AuxAction {
        /**
         * Collects every item the sheet hands over for unchecking; the other callbacks ignore
         * their calls.
         */
        val unchecked = ArrayList<BottomSheetItem>()
        override fun performAdapterModelsAuxAction(sheetFragment: SheetFragment, models: List<AdapterModel>) {}
        override fun performAuxAction(sheetFragment: SheetFragment, items: List<BottomSheetItem>) {
            unchecked.addAll(items)
        }
        override fun performAuxAction(sheetFragment: SheetFragment) {}
        override fun getAuxButtonLabel(context: Context): String = "Clear"
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {}
    }

    @Test
    fun pickingAnOptionChecksItUnchecksThePreviousOneAndClosesTheSheet() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme goes on before setup, which runs onCreate, so the sheet's material views
        // inflate against a MaterialComponents theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()

        val light = LightThemeSheet()
        val dark = DarkThemeSheet().apply { setChecked(true) }
        val aux = RecordingAuxAction()
        val sheet = DefaultBottomSheetFragment()
        sheet.arguments = Bundle().apply {
            putParcelable(
                "fragmentIntent",
                BottomSheetFragmentIntent(BottomSheetArgs(0L, "Theme", listOf(light, dark), auxActionManager = aux))
            )
        }
        // show commits its transaction asynchronously; the idle below runs it so the sheet's views
        // exist.
        sheet.show(activity.supportFragmentManager, "sheet")
        shadowOf(Looper.getMainLooper()).idle()

        val list = sheet.getRecyclerView()!!
        // Measuring unconstrained and then laying out into a 1000 by 1000 box makes the list bind
        // its rows; without a layout pass, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The row view is itself the TextView that shows the option's title.
        assertEquals(light.getTitle(activity), (first as TextView).text.toString())

        first.performClick()
        // Runs the work the click queued, including removing the sheet.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(light.isChecked())
        assertFalse(dark.isChecked())
        // List equality: dark must be handed over exactly once, and light not at all.
        assertEquals(listOf<BottomSheetItem>(dark), aux.unchecked)
        assertFalse(sheet.isAdded)
    }
}
