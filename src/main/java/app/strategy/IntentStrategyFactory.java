/*
 * Builds a FragmentViewStrategy from the given Intent through one method.
 */
package app.strategy;

import android.content.Intent;

import com.priritec.workset.ui.fragments.strategies.FragmentViewStrategy;

public interface IntentStrategyFactory {
   FragmentViewStrategy createStrategy(Intent args);
}
