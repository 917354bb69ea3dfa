/*
 * Binds each task map in the list to a row showing the task id and name, indented by its outline
 * level. Rows depend on shared state in the ProjectDetails context: closeButtonDic holds the
 * expanded flag of summary tasks by task id, and selectIdListForNewOp marks highlighted rows.
 * Tapping a summary row's arrow hands the current flag to ExpandCollpase and then flips it between
 * 0 and 1.
 */
package org.i2e.ppp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class StableArrayAdapter extends ArrayAdapter {
	final int INVALID_ID = -1;
	HashMap mIdMap = new HashMap();
	ProjectDetails project_details_ref;
	ArrayList projectDetails;
	LayoutInflater layoutInflater;
	ArrayList<String> columnSelectionList;
	Typeface tf, tfn;
	int expanded;

	/**
	 * The context must be a ProjectDetails activity or the cast fails; mIdMap records each item's
	 * starting position, and the Columns string array is copied into an editable list.
	 */
	public StableArrayAdapter(Context context, int textViewResourceId, ArrayList objects) {
		super(context, textViewResourceId, objects);
		project_details_ref = (ProjectDetails) context;
		layoutInflater = LayoutInflater.from(context);
		projectDetails = objects;

		for (int i = 0; i < objects.size(); ++i) {
			mIdMap.put(objects.get(i), i);
		}
		String[] clm = context.getResources().getStringArray(R.array.Columns);
		columnSelectionList = new ArrayList<String>();
		for (String string : clm) {
			columnSelectionList.add(string);
		}

	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public Object getItem(int position) {
		return projectDetails.get(position);
	}

	@Override
	public View getView(final int index_task, View convertView, ViewGroup parent) {
		HashMap taskDetails_Index = (HashMap) getItem(index_task);
		final String taskId = String.valueOf(taskDetails_Index.get("taskid"));
		int isSummaryTask = (Integer) taskDetails_Index.get("summarytask");
		final ViewHolder viewHolder;
		// For summary rows, 1 in closeButtonDic means expanded (down arrow); the value is kept in
		// the shared expanded field for the drawing step below.
		if (isSummaryTask == 1) {
			Log.d("value of expaded", project_details_ref.closeButtonDic.get(taskId) + "value");
			int expandint = ((Integer) project_details_ref.closeButtonDic.get(taskId));
			expanded = expandint;
		}
		// New row views are inflated and their child views cached in a ViewHolder tag; recycled
		// views reuse that holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			// inflate the layout
			convertView = layoutInflater.inflate(R.layout.reorder_row_layout, parent, false);
			tf = Typeface.createFromAsset(project_details_ref.getAssets(), "fonts/roboto_bold.ttf");
			tfn = Typeface.createFromAsset(project_details_ref.getAssets(), "fonts/roboto_regular.ttf");
			viewHolder.txtTaskid = (TextView) convertView.findViewById(R.id.taskid);
			viewHolder.txtTaskName = (TextView) convertView.findViewById(R.id.taskname);
			viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.taskRow);
			viewHolder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rowLayout);
			viewHolder.imgIndentTask = (ImageView) convertView.findViewById(R.id.expandedView);
			// stores the reference to the layout
			convertView.setTag(viewHolder);

		} else {
			// reuse views
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// The listener is set again on every bind so that a recycled view acts on the task it now
		// shows, not the one it was first built for.
		viewHolder.imgIndentTask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The stored flag is passed to ExpandCollpase before it is flipped, so the method
				// gets the state prior to the tap; tasks without an entry are ignored.
				if (project_details_ref.closeButtonDic.containsKey(taskId)) {
					expanded = (int) project_details_ref.closeButtonDic.get(taskId);
					project_details_ref.ExpandCollpase(index_task, expanded);
					if (expanded == 0) {
						project_details_ref.closeButtonDic.put(taskId, 1);
					} else {
						project_details_ref.closeButtonDic.put(taskId, 0);
					}
				}
			}

		});
		if (isSummaryTask == 1) {
			viewHolder.txtTaskName.setTypeface(tfn, Typeface.BOLD);
			if (expanded == 1) {
				viewHolder.imgIndentTask
						.setImageDrawable(project_details_ref.getResources().getDrawable(R.drawable.arrow_down_task));

			} else {
				viewHolder.imgIndentTask
						.setImageDrawable(project_details_ref.getResources().getDrawable(R.drawable.arrow_right));
			}
		} else {
			viewHolder.imgIndentTask.setImageDrawable(null);
			viewHolder.txtTaskName.setTypeface(tfn, Typeface.NORMAL);
		}
		Log.d("expanded value", expanded + "va;lue");
		// Tasks whose id is in selectIdListForNewOp get a light blue background.
		if (project_details_ref.selectIdListForNewOp.contains(taskId)) {
			convertView.setBackgroundColor(Color.rgb(136, 191, 232));
		} else if (index_task % 2 == 0) {
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}
		Log.d("last row level", taskDetails_Index.get("level") + "");
		Integer.parseInt(String.valueOf(taskDetails_Index.get("parentid")));
		int finalTabSpace = 0;
		// The row with task id 0 keeps a zero indent.
		if (Integer.parseInt(String.valueOf(taskDetails_Index.get("taskid"))) != 0) {
			finalTabSpace = getParentTabspace(taskDetails_Index);
		}
		RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) viewHolder.rowLayout
				.getLayoutParams();
		// The computed indent becomes the row layout's left margin.
		relativeParams.setMargins(finalTabSpace, 0, -1, 0);

		viewHolder.rowLayout.setLayoutParams(relativeParams);

		viewHolder.txtTaskid.setText(taskDetails_Index.get("taskid").toString());
		viewHolder.txtTaskName.setText(taskDetails_Index.get("taskname").toString());

		return convertView;
	}

	/**
	 * Returns the left indentation of a task row, computed from the task's level
	 */
	public int getParentTabspace(HashMap task) {
		// Level 0, or a missing level, gives no indent.
		int tabSpace = 0;
		int level = 0;
		if (task.get("level") != null) {
			level = (int) task.get("level");
		}

		// The loop runs 3*level-1 times, adding 5 each pass: level 1 gives 10, level 2 gives 25.
		for (int i = 1; i < (level * 3); i++) {
			tabSpace = tabSpace + 5;
		}
		return tabSpace;
	}

	/**
	 * static class for holding the layout reference
	 *
	 */
	static class ViewHolder {
		LinearLayout linearLayout;
		RelativeLayout rowLayout;
		TextView txtTaskName, txtTaskid;

		ImageView imgIndentTask;
	}
}
