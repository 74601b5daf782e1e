/*
 * Parcelable spec that gives the view type count, the type of item i in data, and an
 * ItemViewHolder for a view and type.
 */
package app.adapters.viewtypes;

import android.os.Parcelable;
import android.view.View;

import java.util.List;

import ui.viewholders2.ItemViewHolder;

import adapter.ItemFactory;

public interface ViewTypeSpec extends Parcelable {


	int getViewTypeCount();
	int getItemViewType(List<Object> data, int i);

	ItemViewHolder create(View itemView,
						  int viewType,
						  ItemViewHolder.Factory factory,
						  ItemFactory... itemFactories);

}
