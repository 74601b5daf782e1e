/*
 * An empty abstract class that subclasses can extend but nothing can instantiate.
 */
package com.priritec.settings.ui.fragments.viewModels;

public abstract class SettingsViewModelBase
{

}
