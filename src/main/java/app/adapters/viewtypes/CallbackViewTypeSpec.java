/*
 * Extends ViewTypeSpec with a create overload that also takes a
 * FilterableAdapter.ItemDataSourceCallback; the other three methods repeat the parent's signatures
 * unchanged.
 */
package app.adapters.viewtypes;

import android.os.Parcelable;
import android.view.View;

import java.util.List;

import ui.viewholders2.ItemViewHolder;

import adapter.ItemFactory;

import adapter2.FilterableAdapter;

public interface CallbackViewTypeSpec extends ViewTypeSpec {


	int getViewTypeCount();

	int getItemViewType(List<Object> data, int i);

	ItemViewHolder create(View itemView,
						  int viewType,
						  ItemViewHolder.Factory factory,
						  ItemFactory... itemFactories);

	/**
	 * The callback comes before the varargs because Java requires the varargs parameter to be
	 * last, so extra factories still go at the end.
	 */
	ItemViewHolder create(View itemView,
						  int viewType,
						  ItemViewHolder.Factory factory,
						  FilterableAdapter.ItemDataSourceCallback callback,
						  ItemFactory... additionalItemFactories);
}
