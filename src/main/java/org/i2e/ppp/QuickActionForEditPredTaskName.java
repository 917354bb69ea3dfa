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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Dialog listing the project's tasks as "id name" for picking a predecessor. A tap hands the
 * task id, as text, to the listener and closes the dialog.
 */
public class QuickActionForEditPredTaskName extends Dialog {

	private View mRootView;
	private LayoutInflater mInflater;
	ProjectDetails projectdDetail_ref;
	ListView taskNameList;
	ArrayList taskIds = new ArrayList();
	ArrayList taskNames = new ArrayList();
	OnPredecessorTaskNameItemSelectedListener predTaskNameListener;

	public QuickActionForEditPredTaskName(Context context, int orientation) {
		super(context);
		// The context must be a ProjectDetails.
		projectdDetail_ref = (ProjectDetails) context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setRootViewId(R.layout.quick_action_list);
		taskNameList = (ListView) mRootView.findViewById(R.id.popupList);
		taskNameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (predTaskNameListener != null)
					predTaskNameListener.onPredecessorNameSelect((String) taskIds.get(position));
				dismiss();
			}
		});
	}

	public void setPredecessorTaskNameItemSelectedListener(OnPredecessorTaskNameItemSelectedListener listener) {
		predTaskNameListener = listener;
	}

	public void setRootViewId(int id) {
		mRootView = (ViewGroup) mInflater.inflate(id, null);
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(mRootView);
	}

	/**
	 * Reads the task list when shown, so tasks added since the dialog was built are offered.
	 * Task 0 (the project row) and blank rows ("isnull" 1) are left out; the rest go by id.
	 */
	public void show(View anchor) {
		ArrayList tasks = new ArrayList(projectdDetail_ref.projectDetail.projectDetailsDic.values());
		Collections.sort(tasks, new Comparator<HashMap>() {

			@Override
			public int compare(HashMap a, HashMap b) {
				return Integer.valueOf((String) a.get("taskid")).compareTo(Integer.valueOf((String) b.get("taskid")));
			}
		});
		taskIds.clear();
		taskNames.clear();
		for (int i = 0; i < tasks.size(); i++) {
			HashMap task = (HashMap) tasks.get(i);
			String taskId = (String) task.get("taskid");
			if ((Integer) task.get("isnull") == 0 && Integer.parseInt(taskId) != 0) {
				taskIds.add(taskId);
				taskNames.add(taskId + "  " + task.get("taskname"));
			}
		}
		taskNameList.setAdapter(new ArrayAdapter<String>(projectdDetail_ref, android.R.layout.simple_list_item_1, taskNames));
		show();
	}
}
