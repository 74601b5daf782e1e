/*
 * Hosts the default notification settings screen. The constructor creates a presenter, a listener
 * and an intent reader once, and the view is built later in createView. On first creation the
 * entity is read from the intent that p() supplies; after recreation the presenter restores its
 * own saved state instead, and e writes that state out. aj_ switches the listener on and pushes
 * each stored setting and the entity back through the presenter, while f switches the listener off
 * before the superclass call.
 */
package com.priritec.misc.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priritec.misc.ui.fragments.listeners.DefaultNotificationSettingsListener;
import com.priritec.misc.ui.fragments.listeners.DefaultNotificationSettingsListenerImpl;
import com.priritec.misc.ui.fragments.navigation.intents.DefaultNotificationSettingsIntentReader;
import com.priritec.misc.ui.fragments.navigation.intents.DefaultNotificationSettingsIntentReaderImpl;
import com.priritec.misc.ui.fragments.presenters.DefaultNotificationSettingsPresenter;
import com.priritec.misc.ui.fragments.presenters.DefaultNotificationSettingsPresenterImpl;
import com.priritec.misc.ui.fragments.views.DefaultNotificationSettingsView;
import com.priritec.misc.ui.fragments.views.DefaultNotificationSettingsViewImpl;

import uk.co.pelrevan.android.ui.fragments.BaseFragment;
import uk.co.pelrevan.android.ui.fragments.presenters.BaseFragmentPresenter;
import uk.co.pelrevan.android.ui.fragments.views.BaseFragmentView;

public class DefaultNotificationSettingsFragment extends BaseFragment implements DefaultNotificationSettingsScreen {

    private final DefaultNotificationSettingsPresenter presenter;
    private final DefaultNotificationSettingsListener listener;

    /**
     * Null until createView runs, so getSettingsView and getBaseView return null before then, and
     * requestInitialFocus, which dereferences it, needs createView to have run first.
     */
    private DefaultNotificationSettingsView view;
    private final DefaultNotificationSettingsIntentReader settings;

    /**
     * The listener is built with this fragment and handed to the presenter inside the constructor,
     * so by the time the constructor returns the presenter already has its listener.
     */
    public DefaultNotificationSettingsFragment() {
        presenter = new DefaultNotificationSettingsPresenterImpl();
        listener = new DefaultNotificationSettingsListenerImpl(this);

        presenter.setListener(listener);
        settings = new DefaultNotificationSettingsIntentReaderImpl(this);
    }

    private void restoreState(Bundle savedInstanceState) {
        presenter.restoreInstanceState(savedInstanceState);
    }

    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Each call replaces any earlier view object, and initialize runs before getRoot hands
        // back the root for the fragment to display.
        view = new DefaultNotificationSettingsViewImpl(this, layoutInflater, viewGroup);
        view.initialize();
        return view.getRoot();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // savedInstanceState is not passed on here; the presenter restores from the bundle in d
        // instead.
        return createView(layoutInflater, viewGroup);
    }

    @Override
    public void aj_() {
        super.aj_();
        // Activated after the superclass call here and deactivated before it in f, so the listener
        // is active only between the two.
        listener.setActive(true);
        // Re-apply every stored setting so the screen reflects it
        presenter.setHomeworkSetNotifications(presenter.getHomeworkSetNotifications());
        presenter.setHomeworkDueNotifications(presenter.getHomeworkDueNotifications());
        presenter.setHomeworkOverdueNotifications(presenter.getHomeworkOverdueNotifications());
        presenter.setCommentsNotifications(presenter.getCommentsNotifications());
        presenter.setSubmissionsNotifications(presenter.getSubmissionsNotifications());
        presenter.setMarksNotifications(presenter.getMarksNotifications());
        presenter.setAnnouncementsNotifications(presenter.getAnnouncementsNotifications());
        presenter.setMessagesNotifications(presenter.getMessagesNotifications());
        presenter.setPraiseNotifications(presenter.getPraiseNotifications());
        presenter.setBehaviourNotifications(presenter.getBehaviourNotifications());
        presenter.setDordenexNotifications(presenter.getDordenexNotifications());
        presenter.setAttendanceNotifications(presenter.getAttendanceNotifications());
        presenter.setRemindersNotifications(presenter.getRemindersNotifications());
        presenter.setEntity(presenter.getEntity());
    }

    @Override
    public DefaultNotificationSettingsListener getListener() {
        return listener;
    }

    @Override
    public DefaultNotificationSettingsPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected View getContentView() {
        // No separate content view is supplied here; the fragment's layout comes from createView
        // through onCreateView.
        return null;
    }

    @Override
    public BaseFragmentPresenter getBasePresenter() {
        return getPresenter();
    }

    @Override
    public BaseFragmentView getBaseView() {
        return getSettingsView();
    }

    @Override
    public DefaultNotificationSettingsView getSettingsView() {
        return view;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        // With no saved bundle the entity comes from the intent; on recreation the intent is not
        // read again and the presenter restores from the bundle instead.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            presenter.setEntity(settings.read(p().getIntent()));
        }

    }

    @Override
    public void e(Bundle outState) {
        // The superclass writes its state first and the presenter then adds its own, which
        // restoreState hands back to the presenter on recreation.
        super.e(outState);
        presenter.saveInstanceState(outState);
    }

    @Override
    public void f() {
        listener.setActive(false);
        super.f();
    }

    @Override
    public boolean requestInitialFocus() {
        return view.getRoot().requestFocus();
    }
}
