/*
 * Gives kudos fragments a host contract: a students view and presenter come from the two
 * repository getters. Default methods forward to those getters and to getNavigator, which is
 * inherited from ArgsHolder. Nested Callbacks and Binder interfaces report outcomes and attach a
 * host.
 */
package com.priritec.kudos.ui.fragments;

import app.navigation5.Navigator;
import common.ArgsHolder;

import app.kudos.ClassStudentsPresenter;
import app.kudos.ClassStudentsView;

public interface KudosFragmentHost extends ArgsHolder {
   ClassStudentsView getReasonsRepository();

   ClassStudentsPresenter getEventsRepository();

   /** The students list view, as the rows' listeners read it. */
   default ClassStudentsView listBinding() {
      return getReasonsRepository();
   }

   default Navigator navigator() {
      return getNavigator();
   }

   public interface Callbacks {
      void onSuccess();

      void onFailure();
   }

   public interface Binder {
      void bind(KudosFragmentHost host);
   }
}
