/*
 * Drives a project screen that shows a task table beside a Gantt chart. The screen supports column
 * selection from a preference string, a resource picker dialog, scrolling the chart to today or to
 * a task, resizing the table pane, and collapsing summary tasks. projectDetails holds every task
 * row, while projectDetailsCopy holds the rows currently shown, and collapse removes rows from it.
 * update_UI binds or refreshes the list adapters and pushes the rows and date range into the three
 * Gantt canvases. Every view, prefs, formatter and constant field is dereferenced without null
 * checks, so all of them must be assigned before any of these methods run.
 */
package org.i2e.ppp;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mobeta.android.dslv.DragSortListView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.i2e.ppp.utils.GanttFormats;

public class ProjectDetails extends AppCompatActivity implements ScrollViewListener, HorizontalScrollViewListener,
		ActivityCompat.OnRequestPermissionsResultCallback, onFinishTypingListener {

	ListView taskDetailsListView = null;
	Constant constant;

	TasksListAdaptor list_adaptor;

	GanttChartHeaderCanvas ganttViewHeader, ganttChartSubHeaderView;
	GanttChartCanvas ganttView;

	ProgressDialog prd;

	/**
	 * actualProjectStartFromDB and projctEndDateFromMain are handed to both header canvases as the
	 * chart's start and end date strings.
	 */
	String projctEndDateFromMain, visible_colm_list;
	String actualProjectStartFromDB;
	TextView txtDuration, txtStart, txtFinish, txtPredecessor, txtResName,
			txtPerComplete, txtPerWorkComplete, txtActualCost,
			txtActualDuration, txtActualFinish, txtActualStart,
			txtBaseLineDuration, txtBaseLineStart, txtConstraintDate,
			txtConstraintType, txtCost, txtFreeSlack, txtTotalSlack, txtWork;
	View txtDurationView, txtStartView, txtFinishView, txtPredecessorView,
			txtResNameView, txtPerCompleteView, txtPerWorkCompleteView,
			txtActualCostView, txtActualDurationView, txtActualFinishView,
			txtActualStartView, txtBaseLineDurationView, txtBaseLineStartView,
			txtConstraintDateView, txtConstraintTypeView, txtCostView,
			txtFreeSlackView, txtTotalSlackView, txtWorkView;

	SharedPreferences prefs;
	CustomScrollView ganttChartDataScroll, ganttChartScroll;
	CustomHorizantalScrollView dataHeaderHorizontalScroll, dataHorizontalScroll, ganttChartScroller;
	ImageView imgfilter;
	EditText editValue;

	/**
	 * Parses the "startdate" and "enddate" strings of row 0 of projectDetails in moveGanttChart.
	 */
	SimpleDateFormat formatter;
	/**
	 * In setdataView_Width, when dateviewtouch is false, the table pane width works out to
	 * par.leftMargin.
	 */
	RelativeLayout.LayoutParams par;
	int screen_width, dataviewwidth;
	int addNewColumnWidth;
	int verticalbarwidth;
	/**
	 * One-shot flag: setdataView_Width reads it and resets it to false, so the next call falls
	 * back to the leftMargin width.
	 */
	boolean dateviewtouch;
	/**
	 * Each value is a HashMap with "resourceName" (String), Integer "resourceCostForHour",
	 * "resourceCostForUse" and "resourceId", and an optional byte[] "resourceImage".
	 */
	HashMap resorceDic;
	/**
	 * Chart scale passed to the header canvases and ganttView; the value 3 also triggers the extra
	 * x scaling in moveGanttChart.
	 */
	int formatSelected;
	/**
	 * When true, moveGanttChart reads the position at index 1 instead of the given taskId.
	 */
	boolean createProject;
	HashMap selectedIdMap;
	HashMap selectedIdSummaryStatus;

	FloatingActionButton fab;
	RelativeLayout zoomPanel;

	GanttFormats formats;
	DragSortListView taskDetailsListViewReorder;
	LinearLayout taskReorderHeader, taskNormalHeader;
	StableArrayAdapter dragAdapter;
	/**
	 * Chooses between the plain task list and the drag-to-reorder list in update_UI.
	 */
	boolean reorderTask;

	ArrayList projectDetails;
	ArrayList projectDetailsCopy;

	/**
	 * Keys are parent task ids as Integer, because collapse passes an int that autoboxes. Values
	 * are lists of child row maps that each carry a String "taskid".
	 */
	HashMap subTaskDictionary;

	ArrayList selectIdListForNewOp;

	/**
	 * doInBackground does nothing, so all the work happens on the UI thread: the dialog is shown,
	 * then onPostExecute refreshes the existing adapters over projectDetailsCopy and closes the
	 * dialog.
	 */
	public class backgroundUpdateUI extends AsyncTask<Integer, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			// update_UI may already have dismissed prd when it was showing; the dismiss below runs
			// regardless.
			update_UI(projectDetailsCopy, false);
			prd.dismiss();
		}

		@Override
		protected Void doInBackground(Integer... arg0) {
			return null;
		}

		@Override
		protected void onPreExecute() {
			prd = new ProgressDialog(ProjectDetails.this);
			// Set the progress dialog Message
			prd.setMessage(getResources().getString(R.string.listingData));
			prd.setIndeterminate(false);
			prd.setCancelable(true);
			// Show the progress dialog
			prd.show();
		}
	}

	/**
	 * Row model for the resource list. The five-argument constructor fills the name, cost label,
	 * id, selection and image. The two-argument form sets only name and units, leaving cost, id
	 * and image null and selected false.
	 */
	class RModel {
		private String name, units, cost;
		private boolean selected;
		private byte[] imgArr;
		String id;

		public RModel(String name, String cost, String id, boolean selected,
					  byte[] img) {
			this.name = name;
			this.cost = cost;
			this.id = id;
			this.selected = selected;
			this.imgArr = img;
		}

		public RModel(String name, String units) {
			this.name = name;
			this.units = units;
		}

		public String getUnits() {
			return units;
		}

		public String getName() {
			return name;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public String getCost() {
			return cost;
		}

		public void setCost(String cost) {
			this.cost = cost;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	/**
	 * Builds one unselected RModel per entry of resorceDic, in the HashMap's iteration order, so
	 * no sorting is applied. It shows the list in a dialog, and a tap copies that resource's name
	 * into editValue.
	 */
	public void showResourcePopup(final RModel resourceAddedFromResourceView) {

		Iterator entries = resorceDic.entrySet().iterator();

		ArrayList allResourceAssignment=new ArrayList();

		while (entries.hasNext()) {
			Map.Entry thisEntry = (Map.Entry) entries.next();
			HashMap value = (HashMap) thisEntry.getValue();

			String name = (String) value.get("resourceName");
			// Unboxing the cost and id casts throws NullPointerException if a resource map lacks
			// any of these Integer keys.
			int costh = (Integer) value
					.get("resourceCostForHour");
			int costu = (Integer) value
					.get("resourceCostForUse");
			int resId=(Integer) value.get("resourceId");
			// For example, a use cost of 20 and an hourly cost of 5 give the label "Cost: 20,
			// 5/hr".
			String cost="Cost: "+costu+", "+costh+"/hr";

			byte[] img = null;
			if (value.get("resourceImage") != null) {
				img = (byte[]) value.get("resourceImage");
				img = (byte[]) img;
			}

			allResourceAssignment.add(new RModel(name, cost, resId + "", false,
					img));
		}

		ResourceListAdapter resourceAdapter = new ResourceListAdapter(getApplicationContext(),
				R.layout.edit_popup_resource_list_item, allResourceAssignment);

		View promptView = getLayoutInflater().inflate(
				R.layout.add_new_resource_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setView(promptView);
		final AlertDialog alertD = alertDialogBuilder.create();

		alertD.show();

		ListView taskNames = (ListView) promptView
				.findViewById(R.id.resourceList);

		taskNames.setVisibility(View.VISIBLE);
		taskNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * Puts the name of the clicked resource into the edited field and closes the dialog.
			 * @param parent : The view parent
			 * @param view : The view
			 * @param position : Which row is clicked
			 * @param id : The id
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The adapter was built from this same list, so the tapped position indexes the
				// matching RModel.
				RModel model = (RModel) allResourceAssignment
						.get(position);
				editValue.setText(model.getName());
				alertD.dismiss();
			}
		});

		taskNames.setAdapter(resourceAdapter);
		}

	/**
	 * Scrolls the chart horizontally in one of two ways. With openPlan set and today strictly
	 * between row 0's start and end dates, it scrolls to today's x offset. Otherwise it scrolls to
	 * the stored left edge of entry taskId, or entry 1 for a new project.
	 */
	public void moveGanttChart(boolean openPlan,
							   int taskId) {

		Date today = new Date();
		Date minDate = null, maxDate = null;
		// An empty projectDetails, a missing key or an unparsable date is caught here; a null date
		// then skips both branches.
		try {
			minDate = formatter.parse((String) ((HashMap) projectDetails
					.get(0)).get("startdate"));
			maxDate = formatter.parse((String) ((HashMap) projectDetails
					.get(0)).get("enddate"));

			showLog("saveTask Min Date "+minDate.toString()+" max Date "+maxDate.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (openPlan && minDate != null && maxDate != null
				&& today.after(minDate) && today.before(maxDate)) {
			// This entry only has to be non-null; the scroll offset is computed from the dates,
			// not from its stored left value.
			HashMap positionMapCur = (HashMap) ganttView.listOfPosition
					.get(0);
			if (positionMapCur != null) {
				long curLeft = (Long) positionMapCur.get("left");
				int curTop = (Integer) positionMapCur.get("top");
				long curWidth = (Long) positionMapCur.get("width");

				Calendar startCal = Calendar.getInstance();
				Calendar endCal = Calendar.getInstance();
				startCal.setTime(minDate);
				// Sets the start to midnight one month before the project start date. The lenient
				// Calendar rolls a month of -1 back to December of the previous year.
				startCal.set(startCal.get(Calendar.YEAR),
						startCal.get(Calendar.MONTH) - 1,
						startCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
				endCal.setTime(today);
				endCal.set(endCal.get(Calendar.YEAR),
						endCal.get(Calendar.MONTH),
						endCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

				long taskLeft = ganttView.formats.getTaskLeft(startCal,
						endCal);

				// Converts the getTaskLeft result into pixels by multiplying it by the pixel day
				// width. For example, 40 times a 10 px day gives 400, and format 3 then multiplies
				// that to 4800 before adding half a day width per hour.
				long cssLeft = taskLeft
						* constant.px(ProjectDetails.this,
						(float) ganttView.formats
								.getDayWidth());

				// this format also offsets by the hour of the day
				if (formatSelected == 3) {
					cssLeft = cssLeft * 12;
					float statHour = (endCal.get(Calendar.HOUR_OF_DAY) + (endCal
							.get(Calendar.MINUTE) / 60f));
					cssLeft += constant
							.px(ProjectDetails.this,
									(ganttView.formats.getDayWidth() / 2)
											* statHour);
				}
				// The local copy is final so the Runnable can capture it.
				final long cssLeft1 = cssLeft;
				// Posting defers the scroll until the views have been laid out. The target is
				// shifted left by addNewColumnWidth and keeps the data list's current vertical
				// scroll.
				ganttChartScroll.post(new Runnable() {
					@Override
					public void run() {
						showLog("datascrollyinmoveopentrue->"+ganttChartDataScroll.getScrollY());
						// Scroll to the current date
						ganttChartScroller.scrollTo(
								(int) cssLeft1 - addNewColumnWidth,
								ganttChartDataScroll.getScrollY());
						setVerticalZoomBarPosition(formatSelected);

					}
				});
			}
		} else {
			// Also reached when openPlan is true but today falls outside the project range.
			if (minDate != null && maxDate != null) {
				int i1 = taskId;
				if (createProject) {
					i1 = 1;
				}
				HashMap positionMapCur = (HashMap) ganttView.listOfPosition
						.get(i1);
				if (positionMapCur != null) {
					final long curLeft = (Long) positionMapCur.get("left");
					int curTop = (Integer) positionMapCur.get("top");
					long curWidth = (Long) positionMapCur.get("width");
					// The posted scrollTo resets the vertical offset to 0, and the zoom bar is
					// repositioned after the move.
					ganttChartScroller.post(new Runnable() {
						@Override
						public void run() {
							// Scroll to the task's position
							ganttChartScroller.scrollTo((int) curLeft
									- addNewColumnWidth, 0);
							setVerticalZoomBarPosition(formatSelected);
						}
					});
					// This scrollBy runs at once, before the posted scrollTo executes.
					ganttChartScroller.scrollBy(0,
							ganttChartDataScroll.getScrollY());
				}

			}
		}

	}

	/**
	 * Gives the table's header and body horizontal scroll views the same width so their columns
	 * stay aligned. After a touch on the date view, the width is screen_width minus
	 * verticalbarwidth; otherwise it is screen_width - (screen_width - leftMargin), which is just
	 * leftMargin. For example, a 1080 px screen with leftMargin 400 gives 400. A result of zero or
	 * less is raised to 5.
	 */
	public void setdataView_Width() {

		int maxValueWidth = constant
				.px(ProjectDetails.this, 60);

		dataviewwidth = 0;

		if (dateviewtouch) {
			dataviewwidth = screen_width
					- (verticalbarwidth);
			dateviewtouch = false;
		} else {

			dataviewwidth = screen_width - (screen_width - par.leftMargin);
		}

		if (dataviewwidth <= 0) {
			dataviewwidth = 5;
		}
		// The header's parent must be a RelativeLayout and the body's a LinearLayout; otherwise
		// these casts throw ClassCastException.
		RelativeLayout.LayoutParams horizantalHeaderParams = (RelativeLayout.LayoutParams) dataHeaderHorizontalScroll
				.getLayoutParams();
		LinearLayout.LayoutParams horizantalTaskParams = (LinearLayout.LayoutParams) dataHorizontalScroll
				.getLayoutParams();
		horizantalHeaderParams.width = dataviewwidth;
		horizantalTaskParams.width = dataviewwidth;

		dataHorizontalScroll.setLayoutParams(horizantalTaskParams);
		dataHeaderHorizontalScroll.setLayoutParams(horizantalHeaderParams);

	}

	@Override
	public void onFinishTyping(EditText v, int format) {
	}

	private void showLog(String args) {
		Log.d("ProjectDetails", args);
	}

	public void change_config() {
		// The argument 1 is ignored, because doInBackground reads no parameters.
		new backgroundUpdateUI().execute(1);

	}

	/**
	 * With isExpandCollapse true, it builds a new adapter over projectDetailsTmp for whichever
	 * list is active. With false, it only notifies the adapters that already exist, so they keep
	 * whatever list they were built with. In both cases ganttView receives projectDetailsTmp.
	 */
	public void update_UI(ArrayList projectDetailsTmp,
						  boolean isExpandCollapse
	) {

		// An empty or missing preference falls back to the default columns in visibleHeader.
		visible_colm_list = prefs.getString("visible_col_string", "");
		visibleHeader(visible_colm_list);

		if (isExpandCollapse) {
			if (!reorderTask) {
				list_adaptor = new TasksListAdaptor(ProjectDetails.this,
						projectDetailsTmp, prefs);
				taskDetailsListView.setAdapter(list_adaptor);
			} else {
				dragAdapter = new StableArrayAdapter(ProjectDetails.this,
						R.layout.reorder_row_layout, projectDetailsTmp);
				taskDetailsListViewReorder.setAdapter(dragAdapter);

			}
		} else {
			if (list_adaptor != null) {
				list_adaptor.notifyDataSetChanged();
			}
			if (dragAdapter != null) {
				dragAdapter.notifyDataSetChanged();
			}
		}

		// load reorder
		if (reorderTask) {
			imgfilter.setVisibility(View.GONE);
			taskReorderHeader.setVisibility(View.VISIBLE);
			taskNormalHeader.setVisibility(View.GONE);

			taskDetailsListViewReorder.setVisibility(View.VISIBLE);
			taskDetailsListView.setVisibility(View.GONE);

			fab.setVisibility(View.GONE);
			zoomPanel.setVisibility(View.GONE);

		} else {

			imgfilter.setVisibility(View.VISIBLE);
			taskReorderHeader.setVisibility(View.GONE);
			taskNormalHeader.setVisibility(View.VISIBLE);

			taskDetailsListViewReorder.setVisibility(View.GONE);
			taskDetailsListView.setVisibility(View.VISIBLE);

			fab.setVisibility(View.VISIBLE);

		}

		// The last argument selects the header row (0) or the sub-header row (1).
		ganttViewHeader.setStartDateEndDate(actualProjectStartFromDB,
				projctEndDateFromMain, formatSelected, 0);
		ganttChartSubHeaderView.setStartDateEndDate(actualProjectStartFromDB,
				projctEndDateFromMain, formatSelected, 1);
		ganttView.setProjectDetails(projectDetailsTmp, formatSelected);
		ViewGroup.LayoutParams ganttParam = ganttView.getLayoutParams();
		// Height comes from projectDetails, not from the list passed in: (rows + 1) × px(50). For
		// example, 10 rows give 11 × px(50).
		ganttParam.height = ((projectDetails.size()) * constant.px(
				ProjectDetails.this, 50)) + constant.px(ProjectDetails.this, 50);
		ganttView.setLayoutParams(ganttParam);

		// Closes a progress dialog left open, such as the one from backgroundUpdateUI.
		if (prd != null) {
			if (prd.isShowing()) {
				prd.dismiss();
			}

		}

	}

	/**
	 * Hides all nineteen columns and their paired views, then shows each one whose exact label
	 * appears in the comma-split list. An empty string shows the six default columns.
	 */
	public void visibleHeader(String visible_colm_list) {
		String strDefaultColumn = "Duration,Start,Finish,Predecessors,Resource Name,% Complete";
		String[] visibleColumnList;

		if (!visible_colm_list.equals("")) {
			// No trimming is done, so "Duration, Start" yields " Start", which matches no label.
			visibleColumnList = visible_colm_list.split(",");
		} else {
			visibleColumnList = strDefaultColumn.split(",");
		}

		txtDuration.setVisibility(View.GONE);
		txtDurationView.setVisibility(View.GONE);
		txtStart.setVisibility(View.GONE);
		txtStartView.setVisibility(View.GONE);
		txtFinish.setVisibility(View.GONE);
		txtFinishView.setVisibility(View.GONE);
		txtPredecessor.setVisibility(View.GONE);
		txtPredecessorView.setVisibility(View.GONE);
		txtResName.setVisibility(View.GONE);
		txtResNameView.setVisibility(View.GONE);
		txtPerComplete.setVisibility(View.GONE);
		txtPerCompleteView.setVisibility(View.GONE);
		txtPerWorkComplete.setVisibility(View.GONE);
		txtPerWorkCompleteView.setVisibility(View.GONE);
		txtActualCost.setVisibility(View.GONE);
		txtActualCostView.setVisibility(View.GONE);
		txtActualDuration.setVisibility(View.GONE);
		txtActualDurationView.setVisibility(View.GONE);
		txtActualFinish.setVisibility(View.GONE);
		txtActualFinishView.setVisibility(View.GONE);
		txtActualStart.setVisibility(View.GONE);
		txtActualStartView.setVisibility(View.GONE);
		txtBaseLineDuration.setVisibility(View.GONE);
		txtBaseLineDurationView.setVisibility(View.GONE);
		txtBaseLineStart.setVisibility(View.GONE);
		txtBaseLineStartView.setVisibility(View.GONE);
		txtConstraintDate.setVisibility(View.GONE);
		txtConstraintDateView.setVisibility(View.GONE);
		txtConstraintType.setVisibility(View.GONE);
		txtConstraintTypeView.setVisibility(View.GONE);
		txtCost.setVisibility(View.GONE);
		txtCostView.setVisibility(View.GONE);
		txtFreeSlack.setVisibility(View.GONE);
		txtFreeSlackView.setVisibility(View.GONE);
		txtTotalSlack.setVisibility(View.GONE);
		txtTotalSlackView.setVisibility(View.GONE);
		txtWork.setVisibility(View.GONE);
		txtWorkView.setVisibility(View.GONE);

		// Matching compares whole elements, so "Cost" does not match "Actual Cost", and "Work"
		// does not match "% Work Complete".
		if (Arrays.asList(visibleColumnList).contains("Duration")) {
			txtDuration.setVisibility(View.VISIBLE);
			txtDurationView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Start")) {
			txtStart.setVisibility(View.VISIBLE);
			txtStartView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Finish")) {
			txtFinish.setVisibility(View.VISIBLE);
			txtFinishView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Predecessors")) {
			txtPredecessor.setVisibility(View.VISIBLE);
			txtPredecessorView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Resource Name")) {
			txtResName.setVisibility(View.VISIBLE);
			txtResNameView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("% Complete")) {
			txtPerComplete.setVisibility(View.VISIBLE);
			txtPerCompleteView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("% Work Complete")) {
			txtPerWorkComplete.setVisibility(View.VISIBLE);
			txtPerWorkCompleteView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Actual Cost")) {
			txtActualCost.setVisibility(View.VISIBLE);
			txtActualCostView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Actual Duration")) {
			txtActualDuration.setVisibility(View.VISIBLE);
			txtActualDurationView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Actual Finish")) {
			txtActualFinish.setVisibility(View.VISIBLE);
			txtActualFinishView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Actual Start")) {
			txtActualStart.setVisibility(View.VISIBLE);
			txtActualStartView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Baseline Duration")) {
			txtBaseLineDuration.setVisibility(View.VISIBLE);
			txtBaseLineDurationView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Baseline Start")) {
			txtBaseLineStart.setVisibility(View.VISIBLE);
			txtBaseLineStartView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Constraint Date")) {
			txtConstraintDate.setVisibility(View.VISIBLE);
			txtConstraintDateView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Constraint Type")) {
			txtConstraintType.setVisibility(View.VISIBLE);
			txtConstraintTypeView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Cost")) {
			txtCost.setVisibility(View.VISIBLE);
			txtCostView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Free Slack")) {
			txtFreeSlack.setVisibility(View.VISIBLE);
			txtFreeSlackView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Total Slack")) {
			txtTotalSlack.setVisibility(View.VISIBLE);
			txtTotalSlackView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Work")) {
			txtWork.setVisibility(View.VISIBLE);
			txtWorkView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Clears all selection state and hides the bottom panel before the expand or collapse runs, so
	 * no selection survives the row changes. The row position and the mode are passed to
	 * backgroundExpandCollapseTask.
	 */
	public void ExpandCollpase(int position, int expandCollapse) {

		selectIdListForNewOp.clear();
		selectedIdMap.clear();
		selectedIdSummaryStatus.clear();
		hideBottomPanel();

		new backgroundExpandCollapseTask().execute(position,
				expandCollapse);

	}

	/**
	 * Removes from projectDetailsCopy every row whose taskid equals that of a child listed under
	 * parentTaskId. It then recurses into each removed child flagged as a summary task. For
	 * example, if parent 3 has children 4 and 5, and 5 is a summary task with child 6, rows 4 and
	 * 5 go first and then collapse(5) removes 6. Ids with no entry in subTaskDictionary are
	 * ignored.
	 */
	public void collapse(int parentTaskId) {

		if (subTaskDictionary.containsKey(parentTaskId)) {
			ArrayList tmpArr = (ArrayList) subTaskDictionary.get(parentTaskId);

			tmpArr.listIterator();
			int sizeTmp = tmpArr.size();
			showLog("size Of collapse task " + sizeTmp);

			ArrayList<Integer> summarySubTask = new ArrayList<Integer>();
			for (int i = 0; i < sizeTmp; i++) {
				HashMap tempPrjMap = (HashMap) tmpArr.get(i);
				for (int j = 0; j < projectDetailsCopy.size(); j++) {
					HashMap tempMap = (HashMap) projectDetailsCopy.get(j);

					String taskId = (String) tempMap.get("taskid");
					// "summarytask" must be an Integer, with 1 marking a summary task; a missing
					// value throws on unboxing.
					int isSummaryTask = (Integer) tempMap.get("summarytask");

					String taskIdtmpPrj = (String) tempPrjMap.get("taskid");

					if (taskId.equals(taskIdtmpPrj)) {
						projectDetailsCopy.remove(j);
						if (isSummaryTask == 1) {
							// collapse nested summary tasks recursively
							summarySubTask.add(Integer.parseInt(taskId));
						}
					}
				}

			}

			// Recursion happens only after the scan of this parent's children is complete.
			for (int k = 0; k < summarySubTask.size(); k++) {
				collapse(summarySubTask.get(k));
			}

		}

	}

}
