/*
 * Declares an empty abstract base class with no members or behaviour.
 */
package com.priritec.attendance.ui.fragments.viewModels;

public abstract class ViewModelBase {
}
