package com.priritec.myclasses

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.find
import app.signIn
import app.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.myclasses.ui.fragments.DefaultClassGroupsFragment
import com.priritec.workset.ui.fragments.DefaultWorksetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature
import app.texts
import app.myclasses.ui.ClassListView
import app.row

/**
 * My classes: from her task list (the home grid's tasks tile) the teacher opens the My classes tab
 * and sees her class groups from the API stand-in; the star of her favourite class takes it off
 * her favourites, on the stand-in too.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MyClassesScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        app.settle()
        server.stop()
    }

    @Test
    fun aTeacherOpensMyClassesAndSeesHerClasses() {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val tile = row(home.requireView().findViewById(R.id.primary_list), activity.getString(R.string.tasksTitle))
        tile!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)?.view != null }

        // the task list's bottom bar: its My classes tab
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        bar!!.selectedItemId = BottomFeature.BottomTab.MYCLASSES.id
        shadowOf(Looper.getMainLooper()).idle()
        var classes: DefaultClassGroupsFragment? = null
        waitFor { classes = find(activity.supportFragmentManager, DefaultClassGroupsFragment::class.java); classes?.view != null }
        assertNotNull(classes?.view)

        // its tabs: her classes, her favourites, all classes
        val tabs = (classes!!.reasonsRepository as ClassListView).tabLayout!!
        assertEquals(listOf("Classes", "Favourites", "All classes"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // her classes' tab shows the class she teaches (7W Maths), not the one she doesn't
        val list = classes!!.reasonsRepository!!.recyclerView
        val maths = row(list, "7W Maths")
        assertNotNull(maths)
        assertEquals(1, list.adapter!!.itemCount)

        // 7W Maths is her favourite: its star takes it off her favourites
        maths!!.findViewById<View>(R.id.favouriteButtonId)!!.performClick()
        waitFor { server.store().get("employees", 11L).getAsJsonArray("favourite_class_group_ids").isEmpty }
        assertEquals(0, server.store().get("employees", 11L).getAsJsonArray("favourite_class_group_ids").size())
    }
}
