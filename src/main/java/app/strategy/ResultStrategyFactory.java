/*
 * Creates a UserInsightStrategy from InsightSubmissionsArgs through its single createStrategy
 * method.
 */
package app.strategy;

import app.navigation2.InsightSubmissionsArgs;

import com.priritec.workset.ui.fragments.strategies.UserInsightStrategy;

public interface ResultStrategyFactory {
   UserInsightStrategy createStrategy(InsightSubmissionsArgs args);
}
