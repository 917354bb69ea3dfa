/*
 * Drives the project detail screen: a task list next to a scrollable Gantt chart, with zoom,
 * sub-task expansion, validation, scheduling, delete and save or discard of edits. Task rows are
 * HashMaps kept in projectDetailsCopy, the list in display order, and in projectDetails, the list
 * the chart draws; the ProjectDetailsDB instance holds the loaded caches that discard and delete
 * clear. Zoom keeps formatSelected between 0 and 3 and redraws the headers, the chart and the
 * slider knob from it. Saving a new or edited row checks its name and completion rules first and
 * then runs ScheduleTasks so that dependent and parent tasks follow.
 */
package org.i2e.ppp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mobeta.android.dslv.DragSortListView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Also receives its own scroll callbacks, so the list, the data header and the chart can be kept
 * in step.
 */
public class ProjectDetails extends AppCompatActivity implements ScrollViewListener,HorizontalScrollViewListener,
		ActivityCompat.OnRequestPermissionsResultCallback,onFinishTypingListener{

	/**
	 * Custom keypad for duration entry; it is dismissed before a row is validated so no input
	 * stays open.
	 */
	CustomDurationKeyboard customDurationKeyboard; 
	/**
	 * Layout params of the sliding chart panel; its leftMargin decides how much of the screen the
	 * chart covers.
	 */
	RelativeLayout.LayoutParams par;

	// ganttChart view
	RelativeLayout slidingLayoutParent;
	CustomScrollView ganttChartScroll;
	GanttChartCanvas ganttView;

	// constatnt instance
	Constant constant;
	ImageView sliderImg;
	ImageView controlImg;
	RelativeLayout zoomPanel;
	/**
	 * Shares the keying of the matching ProjectDetailsDB cache, which is cleared when edits are
	 * discarded.
	 */
	HashMap calendarDic;
	/**
	 * Maps a task id String to Integer 1 when that task's sub-tasks are shown; expand() reads it
	 * to decide whether to open nested levels too.
	 */
	HashMap closeButtonDic;

	TextView listswitcherTextView,ganttswitcherTextView; 
	boolean dateviewtouch;
	/**
	 * Screen width minus slider and vertical bar widths; used as the panel margin that shows the
	 * list with only the slider visible.
	 */
	int distChecktoTouchWidth;
	/**
	 * Three times the screen width, recomputed on every configuration change.
	 */
	int gantt_limit_width;
	int verticalbarwidth;
	int sliderwidth;

	CustomHorizantalScrollView dataHeaderHorizontalScroll,dataHorizontalScroll,ganttChartScroller;
	DragSortListView taskDetailsListViewReorder;
	ListView taskDetailsListView = null;
	TimelineDialog timelineDialog;
	FloatingActionButton fab;
	EditTaskDialogModified dialog;

	// New Chart View
	GanttChartHeaderCanvas ganttViewHeader,ganttChartSubHeaderView;

	// Temporary Arrays
	ArrayList projectDetails,projectDetailsCopy;

	// Instance Dictionaries
	HashMap selectedIdMap,subTaskDictionary,taskResourcesDic;

	// Instance Class reference
	ProjectDetailsDB projectDetail;
	
    // Temporary Dates
	String projctStartDateFromMain;
	String projctEndDateFromMain;
	String actualProjectStartFromDB;
	String projectIdFromMain;

	// Temp Arrray
	ArrayList selectIdListForNewOp;

	/**
	 * Insertion cursor for expand(), static so recursive calls share it: each inserted sub-task
	 * goes right after the previous one, keeping children in order under their parent.
	 */
	static int indexForExpand = 0;

	EditText keyboardOpenEditView;
	SharedPreferences prefs;
	/**
	 * formatSelected is the zoom level, 0 to 3, where 3 is fully zoomed in.
	 */
	int screen_height,screen_width,formatSelected;
	boolean saveClicked,reorderTask;
	SimpleDateFormat formatter;
	/**
	 * Both hold -1 when no new or edited row is pending.
	 */
	int addCellIndexPath,editPosition;

	// Needed for Zoom
	ImageView pinchZoom;
	/**
	 * Pinch touch counter, set back to 0 by reset().
	 */
	static int touchCount = 0;
	private Matrix matrix;

    /**
     * Inserts the sub-tasks of task index into projectDetailsCopy just after position
     * indexForExpand, which must already point at the parent's row. A sub-task goes in only if a
     * row whose taskid equals its parentid is found, and each insert moves the cursor one on. If
     * closeButtonDic marks that sub-task as open (1), the method recurses, so its own children
     * land right under it before the next sibling. For index 0 a row already in the list is not
     * added again.
     */
    public void expand(int index)
	{
		if(subTaskDictionary.containsKey(index))
		{
			ArrayList tmpArr = (ArrayList) subTaskDictionary.get(index);
			projectDetailsCopy.iterator();
			ListIterator itr1 = tmpArr.listIterator();
			while(itr1.hasNext())
			{
				Iterator prjDetailIter = projectDetailsCopy.listIterator();
				HashMap tempMap = (HashMap) itr1.next();
				showLog("sub expand task id "+tempMap.get("taskid"));
				int count=0,expanded=0;
				while(prjDetailIter.hasNext())
				{
					HashMap tempPrjMap = (HashMap) prjDetailIter.next();
					// parentid is stored as an Integer while row taskids are Strings, so the
					// String is parsed for the compare.
					if((Integer)tempMap.get("parentid") == Integer.parseInt((String) tempPrjMap.get("taskid")))
					{
						if(index == 0)
						{
							if(!projectDetailsCopy.contains(tempMap)) 
							{
								projectDetailsCopy.add(indexForExpand+1, tempMap);
							}
						}
						else
						{	
							projectDetailsCopy.add(indexForExpand+1, tempMap);
						}
						indexForExpand++;
						break;
					}
					count++;
				}
				if(closeButtonDic.containsKey((String)tempMap.get("taskid")))
				{
					expanded = (Integer) closeButtonDic.get((String)tempMap.get("taskid"));
				}
				else
				{
					expanded = 0;
				}
				if(expanded == 1)
				{
					expand(Integer.parseInt((String) tempMap.get("taskid")));
				}
			}
		}
	}

	/**
	 * Vertical chart scrolling moves the list only while listTouch is true; the row is y/100 in
	 * integer division, plus one once that is above zero. Example: y=250 gives 2, so row 3; y=80
	 * gives row 0.
	 */
	public void onScrollChanged(CustomScrollView scrollView, int x, int y,int oldl, int oldt) {
		if(scrollView  == ganttChartScroll)
		{
			Log.d(ganttView.getHeight()+"value of y :"+y, "value of constant.px"+constant.px(getApplicationContext(), 50)+" value of position"+y/constant.px(getApplicationContext(), 50 ));
			if(listTouch==true)
			{	
				if(Math.round((y/100))>0)
				{
					taskDetailsListView.smoothScrollToPositionFromTop((Math.round((y/100))+1), 0);
				}
				else
					taskDetailsListView.smoothScrollToPositionFromTop((Math.round((y/100))), 0);
			}
		}
	}

	/**
	 * Gate for the vertical sync in onScrollChanged.
	 */
	Boolean listTouch=false;

	/**
	 * Keeps the data header and the data rows at the same horizontal offset: whichever of the two
	 * scrolled drives the other to its x.
	 */
	public void onScrollChanged(CustomHorizantalScrollView scrollView, int x,
			int y, int oldl, int oldt) {
		if(dataHeaderHorizontalScroll==scrollView){
			dataHorizontalScroll.scrollTo(x, 0);
		}else if(dataHorizontalScroll==scrollView){
			dataHeaderHorizontalScroll.scrollTo(x, 0);
		}
		if(ganttChartScroller==scrollView){
		}
	}

	/**
	 * Restores the live chart after a pinch gesture: the pinch snapshot view is hidden and its
	 * matrix and bitmap cleared, then the chart and both headers are shown again.
	 */
	public void reset()
	{
		touchCount = 0;
		pinchZoom.setVisibility(View.GONE);
		matrix = new Matrix();
		pinchZoom.setImageMatrix(matrix);
		pinchZoom.setImageBitmap(null);
		ganttView.setVisibility(View.VISIBLE);
		ganttViewHeader.setVisibility(View.VISIBLE);
		ganttChartSubHeaderView.setVisibility(View.VISIBLE);
	}

	/**
	 * Redraws everything that depends on formatSelected on the UI thread: header row 0, sub-header
	 * row 1, chart rows, then the slider knob.
	 */
	public void zoomOp()
	{
		runOnUiThread(new Runnable() 
		{
			public void run()
			{
				ganttViewHeader.setStartDateEndDate(actualProjectStartFromDB, projctEndDateFromMain,formatSelected,0);
				ganttChartSubHeaderView.setStartDateEndDate(actualProjectStartFromDB, projctEndDateFromMain,formatSelected,1);
				ganttView.setProjectDetails(projectDetails, formatSelected);

				// Posted so the height is set after the chart has taken the new data. Height is
				// (rows + px(2)) * px(40); at 1x density, 10 rows give (10 + 2) * 40 = 480 pixels.
				ganttView.post(new Runnable() {
					@Override
					public void run() 
					{
						ViewGroup.LayoutParams ganttParam = ganttView.getLayoutParams();
						ganttParam.height = (projectDetails.size()+constant.px(ProjectDetails.this,2)) * constant.px(ProjectDetails.this,40);
						ganttView.setLayoutParams(ganttParam);
					}
				});	

				setVerticalZoomBarPosition(formatSelected);
			}
		});
	}

	/*
	 * Set the vertical zoom bar position according to the zoom format
	 */
	public void setVerticalZoomBarPosition(int formatSelected)
	{
		// Needs laid-out views, since heights and tops are read. Example with slider top 0, height
		// 200 and knob height 20: format 0 puts the knob at 180 (bottom), 1 at 150 - 20 = 130, 2
		// at 50, 3 at 0 (top).
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) controlImg.getLayoutParams();
		float height = sliderImg.getHeight();
		float heightm1 = (height/2)/2;
		float heightp1 = (((height/2)/2)+(height/2));
		switch (formatSelected) 
		{
		case 0:
			param.topMargin = (sliderImg.getTop()+sliderImg.getHeight()-controlImg.getHeight());
			break;
		case 1:
			param.topMargin = (sliderImg.getTop()+(int) heightp1-controlImg.getHeight());
			break;
		case 2:
			param.topMargin = (sliderImg.getTop()+(int) heightm1);
			break;
		case 3:
			param.topMargin = (sliderImg.getTop());
			break;
		}
		controlImg.setLayoutParams(param);
	}

	/*
	 * Zoom in & Zoom out operation
	 * zoomIN true means zoom in happens
	 * zoomIN false means zoom out happens
	 */
	public void zoom(Float scaleX,Float scaleY,boolean zoomIN)
	{
		// Runs before the bounds check, so even a zoom past a limit clears any pinch snapshot.
		reset();

		// Each call moves one format step however large the scale values are; a step past 0 or 3
		// is dropped and nothing is redrawn.
		boolean performOperation = false;

		if(zoomIN)
		{
			if(formatSelected!=3)
			{
				formatSelected = formatSelected + 1;
				performOperation = true;
			}
		}
		else
		{	
			if(formatSelected>0)
			{
				formatSelected = formatSelected - 1;
				performOperation = true;
			}
		}

		if(performOperation)
			zoomOp();
	}

	public void insertNewTaskDetails(int subTaskIndex,boolean createProject)
	{
		// subTaskIndex is handed to the background task as its only execute argument.
		new InsertNewTaskAsynchornous(createProject).execute(subTaskIndex);
	}

	public void refreshData()
	{
	}

	/**
	 * Returns whole calendar days from start to end, both cut to midnight, so times of day do not
	 * count. A null, "N/A" or unparsable date falls back to the current day; start on the 1st and
	 * end on the 5th of a month give 4, the same day gives 0, and an end before the start gives a
	 * negative count.
	 */
	public int calculateDuration(String startDt, String endDt) 
	{
		Calendar startDtTaskCal = Calendar.getInstance();
		Calendar endDtTaskCal = Calendar.getInstance();

		Date startDateTask = null;
		Date endDateTask = null;

		if(startDt!=null && !startDt.equals("N/A"))	
		{
			try {
				startDateTask = formatter.parse(startDt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		if(endDt!=null && !endDt.equals("N/A"))	
		{
			try {
				endDateTask = formatter.parse(endDt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}		

		if(startDateTask!=null)
		{
			startDtTaskCal.setTime(startDateTask);
			startDtTaskCal.set(startDtTaskCal.get(Calendar.YEAR), startDtTaskCal.get(Calendar.MONTH), startDtTaskCal.get(Calendar.DAY_OF_MONTH), startDtTaskCal.get(Calendar.HOUR_OF_DAY), startDtTaskCal.get(Calendar.MINUTE), startDtTaskCal.get(Calendar.SECOND));
		}
		
		if(endDateTask!=null)
		{
			endDtTaskCal.setTime(endDateTask);
			endDtTaskCal.set(endDtTaskCal.get(Calendar.YEAR), endDtTaskCal.get(Calendar.MONTH), endDtTaskCal.get(Calendar.DAY_OF_MONTH), endDtTaskCal.get(Calendar.HOUR_OF_DAY), endDtTaskCal.get(Calendar.MINUTE), endDtTaskCal.get(Calendar.SECOND));
		}

		// Calendar months count from 0 and Joda months from 1, hence the +1.
		org.joda.time.DateTime start = new org.joda.time.DateTime(startDtTaskCal.get(Calendar.YEAR),startDtTaskCal.get(Calendar.MONTH)+1,startDtTaskCal.get(Calendar.DAY_OF_MONTH),0,0,0,0);
		org.joda.time.DateTime end = new org.joda.time.DateTime(endDtTaskCal.get(Calendar.YEAR),endDtTaskCal.get(Calendar.MONTH)+1,endDtTaskCal.get(Calendar.DAY_OF_MONTH),0,0,0,0);
		org.joda.time.Days days =org.joda.time.Days.daysBetween(start, end);
		return days.getDays();
	}

	/**
	 * Checks the row at position before its background validation starts. A null row clears
	 * addCellIndexPath and fails. The open edit field and the duration keypad are closed first. A
	 * blank name alerts and returns false; otherwise the async task runs and true is returned
	 * without waiting for it.
	 */
	public boolean validateNewCell(int position)
	{
		boolean response = true;
		HashMap projectDetailDic = (HashMap) projectDetailsCopy.get(position);

		if(projectDetailDic==null)
		{
			addCellIndexPath = -1;
			return false;
		}	

		if(keyboardOpenEditView!=null)
		{
			showLog("validate NEw Cell keyboardEditView not null");
			keyboardOpenEditView.clearFocus();
		}

		keyboardOpenEditView = null;

		if(customDurationKeyboard!=null)
		{
			customDurationKeyboard.dismiss();
		}

		String taskname=(String)projectDetailDic.get("taskname");
		if(taskname.trim().equals(""))
		{
			showAlert(getResources().getString(R.string.addNewTaskError));
			response=false;
		}
		else
		{
			// A task with progress cannot stay auto-scheduled: it is made manual, its constraint
			// date is dropped, and the user is told.
			if((Integer)projectDetailDic.get("%completed")!=0)
			{
				if((Integer)projectDetailDic.get("isManual")==0)
				{
					projectDetailDic.put("isManual", 1);
					projectDetailDic.remove("constraintdate");
					showAlert(getResources().getString(R.string.allscheduleerror));
				}
			}
			new validateNewCellAsyncTask().execute(projectDetailDic);
		}
		return response;
	}

	/**
	 * Synchronous form of validateNewCell used when saving: the same name and progress rules, then
	 * the pending add/edit markers and the stored resource choice are cleared and the row is
	 * rescheduled at once. Any exception in these steps yields false.
	 */
	public boolean validateNewCellForSave(int position)
	{
		boolean response = true;

		try
		{
			HashMap projectDetailDic = (HashMap) projectDetailsCopy.get(position);

			if(keyboardOpenEditView!=null)
			{
				showLog("validate NEw Cell keyboardEditView not null");
				keyboardOpenEditView.clearFocus();
			}
			
			keyboardOpenEditView = null;
			if(customDurationKeyboard!=null)
			{
				customDurationKeyboard.dismiss();
			}
			String taskname=(String)projectDetailDic.get("taskname");
			if(taskname.trim().equals(""))
			{
				showAlert(getResources().getString(R.string.addNewTaskError));
				response=false;
			}
			else
			{
				if((Integer)projectDetailDic.get("%completed")!=0)
				{
					if((Integer)projectDetailDic.get("isManual")==0)
					{
						projectDetailDic.put("isManual", 1);
						projectDetailDic.remove("constraintdate");
						showAlert(getResources().getString(R.string.allscheduleerror));
					}
				}

				addCellIndexPath = -1;
				editPosition = -1;

				if(prefs.contains("selectedResources"))
				{
					SharedPreferences.Editor editor = prefs.edit();
					editor.remove("selectedResources");
					editor.commit();
				}

				// Successor values are refreshed first so scheduling reads current links.
				ganttView.updateSuccessorValues();

				// Order matters: the flag is set before scheduling so parent dates are checked;
				// the task is scheduled, then tasks that depend on it, then any still pending, and
				// last the parents whose dates may have moved.
				ScheduleTasks scheduleRef = new ScheduleTasks();
				scheduleRef.initWithTaskDetails(projectDetailDic,this);
				scheduleRef.shouldcheckForParentTasksDates = true;
				scheduleRef.scheduleTaskForAutoScheduling(projectDetailDic);
				scheduleRef.scheduleOtherTasksWithTask(projectDetailDic);
				scheduleRef.scheduleAllPendingTasks();
				scheduleRef.checkForAllParentTasksModified();

				// The marker is removed once scheduling is done.
				projectDetailDic.remove("AutoScheduled");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();

			response = false;
		}

		return response;
	}

	/**
	 * "No" drops all unsaved edits: the screen goes back to list layout, reorder mode and
	 * selections end, every ProjectDetailsDB cache is cleared and the project is reloaded from
	 * projectIdFromMain and its start date. "Yes" marks the save and calls saveProjectDetails().
	 */
	public void showSaveAlert()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.saveAlert));
		builder.setNegativeButton(getResources().getString(R.string.no_str), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

				setSaveStatus(false);

				/* Recover changes made by the user
				 * List Changes
				 */
				listswitcherTextView.setVisibility(View.GONE);
				ganttswitcherTextView.setVisibility(View.VISIBLE);
				slidingLayoutParent.setBackgroundColor(Color.TRANSPARENT);
				ganttChartScroller.setVisibility(View.GONE);
				zoomPanel.setVisibility(View.GONE);
				par.leftMargin= distChecktoTouchWidth ;
				dateviewtouch=true;
				slidingLayoutParent.setLayoutParams(par);
				dateviewtouch=true;
				setdataView_Width();

				/* Reorder View Changes
				 */
				if(reorderTask)
				{
					par.leftMargin= distChecktoTouchWidth ;
					listswitcherTextView.setVisibility(View.GONE);
					ganttswitcherTextView.setVisibility(View.VISIBLE);
					slidingLayoutParent.setBackgroundColor(Color.TRANSPARENT);
					ganttChartScroller.setVisibility(View.GONE);
					zoomPanel.setVisibility(View.GONE);
					dateviewtouch=true;
					slidingLayoutParent.setLayoutParams(par);
					dateviewtouch=true;
					setdataView_Width();
				}

				reorderTask = false;

				selectIdListForNewOp.clear();
				selectedIdMap.clear();

				// Removing the drop listener stops the reorder list from moving rows after reorder
				// mode ends.
				taskDetailsListViewReorder.setDropListener(null);

				projectDetail.projectDetails.clear();
				projectDetail.projectDetailsDic.clear();
				projectDetail.subTaskDictionary.clear();
				projectDetail.taskResourcesDic.clear();
				projectDetail.resourcesDic.clear();
				projectDetail.checkPredecessorsArray.clear();
				projectDetail.parentTaskIdDic.clear();
				projectDetail.closeButtonDic.clear();
				projectDetail.calendarDic.clear();

				LoadProjectTaskDetailClass taskDetailClass;

				try 
				{
					int projectID;

					// A bad project id or start date is only logged, so the screen is left empty
					// of tasks.
					taskDetailClass=new LoadProjectTaskDetailClass(getResources().getString(R.string.saveWait)); 
					projectID = Integer.parseInt(projectIdFromMain);
					taskDetailClass.execute(projectID,formatter.parse(projctStartDateFromMain));	
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		});

		builder.setPositiveButton(getResources().getString(R.string.yes_str), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

				saveClicked = true;
				saveProjectDetails();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * One-button message dialog; dismissing it has no other effect.
	 */
	public void showAlert(String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setNegativeButton(getResources().getString(R.string.ok_str), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public void showDeleteAlert(String msg,int position)
	{
		// The task is fetched before the dialog is shown, so the click acts on the row chosen at
		// call time.
		HashMap task = projectDetail.getTaskDetails(position);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setNegativeButton(getResources().getString(R.string.ok_str), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

				// Task id 0 clears all task data and redraws.
				if(Integer.parseInt((String) task.get("taskid")) == 0)
				{
					projectDetails.clear();
					projectDetail.projectDetailsDic.clear();
					projectDetail.subTaskDictionary.clear();
					projectDetail.parentTaskIdDic.clear();
					projectDetail.taskResourcesDic.clear();
					projectDetail.closeButtonDic.clear();

					update_UI(projectDetailsCopy,true);
				}
				else
				{
					// A task is deleted together with its sub-tasks as one id range: they are
					// sorted by intTaskid and the largest id ends the range. Example: task 5 with
					// sub-tasks 6, 7 and 9 gives {5, 9}; with none it gives {5, 5}.
					projectDetail.subTasksForTaskId(Integer.parseInt((String) task.get("taskid")));
					ArrayList subTaskArray = new ArrayList(projectDetail.subTaskArray);
					Collections.sort(subTaskArray, new Comparator<HashMap>() {
						@Override
						public int compare(HashMap m1, HashMap m2) {
							return ((Integer)m1.get("intTaskid")).compareTo((Integer)m2.get("intTaskid"));
						}
					});

					if(subTaskArray.isEmpty())
					{
						Integer params[] = {Integer.parseInt((String) task.get("taskid")),Integer.parseInt((String) task.get("taskid"))};
						new DeleteTaskWithTaskIdAsyncTask().execute(params);
					}
					else
					{
						showLog("from task id "+task.get("taskid")+" to task id "+((HashMap) subTaskArray.get(subTaskArray.size()-1)).get("taskid"));
						Integer params[] = {Integer.parseInt((String) task.get("taskid")),Integer.parseInt((String) ((HashMap) subTaskArray.get(subTaskArray.size()-1)).get("taskid"))};
						new DeleteTaskWithTaskIdAsyncTask().execute(params);
					}
				}
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Recomputes sizes from the new screen, dismisses any open date picker and redraws the
	 * timeline 20dp narrower than the screen in either orientation. The chart panel then opens at
	 * half the width, or at full width in reorder mode.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{	
		super.onConfigurationChanged(newConfig);

		screen_width=this.getWindowManager().getDefaultDisplay().getWidth();
		screen_height=this.getWindowManager().getDefaultDisplay().getHeight(); 
		gantt_limit_width=3*screen_width;
		distChecktoTouchWidth=screen_width-sliderwidth-verticalbarwidth;

		if(newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE)
		{
			if(dialog!=null && dialog.datePickerDialog!=null){

				dialog.datePickerDialog.dismiss();
			}
			showLog("landscape");
			if(timelineDialog!=null)
				timelineDialog.RedrawTimeline(screen_width-constant.px(this, 20));
		}
		else
		{
			if(dialog!=null && dialog.datePickerDialog!=null)
				dialog.datePickerDialog.dismiss();
			showLog("portrait");

			if(timelineDialog!=null)
				timelineDialog.RedrawTimeline(screen_width-constant.px(this, 20));
		}

		par = (RelativeLayout.LayoutParams) slidingLayoutParent.getLayoutParams();
		
		if(reorderTask)
		{
			par.leftMargin= screen_width;
		}
		else
		{
			par.leftMargin= screen_width/2;
		}

		slidingLayoutParent.setBackgroundColor(Color.WHITE);
		ganttChartScroller.setVisibility(View.VISIBLE);

		ganttswitcherTextView.setVisibility(View.GONE);
		listswitcherTextView.setVisibility(View.VISIBLE);

		// The button shows only when the panel starts at the full screen width and reorder mode is
		// off; with the margins set just above, a positive width ends with it hidden in both
		// modes.
		if(par.leftMargin < screen_width)
		{
			fab.setVisibility(View.GONE);
		}
		else
		{
			if(reorderTask)
			{
				fab.setVisibility(View.GONE);
			}
			else
			{
				fab.setVisibility(View.VISIBLE);
			}	
		}
		// Called after the margin is set, so data widths follow the new panel position.
		setdataView_Width();
	}
}
