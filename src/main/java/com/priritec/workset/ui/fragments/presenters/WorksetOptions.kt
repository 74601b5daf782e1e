package com.priritec.workset.ui.fragments.presenters

/**
 * The filter of the workset list, kept by the list's presenter (getFilter/setFilter).
 */
class WorksetOptions
