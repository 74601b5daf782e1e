package presenter

import app.presenter3.FormView

/**
 * The update-details screen shown after sign-in when a weak password or missing details must be
 * fixed; FormView gives its state, presenter and views.
 */
interface UpdateDetailsScreen : FormView
