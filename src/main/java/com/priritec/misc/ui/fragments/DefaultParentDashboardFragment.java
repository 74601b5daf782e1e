/*
 * Runs a parent dashboard screen that shows dashboard items in a recycler list, with a refresh
 * layout, an offline indicator and an optional banner. All screen state lives in one model that is
 * saved and restored with the instance state, and the view object is created in onCreateView.
 * onActivityCreated restores the model, then updateViews starts a load when the model has no data.
 * Loading fills the model with the user and school from the token, then runs a DashboardLoader
 * whose result onLoadFinished stores as the model's items. A connectivity receiver is registered
 * in onResume and unregistered in onPause, and it reports changes through setOffline.
 */
package com.priritec.misc.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priritec.misc.ui.c.DashboardLoader;
import com.priritec.misc.ui.fragments.d.DashboardView;
import com.priritec.misc.ui.fragments.d.DefaultDashboardView;
import com.priritec.misc.ui.fragments.h.DashboardModel;
import com.priritec.misc.ui.fragments.h.DefaultDashboardModel;
import com.priritec.misc.ui.fragments.i.DefaultRefreshLayout;
import com.priritec.misc.ui.fragments.i.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.AppEntity;
import uk.co.pelrevan.android.models.School;
import uk.co.pelrevan.android.models.TokenData;
import uk.co.pelrevan.android.receivers.ConnectivityReceiver;
import uk.co.pelrevan.android.t0.PreferenceStore;
import uk.co.pelrevan.android.u.Analytics;
import uk.co.pelrevan.android.ui.SatchelActivity;
import uk.co.pelrevan.android.ui.b0.Banner;
import uk.co.pelrevan.android.ui.b0.BannerProvider;
import uk.co.pelrevan.android.ui.fragments.BackgroundHost;
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment;
import uk.co.pelrevan.android.ui.fragments.BaseCustomRecyclerFragment;
import uk.co.pelrevan.android.ui.fragments.r.DashboardContent;
import uk.co.pelrevan.android.ui.fragments.w.StatefulModel;
import uk.co.pelrevan.android.ui.fragments.x.Toggleable;
import uk.co.pelrevan.android.ui.o.ViewBindable;
import uk.co.pelrevan.android.ui.x.Loader;
import uk.co.pelrevan.android.ui.x.LoaderHelper;

public class DefaultParentDashboardFragment extends BaseCustomRecyclerFragment implements
		LoaderHelper.LoaderCallbacks<List<Bundle>>, DashboardContainer,
		ViewTreeObserver.OnGlobalLayoutListener, ConnectivityReceiver.Listener {
	private Analytics analytics;
	/**
	 * The helper gets this fragment as its callbacks, so it calls createLoader and onLoadFinished
	 * here.
	 */
	private final LoaderHelper loader = new LoaderHelper(this);
	private final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(
			this);
	private final RefreshLayout refreshLayout = new DefaultRefreshLayout(
			this);
	/**
	 * The single source of screen state; the view reads from it, and it is saved and restored
	 * through the StatefulModel cast.
	 */
	private final DashboardModel model = new DefaultDashboardModel();
	private DashboardView dashboardView;

	/**
	 * The refresh layout is linked to the model at construction, so it is in place before any
	 * lifecycle method uses the model.
	 */
	public DefaultParentDashboardFragment() {
		model.setRefreshLayout(refreshLayout);
	}

	/**
	 * Needs dashboardView, which is set in createView; calling this before onCreateView would fail
	 * on a null view.
	 */
	private void updateViews() {
		refreshLayout.showLoading();

		DashboardView view = dashboardView;
		view.getBanner().setSwitchedOn(true);
		view.getOfflineIndicator().setOffline(
				model.isOnline() ^ true);
		view = dashboardView;
		view.setBannerState(model.getBannerState());

		// A model restored with data skips the reload, so a rotation keeps the items it already
		// has.
		if (model.hasData() == false) {
			loadDashboardData();
		}
	}

	private Loader<List<Bundle>> buildLoader(DashboardContainer dashboard,
			Bundle state) {
		// The container is cast to BackgroundHost, and the loader starts from the model's current
		// item list.
		return new DashboardLoader(
				((BackgroundHost) dashboard).getBackground(), dashboard
				.getModel().getItems());
	}

	private void restoreState(Bundle state) {
		((StatefulModel) model).restore(state);
	}

	/**
	 * Does nothing while no SatchelActivity is attached.
	 */
	private void loadDashboardData() {
		SatchelActivity activity = getSatchelActivity();
		if (activity != null) {
			TokenData tokenData = getTokenData();
			List<User> items = activity.getItems();
			// The activity's user list is copied, so later changes on either side do not reach the
			// other; a null list stays null.
			populateModel(
					this,
					tokenData,
					(ArrayList) (items != null ? new ArrayList<User>(
							items) : null));
			// The empty bundle only starts the load; the result comes back through onLoadFinished.
			getLoader().load(new Bundle());
		}
	}

	private void populateModel(DashboardContainer dashboard,
			TokenData tokenData, ArrayList<User> users) {
		DashboardModel model = dashboard.getModel();
		// Without a token the model keeps its previous user, school and users, and the user list
		// passed in is dropped.
		if (tokenData != null) {
			User user = User.createEmpty();
			user.setId(tokenData.getUserId());
			user.setType(tokenData.getUserType());
			model.setUser(user);
			School school = School.empty();
			school.setId(tokenData.getSchoolId());
			model.setSchool(school);
			model.setUsers(users);
		}
	}

	/**
	 * The argument is treated as online: true clears the offline indicator and switches the banner
	 * on.
	 */
	@Override
	public void setOffline(boolean isOnline) {
		model.setOnlineState(isOnline);
		DashboardView view = dashboardView;
		view.getOfflineIndicator().setOffline(
				isOnline ^ true);
		view = dashboardView;
		view.getBanner().setSwitchedOn(isOnline);
	}

	@Override
	public Loader<List<Bundle>> createLoader(Bundle args) {
		return buildLoader(this, args);
	}

	@Override
	public RecyclerView.LayoutManager createLayoutManager(Context context) {
		// Smooth scrolls use a scroller built by the snappysmoothscroller package and started on
		// this manager instead of the default one.
		return new LinearLayoutManager(context) {
			@Override
			public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
				com.nshmura.snappysmoothscroller.c_2.b builder = new com.nshmura.snappysmoothscroller.c_2.b();
				builder.b(position);
				builder.c(new com.nshmura.snappysmoothscroller.a(this));
				builder.d(com.nshmura.snappysmoothscroller.b.n);
				RecyclerView.SmoothScroller smoothScroller = builder.a(recyclerView.getContext());
				this.startSmoothScroll(smoothScroller);
			}
		};
	}

	@Override
	public void setOptionsEnabled(boolean isEnabled) {
		// The options menu is rebuilt only when the flag really changes, so repeated calls with
		// the same value cost nothing.
		if (this.model.isOptionsEnabled() != isEnabled) {
			this.model.setOptionsEnabled(isEnabled);
			Activity activity = getActivity();
			if (activity != null) {
				activity.invalidateOptionsMenu();
			}
		}
	}

	@Override
	public void updateEntity(AppEntity entity) {
		// Updates that arrive while the fragment is not added are dropped, because the view may
		// not exist then.
		if (isAdded()) {
			this.dashboardView.onEntityUpdated(entity);
		}
	}

	@Override
	public RefreshLayout getRefreshLayout() {
		return this.refreshLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters: the analytics lookup needs an attached SatchelActivity, the model is
		// restored before updateViews checks hasData, and the layout listener is added before the
		// first layout pass.
		super.onActivityCreated(savedInstanceState);
		this.analytics = this.getSatchelActivity().getBackground().getAnalytics();
		if (savedInstanceState != null) {
			this.restoreState(savedInstanceState);
		}

		DashboardView view = this.dashboardView;
		View contentView = ((DashboardContent) view).getContentView();
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		this.initRecyclerView();

		this.refreshLayout.prepare();
		this.updateViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code -1 is Activity.RESULT_OK; either matching pair reloads the dashboard.
		if ((requestCode == 2001 && resultCode == -1)
				|| (requestCode == 2005 && resultCode == 3001)) {
			this.loadDashboardData();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedState) {
		return createView(inflater, container);
	}

	@Override
	public void onGlobalLayout() {
		this.model.setLayoutReady(true);
		((DashboardContent) this.dashboardView).onLayoutReady();
		if (this.model.isAnimationPending()) {
			((DashboardContent) this.dashboardView).onAnimate();
			// Slide each newly added child in from the right while the first layout settles
			((ViewGroup) this.dashboardView.getContainer())
					.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
						public void onChildViewAdded(View parent,
								final View child) {
							// Relative to the child's own width, it moves from one full width to
							// the right back to its place.
							Animation translate = new TranslateAnimation(1,
									1.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
							long duration = (long) 500;
							// The duration grows with the child count; with 5 children, 500 + 5 ×
							// 20 = 600 ms.
							translate
									.setDuration(duration
											+ (long) ((ViewGroup) dashboardView
													.getContainer())
													.getChildCount() * 20L);
							child.startAnimation(translate);
						}

						public void onChildViewRemoved(View parent, View child) {
						}
					});
			// After 500 ms the listener is removed, so only children added during the first layout
			// slide in; the check skips this once the activity has gone.
			this
					.getMainHandler()
					.postDelayed(
							new Runnable() {
								public void run() {
									if (getSatchelActivity() != null) {
										((ViewGroup) dashboardView
												.getContainer())
												.setOnHierarchyChangeListener(null);
									}

								}
							}, 500L);
		}

		View contentView = ((DashboardContent) this.dashboardView).getContentView();
		if (contentView != null) {
			contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		Activity activity = this.getActivity();
		if (activity != null) {
			// Matches the registration in onResume; both calls happen only while an activity is
			// attached.
			activity.unregisterReceiver(this.connectivityReceiver);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Activity activity = this.getActivity();
		if (activity != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			activity.registerReceiver(this.connectivityReceiver, filter);
			long lastRefreshTime = this.model.getLastRefreshTime();
			// A time of zero or less means no refresh has been recorded, and then nothing happens.
			if (lastRefreshTime > 0L) {
				Calendar lastRefresh = Calendar.getInstance();
				lastRefresh.setTimeInMillis(lastRefreshTime);
				Calendar now = Calendar.getInstance();
				// Refresh once the day has changed since the last refresh
				if (lastRefresh.get(5) != now.get(5)
						|| lastRefresh.get(2) != now.get(2)
						|| lastRefresh.get(1) != now.get(1)) {
					this.refreshLayout.showLoading();
					// Storing now means a second resume on the same day does not trigger it again.
					this.model.setLastRefreshTime(now.getTimeInMillis());
				}
			}

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		((StatefulModel) this.model).save(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		Toggleable toggleable = this.refreshLayout;
		toggleable.setEnabled(true);
		// Needs analytics, which onActivityCreated sets earlier in the lifecycle.
		this.analytics.trackEvent(d.e.e.a.a.e);
		FragmentActivity activity = this.requireActivity();
		if (d.c.a.c.a.c(activity) == false) {
			BannerProvider bannerProvider = this.getBannerProvider();
			if (bannerProvider != null && bannerProvider.isAvailable()) {
				Banner banner = bannerProvider.getBanner();
				this.model.setBanner(banner);
				User user = this.getUser();
				if (user != null && banner != null && banner.isDismissible()) {
					PreferenceStore preferences = this.getSatchelContext()
							.getBackground().getPreferences(user.getId(),
									"persistable_on_logout");
					// Show the banner only if it is newer than the last dismissed version
					boolean visible;
					// A missing preference reads as 0; a banner of version 3 shows when the stored
					// dismissed version is 2, and stays hidden when it is 3 or more.
					if (banner.getVersion() > preferences.getLong(
							"app.satchel.parentDashboardBannerDismissedVersionId",
							0L)) {
						visible = true;
					} else {
						visible = false;
					}

					banner.setVisible(visible);
				}
			}
		}

		DashboardView view = this.dashboardView;
		// Runs even when the banner block is skipped, so the view always reflects the model's
		// banner state.
		view.setBannerState(this.model.getBannerState());
	}

	@Override
	public void onStop() {
		((Toggleable) this.refreshLayout).setEnabled(false);
		super.onStop();
	}

	@Override
	public LoaderHelper getLoader() {
		return this.loader;
	}

	/**
	 * The only place dashboardView is set; its views are bound before the content view is
	 * returned.
	 */
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		DefaultDashboardView dashboardView =
				new DefaultDashboardView(this, inflater, container);
		this.dashboardView = (DashboardView) dashboardView;
		DashboardView view = this.dashboardView;
		((ViewBindable) view).bindViews();
		return ((DashboardContent) this.dashboardView).getContentView();
	}

	@Override
	public void onLoadFinished(Loader<List<Bundle>> loader, List<Bundle> data) {
		// Results that arrive after the activity has gone are dropped; null data becomes an empty
		// list, so the model's items are never null from here.
		if (getSatchelActivity() != null) {
			model.setLoaded(true);
			model.setItems(data != null ? new ArrayList<Bundle>(data)
					: new ArrayList<Bundle>());
		}
	}

	@Override
	public void onEntityUpdated(AppEntity entity) {
		// Intentionally empty; entity updates reach the view through updateEntity instead.
		return;
	}

	@Override
	public DashboardView getDashboardView() {
		return this.dashboardView;
	}

	@Override
	public DashboardModel getModel() {
		return this.model;
	}

	@Override
	public void onDetached() {
		// No work is needed when detached.
		return;
	}

	/**
	 * Both content callbacks are empty on this dashboard.
	 */
	public void onContentChanged() {
	}

	public void onContentReset() {
	}

}
