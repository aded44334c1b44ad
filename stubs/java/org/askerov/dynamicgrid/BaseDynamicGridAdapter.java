/*
 * Stand-in for org.askerov.dynamicgrid's BaseDynamicGridAdapter (DynamicGrid is not served here):
 * a BaseAdapter over a list of items shown in a grid of the given column count.
 */
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {

	protected Context mContext;
	private final ArrayList<Object> mItems = new ArrayList<Object>();
	private final int mColumnCount;

	protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		mContext = context;
		mItems.addAll(items);
		mColumnCount = columnCount;
	}

	public Context getContext() {
		return mContext;
	}

	public List<Object> getItems() {
		return mItems;
	}

	public int getColumnCount() {
		return mColumnCount;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
