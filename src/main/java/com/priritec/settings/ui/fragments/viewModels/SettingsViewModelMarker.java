/*
 * An abstract class with no members, so it cannot be instantiated and adds nothing to subclasses.
 */
package com.priritec.settings.ui.fragments.viewModels;

public abstract class SettingsViewModelMarker
{

}
