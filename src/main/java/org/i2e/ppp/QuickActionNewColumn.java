package org.i2e.ppp;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * Column chooser opened from the table header's add-column cell: every column of R.array.Columns
 * with a check box (Column_select_Adapter), the visible ones checked. Done saves the checked
 * names under "visible_col_string" in the form ProjectDetails.getChecked writes (each name
 * followed by a comma, "Clear" when none) and redraws through change_config.
 */
public class QuickActionNewColumn extends Dialog {

	private View mRootView;
	private LayoutInflater mInflater;
	ProjectDetails project_details_ref;
	SharedPreferences prefs;
	ListView columnsList;
	TextView title;
	Button done, cancel;
	Column_select_Adapter columnAdapter;

	public QuickActionNewColumn(Context context, int orientation, String visible_col_string, SharedPreferences prefs) {
		super(context);
		// The context must be a ProjectDetails.
		project_details_ref = (ProjectDetails) context;
		this.prefs = prefs;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setRootViewId(R.layout.quick_action_done_list);

		title = (TextView) mRootView.findViewById(R.id.popupTitle);
		title.setText(project_details_ref.getString(R.string.selectColumn));
		columnsList = (ListView) mRootView.findViewById(R.id.popupList);
		done = (Button) mRootView.findViewById(R.id.popupDone);
		cancel = (Button) mRootView.findViewById(R.id.popupCancel);

		// An empty list means the default six columns, as in ProjectDetails.showColumnDialog.
		if (visible_col_string == null || visible_col_string.equals(""))
			visible_col_string = "Duration,Start,Finish,Predecessors,Resource Name,% Complete";
		String[] visibleList = visible_col_string.split(",");
		columnAdapter = new Column_select_Adapter(project_details_ref, visibleList);
		// The adapter starts with every row unchecked; the visible columns are checked here.
		List visible = Arrays.asList(visibleList);
		for (int i = 0; i < columnAdapter.dataholderArray.length; i++)
			columnAdapter.dataholderArray[i].checked_value = visible.contains(columnAdapter.dataholderArray[i].row_label);
		columnsList.setAdapter(columnAdapter);

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doneAction();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void doneAction() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < columnAdapter.dataholderArray.length; i++) {
			if (columnAdapter.dataholderArray[i].checked_value)
				sb.append(columnAdapter.dataholderArray[i].row_label + ",");
		}
		if (sb.length() == 0)
			sb.append("Clear");
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("visible_col_string", sb.toString());
		// commit writes synchronously, so change_config reads the new value.
		edit.commit();
		project_details_ref.change_config();
		dismiss();
	}

	public void setRootViewId(int id) {
		mRootView = (ViewGroup) mInflater.inflate(id, null);
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(mRootView);
	}

	/**
	 * Shows the dialog; the anchor (the add-column cell) is not used for placement.
	 */
	public void show(View anchor) {
		show();
	}
}
