package org.i2e.ppp;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Dialog listing the link types of R.array.predTypes (FF, FS, SF, SS). A tap hands the stored
 * code of the type, its position "0".."3", to the listener and closes the dialog.
 */
public class QuickActionForEditPredType extends Dialog {

	private View mRootView;
	private LayoutInflater mInflater;
	ProjectDetails projectdDetail_ref;
	ListView predTypeList;
	OnPredecessorTypeItemSelectedListener predTypeListener;

	public QuickActionForEditPredType(Context context, int orientation) {
		super(context);
		// The context must be a ProjectDetails.
		projectdDetail_ref = (ProjectDetails) context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setRootViewId(R.layout.quick_action_list);

		predTypeList = (ListView) mRootView.findViewById(R.id.popupList);
		predTypeList.setAdapter(new ArrayAdapter<String>(projectdDetail_ref, android.R.layout.simple_list_item_1,
				projectdDetail_ref.getResources().getStringArray(R.array.predTypes)));
		predTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// predTypes is ordered by code: 0 FF, 1 FS, 2 SF, 3 SS.
				if (predTypeListener != null)
					predTypeListener.onPredecessorTypeSelect(String.valueOf(position));
				dismiss();
			}
		});
	}

	public void setPredecessorTypeItemSelectedListener(OnPredecessorTypeItemSelectedListener listener) {
		predTypeListener = listener;
	}

	public void setRootViewId(int id) {
		mRootView = (ViewGroup) mInflater.inflate(id, null);
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(mRootView);
	}

	/**
	 * Shows the dialog; the anchor (the tapped type field) is not used for placement.
	 */
	public void show(View anchor) {
		show();
	}
}
