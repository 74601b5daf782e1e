package app.auth.screens

/**
 * What the parent sign-up (registration) step asks of its presenter: validate each field, show
 * its messages, clear the form and submit the sign-up. ParentSignUpPresenter implements it; the
 * sign-in host reaches it through ModelProvider.getMapper().
 */
interface SortParams {

    fun showGenericErrorMessage()

    fun validateTitle()

    fun validateFirstName()

    fun validateEmail()

    fun validatePassword()

    fun validateLastName()

    fun validatePasswordMatch()

    fun validateEmailMatch()

    fun showNoSchoolSelectedMessage()

    fun onCancel()

    fun refresh()

    fun submitSignUp()

    fun persistLoginSuccess()

    fun showMessage(msg: String)

    fun setLoading(value: Boolean)

    fun setEnabled(value: Boolean)

    fun clearErrors()

    fun showMaxCountExceededDialog()
}
