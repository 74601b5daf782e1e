package app.settings.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.ContentViewProvider;

/**
 * Defines a custom view that holds a set of elements
 */
public interface LayoutHolder extends ContentViewProvider {
	/**
	 * @return The root object
	 */
	View getRootView3();

	/**
	 * @return The toolbar container for the view
	 */
	ViewGroup getToolbarContainer();

	/**
	 * @return The header container for the view
	 */
	ViewGroup getHeaderContainer();

	/**
	 * @return The list container for the view
	 */
	ViewGroup getListContainer();

	/**
	 * @return The footer container for the view
	 */
	ViewGroup getFooterContainer();

	/**
	 * @return The bottom view container for the view
	 */
	ViewGroup getBottomContainer();

	/**
	 * @return The main content container for the view
	 */
	ViewGroup getContentContainer();

	/**
	 * @return The action bar container for this view
	 */
	ViewGroup getActionContainer();

	/**
	 * @return The title view for the layout
	 */
	TextView getTitleView();

	/**
	 * @return The subtitle view for the layout
	 */
	TextView getSubtitleView();

	/**
	 * @return The logo view for the layout
	 */
	ImageView getLogoView();

	/**
	 * @return The icon view for the layout
	 */
	ImageView getIconView();

	/**
	 * @return The avatar view for the layout
	 */
	ImageView getAvatarView();

	/**
	 * @return The badge view for the layout
	 */
	ImageView getBadgeView();

	/**
	 * @return The action button for the view
	 */
	Button getActionButton();

	/**
	 * @return The input field for the view
	 */
	EditText getInputField();
}
