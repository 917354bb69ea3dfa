package org.i2e.ppp;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class provides a popup window to display the edit and view options
 * available to tasks
 *
 */
public class SettingPopup {
	// holds the reference of current selected task details
	HashMap selectedTask;
	// holds the context of mainclass
	Context context;
	// holds the mainclass reference to access global variables
	ProjectDetails project_detail_ref;
	// contents to be inflated to the popup window
	View contview;
	// popup window that holds all data to display option
	PopupWindow popupWindow;

	// holds the index of task selected
	int index_task;
	// string array to hold menu item strings
	String[] firstList;
	String[] secondList;
	// int arrays to hold references of menu icons
	int[] firstImageList;
	int[] secondImageList;

	// boolean variable to change highlight of the menu item
	boolean addnewtask = false;
	boolean autoTask = true;
	boolean milestone = false;
	boolean timeline = false;

	WindowManager mWindowManager;

	// menu buttons shown in the Task page
	ImageView addtaskImageView,edittaskImageView,outdentImageView,milestoneImageView,deletetaskImageView,
	timelineImageView,indentImageView,autoImageView;

	/**
	 * Constructor to initialize global variables and ui components attached to
	 * this window
	 *
	 * @param context
	 * @param v
	 * @param index_task
	 *            index of current selected task
	 */
	public SettingPopup(Context context, View v, int index_task) {
		this.contview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.settting_mobilelayout, null);

		this.context = context;
		this.project_detail_ref = (ProjectDetails) context;
		this.index_task = index_task;
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The row is read from projectDetails by zero-based index; when createProject is set it is
		// replaced by the task detail at index_task + 1, so that source is one-based here.
		selectedTask = (HashMap) project_detail_ref.projectDetails.get(index_task);

		if (project_detail_ref.createProject) {
			selectedTask = project_detail_ref.projectDetail.getTaskDetails(index_task + 1);
		}

		// to get the reference of the view items available in the
		// settting_mobilelayout.xml file
		addtaskImageView = (ImageView) contview.findViewById(R.id.addtaskImageView);
		edittaskImageView = (ImageView) contview.findViewById(R.id.edittaskImageView);
		outdentImageView = (ImageView) contview.findViewById(R.id.outdentImageView);
		milestoneImageView = (ImageView) contview.findViewById(R.id.milestoneImageView);
		deletetaskImageView = (ImageView) contview.findViewById(R.id.deleteImageView);
		timelineImageView = (ImageView) contview.findViewById(R.id.timelineImageView);
		indentImageView = (ImageView) contview.findViewById(R.id.indentImageView);
		autoImageView = (ImageView) contview.findViewById(R.id.autoImageView);

		updateList();

		// based on item clicked the required work will be completed here
		View.OnClickListener editoption_onclickClickListener =new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.equals(addtaskImageView)){
					addTask();
				}else if (v.equals(edittaskImageView)){
					editTask();
				}else if(v.equals(outdentImageView)){
					indentOutdent(-1);
				}else if (v.equals(milestoneImageView)){
					// Milestone and timeline toggles act only on non-summary tasks; a missing
					// "summarytask" key would throw on unboxing here.
					if ((Integer)selectedTask.get("summarytask") == 0) {
						milestoneChanged(milestone);
					}
				}else if (v.equals(deletetaskImageView)){
					deleteTask();
				}else if (v.equals(timelineImageView)){
					if ((Integer)selectedTask.get("summarytask") == 0) {
						timelineChanged(timeline);
					}
				}else if(v.equals(autoImageView)){
					// Passes 0 when the task is currently auto and 1 when manual, so each click
					// asks for the opposite mode.
					schedultingChanged(autoTask==true?0:1);
				}else if (v.equals(indentImageView)){
					indentOutdent(1);
				}

			}
		};

		addtaskImageView.setOnClickListener(editoption_onclickClickListener);
		edittaskImageView.setOnClickListener(editoption_onclickClickListener);
		outdentImageView.setOnClickListener(editoption_onclickClickListener);
		milestoneImageView.setOnClickListener(editoption_onclickClickListener);
		deletetaskImageView.setOnClickListener(editoption_onclickClickListener);
		timelineImageView.setOnClickListener(editoption_onclickClickListener);
		autoImageView.setOnClickListener(editoption_onclickClickListener);
		indentImageView.setOnClickListener(editoption_onclickClickListener);
	}

	/**
	 * Method to prepare the data to be displayed in the popup window
	 */
	public void updateList() {

		// The three flags are reset before each read so that a value left over from an earlier
		// task cannot survive a missing key.
		autoTask = true;
		milestone = false;
		timeline = false;



		// isManual == 1 means manual scheduling, so autoTask is cleared; the icon shown is the
		// mode a click would switch to, not the current one.
		if (selectedTask != null && selectedTask.get("isManual") != null && (Integer) selectedTask.get("isManual") == 1) {
			autoTask = false;
			autoImageView.setImageResource(R.drawable.auto_task);
		}else{
			autoImageView.setImageResource(R.drawable.manual_task);
		}
		if (selectedTask != null && selectedTask.get("milestone") != null
				&& (Integer) selectedTask.get("milestone") != 0) {
			milestone = true;
			milestoneImageView.setImageResource(R.drawable.milestone_selected);
		}else{
			milestoneImageView.setImageResource(R.drawable.milestone);
		}
		if (selectedTask != null && selectedTask.get("showintimelineview") != null
				&& ((String) selectedTask.get("showintimelineview")).equalsIgnoreCase("1")) {
			timeline = true;
			timelineImageView.setImageResource(R.drawable.timeline_view_selected);
		}else{
			timelineImageView.setImageResource(R.drawable.timeline_view);
		}


		firstList = project_detail_ref.getResources().getStringArray(R.array.settingFirstList);
		secondList = project_detail_ref.getResources().getStringArray(R.array.settingSecondList);

		// "taskid" must be a numeric String; a missing key or an Integer value would throw here,
		// unlike the null-checked keys above.
		int taskId = Integer.parseInt((String) selectedTask.get("taskid"));

		// Task id 0 offers only add and delete; every other button is hidden, and the else branch
		// restores them because this method runs again after each toggle.
		if (taskId == 0) {
			firstList = new String[]{project_detail_ref.getResources().getString(R.string.addTask)};
			secondList = new String[]{project_detail_ref.getResources().getString(R.string.deleteTask)};
			firstImageList = new int[]{R.drawable.addnew};
			secondImageList = new int[]{R.drawable.delete_task};

			addtaskImageView.setImageResource(R.drawable.add_task);
			deletetaskImageView.setImageResource(R.drawable.delete_task);

			edittaskImageView.setVisibility(View.GONE);
			outdentImageView.setVisibility(View.GONE);
			milestoneImageView.setVisibility(View.GONE);
			timelineImageView.setVisibility(View.GONE);
			autoImageView.setVisibility(View.GONE);
			indentImageView.setVisibility(View.GONE);
		}else{
			edittaskImageView.setVisibility(View.VISIBLE);
			outdentImageView.setVisibility(View.VISIBLE);
			milestoneImageView.setVisibility(View.VISIBLE);
			timelineImageView.setVisibility(View.VISIBLE);
			autoImageView.setVisibility(View.VISIBLE);
			indentImageView.setVisibility(View.VISIBLE);
		}


	}

	/**
	 * Method to indent/outdent task
	 *
	 * @param value
	 */
	public void indentOutdent(int value) {
		// popupWindow is created only in prepareView, so these actions assume prepareView has
		// already run.
		popupWindow.dismiss();
		project_detail_ref.GaTracker.send(new HitBuilders.EventBuilder().setCategory("Button Click")
				.setAction("Indent/Outdent Task").setLabel("Task indented/outdented").build());
		project_detail_ref.indentOrOutdentTask(value, index_task);
	}

	/**
	 * Method to delete task
	 */
	public void deleteTask() {
		popupWindow.dismiss();
		project_detail_ref.GaTracker.send(new HitBuilders.EventBuilder().setCategory("Button Click")
				.setAction("delete task").setLabel("task deleted from project").build());
		project_detail_ref.deleteTaskDetails(index_task);
	}

	/**
	 * Method to add a new task
	 */
	public void addTask() {
		addnewtask = true;
		// A pending new cell (addCellIndexPath other than -1) is validated first and the popup
		// stays open; a task is inserted only when nothing is pending.
		if (project_detail_ref.addCellIndexPath != -1) {
			project_detail_ref.validateNewCell(project_detail_ref.addCellIndexPath);
		} else {
			popupWindow.dismiss();
			project_detail_ref.insertNewTaskDetails(index_task, project_detail_ref.createProject);
			project_detail_ref.GaTracker.send(new HitBuilders.EventBuilder().setCategory("Button Click")
					.setAction("add new task").setLabel("New Task Added").build());
		}
	}

	/**
	 * Method to edit the contents of the task
	 */
	public void editTask() {
		// Cleared so the edit dialog opens an existing task rather than a new one.
		addnewtask = false;
		popupWindow.dismiss();
		project_detail_ref.GaTracker.send(new HitBuilders.EventBuilder().setCategory("Button Click")
				.setAction("Edit Task").setLabel("Edit Task Popup show").build());
		project_detail_ref.showEditDialog(index_task, addnewtask);
	}

	/**
	 * to show the popup window in the mid of selected cell with appropriate
	 * margin and center position
	 *
	 * @param cell
	 * @param screen_height
	 */
	@SuppressWarnings("deprecation")
	public void prepareView(View cell, int screen_height) {
		int[] location = new int[2];
		cell.getLocationOnScreen(location);
		// Screen rectangle of the tapped cell, used to centre the popup and its arrow vertically
		// on it.
		Rect anchorRect = new Rect(location[0], location[1], location[0] + cell.getWidth(), location[1] + cell.getHeight());
		TableRow.LayoutParams tlp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		contview.setLayoutParams(tlp);
		// The WRAP_CONTENT constant passed as a measure spec yields an unbounded measurement,
		// giving the content's natural size for the window dimensions.
		contview.measure(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		int rootHeight = contview.getMeasuredHeight();
		int rootWidth = contview.getMeasuredWidth();
		showLog("width " + rootWidth + " height " + rootHeight);
		// The popup is placed at the cell's right edge, overlapping it by 5 px.
		int xPos = location[0] + cell.getWidth() - 5;
		int yPos = anchorRect.centerY() - rootHeight / 2;

		// If the centred popup would run past the screen bottom it is lifted by the overflow; for
		// example a centre at 900, height 300 and a screen of 1000 moves it up by 50.
		if ((anchorRect.centerY() + rootHeight / 2) > screen_height) {
			int distmove = (anchorRect.centerY() + rootHeight / 2) - screen_height;
			yPos -= distmove;
		} else if (yPos < 0) {
			// A negative top is clamped to the top edge of the screen.
			yPos = 0;
		}

		View showArrow = contview.findViewById(R.id.task_tab_edit_arrow);
		int arr_het = context.getResources().getDrawable(R.drawable.arrow_left).getIntrinsicHeight();

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
		// Arrow offset inside the popup, so that it points at the cell centre whatever shift was
		// applied above.
		int arrowPos = anchorRect.centerY() - yPos;

		showLog("arrhet-." + arr_het);
		param.topMargin = arrowPos - (arr_het / 2);

		// If the arrow would extend below the popup it is pinned to the bottom and the window
		// moves down by the excess, keeping the arrow on the cell.
		if ((arrowPos + arr_het / 2) > rootHeight) {
			param.topMargin = rootHeight - arr_het;
			yPos += arrowPos + arr_het / 2 - rootHeight;
		}

		showLog("x " + xPos + " y " + yPos);
		popupWindow = new PopupWindow(contview);
		popupWindow.setWidth(rootWidth);
		popupWindow.setHeight(rootHeight);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// a background drawable is set so that touches outside the window
		// reach the touch interceptor below

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		popupWindow.showAtLocation(cell, Gravity.NO_GRAVITY, xPos, yPos);
		showLog("popup window show at location called");
	}

	/**
	 * Method to show logs with string format
	 *
	 * @param msg
	 */
	public void showLog(String msg) {
		Log.d("SettingPopup", msg);
	}

	/**
	 * Method to handle milestone status change when user clicked the
	 * milestone-menu-item
	 *
	 * @param milestone
	 */
	public void milestoneChanged(boolean milestone) {
		project_detail_ref.GaTracker.send(new HitBuilders.EventBuilder().setCategory("Button Click")
				.setAction("Milestone").setLabel("Task's milestone status changed").build());
		EditTaskDialog dialog = new EditTaskDialog(project_detail_ref, index_task, addnewtask);
		// The current state is inverted and written through the edit dialog; updateList then
		// refreshes the icons from selectedTask.
		dialog.changeMilestoneStatus(!milestone);
		dialog.updateTaskDetails(index_task);
		updateList();

	}

	/**
	 * Method to handle in-timeline view status change when user clicked the
	 * in-timeline-view-menu-item
	 *
	 * @param timeline
	 */
	public void timelineChanged(boolean timeline) {
		project_detail_ref.GaTracker.send(new HitBuilders.EventBuilder().setCategory("Button Click")
				.setAction("InTimeline View").setLabel("Task timeline view status changed").build());
		// Timeline visibility is stored as the String "1" or "0", matching the equalsIgnoreCase
		// check in updateList; only this map entry changes.
		selectedTask.put("showintimelineview", !timeline ? "1" : "0");
		updateList();

	}

	/**
	 * Method to handle schedule status change when user clicked the
	 * schedule-menu-item
	 *
	 * @param selectSchedulStatus
	 */
	public void schedultingChanged(int selectSchedulStatus) {
		project_detail_ref.GaTracker.send(new HitBuilders.EventBuilder().setCategory("Button Click")
				.setAction("Schedule Task").setLabel("Task scheduling mode changed").build());

		EditTaskDialog dialog = new EditTaskDialog(project_detail_ref, index_task, addnewtask);
		dialog.schedulingModeValueChanged(selectSchedulStatus);
		dialog.updateTaskDetails(index_task);
		updateList();
	}

	/**
	 * List customize class that extending the array adapter
	 *
	 */
	public class FirstListAdapter extends ArrayAdapter {
		ArrayList objects;

		ImageView img;
		TextView textV;

		public FirstListAdapter(Context context, int resource, ArrayList objects) {
			super(context, resource, objects);
			this.objects = objects;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is inflated afresh with no view reuse; the objects.size() check below is
			// always true once get(position) has succeeded.
			ListPojo model = (ListPojo) objects.get(position);
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View row = inflater.inflate(R.layout.setting_list_layout, parent, false);
			img = (ImageView) row.findViewById(R.id.listImage);
			textV = (TextView) row.findViewById(R.id.listItem);

			if (objects.size() > 0) {
				textV.setText(model.name);
				img.setImageDrawable(
						project_detail_ref.getResources().getDrawable(model.image_name));
			}
			return row;
		}
	}

	/**
	 * Class to hold the contents inside the list
	 *
	 */
	class ListPojo {
		/**
		 * image_name holds a drawable resource id, not a name.
		 */
		public ListPojo(String name, int image_name) {
			super();
			this.name = name;
			this.image_name = image_name;
		}

		String name;
		int image_name;
	}
}
