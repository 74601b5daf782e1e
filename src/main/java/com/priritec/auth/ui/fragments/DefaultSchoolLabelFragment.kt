/*
 * Shows a school's name in a single label and keeps that school across state saves. onCreateView
 * inflates the layout. onActivityCreated then looks up the label and restores any school saved
 * under the School class name. It calls setSchool once more, so the label shows the current value
 * even when there is no saved state. setSchool stores the school and, when the label exists, shows
 * its name or hides the label for null.
 */
package com.priritec.auth.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ids.LayoutIds
import app.ids2.ViewIds
import app.presenter3.SchoolView
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment

class DefaultSchoolLabelFragment : BaseAppFragment(), SchoolView {

	private var labelViews: LabelViews? = null

	private var school: School? = null

	override fun getSchool(): School? {
		return this.school
	}

	private fun restoreSchool(savedInstanceState: Bundle?) {
		savedInstanceState?.also {
			val school = it.getParcelable<School>(School::class.java.name)
			this.setSchool(school)
		}
	}

	private fun onViewsReady() {
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		this.setupLabelView()
		this.restoreSchool(savedInstanceState)
		this.onViewsReady()
		this.setSchool(this.getSchool())
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// A null school is saved as well, so restoring it gives null again.
		outState.putParcelable(School::class.java.name, this.getSchool())
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(LayoutIds.sm_fragment_school_label, container, false)
	}

	override fun requestFocus(): Boolean {
		return this.labelViews?.rootView?.requestFocus() ?: false
	}

	private fun setupLabelView() {
		this.labelViews = LabelViews().apply {
			this.rootView = view
			val labelView = this.rootView?.findViewById<TextView>(ViewIds.school_label)
			this.labelView = labelView
		}
	}

	/**
	 * If this is called before setupLabelView has run, it only stores the value; the later call in
	 * onActivityCreated updates the label.
	 */
	override fun setSchool(school: School?) {
		this.school = school
		if (school == null) {
			this.labelViews?.labelView?.text = ""
			this.labelViews?.labelView?.visibility = View.GONE
		} else {
			this.labelViews?.labelView?.text = school.name
			this.labelViews?.labelView?.visibility = View.VISIBLE
		}
	}

	private inner class LabelViews {
		var rootView: View? = null
		var labelView: TextView? = null
	}
}
