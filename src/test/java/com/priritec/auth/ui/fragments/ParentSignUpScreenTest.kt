package com.priritec.auth.ui.fragments

import android.content.Context
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import java.time.Duration
import androidx.test.core.app.ApplicationProvider
import app.find
import app.ids2.DimenIds
import app.ids2.ViewIds
import app.navigation4.IdRes
import app.navigation4.StringIds
import app.signInCodeStep
import app.waitFor
import bottomsheet.UserTitleBottomSheet
import com.google.android.material.textfield.TextInputLayout
import com.priritec.auth.ui.DefaultSignInActivity
import com.priritec.settings.ui.fragments.InAppCodeFragment
import inviteres.IdRes as InviteIds
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragmentLegacy

/**
 * A parent signs up from the sign-in screen's start: PIN sign-in, her child's invite code, the
 * terms agreed, the registration form filled (the title picked from its sheet) and sent to the
 * stand-in, which makes her account; a new parent's account still wants its details and consent,
 * so the screen moves on to that step with her token, and once she gives them she is signed in. A password confirmation that differs is
 * refused on the form with its message, and nothing is sent.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ParentSignUpScreenTest {

    @After
    fun settle() = app.settle()

    companion object {
        private lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ApiServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    private fun title(activity: DefaultSignInActivity) = activity.findViewById<TextView>(IdRes.toolbarTitle).text.toString()

    /** Code checked and terms agreed: the screen shows the registration form. */
    private fun registrationForm(activity: DefaultSignInActivity): DefaultParentCreateFragment {
        val code = find(activity.supportFragmentManager, InAppCodeFragment::class.java)!!.requireView()
        code.findViewById<EditText>(InviteIds.invite_code_input).setText("WARD-AMY-21")
        code.findViewById<Button>(InviteIds.school_button).performClick()
        waitFor { activity.getModel().inviteCodeValidation != null }

        val terms = find(activity.supportFragmentManager, DefaultParentConfirmFragment::class.java)!!.requireView()
        assertEquals(context.getString(DimenIds.messageTerms), title(activity))
        terms.findViewById<CheckBox>(ViewIds.termsCheckbox).isChecked = true
        terms.findViewById<Button>(ViewIds.acceptButton).performClick()
        waitFor { activity.getModel().isRememberMe }
        assertEquals(context.getString(DimenIds.messageParentConfirm), title(activity))
        return find(activity.supportFragmentManager, DefaultParentCreateFragment::class.java)!!
    }

    private fun fill(form: DefaultParentCreateFragment, vararg texts: String) {
        val inputs = listOf(ViewIds.formInput2, ViewIds.formInput3, ViewIds.formInput4, ViewIds.formInput5, ViewIds.formInput6, ViewIds.formInput7)
        inputs.zip(texts).forEach { (id, text) -> form.requireView().findViewById<EditText>(id).setText(text) }
    }

    @Test
    fun aParentWithAnInviteCodeSignsUpGivesConsentAndIsSignedIn() {
        val activity = signInCodeStep()
        val form = registrationForm(activity)

        // The title comes from its sheet.
        form.requireView().findViewById<EditText>(ViewIds.formInput1).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("ALERT_SELECT_USER_TITLE") != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("ALERT_SELECT_USER_TITLE") as DefaultBottomSheetFragmentLegacy
        val items = sheet.requireArguments().getParcelableArrayList<BottomSheetItem>(BottomSheetItem::class.java.name)!!
        (items.first { it.getTitle(activity) == "Mrs." } as UserTitleBottomSheet).performAction(activity)
        waitFor { form.worker.title == "Mrs." }
        assertEquals("Mrs.", form.requireView().findViewById<EditText>(ViewIds.formInput1).text.toString())

        fill(form, "Jo", "Ward", "jo.ward@example.com", "jo.ward@example.com", "Passw0rd99", "Passw0rd99")
        form.requireView().findViewById<Button>(ViewIds.formSubmitButton).performClick()
        waitFor { activity.getModel().tokenData != null }

        // The stand-in's new account is not confirmed yet: her details (as she gave them) and
        // consent are asked next; she sets her password again and gives consent.
        assertEquals(context.getString(DimenIds.messageConsent), title(activity))
        val consent = find(activity.supportFragmentManager, DefaultUserClarificationFragment::class.java)!!.requireView()
        assertEquals("jo.ward@example.com", consent.findViewById<EditText>(ViewIds.emailInput).text.toString())
        consent.findViewById<EditText>(ViewIds.passwordInput).setText("Passw0rd99")
        consent.findViewById<EditText>(ViewIds.confirmPasswordInput).setText("Passw0rd99")
        consent.findViewById<CheckBox>(ViewIds.termsCheckBox).isChecked = true
        consent.findViewById<Button>(ViewIds.consentSubmitButton).performClick()
        waitFor { activity.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE).getBoolean("access_login_passed", false) }

        // Signed in: the sign-in screen closes and the main screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.isFinishing)
        assertEquals(DefaultMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPasswordConfirmationThatDiffersIsRefusedOnTheForm() {
        val activity = signInCodeStep()
        val form = registrationForm(activity)
        fill(form, "Jo", "Ward", "jo.ward@example.com", "jo.ward@example.com", "Passw0rd99", "Passw0rd98")
        form.requireView().findViewById<Button>(ViewIds.formSubmitButton).performClick()

        val layout = form.requireView().findViewById<TextInputLayout>(ViewIds.formLayout7)
        assertEquals(context.getString(StringIds.signUpPasswordsDoNotMatch), layout.error.toString())
        assertNull(activity.getModel().tokenData)
    }
}
