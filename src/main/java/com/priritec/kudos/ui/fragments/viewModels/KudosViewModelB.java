/*
 * Empty abstract base type that declares no members, state or behavior.
 */
package com.priritec.kudos.ui.fragments.viewModels;

public abstract class KudosViewModelB {
}
