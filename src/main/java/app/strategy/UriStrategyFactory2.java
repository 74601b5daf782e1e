/*
 * Builds a WorksetFragmentStrategy from a Uri through one method.
 */
package app.strategy;

import android.net.Uri;

import com.priritec.workset.ui.fragments.strategies.WorksetFragmentStrategy;

public interface UriStrategyFactory2 {
   WorksetFragmentStrategy createStrategy(Uri args);
}
