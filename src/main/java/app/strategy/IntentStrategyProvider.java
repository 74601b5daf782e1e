/*
 * Maps an Intent to a SubmissionEventsStrategy3 through its single getStrategy method.
 */
package app.strategy;

import android.content.Intent;

import com.priritec.workset.ui.fragments.strategies.SubmissionEventsStrategy3;

public interface IntentStrategyProvider {
   SubmissionEventsStrategy3 getStrategy(Intent args);
}
