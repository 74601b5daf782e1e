/*
 * Maps keys made of a prefix, a slash and an action key to prototype actions held in a companion
 * map that is filled once when the class is first used. createAction checks that map first and
 * falls back to the inherited lookup.
 */
package uk.co.pelrevan.android.ui.actions

import fragmentargs.ActionKeys

class ActionRegistry : ActionRegistry2() {

	// Always hands out a copy, so the registered instances are never shared.
	override fun createAction(key: String): ExecutableAction? {
		val action = actions[key]
		// When the key is not registered here, the superclass lookup is tried, and a null from it
		// is returned as null.
		return if (action == null) {
			super.createAction(key)?.copy()
		} else {
			action.copy()
		}
	}

	companion object ActionRegistryCompanion {
		private val actions = hashMapOf<String, ExecutableAction>()

		init {
			actions["DEFAULT_FRAGMENT/changeTitle"] = ChangeTitleAction()
			actions["ALERT_UPLOAD_SUBMISSION/${ActionKeys.OK}"] = UploadSubmissionAction()
			actions["ALERT_UPLOAD_ATTACHMENT/${ActionKeys.OK}"] = UploadAttachmentAction()
			actions["ALERT_CONTACT_SUPPORT_PROPOSAL/${ActionKeys.OK}"] = OpenActivityAction()
		}
	}

}
