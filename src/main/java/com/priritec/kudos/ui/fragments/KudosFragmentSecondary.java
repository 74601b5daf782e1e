package com.priritec.kudos.ui.fragments;

import common.ArgsHolder;

import app.kudos.LeaderboardPresenter;
import app.kudos.LeaderboardView;

/**
 * The getters return a leaderboard view and presenter despite their repository-style names.
 */
public interface KudosFragmentSecondary extends ArgsHolder {
   LeaderboardView getReasonsRepository();

   LeaderboardPresenter getEventsRepository();

   public interface Binder {
      void bind(KudosFragmentSecondary host);
   }
}
