/*
 * Empty abstract base type that declares no members, state or behavior.
 */
package com.priritec.myclasses.ui.fragments.viewModels;

public abstract class MyClassesViewModelA {
}
