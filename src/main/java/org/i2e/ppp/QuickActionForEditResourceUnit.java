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

import java.util.ArrayList;

/**
 * Dialog listing assignment units 10% to 100% in steps of 10, with the current units checked. A
 * tap hands the units (a percentage, as the assignment "units" holds them) to the listener and
 * closes the dialog.
 */
public class QuickActionForEditResourceUnit extends Dialog {

	private View mRootView;
	private LayoutInflater mInflater;
	ProjectDetails projectdDetail_ref;
	ListView unitList;
	ArrayList unitLabels = new ArrayList();
	OnEditTaskResourceUnitChangeListener unitChangeListener;

	public QuickActionForEditResourceUnit(Context context, int orientation, int currentUnits) {
		super(context);
		// The context must be a ProjectDetails.
		projectdDetail_ref = (ProjectDetails) context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setRootViewId(R.layout.quick_action_list);

		// Row i holds (i + 1) * 10 units.
		for (int units = 10; units <= 100; units += 10)
			unitLabels.add(units + "%");
		unitList = (ListView) mRootView.findViewById(R.id.popupList);
		unitList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		unitList.setAdapter(new ArrayAdapter<String>(projectdDetail_ref, android.R.layout.simple_list_item_single_choice, unitLabels));
		// Units that are not a listed step (0 for a row without a resource) leave no row checked.
		if (currentUnits % 10 == 0 && currentUnits >= 10 && currentUnits <= 100)
			unitList.setItemChecked(currentUnits / 10 - 1, true);
		unitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (unitChangeListener != null)
					unitChangeListener.unitChange((position + 1) * 10);
				dismiss();
			}
		});
	}

	public void setUnitChagneListener(OnEditTaskResourceUnitChangeListener listener) {
		unitChangeListener = listener;
	}

	public void setRootViewId(int id) {
		mRootView = (ViewGroup) mInflater.inflate(id, null);
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(mRootView);
	}

	/**
	 * Shows the dialog; the anchor (the tapped units field) is not used for placement.
	 */
	public void show(View anchor) {
		show();
	}
}
