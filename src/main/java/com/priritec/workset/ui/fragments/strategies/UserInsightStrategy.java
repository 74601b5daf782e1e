/*
 * Declares a Parcelable strategy that sets up and tracks an InsightDetailsView, names a user type,
 * and pulls all, viewed and not viewed user id lists from an Insight.
 */
package com.priritec.workset.ui.fragments.strategies;

import android.os.Parcelable;

import app.screen.InsightDetailsView;

import java.util.List;

import uk.co.pelrevan.android.db.entities.Insight;

public interface UserInsightStrategy extends Parcelable {
    void initUi(InsightDetailsView fragment);
    void trackScreen(InsightDetailsView fragment);

    String detectUserType();

    List<Long> extractUserIds(Insight insight);
    List<Long> extractViewedUserIds(Insight insight);
    List<Long> extractNotViewedUserIds(Insight insight);
}
