package com.priritec.kudos.ui.fragments;

import android.content.Context;

import common.ArgsHolder;

import app.base2.SchoolView;
import app.format.TokenExpiryHandler;
import app.kudos.LeaderboardPresenter;
import app.kudos.LeaderboardView;
import fragmentargs.HostFragment;
import fragmentargs.HostFragment2;

/**
 * The getters return a leaderboard view and presenter despite their repository-style names.
 */
public interface KudosFragmentSecondary extends ArgsHolder {
   LeaderboardView getReasonsRepository();

   LeaderboardPresenter getEventsRepository();

   String getString(int resId);

   /** The screen while an activity hosts it (its views are built in the screen's context). */
   default HostFragment getActivityHost() {
      return getSchoolHost() != null ? this : null;
   }

   default Context getHostContext() {
      return getContext();
   }

   /** The hosting activity, as the handler of the result codes of failed loads. */
   default HostFragment2.ResultCodeHandler getBaseHost() {
      SchoolView host = getSchoolHost();
      return host == null ? null : resultCode -> new TokenExpiryHandler().handleError(host, resultCode);
   }

   public interface Binder {
      void bind(KudosFragmentSecondary host);
   }
}
