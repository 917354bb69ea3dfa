package org.i2e.ppp;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Dialog for assigning several of the project's resources to one table row. The rows already
 * assigned start checked; Done hands the ids of all checked resources (Integers) with the row's
 * text view to the listener, Cancel only closes.
 */
public class QuickActionForAddResource extends Dialog {

	private View mRootView;
	private LayoutInflater mInflater;
	ProjectDetails projectdDetail_ref;
	ListView resourceList;
	TextView title;
	Button done, cancel;
	TextView selectedView;
	onSelectingResourcesListener resourceListener;
	// The current selection: the ids given to the constructor, then the ids last sent on Done.
	ArrayList<Integer> assignedResourceIds;
	ArrayList<Integer> resourceIds = new ArrayList<Integer>();
	ArrayList<String> resourceNames = new ArrayList<String>();

	public QuickActionForAddResource(Context context, int orientation, ArrayList<Integer> assignedResourceIds) {
		super(context);
		// The context must be a ProjectDetails.
		projectdDetail_ref = (ProjectDetails) context;
		this.assignedResourceIds = assignedResourceIds;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setRootViewId(R.layout.quick_action_done_list);

		title = (TextView) mRootView.findViewById(R.id.popupTitle);
		title.setText(projectdDetail_ref.getString(R.string.resources));
		resourceList = (ListView) mRootView.findViewById(R.id.popupList);
		resourceList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		done = (Button) mRootView.findViewById(R.id.popupDone);
		cancel = (Button) mRootView.findViewById(R.id.popupCancel);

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

	/**
	 * Collects the checked resource ids in list order and passes them on.
	 */
	public void doneAction() {
		ArrayList<Integer> selectedResourceIds = new ArrayList<Integer>();
		for (int i = 0; i < resourceIds.size(); i++) {
			if (resourceList.isItemChecked(i))
				selectedResourceIds.add(resourceIds.get(i));
		}
		assignedResourceIds = new ArrayList<Integer>(selectedResourceIds);
		if (resourceListener != null)
			resourceListener.onResourceSelect(selectedView, selectedResourceIds);
		dismiss();
	}

	public void setResourceListener(onSelectingResourcesListener object) {
		this.resourceListener = object;
	}

	public void setSelectedView(TextView view) {
		this.selectedView = view;
	}

	public void setRootViewId(int id) {
		mRootView = (ViewGroup) mInflater.inflate(id, null);
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(mRootView);
	}

	/**
	 * Reads the project's resources (resorceDic) when shown, ordered by id, and checks the
	 * current selection. The anchor is not used for placement.
	 */
	public void show(View anchor) {
		ArrayList resources = new ArrayList(projectdDetail_ref.resorceDic.values());
		Collections.sort(resources, new Comparator<HashMap>() {

			@Override
			public int compare(HashMap a, HashMap b) {
				return ((Integer) a.get("resourceId")).compareTo((Integer) b.get("resourceId"));
			}
		});
		resourceIds.clear();
		resourceNames.clear();
		for (int i = 0; i < resources.size(); i++) {
			HashMap resource = (HashMap) resources.get(i);
			resourceIds.add((Integer) resource.get("resourceId"));
			resourceNames.add((String) resource.get("resourceName"));
		}
		resourceList.setAdapter(new ArrayAdapter<String>(projectdDetail_ref, android.R.layout.simple_list_item_multiple_choice, resourceNames));
		for (int i = 0; i < resourceIds.size(); i++)
			resourceList.setItemChecked(i, assignedResourceIds.contains(resourceIds.get(i)));
		show();
	}
}
