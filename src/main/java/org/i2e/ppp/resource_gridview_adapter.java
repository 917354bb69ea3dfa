/*
 * Feeds a grid one inflated label per string in the array. Entries are numbered from 1 unless the
 * predecessor flag is set, in which case the text is centred and has no number. getItem and
 * getItemId return fixed placeholders, so an entry's position is the only way to reach its value.
 */
package org.i2e.ppp;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class resource_gridview_adapter extends BaseAdapter {
	Context mContext;
	private String[] resValues = null;
	boolean predecessor_boolean;

	public resource_gridview_adapter(Context mContext, String[] resValues,
			boolean predecessor_boolean) {

		this.mContext = mContext;
		resource_gridview_adapter.this.resValues = resValues;
		this.predecessor_boolean = predecessor_boolean;
	}

	@Override
	public int getCount() {

		// A null array makes this throw NullPointerException, because the constructor stores it
		// unchecked.
		return resValues.length;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The View created here is replaced at once by the inflated layout, and convertView is not
		// consulted, so each call returns a new view.
		View gridView = new View(mContext);
		gridView = inflater.inflate(R.layout.resource_display_view, null);
		Log.d("REs", "REss_List->" + resValues[position] + "len-."
				+ resValues.length);
		TextView Res_display_tv = (TextView) gridView.findViewById(R.id.grid_item_label);
		if (predecessor_boolean) {
			Res_display_tv.setGravity(Gravity.CENTER);
			Res_display_tv.setText(resValues[position]);
		} else {
			// Example: position 0 with the value "A" shows "1. A"; position 2 with "C" shows "3.
			// C".
			Res_display_tv.setText((position + 1) + ". " + resValues[position]);
		}

		return gridView;
	}

}
