/*
 * An empty abstract base class with no state or behaviour of its own.
 */
package com.priritec.workset.ui.fragments.viewModels;

public abstract class ViewModelBase {}
