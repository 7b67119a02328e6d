/*
 * Backs an Android list with a list of items, drawing each row with an IView; either way, the item
 * is pushed in as a "content" update.
 */
package fm.qingting.framework.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import fm.qingting.framework.view.IView;

import java.util.List;

/** Shows each item in an IView from the factory, reusing a row's view, and updates it with "content". */
public class CustomizedAdapter2 extends BaseAdapter {
	private List<Object> mData;
	private final IAdapterIViewFactory mFactory;

	public CustomizedAdapter2(List<Object> data, IAdapterIViewFactory factory) {
		mData = data;
		mFactory = factory;
	}

	public void setData(List<Object> data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled view is the one getView returned, so it is reused only for IViews whose
		// getView returns themselves, as QtView and ViewGroupViewImpl do.
		IView view = convertView instanceof IView ? (IView) convertView : mFactory.createView(position);
		view.update("content", getItem(position));
		return view.getView();
	}
}
